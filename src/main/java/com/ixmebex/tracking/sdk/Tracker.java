/*
 * Entry point that fans every lifecycle and reporting call out to a static list of platform
 * reporters. init sets the context and logging, sets up TrackingCore, then builds reporters for
 * the platforms whose target channel matches the configured channel. Each reporter is created by
 * reflection and wrapped by ReporterProxy, then initialized. Activation and registration are sent
 * only when Encryptor has not already recorded them, and errors from one reporter never stop the
 * rest. init must run before any other call, because mContext and the list are empty until then.
 */
package com.ixmebex.tracking.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.ixmebex.tracking.Encryptor;
import com.ixmebex.tracking.Reflector;
import com.ixmebex.tracking.TrackingCore;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Tracker {
    /**
     * Nothing clears this list, so every init call appends another set of reporters.
     */
    private static final List<IReporter> mReporterList = new ArrayList<>();
    private static Context mContext;

    public static void init(Application app, SDKParameters sdkParameters) {
        // Set first because reportActive and reportRegister pass it to Encryptor.
        mContext = app;
        if (sdkParameters != null) {
            LogUtils.LOGGABLE = sdkParameters.loggable;
        }
        TrackingCore.setup(app.getApplicationContext(), true);
        createReportByChannel(sdkParameters);
        // Runs even when sdkParameters is null, in which case it only reaches reporters added by
        // an earlier init.
        doReport((iReporter -> iReporter.init(app, sdkParameters)));
    }

    public static void onPause(Activity activity) {
        doReport((iReporter -> iReporter.onPause(activity)));
    }

    public static void onResume(Activity activity) {
        doReport((iReporter -> iReporter.onResume(activity)));
    }

    public static void reportActive() {
        // Activation is checked once per device, with an empty user id.
        if (!Encryptor.isAlreadyReported(mContext, "ACTIVATION", "")) {
            doReport((IReporter::reportActive));
        } else {
            LogUtils.w("该设备的激活事件已上报，取消本次上报");
        }
    }

    public static void reportCreateRole(String roleId) {
        doReport((iReporter -> iReporter.reportCreateRole(roleId)));
    }

    public static void reportCustom(String originCode, String customName, String eventName) {
        doReport((iReporter -> iReporter.reportCustom(originCode, customName, eventName)));
    }

    public static void reportLogin(String sdkUserId, String eventName) {
        doReport((iReporter -> iReporter.reportLogin(sdkUserId, eventName)));
    }

    public static void reportOrder(String orderId, String productId, String productName, float priceInDollar, String currencyType, String paymentChannel, String eventName, boolean needReportPurchase4Event, String products) {
        doReport((iReporter -> iReporter.reportOrder(orderId, productId, productName, priceInDollar, currencyType, paymentChannel, eventName, needReportPurchase4Event, products)));
    }

    public static void reportRecharge(String productId, String productName, String orderId, String paymentId, float money, String currency, String accountType, String eventNameParam) {
        doReport((iReporter -> iReporter.reportRecharge(productId, productName, orderId, paymentId, money, currency, accountType, eventNameParam)));
    }

    public static void reportRegister(String sdkUserId, String eventName) {
        // Checked per user, so a different sdkUserId on the same device is still reported.
        if (!Encryptor.isAlreadyReported(mContext, "REGISTER", sdkUserId)) {
            doReport((iReporter -> iReporter.reportRegister(sdkUserId, eventName)));
        } else {
            LogUtils.w(String.format("用户 %s 的注册事件已上报，取消本次上报", sdkUserId));
        }
    }

    public static void start() {
        doReport((IReporter::start));
        // Activation follows start, so each reporter has started before it receives the activation
        // event.
        reportActive();
    }

    private static void doReport(ReporterRunner runner) {
        for (IReporter reporter : mReporterList) {
            // Each reporter runs inside its own try, so an exception from one reporter is printed
            // and the loop moves on to the next.
            try {
                runner.run(reporter);
            } catch (Exception error) {
                error.printStackTrace();
            }
        }
    }

    private static void createReportByChannel(SDKParameters sdkParameters) {
        if (sdkParameters == null) {
            LogUtils.e("SDKParameters can not be null");
            return;
        }
        Map<String, BasePlatformParam> platformParamMap = sdkParameters.getPlatformParam();
        for (BasePlatformParam param : platformParamMap.values()) {
            // An empty target channel matches any build, and otherwise the names must match
            // exactly: a TTParam ("tt") is kept under Channel.TT but skipped under Channel.KS.
            if (TextUtils.isEmpty(param.getTargetChannel()) || param.getTargetChannel().equals(sdkParameters.channel)) {
                // The platform's class name is instantiated by reflection, and a null result from
                // bind is left out of the list.
                IReporter iReporter = new ReporterProxy().bind(getReporter(param.getPlatform().getClassName()));
                if (iReporter != null) {
                    mReporterList.add(iReporter);
                }
            }
        }
    }

    /**
     * Any failure in loading, instantiating or casting is printed and turned into null.
     */
    private static IReporter getReporter(String clazz) {
        try {
            return (IReporter) Reflector.forName(clazz).newInstance().target;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Takes one reporter and performs one call on it. doReport runs it for each reporter in the
     * list.
     */
    public interface ReporterRunner {
        void run(IReporter iReporter);
    }
}
