/*
 * Checks picture-in-picture, sharing and brightness calls on the media channel. Each test runs on
 * a fresh host whose engine log records replies, outgoing messages and started intents.
 */
package com.ixvetix.nasheeds_player;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AppHost;

@RunWith(RobolectricTestRunner.class)
public class MediaControlsTest {
    static final String MEDIA = "com.ixvetix.nasheeds_player/media";
    AppHost host;
    List<String> log;

    @Before
    public void start() {
        host = new AppHost();
        log = host.engine.log;
    }

    @Test
    public void leavingEntersPictureInPictureOnlyWhenEnabled() throws Exception {
        // Without setPipAvailable, leaving the activity must not enter picture-in-picture.
        host.run("leave", "call media isInPip");
        assertEquals("reply " + MEDIA + " isInPip: success false", log.get(log.size() - 1));
        // A new host resets the setting and starts an empty log for the second half of the test.
        host = new AppHost();
        log = host.engine.log;
        // Once PiP is enabled with a 1.5 ratio, leaving must send pipChanged true before isInPip
        // is asked.
        host.run("call media setPipAvailable {\"enabled\":true,\"ratio\":1.5}", "leave", "call media isInPip");
        assertEquals(List.of("reply " + MEDIA + " setPipAvailable: success null", "send " + MEDIA + " pipChanged true",
                "reply " + MEDIA + " isInPip: success true"), log);
    }

    @Test
    public void shareOpensAChooserForContentUrisOnly() throws Exception {
        // Only the first call, with a content URI, opens a chooser; the file URI call fails.
        host.run("call media shareMedia {\"uri\":\"content://media/external/audio/media/1\",\"mime\":\"audio/mpeg\"}",
                "call media shareMedia {\"uri\":\"file:///sdcard/a.mp3\"}");
        // The chooser wraps a SEND intent that carries the given MIME type and the URI as its
        // stream extra.
        assertEquals(List.of("reply " + MEDIA + " shareMedia: success null",
                "intent android.intent.action.CHOOSER null null {android.intent.extra.INTENT=(android.intent.action.SEND null audio/mpeg"
                        + " {android.intent.extra.STREAM=content://media/external/audio/media/1}), android.intent.extra.TITLE=Nasheeds Player}"),
                log.subList(0, 2));
        // The file URI is rejected as native_error, and the message carries the failed
        // requirement.
        assertEquals("reply " + MEDIA + " shareMedia: error native_error Failed requirement.", log.get(2));
    }

    @Test
    public void brightnessIsSetAndHandedBackToTheSystem() throws Exception {
        host.run("call media setBrightness {\"value\":0.3}");
        // A delta of 0 demands exactly the float that was passed in.
        assertEquals(0.3f, host.activity.getWindow().getAttributes().screenBrightness, 0);
        // With no value, the brightness goes back to -1, which the window treats as following the
        // system setting.
        host.run("call media setBrightness {}");
        assertEquals(-1f, host.activity.getWindow().getAttributes().screenBrightness, 0);
    }
}
