/*
 * Contract that each platform reporter implements. Tracker calls init first, then forwards
 * lifecycle events and start, and after that each report call, doing the same thing on every
 * reporter in its list. Whether a call does anything before isInit turns true depends on each
 * implementation.
 */
package com.ixmebex.tracking.sdk;

import android.app.Activity;
import android.app.Application;

public interface IReporter {
    ReporterPlatform platform();

    String getTag();

    boolean isInit();

    /**
     * Called once for each reporter from Tracker.init, with the same SDKParameters object that
     * selected the reporter.
     */
    void init(Application application, SDKParameters parameters);

    void onPause(Activity activity);

    void onResume(Activity activity);

    void start();

    void reportActive();

    void reportRegister(String userId, String accountType);

    void reportLogin(String userId, String accountType);

    void reportCreateRole(String roleId);

    void reportCustom(String originCode, String customName,String eventName);

    void reportOrder(String orderId, String productId, String productName, float priceInDollar, String currencyType,
                     String paymentChannel, String eventName, boolean needReportPurchase4Event,String products);

    void reportRecharge(String productId, String productName, String orderId, String paymentId,
                        float money, String currency, String accountType, String eventNameParam);

    void reportLogout(String sdkUserId);
}
