/*
 * Checks end to end that each of the app's platform channels answers its calls. Each test feeds
 * AppHost text commands and compares the strings its engine records. Every test builds a fresh
 * host in start, so no log carries over between tests. Commands run in the order given. A "wait"
 * command is issued before checking replies produced by background work, and the tests read either
 * the whole log or only its newest entry.
 */
package com.ixvetix.nasheeds_player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AppHost;

@RunWith(RobolectricTestRunner.class)
public class AppChannelsTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    AppHost host;
    /**
     * This is the same list object as the engine's log, so entries added by later commands show up
     * here without reading the field again.
     */
    List<String> log;

    @Before
    public void start() {
        host = new AppHost();
        log = host.engine.log;
    }

    String last() {
        // Throws IndexOutOfBoundsException on an empty log, so call it only after a command has
        // produced a reply.
        return log.get(log.size() - 1);
    }

    @Test
    public void startsAsTheAppAndEachChannelReachesItsHandler() throws Exception {
        // Confirms the host runs under the app's own package name, the same prefix that the
        // channel names in the replies carry.
        assertEquals("com.ixvetix.nasheeds_player", host.activity.getPackageName());
        // Covers every channel plus an unknown method, a missing cover file and a restoration
        // store holding no data yet. The set comparison checks content only, not the order or how
        // many times an entry repeats.
        host.run("call media hasLibraryAccess", "call ai cancel", "call notifications status",
                "call equalizer configure {\"sessionId\":0}", "call artwork compactCover {\"path\":\"/nowhere.png\"}",
                "listen library_changes", "call flutter/restoration get", "call media noSuchMethod", "wait");
        // Background replies come in any order.
        assertEquals(Set.of(
                "reply com.ixvetix.nasheeds_player/media hasLibraryAccess: success false",
                "reply com.ixvetix.nasheeds_player/ai cancel: success null",
                "reply com.ixvetix.nasheeds_player/notifications status: success \"denied\"",
                "reply com.ixvetix.nasheeds_player/equalizer configure: success {\"available\":false,\"reason\":\"waiting_for_session\"}",
                "reply com.ixvetix.nasheeds_player/library_changes listen: success null",
                "reply com.ixvetix.nasheeds_player/artwork compactCover: error cover_failed The cover could not be compacted",
                "reply flutter/restoration get: success {\"data\":null,\"enabled\":true}",
                "reply com.ixvetix.nasheeds_player/media noSuchMethod: notImplemented"),
                new HashSet<>(log));
    }

    @Test
    public void restorationKeepsWhatTheUiPut() throws Exception {
        // put stores raw bytes, written as b"..." in the command syntax, and the later get must
        // return them with enabled still true.
        host.run("call flutter/restoration put b\"ui-state\"", "call flutter/restoration get");
        assertEquals("reply flutter/restoration get: success {\"data\":b\"ui-state\",\"enabled\":true}", last());
    }

    @Test
    public void keyPressGoesToTheUiAndItsAnswerToTheResponder() throws Exception {
        // This is the canned answer the engine gives for messages sent on the key event channel. A
        // handled value of true means the activity must not finish.
        host.engine.replies.put("flutter/keyevent", "{\"handled\":true}");
        // Key code 4 is Android's KEYCODE_BACK.
        host.run("key 4");
        // Only the start of the message is checked, so later fields of the event may change
        // without breaking the test.
        assertTrue(log.get(0).startsWith("send flutter/keyevent {\"type\":\"keydown\",\"keymap\":\"android\",\"keyCode\":4"));
        assertFalse(host.activity.isFinishing());
        // Not JSON: not handled, so Android's own handling takes the back key.
        host.engine.replies.put("flutter/keyevent", "not json");
        host.run("key 4");
        assertTrue(host.activity.isFinishing());
    }

    @Test
    public void stoppingTheAppCancelsATranscription() throws Exception {
        File music = tmp.newFolder();
        // A 900-second file keeps transcription busy long enough for the stop command to arrive
        // while it is still running.
        LibraryTest.wav(new File(music, "long.wav"), 1, 900);
        // stop comes before wait, so the last reply is the cancellation rather than a finished
        // transcript.
        host.run("media " + music, "call ai transcribe {\"uri\":\"content://media/external/audio/media/1\",\"jobId\":\"j\"}", "stop", "wait");
        assertEquals("reply com.ixvetix.nasheeds_player/ai transcribe: error cancelled Transcription cancelled", last());
    }
}
