// Stand-in for the channel SDK (a sign-in and billing service, not rebuilt). Init and sign-in
// succeed for one player; pay always answers unpaid; logout(Activity) plays the player's logout.
// Each call is printed with its values and kept in calls.
package com.quickgamesdk;

import android.app.Activity;
import android.content.Context;

import com.quickgamesdk.callback.QGCallBack;
import com.quickgamesdk.entity.QGOrderInfo;
import com.quickgamesdk.entity.QGRoleInfo;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class QGManager {

    public static final List<String> calls = new CopyOnWriteArrayList<>();

    private static String oaid = "0";
    private static String uid;
    private static String userName;
    private static String token;
    private static QGCallBack logoutCallback;

    private static void call(String line) {
        calls.add(line);
        System.out.println("QGManager." + line);
    }

    public static void initMsa(Context context) {
        // Taken from the package name, so each run of the same app gets the same value, unlike the
        // real SDK, whose OAID comes from the device.
        oaid = UUID.nameUUIDFromBytes(context.getPackageName().getBytes()).toString();
        call("initMsa");
    }

    public static String getOaid() {
        return oaid;
    }

    public static void init(Activity activity, String productCode, QGCallBack callBack) {
        call("init " + productCode);
        callBack.onSuccess();
    }

    public static void login(Activity activity, QGCallBack callBack) {
        uid = "10001";
        userName = "player" + uid;
        token = UUID.randomUUID().toString();
        call("login uid=" + uid + " token=" + token);
        callBack.onSuccess();
    }

    public static void slienceLogin(Activity activity, QGCallBack callBack) {
        call("slienceLogin");
        login(activity, callBack);
    }

    public static void setLogoutCallback(QGCallBack callBack) {
        logoutCallback = callBack;
        call("setLogoutCallback");
    }

    /**
     * The player logs out in the SDK's own view.
     */
    public static void logout(Activity activity) {
        // Clearing the user here makes getUID and getLoginToken give null until the next login.
        call("logout uid=" + uid);
        uid = null;
        userName = null;
        token = null;
        if (logoutCallback != null) {
            logoutCallback.onSuccess();
        }
    }

    public static void hideFloat() {
        call("hideFloat");
    }

    public static String getUID() {
        return uid;
    }

    public static String getUserName() {
        return userName;
    }

    public static String getLoginToken() {
        return token;
    }

    public static void pay(Activity activity, QGRoleInfo roleInfo, QGOrderInfo orderInfo, QGCallBack callBack) {
        call("pay role=" + roleInfo + " order=" + orderInfo + " -> unpaid");
        callBack.onFailed("unpaid");
    }

    public static void setGameRoleInfo(Activity activity, QGRoleInfo roleInfo) {
        call("setGameRoleInfo " + roleInfo);
    }
}
