/*
 * Tests of the main screen, reached through AppDriver.logIn as admin against a local server whose
 * users and terminals are listed below. The helpers read private bindings by reflection and switch
 * tabs, each tab's fragment having the same tag as the tab. They turn a tab's list into one
 * string: its names in order, followed by the header's online/total count. They also tap rows of
 * the latest list dialog and open rows of the settings menu behind the avatar. Most checks wait
 * with short pauses or poll through AppDriver.await, because the views change only after the main
 * thread or the server has acted. tearDown resets AppDriver and closes the server.
 */
package com.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TabWidget;
import android.widget.TextView;

import com.activity.AppDriver;
import com.activity.login.LoginActivity;
import com.activity.main.user.MediaActivity;
import com.obrotix.android.android_aio_lite.R;
import com.obrotix.android.android_aio_lite.binding.FrameBinding;
import com.obrotix.android.android_aio_lite.binding.MainBinding;
import com.obrotix.android.android_aio_lite.model.usr.Usr;
import com.obrotix.android.android_sta_jni_avsz.netty.AioClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import me.xiaopan.android.preference.PreferencesUtils;
import standin.server.StandInServer;

/**
 * The main screen, reached by logging in as admin (nickname Administrator, priority 16) to the
 * stand-in server on a free loopback port. Its data file has the users admin (on line once logged
 * in) and guard, and the terminals Main gate (area Building A, on line, a door, priority 16), Lobby
 * speaker (area Ground floor below Building A, on line, priority 8) and Yard camera (area Yard, off
 * line).
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private StandInServer server;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.server();
        // logIn returns the MainActivity the login started, already in its started state.
        main = AppDriver.logIn(server, "admin", "admin");
    }

    @After
    public void tearDown() throws Exception {
        AppDriver.reset();
        server.close();
    }

    private MainBinding binding() throws Exception {
        return (MainBinding) AppDriver.field(main, "binding");
    }

    /** Shows the tab; the header of its list. */
    private FrameBinding tab(String tag) throws Exception {
        binding().tabHost.setCurrentTabByTag(tag);
        AppDriver.pause(300);
        // The fragment is found by the same tag as the tab; the pause before this lets it create
        // its views and binding.
        return (FrameBinding) AppDriver.field(main.getSupportFragmentManager().findFragmentByTag(tag), "binding");
    }

    private static ListView list(FrameBinding header) {
        // The list is taken to be the first child of the fragment's mainContainer.
        return (ListView) ((ViewGroup) header.getRoot().findViewById(R.id.mainContainer)).getChildAt(0);
    }

    /** The names in the list under the header, in their order, and the count of the header. */
    private static String shown(FrameBinding header) {
        StringBuilder names = new StringBuilder();
        Adapter adapter = list(header).getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Rows whose item is null add no name, so only real users and terminals appear in the
            // string.
            if (adapter.getItem(i) != null) names.append(((Usr) adapter.getItem(i)).getName()).append(", ");
        }
        // For example, two users with only admin on line give "admin, guard, 1/2".
        return names + header.subtitleText.getText().toString();
    }

    /** The rows of the list the latest dialog shows. */
    private static ListView dialogList() {
        // The first child of the latest dialog's content view is taken to be its list.
        return (ListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
    }

    /** Taps the row of the latest list dialog that shows text. */
    private static void choose(String text) {
        ListView list = dialogList();
        for (int i = 0; i < list.getCount(); i++) {
            // Each row is compared with the text; if several rows match, each of them is tapped,
            // and if none matches, nothing is tapped.
            if (text.equals(list.getItemAtPosition(i))) list.performItemClick(null, i, i);
        }
        AppDriver.pause(300);
    }

    /** Taps a row of the settings menu: the menu opens, closes on the tap and its dialog shows. */
    private void setting(int row) throws Exception {
        binding().avatarImage.performClick();
        AppDriver.pause(500);
        // The avatar opens the settings menu; row 0 is the protocol, row 1 the volume, row 2 the
        // call mode.
        binding().listView.performItemClick(null, row, row);
        AppDriver.pause(500);
    }

    private Intent mediaStarted() {
        Intent intent = AppDriver.awaitStarted(2_000);
        assertEquals(MediaActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void theHeaderShowsTheUserAndBackLeavesSelectModeOrGoesHome() throws Exception {
        assertEquals("Administrator", binding().counterText.getText().toString());
        // The menu button's image must come from the main_user drawable resource.
        assertEquals(R.drawable.main_user, shadowOf(binding().menuImage.getDrawable()).getCreatedFromResId());
        TabWidget tabs = binding().tabHost.getTabWidget();
        assertEquals(4, tabs.getTabCount());
        for (int i = 0; i < 4; i++) {
            // Index 1 of getCompoundDrawables is the top drawable, so each of the four tabs must
            // have an icon above its text.
            assertNotNull(((TextView) tabs.getChildTabViewAt(i)).getCompoundDrawables()[1]);
        }
        binding().tabHost.setCurrentTabByTag("Tab4");
        main.getViewModel().checked.set(true);
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // In select mode the first back press only clears checked and starts nothing.
        assertFalse(main.getViewModel().checked.get());
        assertNull(shadowOf(main).getNextStartedActivity());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // A second back press starts the home screen and leaves MainActivity running rather than
        // finishing it.
        assertTrue(shadowOf(main).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertFalse(main.isFinishing());
    }

    @Test
    public void theUsersTabListsTheUsersWithTheOnlineCount() throws Exception {
        // Only admin is on line once logged in, so 1 of 2 users.
        assertEquals("admin, guard, 1/2", shown(tab("Tab2")));
    }

    @Test
    public void theTerminalsTabPicksAnAreaFromTheTree() throws Exception {
        FrameBinding terminals = tab("Tab1");
        // Main gate and Lobby speaker are on line and Yard camera is not: 2/3.
        assertEquals("Main gate, Lobby speaker, Yard camera, 2/3", shown(terminals));
        // Tapping the title opens the area tree in a dialog.
        terminals.titleText.performClick();
        AppDriver.pause(300);
        View tree = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(AppDriver.findText(tree, "All Areas"));
        assertNotNull(AppDriver.findText(tree, "Yard"));
        // The tree holds areas only; it has no node named Users.
        assertNull(AppDriver.findText(tree, "Users"));
        AppDriver.clickText(tree, "Building A");
        AppDriver.pause(300);
        assertEquals("Building A", terminals.titleText.getText().toString());
        // Building A also takes in Lobby speaker, whose Ground floor area lies below it; both are
        // on line, giving 2/2.
        assertEquals("Main gate, Lobby speaker, 2/2", shown(terminals));
    }

    @Test
    public void aTerminalGoingOnOrOffLineMovesInTheListAndInTheCount() throws Exception {
        FrameBinding terminals = tab("Tab1");
        String before = shown(terminals);
        // T1 is Main gate, as the door checks further down show; the server pushes its change to
        // off line.
        server.setStatus("T1", "0");
        Thread.sleep(1_000); // the main thread is busy (laying out, say): its list stays as it is
        assertEquals(before, shown(terminals));
        // Once the main thread runs, Main gate moves from first to last and the count drops to
        // 1/3.
        assertTrue(AppDriver.await(() -> shown(terminals).equals("Lobby speaker, Yard camera, Main gate, 1/3"), 5_000));
        server.setStatuses("1", "T1", "T3");
        // With T1 and T3 set on line again, all three terminals count as on line.
        assertTrue(AppDriver.await(() -> shown(terminals).endsWith("3/3"), 5_000));
    }

    @Test
    public void aTerminalsMenuFollowsItsFlagsAndTheDoorCommandReachesTheServer() throws Exception {
        ListView terminals = list(tab("Tab1"));
        // Tapping a terminal row opens its command menu as a list dialog.
        AppDriver.clickText(terminals, "Main gate");
        assertEquals(5, dialogList().getCount()); // Talk, Speak, Monitor, Unlock, Lock
        choose("Unlock");
        // Unlock must reach the server, which then records door state 1 for T1; Lock below records
        // 0.
        assertTrue(AppDriver.await(() -> server.door("T1").equals("1"), 5_000));
        AppDriver.clickText(terminals, "Main gate");
        choose("Lock");
        assertTrue(AppDriver.await(() -> server.door("T1").equals("0"), 5_000));

        AppDriver.clickText(terminals, "Lobby speaker");
        assertEquals(3, dialogList().getCount()); // Talk, Speak, Monitor: no door
        choose("Speak");
        Usr usr = mediaStarted().getParcelableExtra(Usr.class.getName());
        assertEquals("T2", usr.getId());
        // Speak starts MediaActivity with the tapped terminal as a Usr extra, whose id is T2 and
        // whose callType is type_speak_usr.
        assertEquals("type_speak_usr", usr.callType);

        Dialog menu = ShadowDialog.getLatestDialog();
        AppDriver.clickText(terminals, "Yard camera");
        // For the off-line Yard camera a tap opens no new dialog and starts nothing within 500 ms.
        assertSame(menu, ShadowDialog.getLatestDialog());
        assertNull(AppDriver.awaitStarted(500));
    }

    @Test
    public void theSettingsAreStoredShownAndReadByTheCalls() throws Exception {
        setting(0);
        choose("Multicast");
        // Multicast is stored under protocol as -1.
        assertEquals(-1, PreferencesUtils.getInt(main, "protocol"));
        assertNotNull(AppDriver.findText(binding().listView, "Multicast"));
        setting(0);
        // On reopening, the adapter's selectedPosition marks row 2, the stored choice.
        assertEquals(2, AppDriver.<Integer>field(dialogList().getAdapter(), "selectedPosition").intValue());
        ShadowDialog.getLatestDialog().dismiss();

        setting(1);
        AlertDialog volume = (AlertDialog) ShadowDialog.getLatestDialog();
        ((SeekBar) AppDriver.find(volume.getWindow().getDecorView(), v -> v instanceof SeekBar)).setProgress(40);
        // The volume is stored only when the positive button is tapped, not while the seek bar
        // moves.
        volume.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppDriver.pause(300);
        assertEquals(40, PreferencesUtils.getInt(main, "volume"));
        assertNotNull(AppDriver.findText(binding().listView, "40"));

        setting(2);
        choose("Icon Grid");
        // Icon Grid is stored under call_mode as 1.
        assertEquals(1, PreferencesUtils.getInt(main, "call_mode"));
        assertNotNull(AppDriver.findText(binding().listView, "Icon Grid"));
        Dialog settings = ShadowDialog.getLatestDialog();
        AppDriver.clickText(list(tab("Tab1")), "Main gate");
        assertSame(settings, ShadowDialog.getLatestDialog());
        // In Icon Grid mode a terminal tap starts the call at once, with an empty callType and no
        // menu dialog.
        assertEquals("", ((Usr) mediaStarted().getParcelableExtra(Usr.class.getName())).callType);
    }

    @Test
    public void aSecondTapOrACancelWhileASettingsDialogClosesIsNoCrash() throws Exception {
        setting(0);
        // Two rows are tapped back to back while the first tap is already closing the dialog.
        dialogList().performItemClick(null, 1, 1);
        dialogList().performItemClick(null, 2, 2);
        AppDriver.pause(300);
        // After both taps the stored protocol is -1 and the dialog is closed.
        assertEquals(-1, PreferencesUtils.getInt(main, "protocol"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        setting(2);
        dialogList().performItemClick(null, 1, 1);
        // A cancel after the tap does not undo it: the stored call_mode stays 1.
        ShadowDialog.getLatestDialog().cancel();
        AppDriver.pause(300);
        assertEquals(1, PreferencesUtils.getInt(main, "call_mode"));
    }

    @Test
    public void logOutGoesBackToTheLoginScreenAndExitEndsTheProgram() throws Exception {
        // subtitleText2 logs out.
        binding().subtitleText2.performClick();
        Intent next = AppDriver.awaitStarted(3_000);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());
        // The default passed here is true, so a false result means false was actually stored.
        assertFalse(PreferencesUtils.getBoolean(main, "key_login_toggle", true));
        // Polls for up to 30 s until the shared AioClient.aioClient is null, the client closed by
        // the logout.
        assertTrue(AppDriver.await(() -> AioClient.aioClient == null, 30_000));

        binding().titleText2.performClick();
        // titleText2 exits by killing the program's own process, which ShadowProcess records.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
