/*
 * Checks that a started reporter on a device without imei and oaid sends activation only after a
 * 2000 ms delay on the main looper.
 */
package com.ixmebex.tracking.tianji;

import android.os.Looper;

import com.ixmebex.tracking.ReportExecutor;
import com.ixmebex.tracking.SdkConstants;
import com.ixmebex.tracking.sdk.Channel;
import com.ixmebex.tracking.sdk.SDKParameters;
import com.ixmebex.tracking.sdk.TJParam;

import demo.GameRun;
import eventserver.EventServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TianJiDelayTest {

    @Test
    public void withoutImeiAndOaidActivationWaits2000Ms() throws Exception {
        EventServer server = new EventServer();
        SdkConstants.config = server.url();
        TianJiReporter reporter = new TianJiReporter();
        reporter.init(RuntimeEnvironment.getApplication(), new SDKParameters(Channel.KS).addPlatformParam(new TJParam("key", "secret")));
        reporter.start();
        reporter.reportActive();

        // idleFor advances Robolectric's paused main looper clock and runs only the messages due
        // by then; at 1999 ms nothing has been handed to the executor.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1999));
        assertEquals(0, ReportExecutor.executor.getTaskCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        // The final millisecond lets the delayed report go out, and the server then holds exactly
        // one event, at the activation path.
        GameRun.settle();
        assertEquals(1, server.events.size());
        assertEquals("/tenant/v1/event/activation", server.events.get(0).getString("path"));
        server.stop();
    }
}
