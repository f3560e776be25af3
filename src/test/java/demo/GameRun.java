package demo;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.ixmebex.tracking.ReportExecutor;
import com.ixmebex.tracking.Reflector;
import com.ixmebex.tracking.SdkConstants;
import com.quickgamesdk.QGManager;

import eventserver.EventServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.Reader;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start, not a test: starts the event server's stand-in, launches the app as the
 * manifest declares it, then plays the game's part from a calls file (-Dcalls=FILE, else
 * game-calls.txt beside this class). A line names a JSBridge entry with its one argument after
 * a space; "logout" logs the player out in the channel SDK; "grant" grants the permission asked.
 */
@RunWith(RobolectricTestRunner.class)
public class GameRun {

    @Test
    public void run() throws Exception {
        EventServer server = new EventServer();
        SdkConstants.config = server.url();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();

        String calls = System.getProperty("calls");
        Reader reader = calls == null || calls.isEmpty()
                ? new InputStreamReader(GameRun.class.getResourceAsStream("game-calls.txt"), "UTF-8")
                : new FileReader(calls);
        try (BufferedReader lines = new BufferedReader(reader)) {
            for (String line = lines.readLine(); line != null; line = lines.readLine()) {
                if (line.trim().isEmpty()) {
                    continue;
                }
                System.out.println();
                System.out.println("> " + line);
                String[] call = line.trim().split(" ", 2);
                if (call[0].equals("logout")) {
                    QGManager.logout(activity);
                } else if (call[0].equals("grant")) {
                    shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
                    activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_PHONE_STATE},
                            new int[]{PackageManager.PERMISSION_GRANTED});
                } else if (call.length == 1) {
                    Reflector.forName("demo.JSBridge").callMethod(call[0]);
                } else {
                    Reflector.forName("demo.JSBridge").callMethod(call[0], call[1]);
                }
                settle();
            }
        }
        server.stop();
    }

    /**
     * Runs the main looper (delayed posts included) and waits for the report threads, twice over.
     */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 2; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            while (ReportExecutor.executor.getActiveCount() > 0 || !ReportExecutor.taskQueue.isEmpty()) {
                Thread.sleep(20);
            }
        }
    }
}
