/*
 * Checks which reporters Tracker.init creates for a channel, and that one reporter's exception
 * does not stop the next. reporters() reaches Tracker's private static mReporterList by
 * reflection, so each test clears it and then reads it or fills it directly.
 */
package com.ixmebex.tracking.sdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class TrackerTest {

    @SuppressWarnings("unchecked")
    static List<IReporter> reporters() throws Exception {
        Field field = Tracker.class.getDeclaredField("mReporterList");
        field.setAccessible(true);
        return (List<IReporter>) field.get(null);
    }

    public static List<ReporterPlatform> platforms() throws Exception {
        List<ReporterPlatform> platforms = new ArrayList<>();
        for (IReporter reporter : reporters()) {
            platforms.add(reporter.platform());
        }
        return platforms;
    }

    @Test
    public void aReporterForEachPlatformOfTheChannel() throws Exception {
        // The list is static, so entries from an earlier init would otherwise remain.
        reporters().clear();
        // eqq is GDT's channel: its reporter is not in this source, and is skipped.
        Tracker.init(RuntimeEnvironment.getApplication(), new SDKParameters(Channel.GDT)
                .addPlatformParam(new TJParam("key", "secret")).addPlatformParam(new TTParam("tt")).addPlatformParam(new GDTParam()));
        // TJParam's empty target channel creates its reporter on any channel; TTParam's reporter
        // is not created on the GDT channel.
        assertEquals(Arrays.asList(ReporterPlatform.TIAN_JI), platforms());

        reporters().clear();
        Tracker.init(RuntimeEnvironment.getApplication(), new SDKParameters(Channel.TT).addPlatformParam(new TTParam("tt")));
        // Without a TJParam no TIAN_JI reporter appears, so only TOU_TIAO is listed for the TT
        // channel.
        assertEquals(Arrays.asList(ReporterPlatform.TOU_TIAO), platforms());
    }

    @Test
    public void aReporterThatThrowsDoesNotStopTheNext() throws Exception {
        List<String> calls = new ArrayList<>();
        IReporter failing = (IReporter) Proxy.newProxyInstance(IReporter.class.getClassLoader(), new Class<?>[]{IReporter.class},
                (proxy, method, args) -> {
                    // Every call on this reporter throws, with the called method's name as the
                    // message.
                    throw new IllegalStateException(method.getName());
                });
        IReporter recording = (IReporter) Proxy.newProxyInstance(IReporter.class.getClassLoader(), new Class<?>[]{IReporter.class},
                (proxy, method, args) -> calls.add(method.getName() + Arrays.toString(args)));
        IReporter bound = new ReporterProxy().bind(failing);
        try {
            bound.reportCreateRole("r1");
            fail();
        } catch (IllegalStateException e) {
            // ReporterProxy unwraps InvocationTargetException, so the caller sees the reporter's
            // own IllegalStateException.
            assertEquals("reportCreateRole", e.getMessage());
        }

        reporters().clear();
        reporters().add(bound);
        reporters().add(new ReporterProxy().bind(recording));
        Tracker.reportCustom("u1", "level_up", "5");
        // The failing reporter is first in the list, and the recording one still gets the call
        // with its three arguments.
        assertEquals(Arrays.asList("reportCustom[u1, level_up, 5]"), calls);
    }
}
