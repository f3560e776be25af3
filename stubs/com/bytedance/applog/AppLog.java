// Stand-in for the ad-attribution SDK (an ad service, not rebuilt): each event is printed with its
// values, kept in events, and handed to the InitConfig's logger when one is set.
package com.bytedance.applog;

import android.app.Activity;
import android.content.Context;

import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppLog {

    public static final List<String> events = new CopyOnWriteArrayList<>();

    private static InitConfig config;

    static void event(String event) {
        events.add(event);
        System.out.println("AppLog " + event);
        if (config != null && config.logger != null) {
            config.logger.log(event, null);
        }
    }

    public static void init(Context context, InitConfig initConfig) {
        config = initConfig;
        event("init " + initConfig);
    }

    public static void onResume(Activity activity) {
        event("onResume " + activity.getClass().getSimpleName());
    }

    public static void onPause(Activity activity) {
        event("onPause " + activity.getClass().getSimpleName());
    }

    public static void setUserUniqueID(String id) {
        event("setUserUniqueID " + id);
    }

    public static void onEventV3(String event, JSONObject params) {
        event("onEventV3 " + event + " " + params);
    }
}
