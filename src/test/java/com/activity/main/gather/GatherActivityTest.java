/*
 * Reaches GatherActivity as a user would, by touching the tab labelled main_tab3 on the main
 * screen after logging in, and waits for the area list to show Yard. One title button drives the
 * whole capture: its label moves through cancel-connect, cancel-gather and confirm. awaitButton is
 * the common wait point and passes only when that label is shown and the dialog is hidden. The
 * tests choose terminals, press the button and read server.running() to see which captures the
 * server holds.
 */
package com.activity.main.gather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.activity.AppDriver;
import com.activity.main.MainActivity;
import com.obrotix.android.android_aio_lite.R;
import com.obrotix.android.android_aio_lite.binding.TextFrameBinding;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Set;

import me.xiaopan.android.preference.PreferencesUtils;
import standin.server.StandInServer;

/**
 * Real-time capture from the raised middle tab of the main screen, against the stand-in server
 * (terminals Main gate in Building A and Lobby speaker on its ground floor on line, Yard camera in
 * the Yard off line).
 */
@RunWith(RobolectricTestRunner.class)
public class GatherActivityTest {

    private StandInServer server;
    private GatherActivity gather;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.server();
        MainActivity main = AppDriver.logIn(server, "admin", "admin");
        // The stored volume of 40 comes back at the end of the capture entry the server records,
        // as in manual T1 tcp 40.
        PreferencesUtils.putInt(main, "volume", 40);
        View tab = AppDriver.findText(main.getWindow().getDecorView(), main.getString(R.string.main_tab3));
        // The touch goes to the tab's centre, its on-screen position plus half its width and
        // height, and is sent as a down and then an up through the main window.
        int[] at = new int[2];
        tab.getLocationOnScreen(at);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            main.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + tab.getWidth() / 2f, at[1] + tab.getHeight() / 2f, 0));
        }
        gather = (GatherActivity) AppDriver.start(AppDriver.awaitStarted(5_000));
        assertTrue(AppDriver.await(() -> AppDriver.findText(root(), "Yard") != null, 5_000));
    }

    @After
    public void tearDown() throws Exception {
        AppDriver.reset();
        server.close();
    }

    private View root() {
        return gather.getWindow().getDecorView();
    }

    private TextView button() {
        return AppDriver.<TextFrameBinding>field(gather, "binding").titleView;
    }

    /** Waits for the button's label and for the dialog to close. */
    private void awaitButton(int label) throws Exception {
        TextView button = button();
        String text = gather.getString(label);
        // Both conditions sit in one check, so a label that changes while the dialog is still
        // shown does not end the wait.
        assertTrue(AppDriver.await(() -> button.getText().toString().equals(text) && !gather.dialog.isShowing(), 5_000));
    }

    private void confirmAndAwait(int label) throws Exception {
        button().performClick();
        awaitButton(label);
    }

    /** Clicks the selection icon of the area's row, which chooses all of the area's terminals. */
    private void chooseArea(String name) {
        ViewGroup row = (ViewGroup) AppDriver.findText(root(), name).getParent();
        for (int i = 0; i < row.getChildCount(); i++) {
            if (row.getChildAt(i).hasOnClickListeners()) row.getChildAt(i).performClick();
        }
    }

    @Test
    public void captureRunsToTheChosenTerminalsUntilConfirmedAgain() throws Exception {
        AppDriver.clickText(root(), "Building A");
        AppDriver.clickText(root(), "Main gate");
        button().performClick();
        // Right after the click the label is cancel-connect; it turns to cancel-gather only once
        // the capture runs.
        assertEquals(gather.getString(R.string.res_cancel_connect), button().getText().toString());
        awaitButton(R.string.res_cancel_gather);
        assertEquals(List.of("manual T1 tcp 40"), server.running());
        // Had the tap been taken, select-all would have turned into unselect-all, so its absence
        // shows the list ignores taps while running.
        AppDriver.clickText(root(), gather.getString(R.string.res_select_all)); // not while running
        AppDriver.pause(100);
        assertNull(AppDriver.findText(root(), gather.getString(R.string.res_unselect_all)));
        confirmAndAwait(R.string.res_confirm);
        assertEquals(List.of(), server.running());
    }

    @Test
    public void aCaptureCancelledWhileConnectingIsStoppedOnceItRuns() throws Exception {
        chooseArea("Building A");
        button().performClick();
        button().performClick(); // cancel-connect, before the running status arrives
        awaitButton(R.string.res_confirm);
        // Nothing may be left running on the server, although the capture had already been
        // requested when the cancel came.
        assertEquals(List.of(), server.running());
    }

    @Test
    public void nothingChosenGivesItsToastAndAnAreaChoosesItsSubAreasTerminalsToo() throws Exception {
        // Select-all followed by unselect-all leaves nothing chosen, whatever the list's starting
        // selection.
        AppDriver.clickText(root(), gather.getString(R.string.res_select_all));
        AppDriver.clickText(root(), gather.getString(R.string.res_unselect_all));
        button().performClick();
        assertEquals(gather.getString(R.string.res_update_failed), ShadowToast.getTextOfLatestToast());
        // With nothing chosen, the res_update_failed toast is shown and no dialog opens.
        assertFalse(gather.dialog.isShowing());
        chooseArea("Building A");
        confirmAndAwait(R.string.res_cancel_gather);
        assertEquals(1, server.running().size()); // the terminals in any order
        // The entry's second space-separated token lists the terminals with commas, so an entry
        // such as manual T2,T1 tcp 40 yields the set {T1, T2} in either order; the second terminal
        // is Lobby speaker in Building A's sub-area.
        assertEquals(Set.of("T1", "T2"), Set.of(server.running().get(0).split(" ")[1].split(",")));
    }

    @Test
    public void aRefusedCaptureClosesTheDialogWithItsToast() throws Exception {
        // Yard camera is off line, so the capture is refused: the button returns to confirm and
        // res_stop_call is toasted.
        chooseArea("Yard");
        confirmAndAwait(R.string.res_confirm);
        assertEquals(gather.getString(R.string.res_stop_call), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anIncomingCallABroadcastOrALostConnectionStopsTheCapture() throws Exception {
        chooseArea("Building A");
        confirmAndAwait(R.string.res_cancel_gather);
        // An incoming call to T2 and then a broadcast each return the button to confirm; the
        // capture is started again before the next interruption.
        server.incomingCall("T2", "ad");
        awaitButton(R.string.res_confirm);
        confirmAndAwait(R.string.res_cancel_gather);
        server.startBroadcast();
        awaitButton(R.string.res_confirm);
        server.stopBroadcast();
        confirmAndAwait(R.string.res_cancel_gather);
        // The lost connection is checked through the view model's running flag.
        server.close();
        assertTrue(AppDriver.await(() -> !gather.getViewModel().running, 5_000));
    }
}
