/*
 * Forwards tracking events to the AppLog SDK and its GameReportHelper. init only checks that a
 * TTParam with a ttAppId exists, then stores the application and parameters. start builds the
 * InitConfig from them and initializes AppLog, so it must follow a successful init. The report
 * methods call the SDK directly without checking mInit. The user id is set on register and login
 * and cleared on logout.
 */
package com.ixmebex.tracking.tt;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.InitConfig;
import com.ixmebex.tracking.sdk.IReporter;
import com.ixmebex.tracking.sdk.LogUtils;
import com.ixmebex.tracking.sdk.ReporterPlatform;
import com.ixmebex.tracking.sdk.SDKParameters;
import com.ixmebex.tracking.sdk.TTParam;

import org.json.JSONException;
import org.json.JSONObject;

public class TouTiaoReporter implements IReporter {

    private Application mApplication;
    private SDKParameters mParams;

    private boolean mInit;

    @Override
    public ReporterPlatform platform() {
        return ReporterPlatform.TOU_TIAO;
    }

    @Override
    public String getTag() {
        return "-" + platform().getName();
    }

    @Override
    public boolean isInit() {
        return mInit;
    }

    @Override
    public void init(Application application, SDKParameters parameters) {
        if (mInit) {
            LogUtils.w(getTag(), "sdk is already been initialized.");
            return;
        }
        if (application == null) {
            LogUtils.w(getTag(), "application can not be null.");
            return;
        }
        TTParam param = (TTParam) parameters.getPlatformParam().get(platform().getName());
        if (param == null || TextUtils.isEmpty(param.ttAppId)) {
            LogUtils.w(getTag(), "ttAppId can not be null.");
            return;
        }
        mApplication = application;
        mParams = parameters;
        mInit = true;
        LogUtils.i(getTag(), "Initialization succeeded");
    }

    @Override
    public void start() {
        // mParams is set only by init; before that it is null and this line throws
        // NullPointerException.
        TTParam param = (TTParam) mParams.getPlatformParam().get(platform().getName());
        InitConfig initConfig = new InitConfig(param.ttAppId, mParams.channel);
        initConfig.setUriConfig(0);
        // SDK log lines are routed to LogUtils under this reporter's tag only when loggable is
        // set.
        if (mParams.loggable) {
            initConfig.setLogger((log, throwable) -> {
                LogUtils.i(getTag(), log);
            });
        }
        // The platform parameter's isGameMode is passed as the play setting.
        initConfig.setEnablePlay(param.isGameMode);
        AppLog.init(mApplication, initConfig);
    }

    @Override
    public void onResume(Activity activity) {
        AppLog.onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        AppLog.onPause(activity);
    }

    /**
     * Activation sends nothing on this platform.
     */
    @Override
    public void reportActive() {
    }

    @Override
    public void reportRegister(String userId, String extras) {
        AppLog.setUserUniqueID(userId);
        GameReportHelper.onEventRegister(extras, true);
    }

    @Override
    public void reportLogin(String userId, String extras) {
        AppLog.setUserUniqueID(userId);
        GameReportHelper.onEventLogin(extras, true);
    }

    @Override
    public void reportLogout(String userId) {
        // The unique id is cleared by passing null, so userId is unused.
        AppLog.setUserUniqueID(null);
    }

    @Override
    public void reportCreateRole(String userId) {
        // The user id, not a role name, is what is passed for the created role.
        GameReportHelper.onEventCreateGameRole(userId);
    }

    @Override
    public void reportRecharge(String userId, String rechargeId, String transactionId, String currencyType, float count, String currencyName, String reportKey, String event) {
        // The count is rounded up to an int, so 2.3f becomes 3.
        GameReportHelper.onEventPurchase(currencyName, reportKey, event, 1, rechargeId, currencyType, true, (int) Math.ceil(count));
    }

    @Override
    public void reportOrder(String userId, String orderId, String product, float productCount, String description, String address, String paymentType, boolean status, String failedMsg) {
        // The product count is rounded up the same way, so 0.5f becomes 1.
        GameReportHelper.onEventCheckOut(description, address, paymentType, 1, status, failedMsg, product, true, (int) Math.ceil(productCount));
    }

    /**
     * Custom类型事件上报
     */
    @Override
    public void reportCustom(String userId, String eventType, String extras) {
        JSONObject jsonObject = new JSONObject();
        try {
            // extras is wrapped under "value" and eventType serves as the event name; because put
            // with null removes the key, a null extras sends an empty object.
            jsonObject.put("value", extras);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppLog.onEventV3(eventType, jsonObject);
    }

}
