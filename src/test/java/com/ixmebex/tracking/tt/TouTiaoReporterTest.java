/*
 * Drives Tracker with a lifecycle-bound activity and checks the exact, ordered trace that the
 * AppLog stub records, with money amounts rounded up to whole units.
 */
package com.ixmebex.tracking.tt;

import com.bytedance.applog.AppLog;
import com.ixmebex.tracking.sdk.Tracker;

import demo.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TouTiaoReporterTest {

    @Test
    public void eventsReachAppLogWithAmountsRoundedUp() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Pausing and then clearing drops the init and onResume entries from setup, so the list
        // starts with the first report.
        controller.pause();
        AppLog.events.clear();
        Tracker.reportRegister("u1", "phone");
        Tracker.reportLogin("u1", "phone");
        Tracker.reportCreateRole("r1");
        // 9.2 must reach AppLog as 10 and the order's 0.5 as 1, so amounts go up to the next whole
        // number, not to the nearest one.
        Tracker.reportRecharge("u1", "wx", "t1", "CNY", 9.2f, "gems", "key", "event");
        Tracker.reportOrder("u1", "o1", "CNY", 0.5f, "desc", "addr", "wx", false, "no money");
        Tracker.reportCustom("u1", "level_up", "5");
        // Called on a new reporter, not through Tracker; the trace shows logout clears the unique
        // id with setUserUniqueID null.
        new TouTiaoReporter().reportLogout("u1");
        // The resume and pause pair must come last, after every report.
        controller.resume().pause();

        assertEquals(Arrays.asList(
                "setUserUniqueID u1", "register method=phone success=true",
                "setUserUniqueID u1", "login method=phone success=true",
                "create_gamerole roleId=r1",
                "purchase type=gems name=key id=event number=1 channel=wx currency=CNY success=true amount=10",
                "check_out type=desc name=addr id=wx number=1 virtual=false virtualCurrency=no money currency=CNY success=true amount=1",
                "onEventV3 level_up {\"value\":\"5\"}",
                "setUserUniqueID null",
                "onResume MainActivity", "onPause MainActivity"), AppLog.events);
    }
}
