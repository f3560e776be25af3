/*
 * Runs the first and a later JSBridge.init against the local event server and the engine and
 * channel SDK stubs. The first init must store the agreement, send activation and ask for
 * READ_PHONE_STATE, with no script run yet. Only when the permission answer arrives, here a
 * denial, does the game get the loss report and the login script, while the server gets a register
 * and a login. A later init must log in after 200 ms without a second register. GameCallsTest
 * reuses the paths helper.
 */
package demo;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.bytedance.applog.AppLog;
import com.ixmebex.tracking.SdkConstants;
import com.ixmebex.tracking.sdk.ReporterPlatform;
import com.ixmebex.tracking.sdk.TrackerTest;
import com.quickgamesdk.QGManager;

import eventserver.EventServer;
import layaair.game.browser.ConchJNI;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.EnumSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppLoginTest {

    static String paths(EventServer server) throws Exception {
        StringBuilder text = new StringBuilder();
        for (JSONObject event : server.events) {
            text.append(text.length() == 0 ? "" : " ").append(event.getString("path").replace("/tenant/v1/event/", ""));
        }
        return text.toString();
    }

    @Test
    public void firstInitStartsTrackingAsksPermissionThenInitsAndLogsIn() throws Exception {
        // Exactly the two platforms must be on; the size check also catches duplicates that
        // EnumSet.copyOf would fold into one.
        assertEquals(EnumSet.of(ReporterPlatform.TIAN_JI, ReporterPlatform.TOU_TIAO), EnumSet.copyOf(TrackerTest.platforms()));
        assertEquals(2, TrackerTest.platforms().size());

        EventServer server = new EventServer();
        SdkConstants.config = server.url();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        JSBridge.init();
        GameRun.settle();
        assertTrue(PhoneUtils.getAgreementStatus(activity));
        assertEquals("activation", paths(server));
        // The permission is asked but no script has run, so login waits for the answer.
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertTrue(ConchJNI.scripts.isEmpty());

        // A denial still leads on to the loss report and the login.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{PackageManager.PERMISSION_DENIED});
        GameRun.settle();
        // The token is read back from the stub because each stub login draws a random one.
        assertEquals(Arrays.asList("appSendLossReport(2)",
                "UpDataLoginSuccess(0,\"10001\",\"" + QGManager.getLoginToken() + "\",\"0\")"), ConchJNI.scripts);
        // The replace maps either arrival order of user and login to one string, so the check does
        // not depend on which one the server got first.
        assertEquals("activation user login", paths(server).replace("login user", "user login"));
        assertTrue(AppLog.events.contains("register method= success=true"));
        assertTrue(AppLog.events.contains("login method= success=true"));

        // A later init logs in after 200 ms, and registers no one again.
        JSBridge.init();
        // At 199 ms the delayed login has not run and the count is still 2; settle then runs past
        // 200 ms and the third script appears.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(199));
        assertEquals(2, ConchJNI.scripts.size());
        GameRun.settle();
        assertEquals(3, ConchJNI.scripts.size());
        // Only a login is added, with no second user event.
        assertEquals("activation user login login", paths(server).replace("login user", "user login"));
    }
}
