/*
 * Sends one event of each kind through Tracker to a local EventServer and checks what arrives. The
 * test verifies each event's path and fields, the common params every event carries, and a
 * signature that matches one rebuilt from the other params.
 */
package com.ixmebex.tracking.tianji;

import com.ixmebex.tracking.Encryptor;
import com.ixmebex.tracking.Request;
import com.ixmebex.tracking.SdkConstants;
import com.ixmebex.tracking.sdk.Tracker;

import demo.GameRun;
import eventserver.EventServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class TianJiEventsTest {

    @Test
    public void eachEventReachesItsPathWithCommonParamsAndSign() throws Exception {
        EventServer server = new EventServer();
        SdkConstants.config = server.url();
        Tracker.start();
        Tracker.reportRegister("u1", "");
        Tracker.reportLogin("u1", "");
        Tracker.reportCreateRole("u1");
        Tracker.reportOrder("u1", "o1", "CNY", 6f, "desc", "addr", "wx", true, "");
        Tracker.reportRecharge("u1", "wx", "t1", "CNY", 9.5f, "gems", "key", "event");
        Tracker.reportCustom("u1", "level_up", "5");
        GameRun.settle();

        Map<String, JSONObject> byPath = new HashMap<>();
        for (JSONObject event : server.events) {
            // Keying by the path's last segment means a repeated path overwrites, so the size
            // check below counts distinct paths.
            byPath.put(event.getString("path").replace("/tenant/v1/event/", ""), event);
        }
        assertEquals("0", byPath.get("activation").getString("user_id"));
        assertEquals("u1", byPath.get("user").getString("user_id"));
        assertEquals("u1", byPath.get("login").getString("user_id"));
        assertEquals("u1", byPath.get("role").getString("user_id"));
        // The amounts arrive as "6.0" and "9.5", the text form of 6f and 9.5f.
        assertEquals("o1 CNY 6.0", fields(byPath.get("order"), "transaction_id", "currency_type", "currency_amount"));
        assertEquals("wx t1 CNY 9.5", fields(byPath.get("recharge"), "payment_type", "transaction_id", "currency_type", "currency_amount"));
        assertEquals("level_up 5", fields(byPath.get("custom"), "event_type", "value"));
        // Six reports and one activation event make seven distinct paths.
        assertEquals(7, byPath.size());

        for (JSONObject event : byPath.values()) {
            assertEquals("YOUR_TJ_APP_KEY tt", fields(event, "app_key", "channel"));
            assertFalse(event.getString("oaid").isEmpty());
            // The timestamp must parse as a long; a non-numeric one throws NumberFormatException
            // and fails the test.
            Long.parseLong(event.getString("timestamp"));
            Map<String, String> params = new HashMap<>();
            for (Iterator<String> keys = event.keys(); keys.hasNext(); ) {
                String key = keys.next();
                params.put(key, event.getString(key));
            }
            // sign and path are removed before rebuilding, so the signature must cover exactly the
            // remaining params.
            String sign = params.remove("sign");
            params.remove("path");
            assertEquals(new Request.Builder().buildSignature(params), sign);
        }
        // RFC 4231, test case 2
        assertEquals("5bdcc146bf60754e6a042426089575c75a003f089d2739839dec58b964ec3843",
                Encryptor.sign("what do ya want for nothing?", "Jefe"));
    }

    private static String fields(JSONObject event, String... names) throws Exception {
        StringBuilder text = new StringBuilder();
        for (String name : names) {
            // Values are joined by single spaces, as in "o1 CNY 6.0".
            text.append(text.length() == 0 ? "" : " ").append(event.getString(name));
        }
        return text.toString();
    }
}
