// Stand-in for the ad-attribution SDK's game events (an ad service, not rebuilt): each goes to
// AppLog's stand-in with its values.
package com.bytedance.applog;

/**
 * Each game event here only becomes one text line handed to AppLog.event, which keeps and prints
 * it; unlike the real SDK, nothing is sent to the ad service's servers.
 */
public class GameReportHelper {

    public static void onEventRegister(String method, boolean isSuccess) {
        AppLog.event("register method=" + method + " success=" + isSuccess);
    }

    public static void onEventLogin(String method, boolean isSuccess) {
        AppLog.event("login method=" + method + " success=" + isSuccess);
    }

    public static void onEventCreateGameRole(String roleId) {
        AppLog.event("create_gamerole roleId=" + roleId);
    }

    public static void onEventPurchase(String contentType, String contentName, String contentId, int contentNumber,
                                       String paymentChannel, String currency, boolean isSuccess, int currencyAmount) {
        AppLog.event("purchase type=" + contentType + " name=" + contentName + " id=" + contentId + " number=" + contentNumber
                + " channel=" + paymentChannel + " currency=" + currency + " success=" + isSuccess + " amount=" + currencyAmount);
    }

    public static void onEventCheckOut(String contentType, String contentName, String contentId, int contentNumber,
                                       boolean isVirtualCurrency, String virtualCurrency, String currency, boolean isSuccess,
                                       int currencyAmount) {
        AppLog.event("check_out type=" + contentType + " name=" + contentName + " id=" + contentId + " number=" + contentNumber
                + " virtual=" + isVirtualCurrency + " virtualCurrency=" + virtualCurrency + " currency=" + currency
                + " success=" + isSuccess + " amount=" + currencyAmount);
    }
}
