/*
 * Drives AddTaskActivity and the pickers it opens from the task tab, checking each outcome on
 * screen, in the task names the server holds and in the Tsk rows stored through DaoManager. A new
 * task starts from the main screen's indicator view, an existing one from the edit button of its
 * listed row. Files are chosen in two levels, from the editor into EditAudioActivity and from
 * there into AddAudioActivity, and each level is finished back into the one that opened it, inner
 * first. Terminals come from a single picker behind the editor's timeView.
 */
package com.activity.main.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.activity.AppDriver;
import com.activity.main.MainActivity;
import com.obrotix.android.android_aio_lite.R;
import com.obrotix.android.android_aio_lite.binding.ListPanelBinding;
import com.obrotix.android.android_aio_lite.binding.TaskEditBinding;
import com.obrotix.android.android_aio_lite.binding.TskItemBaseBinding;
import com.obrotix.android.android_aio_lite.dao.DaoManager;
import com.obrotix.android.android_aio_lite.model.Prog;
import com.obrotix.android.android_aio_lite.model.task.Row;
import com.obrotix.android.android_aio_lite.model.task.Tsk;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

/**
 * The task editor and the pickers it opens, from the task tab, against the stand-in server; its
 * data file has four .mp3 programmes, the terminals Main gate (area Building A), Lobby speaker
 * (its sub-area) and Yard camera (Yard), and the tasks "Morning bell" (files) and "Closing
 * notice" (text to speech, frozen).
 */
@RunWith(RobolectricTestRunner.class)
public class AddTaskActivityTest {

    private StandInServer server;
    private MainActivity main;
    /**
     * Set by audioPicker and read afterwards, when the picker finishes back into it and when it
     * saves into the editor; null until audioPicker has run.
     */
    private EditAudioActivity audioList;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.server();
        main = (MainActivity) AppDriver.openTasks(server);
    }

    @After
    public void tearDown() throws Exception {
        AppDriver.reset();
        server.close();
    }

    /** The input after the label. */
    private EditText input(AddTaskActivity editor, String label) {
        View labelView = AppDriver.findText(AppDriver.root(editor), label);
        ViewGroup grid = (ViewGroup) labelView.getParent();
        // The label and its input are taken to be adjacent children of the same grid.
        return (EditText) grid.getChildAt(grid.indexOfChild(labelView) + 1);
    }

    /** Opens the audio list editor (kept in audioList) and from it the audio picker, listed. */
    private AddAudioActivity audioPicker(AddTaskActivity editor) {
        audioList = (EditAudioActivity) AppDriver.open(editor.findViewById(R.id.nameView));
        AppDriver.clickText(AppDriver.root(audioList), audioList.getString(R.string.add));
        AddAudioActivity picker = (AddAudioActivity) AppDriver.next();
        assertTrue(AppDriver.shows(picker, picker.getString(R.string.select_all))); // once listed
        return picker;
    }

    /** Every programme, through the audio list editor and the audio picker. */
    private void pickAllFiles(AddTaskActivity editor) {
        Activity picker = audioPicker(editor);
        AppDriver.clickText(AppDriver.root(picker), picker.getString(R.string.select_all));
        // The picker finishes into the audio list first, and only then does the audio list save
        // its files into the editor.
        AppDriver.finish(audioList, picker, "OK");
        AppDriver.finish(editor, audioList, audioList.getString(R.string.action_save));
    }

    /** Every terminal, through the terminal picker. */
    private void pickAllTargets(AddTaskActivity editor) {
        Activity picker = AppDriver.open(editor.findViewById(R.id.timeView));
        // Yard showing means the terminal list has loaded, so the select click has rows to act on.
        assertTrue(AppDriver.shows(picker, "Yard"));
        AppDriver.clickText(AppDriver.root(picker), picker.getString(R.string.select));
        AppDriver.finish(editor, picker, "OK");
    }

    private Tsk stored(String name) {
        // Compares the name with each stored row's name value; returns null when none matches.
        for (Tsk tsk : DaoManager.getTskDao().loadAll()) {
            if (name.equals(tsk.getRow().getTsk_name().getVal())) return tsk;
        }
        return null;
    }

    @Test
    public void aNewTaskWithFilesAndTargetsIsSavedAndListed() {
        AddTaskActivity editor = (AddTaskActivity) AppDriver.open(main.getIndicatorView(true));
        assertTrue(AppDriver.shows(editor, editor.getString(R.string.add_job)));
        input(editor, "Task Name:").setText("Evening bell");
        pickAllFiles(editor);
        assertEquals("4 selected", ((TextView) editor.findViewById(R.id.nameView)).getText().toString());
        // The four programmes last 00:10:45 together, which is 10 × 60 + 45 = 645 seconds, the
        // value later found in tsk_file_sec.
        assertTrue(AppDriver.shows(editor, "00:10:45"));
        pickAllTargets(editor);
        // The chosen terminals' names are joined with 、 in this order.
        assertEquals("Lobby speaker、Main gate、Yard camera", ((TextView) editor.findViewById(R.id.timeView)).getText().toString());

        AppDriver.finish(main, editor, editor.getString(R.string.save));
        assertTrue(AppDriver.shows(main, "Evening bell"));
        assertTrue(server.taskNames().contains("Evening bell"));
        Tsk tsk = stored("Evening bell");
        // Four sources for the four programmes and three destination ids for the three terminals.
        assertEquals(4, tsk.getSrcs().getSrc_info().size());
        assertEquals(3, tsk.getDsts().getUsr_guid().size());
        assertEquals("645", tsk.getRow().getTsk_file_sec().getVal());
    }

    @Test
    public void anEditedTaskTakesNewTextModeAndProtocol() throws Exception {
        assertTrue(AppDriver.shows(main, "Closing notice"));
        View row = AppDriver.findText(AppDriver.root(main), "Closing notice");
        while (!(row.getTag() instanceof TskItemBaseBinding)) row = (View) row.getParent();
        AddTaskActivity editor = (AddTaskActivity) AppDriver.open(row.findViewById(R.id.btn_edit));
        assertTrue(AppDriver.shows(editor, editor.getString(R.string.edit_job)));
        assertEquals("Closing notice", input(editor, "Task Name:").getText().toString());

        Activity text = AppDriver.open(editor.findViewById(R.id.remarkView));
        EditText input = (EditText) AppDriver.findText(AppDriver.root(text), "The building closes in fifteen minutes.");
        // Too short has nine characters and is turned down with a toast, which leaves the text
        // screen open.
        input.setText("Too short");
        AppDriver.clickText(AppDriver.root(text), "完成");
        assertEquals("不能少于10个字", ShadowToast.getTextOfLatestToast());
        assertFalse(text.isFinishing());
        input.setText("The building closes now.");
        // Voice 3 is stored as tsk_tts_type 2, and the bar's progress of 150 is stored as
        // tsk_tts_speed 1.5.
        AppDriver.clickText(AppDriver.root(text), "Voice 3");
        ((TaskEditBinding) AppDriver.field(text, "binding")).progressBar.setProgress(150);
        AppDriver.finish(editor, text, "完成");
        // Here the editor shows the first eight characters of the text followed by three dots.
        assertEquals("The buil...", ((TextView) editor.findViewById(R.id.remarkView)).getText().toString());

        editor.findViewById(R.id.countView).performClick();
        // Single loop chosen in the dialog is stored as tsk_flag_random 4, and UDP chosen from the
        // popup as tsk_trans_proto 2.
        AppDriver.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), editor.getString(R.string.single_loop));
        assertEquals(editor.getString(R.string.single_loop), ((TextView) editor.findViewById(R.id.countView)).getText().toString());
        editor.findViewById(R.id.priceView).performClick();
        AppDriver.clickText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "UDP");
        assertEquals("UDP", ((TextView) editor.findViewById(R.id.priceView)).getText().toString());

        AppDriver.finish(main, editor, editor.getString(R.string.save));
        // The list row shows the new text of this text-to-speech task.
        assertTrue(AppDriver.shows(main, "The building closes now."));
        Row stored = stored("Closing notice").getRow();
        assertEquals("The building closes now.", stored.getTsk_tts_text().getVal());
        assertEquals("2", stored.getTsk_tts_type().getVal());
        assertEquals("1.5", stored.getTsk_tts_speed().getVal());
        assertEquals("4", stored.getTsk_flag_random().getVal());
        assertEquals("2", stored.getTsk_trans_proto().getVal());
    }

    @Test
    public void saveChecksTheFormInOrderAndSendsNothingUntilItPasses() {
        AddTaskActivity editor = (AddTaskActivity) AppDriver.open(main.getIndicatorView(true));
        TaskEditViewModel form = editor.getViewModel();
        String save = editor.getString(R.string.save);
        // With an empty form three checks fail at once: errorFlags holds 2 | 4 | 8 = 14, and bit
        // 1, which an out-of-range sync frame count sets later, is clear.
        AppDriver.clickText(AppDriver.root(editor), save); // the name check is the last, its message wins
        assertEquals("任务名称不能为空！", ShadowToast.getTextOfLatestToast());
        assertEquals(2 | 4 | 8, form.errorFlags.get());
        // Since the last failing check's message is shown, filling in the name brings up the
        // targets' message and choosing targets brings up the files' message, so the checks run
        // files, then targets, then name.
        input(editor, "Task Name:").setText("Evening bell");
        AppDriver.clickText(AppDriver.root(editor), save);
        assertEquals("请至少选择一个目标！", ShadowToast.getTextOfLatestToast());
        pickAllTargets(editor);
        AppDriver.clickText(AppDriver.root(editor), save);
        assertEquals("请至少选择一个音频文件！", ShadowToast.getTextOfLatestToast());
        pickAllFiles(editor);

        editor.findViewById(R.id.statusView).performClick();
        AppDriver.clickText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "Sync Frames");
        EditText count = input(editor, "Sync Frames:");
        // The count field is filled from the stored count of 0 once the mode is picked, so it is
        // awaited for up to two seconds.
        assertTrue(AppDriver.await(() -> "0".equals(count.getText().toString()), 2_000)); // the stored count
        count.setText("");
        AppDriver.clickText(AppDriver.root(editor), save);
        assertEquals("请输入同步帧数！", ShadowToast.getTextOfLatestToast());
        count.setText("11"); // out of 0..10: told as typed, and again on saving
        assertEquals(editor.getString(R.string.information_media_input_sync_frames), ShadowToast.getTextOfLatestToast());
        // The typed value alone sets bit 1 of errorFlags, before any save.
        assertEquals(1, form.errorFlags.get() & 1);
        // Clearing the recorded toasts lets the next check see only the toast from this save.
        ShadowToast.reset();
        AppDriver.pause(2_600); // the same toast text is not repeated sooner
        AppDriver.clickText(AppDriver.root(editor), save);
        assertEquals(editor.getString(R.string.information_media_input_sync_frames), ShadowToast.getTextOfLatestToast());

        // Nothing was sent: after 500 ms the editor is still open and the server has no task named
        // Evening bell.
        AppDriver.pause(500);
        assertFalse(editor.isFinishing());
        assertFalse(server.taskNames().contains("Evening bell"));
    }

    @Test
    public void onlyTheTasksOwnReplyClosesTheEditor() {
        AddTaskActivity editor = (AddTaskActivity) AppDriver.open(main.getIndicatorView(true));
        server.incomingCall("T1", "av"); // a reply of another kind reaches the client
        AppDriver.pause(1_000);
        // A reply meant for something else leads neither to closing nor to a toast.
        assertFalse(editor.isFinishing());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theAudioPickerListsProgrammesByPinyinUnderTheirLetters() throws Exception {
        AddAudioActivity picker = audioPicker((AddTaskActivity) AppDriver.open(main.getIndicatorView(true)));
        ListPanelBinding panel = (ListPanelBinding) AppDriver.field(picker, "binding");
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < panel.listView.getCount(); i++) {
            Object row = panel.listView.getItemAtPosition(i);
            rows.add(row instanceof Prog ? ((Prog) row).getName() : row.toString());
        }
        // Rows alternate letter headers and programmes: names in Latin letters sort under their
        // first letter, and the name in Chinese characters sits under G, between Fire drill and
        // Morning bell.
        assertEquals(Arrays.asList("C", "Closing time.MP3", "F", "Fire drill.mp3", "G", "广播体操.mp3", "M", "Morning bell.mp3"), rows);
        AppDriver.clickText(panel.contentView, "M"); // the letter index
        assertEquals("M", panel.footerView.getText().toString());
        // Counting rows from 0 gives C, Closing time, F, Fire drill, G, the programme under G, and
        // then M at position 6.
        assertEquals(6, panel.listView.getSelectedItemPosition());

        AppDriver.clickText(AppDriver.root(picker), picker.getString(R.string.select_all));
        assertTrue(AppDriver.shows(picker, "4 selected"));
        AppDriver.clickText(AppDriver.root(picker), picker.getString(R.string.select_none));
        assertTrue(AppDriver.shows(picker, "0 selected"));
    }

    @Test
    public void theAudioListDeletesOnlyTheFilesSelectedInIt() {
        AddTaskActivity editor = (AddTaskActivity) AppDriver.open(main.getIndicatorView(true));
        Activity picker = audioPicker(editor);
        AppDriver.clickText(AppDriver.root(picker), picker.getString(R.string.select_all));
        AppDriver.finish(audioList, picker, "OK");
        AppDriver.clickText(AppDriver.root(audioList), audioList.getString(R.string.delete));
        // Files just brought back from the picker count as unselected in this list, so delete with
        // none selected gives the tip_select_mp3 toast.
        assertEquals(audioList.getString(R.string.tip_select_mp3), ShadowToast.getTextOfLatestToast());
        AppDriver.clickText(AppDriver.root(audioList), "Fire drill.mp3");
        AppDriver.clickText(AppDriver.root(audioList), audioList.getString(R.string.delete));
        // Fire drill.mp3 is gone after 300 ms, while the other three remain.
        AppDriver.pause(300);
        assertNull(AppDriver.findText(AppDriver.root(audioList), "Fire drill.mp3"));

        AppDriver.finish(editor, audioList, audioList.getString(R.string.action_save));
        assertEquals("3 selected", ((TextView) editor.findViewById(R.id.nameView)).getText().toString());
        // Without Fire drill.mp3 the total drops from 00:10:45 to 00:08:40, that is 645 − 520 =
        // 125 seconds, the length of that file.
        assertTrue(AppDriver.shows(editor, "00:08:40"));
    }
}
