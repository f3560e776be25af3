/*
 * Sends tracking events to the TianJi platform as signed JSON requests. init checks the app key
 * and secret from the platform parameters, and marks the reporter ready only when it runs in the
 * app's main process. It finds the process name by reading /proc/<pid>/cmdline, then from the
 * running-process list, then by reflection. start copies the secret and key into the shared
 * SigningKeys singleton, whose commonParams map supplies the device fields merged into every
 * event. Each report method builds a parameter map for report, which needs both init and start to
 * have run; report signs the body and sends it through EventReporter.
 */
package com.ixmebex.tracking.tianji;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.ixmebex.tracking.Encryptor;
import com.ixmebex.tracking.EventReporter;
import com.ixmebex.tracking.EventType;
import com.ixmebex.tracking.MainThreadHolder;
import com.ixmebex.tracking.Request;
import com.ixmebex.tracking.ResultCallback;
import com.ixmebex.tracking.SigningKeys;
import com.ixmebex.tracking.sdk.IReporter;
import com.ixmebex.tracking.sdk.LogUtils;
import com.ixmebex.tracking.sdk.ReporterPlatform;
import com.ixmebex.tracking.sdk.SDKParameters;
import com.ixmebex.tracking.sdk.TJParam;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TianJiReporter implements IReporter {

    /**
     * Set only after init passes every check; start and doOnReportSuccess read it, so both depend
     * on a successful init.
     */
    private Application mApplication;
    private SDKParameters mParams;

    /**
     * Becomes true only at the end of a successful init and is never reset, so a second init on
     * the same instance only logs a warning.
     */
    private boolean mInit;

    @Override
    public ReporterPlatform platform() {
        return ReporterPlatform.TIAN_JI;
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
        // The platform map is keyed by platform name; an entry of another type under TianJi's name
        // throws ClassCastException here rather than failing the check below.
        TJParam param = (TJParam) parameters.getPlatformParam().get(platform().getName());
        boolean appKeyOrAppSecretError = param == null || TextUtils.isEmpty(param.appKey) || TextUtils.isEmpty(param.appSecret);
        if (appKeyOrAppSecretError) {
            LogUtils.w(getTag(), "appKey or appSecret can not be null.");
            return;
        }

        // The main process carries the package name itself, while a process named like package +
        // ":push" differs and fails the comparison further down.
        final String mainProcessName = application.getPackageName();
        String currentProcessName = "";
        try {
            // cmdline ends in NUL bytes, and trim strips every character up to U+0020, NUL
            // included, leaving only the process name.
            File file = new File("/proc/" + android.os.Process.myPid() + "/" + "cmdline");
            BufferedReader reader = new BufferedReader(new FileReader(file));
            currentProcessName = reader.readLine().trim();
            reader.close();
        } catch (Exception e) {
            // A null line from readLine throws here too, so any failure leaves the name empty and
            // the next lookup runs.
            e.printStackTrace();
        }

        // Second lookup: scan the running app processes for the entry whose pid matches this
        // process.
        if (TextUtils.isEmpty(currentProcessName)) {
            try {
                ActivityManager am = (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningAppProcessInfo> processInfoList = null;
                if (am != null) {
                    processInfoList = am.getRunningAppProcesses();
                }
                currentProcessName = "";
                if (processInfoList != null && !processInfoList.isEmpty()) {
                    int pid = android.os.Process.myPid();
                    for (ActivityManager.RunningAppProcessInfo info : processInfoList) {
                        if (info.pid == pid && info.processName != null) {
                            currentProcessName = info.processName;
                            break;
                        }
                    }
                }
            } catch (Exception e) {
            }

            // Third lookup: reach ActivityThread.getProcessName through the Application's
            // loaded-apk field; any exception keeps the name empty.
            if (TextUtils.isEmpty(currentProcessName)) {
                try {
                    Class applicationClass = application.getClass();
                    Field loadedApkField = applicationClass.getField("mLoadedApk");
                    loadedApkField.setAccessible(true);
                    Object apk = loadedApkField.get(application);
                    Class loadedApkClass = apk.getClass();
                    Field activityThreadField = loadedApkClass.getDeclaredField("mActivityThread");
                    activityThreadField.setAccessible(true);
                    Object activityThread = activityThreadField.get(apk);
                    Class activityThreadClass = activityThread.getClass();
                    Method getProcessNameMethod = activityThreadClass.getDeclaredMethod("getProcessName", new Class[0]);
                    currentProcessName = (String) getProcessNameMethod.invoke(activityThread);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // When all three lookups fail, the empty name never equals the package name, so init
        // returns without setting mInit.
        if (!mainProcessName.equals(currentProcessName)) {
            LogUtils.w(getTag(), "only initialize sdk in main process.");
            return;
        }

        mApplication = application;
        mParams = parameters;

        mInit = true;
        LogUtils.i(getTag(), "Initialization succeeded");
    }

    @Override
    public void reportActive() {
        // Activation waits until commonParams holds an imei or oaid; checkParamAndReport either
        // runs this now or posts it for later.
        checkParamAndReport(new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<>();
                String userId = "0"; // 没有登录时，统一用 0 作为 id
                params.put("user_id", String.valueOf(userId));
                report(EventType.ACTIVATION, params);
            }
        });
    }

    @Override
    public void reportRegister(String userId, final String extras) {
        Map<String, String> params = new HashMap<>();
        // A null userId is sent as "", which doOnReportSuccess does not record.
        params.put("user_id", userId == null ? "" : userId);
        report(EventType.REGISTER, params);
    }

    @Override
    public void reportLogin(String userId, String extras) {
        Map<String, String> params = new HashMap<>();
        // String.valueOf turns a null id into the text "null", unlike reportRegister, which sends
        // "".
        params.put("user_id", String.valueOf(userId));
        report(EventType.LOGIN, params);
    }

    /**
     * Logout sends nothing on this platform.
     */
    @Override
    public void reportLogout(String userId) {
    }

    @Override
    public void reportCreateRole(String userId) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", String.valueOf(userId));
        report(EventType.CREATE_ROLE, params);
    }

    @Override
    public void reportRecharge(String userId, String rechargeId, String transactionId, String currencyType, float count, String currencyName, String reportkey, String event) {
        Map<String /*parameterName*/, String /*value*/> params = new HashMap<>();
        params.put("user_id", String.valueOf(userId));
        // rechargeId goes out as payment_type; currencyName, reportkey and event are not sent.
        params.put("payment_type", rechargeId);
        params.put("transaction_id", transactionId);
        params.put("currency_type", currencyType);
        // String.valueOf(float) renders 6f as "6.0".
        params.put("currency_amount", String.valueOf(count));
        report(EventType.RECHARGE, params);
    }

    @Override
    public void reportOrder(String userId, String orderId, String product, float productCount, String description, String address, String paymentType, boolean status, String failedMsg) {
        Map<String /*parameterName*/, String /*value*/> params = new HashMap<>();
        params.put("user_id", String.valueOf(userId));
        // Orders reuse the recharge keys: orderId as transaction_id, product as currency_type and
        // productCount as currency_amount. Description, address, payment type, status and failure
        // message are dropped.
        params.put("transaction_id", orderId);
        params.put("currency_type", product);
        params.put("currency_amount", String.valueOf(productCount));
        report(EventType.ORDER, params);
    }

    /**
     * Custom类型事件上报
     */
    @Override
    public void reportCustom(String userId, String eventType, String extras) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", String.valueOf(userId));
        params.put("event_type", eventType);
        params.put("value", extras);
        report(EventType.CUSTOM, params);
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void start() {
        // mApplication and mParams come from init, so calling start first leaves parameters null
        // and the next line throws NullPointerException.
        SigningKeys signingKeys = SigningKeys.instance;
        Application application = mApplication;
        SDKParameters parameters = mParams;
        TJParam param = (TJParam) parameters.getPlatformParam().get(ReporterPlatform.TIAN_JI.getName());
        signingKeys.appSecret = param.appSecret;
        // A non-null commonParams is how report tells that start has run; the same map instance is
        // handed to initialize.
        if (signingKeys.commonParams == null) {
            signingKeys.commonParams = new HashMap<>();
        }
        try {
            signingKeys.initialize(application, parameters, param.appKey, signingKeys.commonParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 如果没拿到 OAID&IMEI，这轮就不上报了，2s 后重新上报
     */
    private void checkParamAndReport(Runnable runnable) {
        // Default retry delay of 2000 ms.
        checkParamAndReport(runnable, 2000);
    }

    /**
     * 如果没拿到 OAID&IMEI，这轮就不上报了，timeout 后重新上报
     */
    private void checkParamAndReport(final Runnable runnable, final long timeout) {
        final boolean haveImeiOrOaid;

        HashMap<String, String> map = SigningKeys.instance.commonParams;
        String oaid = "";
        String imei = "";
        if (map != null) {
            imei = map.get("imei");
            oaid = SigningKeys.instance.commonParams.get("oaid");
            // Either identifier is enough; both null or empty means the event is deferred.
            haveImeiOrOaid = !TextUtils.isEmpty(imei) || !TextUtils.isEmpty(oaid);
        } else {
            haveImeiOrOaid = false;
        }

        if (haveImeiOrOaid) {
            if (runnable != null) {
                runnable.run();
            }
        } else {
            LogUtils.w(getTag(), String.format("Imei Or Oaid 未获取到，%s ms 后尝试重新上报", timeout));
            // The runnable is posted once. When it runs later it calls its own code directly, not
            // this check, so the delayed event is sent whether or not an id has arrived by then.
            MainThreadHolder.mainHandler.postDelayed(runnable, timeout);
        }
    }

    private void report(final EventType eventType, final Map<String /*parameterName*/, String /*value*/> params) {
        // Events before init are dropped, not queued.
        if (!mInit) {
            LogUtils.w(getTag(), "You should invoke Tracker.init() in Application.onCreate()");
            return;
        }

        Map<String, String> map = null;
        byte[] body = null;
        {
            HashMap<String, String> commonParams = SigningKeys.instance.commonParams;
            if (commonParams != null) {
                // A clone is used so the per-event timestamp is never written into the shared
                // commonParams map.
                map = (Map<String, String>) commonParams.clone();
                map.put("timestamp", String.valueOf(System.currentTimeMillis()));
            }
        }

        if (map == null) {
            LogUtils.w(getTag(), "You should invoke Tracker.start() after granted privacy and permission.");
            return;
        }

        // Common fields overwrite event fields with the same key, and this changes the caller's
        // map, which the callback later receives.
        params.putAll(map);

        Request.Builder builder = new Request.Builder();
        builder.url = eventType.path;
        builder.method = eventType.httpMethod;
        JSONObject jsonObject = new JSONObject();
        // Each entry becomes a string field. JSONObject.put with a null value removes the key, so
        // a null transactionId, for example, leaves that field out.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (TextUtils.isEmpty(entry.getKey()) && TextUtils.isEmpty(entry.getValue())) {
                break;
            }
            try {
                jsonObject.put(entry.getKey(), entry.getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        try {
            // 用 builder 里面的方法简单计算一下签名
            jsonObject.put("sign", builder.buildSignature(params));
            body = jsonObject.toString().getBytes("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        builder.body = body;
        // The URL comes from the event type's path; a null path throws before anything is sent.
        if (builder.url == null) {
            throw new IllegalStateException("url == null");
        }
        Request request = new Request(builder);

        LogUtils.w(getTag(), eventType.name() + " Event : reporting... ");

        // The callback carries this reporter, the event type and the merged params, and routes the
        // outcome to doOnReportSuccess or doOnReportFailure.
        EventReporter.getInstance().send(request, new ReportCallback<Object>(this, eventType, params) {

            @Override
            public void doOnSuccess(Object data) {
                doOnReportSuccess(eventType, params);
            }

            @Override
            public void doOnFail(int errorCode, String msg) {
                doOnReportFailure(eventType, params, msg);
            }
        });
    }

    public void uploadFile(final File file) {
    }

    public final void doOnReportSuccess(EventType eventType, Map<String /*parameterName*/, String /*value*/> params) {
        // Only two events leave a local record: ACTIVATION with an empty value, and REGISTER with
        // its user id when it is non-empty.
        if (EventType.ACTIVATION == eventType) {
            Encryptor.record(mApplication, "ACTIVATION", "");
        } else if (EventType.REGISTER == eventType) {
            String userId = params.get("user_id");
            if (!TextUtils.isEmpty(userId)) {
                Encryptor.record(mApplication, "REGISTER", userId);
            }
        }
    }

    public final void doOnReportFailure(EventType eventType, Map<String /*parameterName*/, String /*value*/> params, String msg) {

    }

    /**
     * The callback of report: EventReporter reads the reporter, the event type and the params it
     * answers for from these fields. In the anonymous subclass the event type and params are these
     * fields, so javac synthesizes no field of its own for them.
     */
    public abstract static class ReportCallback<T> extends ResultCallback<T> {

        public final TianJiReporter reporter;
        public final EventType eventType;
        public final Map<String, String> params;

        public ReportCallback(TianJiReporter reporter, EventType eventType, Map<String, String> params) {
            this.reporter = reporter;
            this.eventType = eventType;
            this.params = params;
        }
    }
}
