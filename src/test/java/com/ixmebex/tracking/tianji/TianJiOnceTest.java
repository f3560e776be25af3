/*
 * Checks that the tracker sends activation once and a register event once per user id, and that it
 * records a register as done only after the local event server accepts it. The test repeats calls
 * against one server, then points the config at a path that answers 404, and then stops that
 * server. Both times, Encryptor must hold no record for u3. A fresh server must then get u3 once,
 * though u3 is sent twice. GameRun.settle runs after each batch so the report threads finish
 * before the assertions read the server's list.
 */
package com.ixmebex.tracking.tianji;

import com.ixmebex.tracking.Encryptor;
import com.ixmebex.tracking.SdkConstants;
import com.ixmebex.tracking.sdk.Tracker;

import demo.GameRun;
import eventserver.EventServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class TianJiOnceTest {

    @Test
    public void activationOncePerDeviceRegisterOncePerUserAfterSuccessOnly() throws Exception {
        EventServer server = new EventServer();
        // Set before start so that every report in this first part goes to this server.
        SdkConstants.config = server.url();
        Tracker.start();
        GameRun.settle();
        // Whether start or this call sends it, the server must see activation only once in the
        // list below.
        Tracker.reportActive();
        Tracker.reportRegister("u1", "");
        GameRun.settle();
        // A repeat register for u1 after it succeeded must send nothing, while u2 is new and goes
        // through.
        Tracker.reportRegister("u1", "");
        Tracker.reportRegister("u2", "");
        GameRun.settle();
        assertEquals("activation user:u1 user:u2", paths(server));

        // Not recorded after a 404, nor with the server down (code -1): the next call sends again.
        SdkConstants.config = server.url() + "/gone";
        // EventServer matches only exact EventType paths, so the added /gone prefix makes every
        // report answer 404.
        Tracker.reportRegister("u3", "");
        GameRun.settle();
        assertFalse(Encryptor.isAlreadyReported(RuntimeEnvironment.getApplication(), "REGISTER", "u3"));
        // With the server stopped, no answer comes back at all, and u3 must stay unrecorded so
        // that a later call retries.
        server.stop();
        Tracker.reportRegister("u3", "");
        GameRun.settle();
        assertFalse(Encryptor.isAlreadyReported(RuntimeEnvironment.getApplication(), "REGISTER", "u3"));

        // A new server on a new free port; the config must be reset, or the dead url or the /gone
        // prefix would fail again.
        EventServer again = new EventServer();
        SdkConstants.config = again.url();
        Tracker.reportRegister("u3", "");
        GameRun.settle();
        Tracker.reportRegister("u3", "");
        GameRun.settle();
        assertEquals("user:u3", paths(again));
        again.stop();
    }

    private static String paths(EventServer server) throws Exception {
        StringBuilder text = new StringBuilder();
        for (JSONObject event : server.events) {
            String path = event.getString("path").replace("/tenant/v1/event/", "");
            // Cuts the shared prefix and joins paths with single spaces; the user path also shows
            // its id, so /tenant/v1/event/user with user_id u2 gives user:u2.
            text.append(text.length() == 0 ? "" : " ").append(path.equals("user") ? "user:" + event.getString("user_id") : path);
        }
        return text.toString();
    }
}
