/*
 * Follows a broadcast started by the server into BroadActivity: log in, start the service, have
 * StandInServer begin the broadcast, then build the activity that was started and watch its
 * VisualizerView. sounds reads the view's private waveform field and reports sound when any sample
 * lies more than 16 from the midpoint 128. Each test gets a fresh server in setUp and closes it in
 * tearDown.
 */
package com.activity.main.broad;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.ViewGroup;

import com.activity.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


import standin.server.StandInServer;
import talvovio.view.VisualizerView;

/**
 * A broadcast the stand-in server starts to the logged-in user (a 440 Hz tone until it stops).
 */
@RunWith(RobolectricTestRunner.class)
public class BroadActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.server();
    }

    @After
    public void tearDown() throws Exception {
        AppDriver.reset();
        server.close();
    }

    /** Whether the view shows a waveform that is not silence (128 in unsigned 8-bit samples). */
    private static boolean sounds(VisualizerView view) {
        byte[] waveform = AppDriver.field(view, "waveform");
        // A null waveform counts as silence, so await keeps polling until the view has data.
        for (int i = 0; waveform != null && i < waveform.length; i++) {
            // The mask reads the signed byte as 0..255: byte -1 becomes 255, which is 127 from the
            // midpoint, while byte -128 becomes 128 and counts as silence.
            if (Math.abs((waveform[i] & 0xFF) - 128) > 16) return true;
        }
        return false;
    }

    @Test
    public void aBroadcastShowsItsSoundUntilItStopsAndBackDoesNotCloseIt() throws Exception {
        AppDriver.logIn(server, "admin", "admin");
        AppDriver.startService();
        server.startBroadcast();
        BroadActivity broad = (BroadActivity) AppDriver.start(AppDriver.awaitStarted(5_000));
        ViewGroup content = broad.findViewById(android.R.id.content);
        // The visualizer is taken to be the first child of the first view in the activity's
        // content.
        VisualizerView view = (VisualizerView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        assertTrue(AppDriver.await(() -> sounds(view), 5_000));
        broad.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        broad.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // After a full down-and-up back press and 200 ms, the activity must still not be
        // finishing; only stopping the broadcast may end it.
        AppDriver.pause(200);
        assertFalse(broad.isFinishing());
        server.stopBroadcast();
        assertTrue(AppDriver.await(broad::isFinishing, 5_000));
    }
}
