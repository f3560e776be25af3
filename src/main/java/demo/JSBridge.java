/*
 * Connects the game script with the Java side. Inbound static methods post each call to the main
 * thread's handler and run it there against the ChiTuSdkUtils and GameReportUtils instances that
 * MainActivity stores in the static fields, so onCreate must have set them before any posted call
 * runs. Outbound methods build a call to the script function of the same name and pass it to
 * ConchJNI.RunJS.
 */
package demo;

import com.ixmebex.tracking.MainThreadHolder;

import org.json.JSONObject;

import layaair.game.browser.ConchJNI;

/*
 * 游戏脚本与 Java 的桥：脚本通过反射调用这里的静态方法，Java 通过 ConchJNI.RunJS 调用脚本
 */
public class JSBridge {
    /**
     * Null until MainActivity.onCreate assigns it; a posted call that runs before then throws
     * NullPointerException on the main thread.
     */
    public static ChiTuSdkUtils chiTuSdkUtils;
    public static GameReportUtils gameReportUtils;

    // ---------- 游戏调用 Java：在主线程上交给 MainActivity 创建的实例 ----------

    public static void init() {
        // Posted calls run later, one at a time, in the order they were posted.
        MainThreadHolder.mainHandler.post(() -> chiTuSdkUtils.init());
    }

    public static void SdkLogin() {
        MainThreadHolder.mainHandler.post(() -> chiTuSdkUtils.SdkLogin());
    }

    public static void SdkSlienceLogin() {
        MainThreadHolder.mainHandler.post(() -> chiTuSdkUtils.SdkSlienceLogin());
    }

    public static void SendPay(String message) {
        MainThreadHolder.mainHandler.post(() -> chiTuSdkUtils.SendPay(message));
    }

    public static void UpdateRole(String message) {
        MainThreadHolder.mainHandler.post(() -> chiTuSdkUtils.UpdateRole(message));
    }

    public static void rechargeCallBack(String message) {
        MainThreadHolder.mainHandler.post(() -> chiTuSdkUtils.rechargeCallBack(message));
    }

    public static void ReportActive(String userId) {
        MainThreadHolder.mainHandler.post(() -> {
            // Setting the id inside the same runnable, right before the report, keeps each report
            // paired with its own id even when several are queued.
            gameReportUtils.sdk_userId = userId;
            gameReportUtils.ReportActive();
        });
    }

    public static void ReportRegister(String userId) {
        MainThreadHolder.mainHandler.post(() -> {
            gameReportUtils.sdk_userId = userId;
            gameReportUtils.ReportRegister();
        });
    }

    public static void ReportSdkInited(String userId) {
        MainThreadHolder.mainHandler.post(() -> {
            gameReportUtils.sdk_userId = userId;
            gameReportUtils.ReportSdkInited();
        });
    }

    // ---------- Java 调用游戏：运行游戏里同名的函数 ----------

    public static void appSendLossReport(int step) {
        runJS("appSendLossReport", step);
    }

    public static void UpDataLoginSuccess(int code, String userId, String token, String noticeLastTime) {
        runJS("UpDataLoginSuccess", code, userId, token, noticeLastTime);
    }

    public static void UpDataLogoutSuccess(int code) {
        runJS("UpDataLogoutSuccess", code);
    }

    public static void game_ReportAppActive(String userId) {
        runJS("game_ReportAppActive", userId);
    }

    public static void game_ReportAppRegister(String userId) {
        runJS("game_ReportAppRegister", userId);
    }

    public static void game_ReportSdkInited(String userId) {
        runJS("game_ReportSdkInited", userId);
    }

    /**
     * Strings go to the script quoted, numbers as they are.
     */
    private static void runJS(String function, Object... args) {
        StringBuilder script = new StringBuilder(function).append("(");
        for (int i = 0; i < args.length; i++) {
            if (i > 0) {
                script.append(",");
            }
            // Example: runJS("UpDataLoginSuccess", 0, "u1", "a\"b", "0") sends
            // UpDataLoginSuccess(0,"u1","a\"b","0"); a null String fails the instanceof test and
            // goes as the bare word null.
            script.append(args[i] instanceof String ? JSONObject.quote((String) args[i]) : args[i]);
        }
        ConchJNI.RunJS(script.append(")").toString());
    }
}
