/*
 * Sends one-time events to JSBridge, each guarded by a boolean flag in SharedPreferences so it
 * fires only until that flag is written. ReportActive uses one flag for the whole install, while
 * ReportRegister and ReportSdkInited key their flags by the public sdk_userId field, whose value
 * at call time is the key. ReportRegister shares the "sdkRegister" file with
 * ChiTuSdkUtils.TianjiReportRegister.
 */
package demo;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

public class GameReportUtils {
    public static String logTag = "GameReportUtils_Log";

    public static String serverid = "";
    public String sdk_userId = "";

    private MainActivity activity;
    private Context contxt;
    private Bundle bundle;

    /**
     * Same rule as ChiTuSdkUtils: all three setters always run, and both context and activity must
     * be MainActivity instances or the casts throw.
     */
    public GameReportUtils(Context context, MainActivity activity, Bundle bundle) {
        if (this.contxt == null) {
            setContxt(context);
            setActivity(activity);
            setBundle(bundle);
        }
    }

    public Context getContxt() {
        return contxt;
    }

    public void setContxt(Context contxt) {
        this.contxt = (MainActivity) contxt;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = (MainActivity) activity;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    // 向游戏上报首次激活app
    public void ReportActive() {

        // The flag is committed before JSBridge.game_ReportAppActive is called, so if that call
        // throws, activation is not reported again.
        boolean activeFirst = contxt.getSharedPreferences("reportActive", Context.MODE_PRIVATE).getBoolean("value", false);

        if (activeFirst) {
            return;
        } else {

            SharedPreferences.Editor edit = contxt.getSharedPreferences("reportActive", Context.MODE_PRIVATE).edit();
            edit.putBoolean("value", true);
            edit.commit();

            JSBridge.game_ReportAppActive(sdk_userId);
            Log.d(logTag, " 向游戏上报激活app");
        }

    }

    public void ReportRegister() {
        String userId = sdk_userId;
        SharedPreferences sp = contxt.getSharedPreferences("sdkRegister", Context.MODE_PRIVATE);
        boolean sdkUserFirstRegister = sp.getBoolean(userId, false);

        // Unlike ReportActive, the bridge call comes first and the flag is written afterwards, so
        // a throwing call leaves the ID unmarked.
        if (!sdkUserFirstRegister) {
            JSBridge.game_ReportAppRegister(sdk_userId);
            Log.d(logTag, "上报新账号注册");
            SharedPreferences.Editor edit = contxt.getSharedPreferences("sdkRegister", Context.MODE_PRIVATE).edit();
            edit.putBoolean(userId, true);
            edit.commit();
        }

    }

    // 上报初次sdk成功初始化
    public void ReportSdkInited() {
        String userId = sdk_userId;
        SharedPreferences sp = contxt.getSharedPreferences("sdkInited", Context.MODE_PRIVATE);
        // A separate "sdkInited" file, so this per-user flag is independent of the registration
        // flag.
        boolean sdkUserFirstRegister = sp.getBoolean(userId, false);

        if (!sdkUserFirstRegister) {
            JSBridge.game_ReportSdkInited(sdk_userId);
            Log.d(logTag, "上报首次sdk初始化成功");
            SharedPreferences.Editor edit = contxt.getSharedPreferences("sdkInited", Context.MODE_PRIVATE).edit();
            edit.putBoolean(userId, true);
            edit.commit();
        }

    }
}
