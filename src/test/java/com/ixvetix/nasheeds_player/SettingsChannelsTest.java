/*
 * Checks the notifications and equalizer channels: only one permission request may run at a time,
 * openSettings opens the notification settings intent, and equalizer gains are clamped when
 * applied and cleared on release.
 */
package com.ixvetix.nasheeds_player;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AppHost;

@RunWith(RobolectricTestRunner.class)
public class SettingsChannelsTest {
    static final String NOTIFICATIONS = "reply com.ixvetix.nasheeds_player/notifications ";
    static final String EQUALIZER = "reply com.ixvetix.nasheeds_player/equalizer ";
    AppHost host;
    List<String> log;

    @Before
    public void start() {
        host = new AppHost();
        log = host.engine.log;
    }

    @Test
    public void notificationPermissionIsAskedOnceAtATime() throws Exception {
        // The second request arrives while the first is still waiting, so it is refused as busy.
        // The grant then answers the first request.
        host.run("call notifications status", "call notifications requestPermission", "call notifications requestPermission",
                "grant POST_NOTIFICATIONS", "call notifications openSettings");
        // openSettings opens the notification settings page for the playback channel.
        assertEquals(List.of(NOTIFICATIONS + "status: success \"denied\"",
                NOTIFICATIONS + "requestPermission: error busy Permission request in progress",
                NOTIFICATIONS + "requestPermission: success \"granted\"", NOTIFICATIONS + "openSettings: success null",
                "intent android.settings.CHANNEL_NOTIFICATION_SETTINGS null null {android.provider.extra.APP_PACKAGE="
                        + "com.ixvetix.nasheeds_player, android.provider.extra.CHANNEL_ID=com.example.mediaplayer.playback}"), log);
    }

    @Test
    public void equalizerSetsClampedGainsOnItsSession() throws Exception {
        // Built as a Java map rather than a JSON string so that a NaN can be passed; JSON has no
        // NaN literal.
        Map<String, Object> args = new HashMap<>();
        args.put("sessionId", 7);
        args.put("enabled", true);
        // Eleven gains for a five-band device. 2.5 passes, 99 clamps to 15, NaN leaves band 2 at
        // 0, -99 clamps to -15, 1.0 is set on band 4, and the other six are dropped.
        args.put("gains", Arrays.asList(2.5, 99.0, Double.NaN, -99.0, 1.0, 1.0, 1.0, 1.0, 1.0, 1.0, 1.0));
        // Calls the channel directly with the map instead of going through command parsing.
        host.engine.call("equalizer", "configure", args);
        host.run("wait");
        // Clamped to the device's range, NaN skipped (the band stays flat), extra gains ignored.
        assertEquals(EQUALIZER + "configure: success {\"available\":true,\"sessionId\":7,\"minDecibels\":-15.0,\"maxDecibels\":15.0,"
                + "\"bands\":[{\"index\":0,\"centerFrequency\":60.0,\"gain\":2.5},{\"index\":1,\"centerFrequency\":230.0,\"gain\":15.0},"
                + "{\"index\":2,\"centerFrequency\":910.0,\"gain\":0.0},{\"index\":3,\"centerFrequency\":3600.0,\"gain\":-15.0},"
                + "{\"index\":4,\"centerFrequency\":14000.0,\"gain\":1.0}]}", log.get(0));
        // Release frees the equalizer, so the later configure with session 0 reports that it is
        // waiting for a session again.
        host.run("call equalizer release", "wait");
        assertEquals(EQUALIZER + "release: success null", log.get(log.size() - 1));
        host.run("call equalizer configure {\"sessionId\":0}", "wait");
        assertEquals(EQUALIZER + "configure: success {\"available\":false,\"reason\":\"waiting_for_session\"}", log.get(log.size() - 1));
    }
}
