/*
 * Checks that each JSBridge report reaches the game's scripts once per key, and that both WeChat
 * callback activities finish as soon as they are created.
 */
package demo;

import demo.wxapi.WXEntryActivity;
import demo.wxapi.WXPayEntryActivity;

import layaair.game.browser.ConchJNI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GameReportsTest {

    @Test
    public void eachReportReachesTheGameOncePerKey() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        // User 7 twice and then 8: the second 7 adds nothing, and 8 adds a register and an
        // SdkInited but no second active, so active goes out only once across both users.
        for (String userId : Arrays.asList("7", "7", "8")) {
            JSBridge.ReportActive(userId);
            JSBridge.ReportRegister(userId);
            JSBridge.ReportSdkInited(userId);
        }
        GameRun.settle();
        assertEquals(Arrays.asList("game_ReportAppActive(\"7\")", "game_ReportAppRegister(\"7\")", "game_ReportSdkInited(\"7\")",
                "game_ReportAppRegister(\"8\")", "game_ReportSdkInited(\"8\")"), ConchJNI.scripts);
    }

    @Test
    public void weChatCallbacksStartAndFinish() {
        // isFinishing is true right after setup only if onCreate called finish.
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class).setup().get().isFinishing());
        assertTrue(Robolectric.buildActivity(WXPayEntryActivity.class).setup().get().isFinishing());
    }
}
