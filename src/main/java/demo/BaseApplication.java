/*
 * Runs once at process start: it initializes QGManager's device-identifier module, then passes the
 * OAID and two platform parameter objects, with logging on, to Tracker.init.
 */
package demo;

import android.app.Application;
import android.util.Log;

import com.quickgamesdk.QGManager;
import com.ixmebex.tracking.sdk.Channel;
import com.ixmebex.tracking.sdk.SDKParameters;
import com.ixmebex.tracking.sdk.TJParam;
import com.ixmebex.tracking.sdk.TTParam;
import com.ixmebex.tracking.sdk.Tracker;


public class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        // Must run before QGgetOaid, because both the log line and the parameters read the OAID
        // afterwards.
        QGManager.initMsa(this);

        Log.d(logTag, "onCreate: QGManager.getOaid-----------" + QGgetOaid());
        SDKParameters params = new SDKParameters(Channel.TT, QGgetOaid()).addPlatformParam(new TJParam("YOUR_TJ_APP_KEY", "YOUR_TJ_APP_SECRET"))
                .addPlatformParam(new TTParam("YOUR_TT_APP_ID", true))
                .withLoggable(true);

        Log.d(logTag, "onCreate: Tracker.init");
        Tracker.init(this, params);  // 初始化天机
    }

    private static final String logTag = "BaseApplication";


    /**
     * Returns an empty string when QGManager.getOaid gives "0"; any other value, null included, is
     * returned unchanged.
     */
    private String QGgetOaid() {
        String oaid = QGManager.getOaid();
        if ("0".equals(oaid)) {
            return "";
        } else
            return oaid;
    }

}
