/*
 * Lists the reportable events, each bound to the name, HTTP method and endpoint path used to
 * report it.
 */
package com.ixmebex.tracking;

/**
 * 事件类型
 **/
public enum EventType {

    // 激活事件
    ACTIVATION("ACTIVATION", "POST", "/tenant/v1/event/activation"),

    // 注册事件
    REGISTER("REGISTER", "POST", "/tenant/v1/event/user"),

    // 登陆事件
    LOGIN("LOGIN", "POST", "/tenant/v1/event/login"),

    // 创建角色事件
    CREATE_ROLE("CREATE_ROLE", "POST", "/tenant/v1/event/role"),

    // 订单事件
    ORDER("ORDER", "POST", "/tenant/v1/event/order"),

    // 充值事件
    RECHARGE("RECHARGE", "POST", "/tenant/v1/event/recharge"),

    // 上传自定义事件
    CUSTOM("CUSTOM", "POST", "/tenant/v1/event/custom");

    /**
     * All seven constants use POST, and each path begins with /tenant/v1/event/.
     */
    public final String eventName;
    public final String httpMethod;
    public final String path;

    EventType(String eventName, String httpMethod, String path) {
        this.eventName = eventName;
        this.httpMethod = httpMethod;
        this.path = path;
    }
}
