// Stand-in for the channel SDK's order (sign-in and billing service, not rebuilt): keeps what is set, to print it.
package com.quickgamesdk.entity;

import java.util.LinkedHashMap;
import java.util.Map;

public class QGOrderInfo {

    private final Map<String, Object> values = new LinkedHashMap<>();

    public void setAmount(String amount) {
        values.put("amount", amount);
    }

    public void setCount(int count) {
        values.put("count", count);
    }

    public void setExtrasParams(String extrasParams) {
        values.put("extrasParams", extrasParams);
    }

    public void setPayParam(String payParam) {
        values.put("payParam", payParam);
    }

    public void setOrderSubject(String orderSubject) {
        values.put("orderSubject", orderSubject);
    }

    public void setProductOrderId(String productOrderId) {
        values.put("productOrderId", productOrderId);
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
