/*
 * Drives the task tab through its real views and checks each task in three places: the adapter's
 * items (task), the rows the DAO has stored (stored) and the names the server holds. setUp opens
 * the tab against a fresh server and waits for "Closing notice" to be listed, so each test starts
 * with the list loaded. tearDown resets the driver and then closes the server. The helpers find
 * shown rows by identity with the adapter's items, answer confirmation dialogs, and tap menu
 * labels by their text, pausing so the main looper can run what the tap started.
 */
package com.activity.main.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.activity.AppDriver;
import com.activity.main.MainActivity;
import com.obrotix.android.android_aio_lite.R;
import com.obrotix.android.android_aio_lite.binding.ListViewBinding;
import com.obrotix.android.android_aio_lite.binding.TskItemBaseBinding;
import com.obrotix.android.android_aio_lite.dao.DaoManager;
import com.obrotix.android.android_aio_lite.model.task.Tsk;
import com.obrotix.android.android_sta_jni_avsz.NdkHelper;
import com.obrotix.android.android_sta_jni_avsz.netty.AioClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;

import standin.server.StandInServer;

/**
 * The task tab from the program's start, against the stand-in server; its data file has the
 * idle task "Morning bell" and the frozen task "Closing notice".
 */
@RunWith(RobolectricTestRunner.class)
public class TaskFragmentTest {

    private StandInServer server;
    private MainActivity main;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.server();
        main = (MainActivity) AppDriver.openTasks(server);
        // The cast fails with an exception if the fragment under the tag "Tab4" is not a
        // TaskFragment.
        TaskFragment tasks = (TaskFragment) main.getSupportFragmentManager().findFragmentByTag("Tab4");
        // The binding is read by field name through AppDriver.field, so renaming that field in
        // TaskFragment breaks every test at setUp.
        list = ((ListViewBinding) AppDriver.field(tasks, "binding")).listView;
        // The list fills only after openTasks returns, so setUp waits up to 5,000 ms; each test
        // then assumes both tasks are listed, though only "Closing notice" is awaited.
        assertTrue(AppDriver.await(() -> task("Closing notice") != null, 5_000));
    }

    @After
    public void tearDown() throws Exception {
        AppDriver.reset();
        server.close();
    }

    /** The listed task of that name, or null. */
    private Tsk task(String name) {
        // Scans the adapter rather than the laid-out children, so it also finds tasks scrolled out
        // of view; an empty adapter gives null.
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            // Items that are not Tsk are skipped, and name.equals gives false rather than throwing
            // when a stored name value is null.
            if (item instanceof Tsk && name.equals(((Tsk) item).getRow().getTsk_name().getVal())) {
                return (Tsk) item;
            }
        }
        return null;
    }

    /** The shown row of the task of that name. */
    private TskItemBaseBinding row(String name) {
        // Only rows currently laid out are searched, and task(name) is looked up again for each
        // child.
        for (int i = 0; i < list.getChildCount(); i++) {
            Object tag = list.getChildAt(i).getTag();
            // A row matches only when its binding holds the very same Tsk object the adapter
            // returns, not merely one with an equal name.
            if (tag instanceof TskItemBaseBinding && ((TskItemBaseBinding) tag).getItem() == task(name)) {
                return (TskItemBaseBinding) tag;
            }
        }
        // Throwing here fails the test at the lookup instead of passing null on to a click.
        throw new AssertionError("no row for " + name);
    }

    /** The stored task of that name, or null. */
    private Tsk stored(String name) {
        // Loads the whole table on every call, so it shows what was persisted, whatever the
        // adapter holds; the first name match wins.
        for (Tsk tsk : DaoManager.getTskDao().loadAll()) {
            if (name.equals(tsk.getRow().getTsk_name().getVal())) return tsk;
        }
        return null;
    }

    /** OK on the latest question, whose answer goes through the main looper. */
    private void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The 100 ms pause lets the main looper run the answer before the caller asserts.
        AppDriver.pause(100);
    }

    private void menu(int label) {
        // The label is found as shown text under the root view, so the item must be visible at the
        // time of the click.
        AppDriver.clickText(list.getRootView(), main.getString(label));
        AppDriver.pause(300);
    }

    @Test
    public void aTapStartsATaskAndTheNextStopsIt() {
        // The same Tsk object is checked after each tap, so the test relies on the adapter's item
        // being updated in place.
        Tsk bell = task("Morning bell");
        row("Morning bell").rootLayout.performClick();
        // The loading dialog appears at once on the tap, before any reply arrives.
        assertTrue(main.dialog.isShowing());
        // Waiting for the dialog to close as well keeps the second tap from landing while the
        // first request is still pending.
        assertTrue(AppDriver.await(() -> "2".equals(bell.getRow().getStatus().getVal()) && !main.dialog.isShowing(), 5_000));
        row("Morning bell").rootLayout.performClick();
        assertTrue(AppDriver.await(() -> "0".equals(bell.getRow().getStatus().getVal()) && !main.dialog.isShowing(), 5_000));
    }

    @Test
    public void theRowMenuFreezesAndDeletesATask() {
        Tsk bell = task("Morning bell");
        row("Morning bell").getRoot().findViewById(R.id.btn_freeze).performClick();
        assertTrue(AppDriver.await(() -> "1".equals(bell.getRow().getTsk_freeze().getVal()) && !main.dialog.isShowing(), 5_000));
        // The freeze is checked in the DAO too, so it must have been persisted and not only shown.
        assertEquals("1", stored("Morning bell").getRow().getTsk_freeze().getVal());
        // A tap on a frozen task does not toggle it; it only shows this toast.
        row("Morning bell").rootLayout.performClick();
        assertEquals(main.getString(R.string.cannot_toggle_frozen), ShadowToast.getTextOfLatestToast());

        row("Morning bell").getRoot().findViewById(R.id.btn_delete).performClick();
        // The delete button asks first; only the positive answer sends the request.
        confirm();
        assertTrue(AppDriver.await(() -> task("Morning bell") == null, 5_000));
        assertNull(stored("Morning bell"));
        // The task has to be gone from all three places: the list, the store and the server.
        assertFalse(server.taskNames().contains("Morning bell"));
    }

    @Test
    public void selectModeStartsStopsAndDeletesTheSelection() {
        // In edit mode a row tap selects the row instead of starting or stopping its task.
        AppDriver.clickText(list.getRootView(), main.getString(R.string.edit));
        AppDriver.clickText(list.getRootView(), main.getString(R.string.select_all));
        // Selecting all counts the frozen task as well, giving 2.
        assertEquals(2, main.getViewModel().selectedCount.get());
        menu(R.string.start); // the frozen task stays idle
        assertTrue(AppDriver.await(() -> "2".equals(task("Morning bell").getRow().getStatus().getVal()), 5_000));
        // Although "Closing notice" is selected, the batch start leaves it at "0" because it is
        // frozen.
        assertEquals("0", task("Closing notice").getRow().getStatus().getVal());
        menu(R.string.stop);
        assertTrue(AppDriver.await(() -> "0".equals(task("Morning bell").getRow().getStatus().getVal()), 5_000));

        // The selection is cleared so that only "Closing notice" is deleted.
        AppDriver.clickText(list.getRootView(), main.getString(R.string.select_none));
        row("Closing notice").rootLayout.performClick();
        menu(R.string.delete);
        confirm();
        assertTrue(AppDriver.await(() -> task("Closing notice") == null && !main.dialog.isShowing(), 5_000));
        assertNull(stored("Closing notice"));
        assertNotNull(stored("Morning bell"));
        // Select all is still shown after the delete, so edit mode outlasts the batch command.
        assertNotNull(AppDriver.findText(list.getRootView(), main.getString(R.string.select_all)));
        menu(R.string.start);
        // The delete left nothing selected, so start only shows a toast.
        assertEquals(main.getString(R.string.please_select_task), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aBatchAnswerBringsEveryRowToItsStatus() throws Exception {
        row("Closing notice").getRoot().findViewById(R.id.btn_freeze).performClick(); // unfreezes it
        assertTrue(AppDriver.await(() -> "0".equals(task("Closing notice").getRow().getTsk_freeze().getVal()) && !main.dialog.isShowing(), 5_000));
        AppDriver.clickText(list.getRootView(), main.getString(R.string.edit));
        AppDriver.clickText(list.getRootView(), main.getString(R.string.select_all));
        // Start then stop: each round must bring both rows to the same status from answers sent
        // back to back.
        for (String status : new String[]{"2", "0"}) {
            synchronized (server) { // the stand-in answers once let go
                menu("2".equals(status) ? R.string.start : R.string.stop);
            }
            Thread.sleep(500); // one status per task, back to back, before the main thread runs
            assertTrue(AppDriver.await(() -> status.equals(task("Morning bell").getRow().getStatus().getVal())
                    && status.equals(task("Closing notice").getRow().getStatus().getVal()), 5_000));
        }
    }

    @Test
    public void batchCommandsNeedASelectionThatTheyApplyTo() {
        AppDriver.clickText(list.getRootView(), main.getString(R.string.edit));
        // In edit mode with nothing selected, a batch command only shows a toast.
        menu(R.string.start);
        assertEquals(main.getString(R.string.please_select_task), ShadowToast.getTextOfLatestToast());
        row("Closing notice").rootLayout.performClick(); // frozen and idle
        // The only selected task is frozen and idle, so stop finds nothing running.
        menu(R.string.stop);
        assertEquals(main.getString(R.string.no_task_to_stop), ShadowToast.getTextOfLatestToast());
        // And start finds nothing it may start, because the task is frozen.
        menu(R.string.start);
        assertEquals(main.getString(R.string.no_task_to_start), ShadowToast.getTextOfLatestToast());
        // After 500 ms the status is unchanged and no loading dialog is up, which shows that
        // neither command sent a request.
        AppDriver.pause(500);
        assertEquals("0", task("Closing notice").getRow().getStatus().getVal());
        assertFalse(main.dialog.isShowing());
    }

    @Test
    public void onlyConfirmedDeletesOfStoppedTasksTakeTasksAway() {
        Tsk bell = task("Morning bell");
        row("Morning bell").rootLayout.performClick();
        // The task must be running before the delete is tried.
        assertTrue(AppDriver.await(() -> "2".equals(bell.getRow().getStatus().getVal()), 5_000));
        row("Morning bell").getRoot().findViewById(R.id.btn_delete).performClick();
        confirm(); // refused: it runs
        // The refusal toast is awaited for up to 2,000 ms, since it may come only after the
        // confirmation.
        assertTrue(AppDriver.await(() -> main.getString(R.string.task_running).equals(ShadowToast.getTextOfLatestToast()), 2_000));
        AppDriver.clickText(list.getRootView(), main.getString(R.string.edit));
        row("Morning bell").rootLayout.performClick();
        menu(R.string.delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Back leaves edit mode after the delete was cancelled, so the row buttons act on single
        // rows again.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

        row("Closing notice").getRoot().findViewById(R.id.btn_delete).performClick();
        confirm();
        assertTrue(AppDriver.await(() -> task("Closing notice") == null && !main.dialog.isShowing(), 5_000));
        // "Morning bell" survives both the refused and the cancelled delete, in the list and in
        // the store.
        assertNotNull(task("Morning bell"));
        assertNotNull(stored("Morning bell"));
    }

    @Test
    public void commandsThatCouldNotBeSentLeaveNoTaskForTheNextReply() throws Exception {
        NdkHelper.logout(); // the connection is gone
        // Waits up to 30,000 ms for the client to be cleared.
        assertTrue(AppDriver.await(() -> AioClient.aioClient == null, 30_000));
        AppDriver.clickText(list.getRootView(), main.getString(R.string.edit));
        row("Morning bell").rootLayout.performClick();
        menu(R.string.delete);
        confirm();
        // The toast is checked without waiting, so a command that cannot be sent is reported
        // before the call returns.
        assertEquals(main.getString(R.string.request_failed), ShadowToast.getTextOfLatestToast());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        row("Morning bell").getRoot().findViewById(R.id.btn_freeze).performClick();
        AppDriver.pause(1_000); // not sent either
        assertFalse(main.dialog.isShowing());
        // Logs in again on the loopback address and the server's port.
        NdkHelper.login("admin", "admin", InetAddress.getLoopbackAddress().getHostAddress(), server.port());
        assertTrue(AppDriver.await(NdkHelper::getLogined, 10_000));

        row("Closing notice").getRoot().findViewById(R.id.btn_freeze).performClick(); // unfreezes it
        assertTrue(AppDriver.await(() -> "0".equals(task("Closing notice").getRow().getTsk_freeze().getVal()), 5_000));
        // The reply to the later freeze changes only "Closing notice": the failed delete and
        // freeze of "Morning bell" left nothing that this reply could apply to.
        assertEquals("0", task("Morning bell").getRow().getTsk_freeze().getVal());
        assertNotNull(task("Morning bell"));
    }
}
