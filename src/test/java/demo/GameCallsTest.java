/*
 * Plays a signed-in session through JSBridge: a silent login, two pay requests, two role updates,
 * a recharge callback and a channel-side logout. It checks what reaches the event server, the
 * channel SDK stub and the game's scripts. No permission answer is given here, so after the login
 * only activation has reached the server. Both pay requests add just one order event at the
 * server.
 */
package demo;

import com.ixmebex.tracking.SdkConstants;
import com.quickgamesdk.QGManager;

import eventserver.EventServer;
import layaair.game.browser.ConchJNI;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GameCallsTest {

    /**
     * Role fields used by both the pay request and the role updates, so ids and names can be
     * matched at both ends.
     */
    private static final String ROLE = "\"role_id\":\"51\",\"role_name\":\"Hero\",\"role_level\":\"3\",\"server_id\":\"2\",\"server_name\":\"S2\"";

    @Test
    public void payRoleRechargeAndLogins() throws Exception {
        EventServer server = new EventServer();
        SdkConstants.config = server.url();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        JSBridge.init();
        JSBridge.SdkSlienceLogin();
        GameRun.settle();
        assertEquals("UpDataLoginSuccess(0,\"10001\",\"" + QGManager.getLoginToken() + "\",\"0\")", ConchJNI.scripts.get(0));
        assertEquals("activation", AppLoginTest.paths(server));

        JSBridge.SendPay("{\"product_id\":\"QFQMZ\",\"amount\":\"200\",\"productDesc\":\"60 gems\",\"cp_order_id\":\"67\","
                + ROLE + ",\"vip_level\":\"1\",\"product_name\":\"gems60\"}");
        JSBridge.SendPay("{\"product_id\":\"QFQMZ\",\"amount\":\"200\"}");
        GameRun.settle();
        // Index 1 follows activation; the amount string 200 comes back as 200.0, and the user id
        // is the stub's uid 10001.
        JSONObject order = server.events.get(1);
        assertEquals("/tenant/v1/event/order 10001 67 CNY 200.0", order.getString("path") + " " + order.getString("user_id") + " "
                + order.getString("transaction_id") + " " + order.getString("currency_type") + " " + order.getString("currency_amount"));
        // The last channel call must be a pay with role 51, server 2 and order 67, which the stub
        // answers unpaid.
        String pay = QGManager.calls.get(QGManager.calls.size() - 1);
        assertTrue(pay, pay.startsWith("pay ") && pay.contains("roleId=51") && pay.contains("serverId=2") && pay.contains("productOrderId=67") && pay.endsWith("-> unpaid"));

        // role starts by closing the update_type value, so the two lines below build update types
        // 1 and 2.
        String role = "\",\"guild_name\":\"Guild\",\"vip_level\":\"2\",\"power\":\"91\",\"balance\":\"3008\"," + ROLE + "}";
        JSBridge.UpdateRole("{\"update_type\":\"1" + role);
        JSBridge.UpdateRole("{\"update_type\":\"2" + role);
        // userId is empty here, yet the recharge event below must carry 10001, the signed-in uid.
        JSBridge.rechargeCallBack("{\"payNo\":\"P67\",\"amount\":200,\"userId\":\"\",\"paymentType\":\"wx\",\"currencyType\":\"CNY\","
                + "\"product_id\":\"QFQMZ\",\"productDesc\":\"60 gems\"}");
        GameRun.settle();
        // Two role updates give one role event at the server, but two setGameRoleInfo channel
        // calls.
        assertEquals("activation order role recharge", AppLoginTest.paths(server));
        assertEquals("10001", server.events.get(2).getString("user_id"));
        assertEquals("10001 P67 wx", server.events.get(3).getString("user_id") + " " + server.events.get(3).getString("transaction_id")
                + " " + server.events.get(3).getString("payment_type"));
        assertEquals(2, QGManager.calls.stream().filter(call -> call.startsWith("setGameRoleInfo") && call.contains("roleId=51, roleName=Hero, serverName=S2, serverId=2")).count());

        // A channel-side logout must reach the game as UpDataLogoutSuccess(0); only the first 18
        // characters of the login script are compared, since its token is random.
        QGManager.logout(activity);
        GameRun.settle();
        assertEquals(Arrays.asList("UpDataLoginSuccess", "UpDataLogoutSuccess(0)"),
                Arrays.asList(ConchJNI.scripts.get(0).substring(0, 18), ConchJNI.scripts.get(1)));
    }
}
