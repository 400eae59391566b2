/*
 * Edits the StandInServer's data to add two programmes and serves it. The test then walks the UI
 * from the task screen into the audio picker and reads the picker's list rows in display order.
 * Header rows are compared by toString and programme rows by Prog name. One expected list
 * therefore checks both the grouping letters and the order inside each group.
 */
package com.data.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.activity.AppDriver;
import com.activity.main.MainActivity;
import com.obrotix.android.android_aio_lite.R;
import com.obrotix.android.android_aio_lite.binding.ListPanelBinding;
import com.obrotix.android.android_aio_lite.model.Prog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.server.StandInServer;

/**
 * The audio picker's order by pinyin, against the stand-in server's data with two more programmes
 * under G: an English name (key "G") and a Chinese one (key "GAO") beside "GUANG".
 */
@RunWith(RobolectricTestRunner.class)
public class PinyinTest {

    /**
     * Created inside the test from the edited data, and closed in tearDown.
     */
    private StandInServer server;

    @After
    public void tearDown() throws Exception {
        AppDriver.reset();
        server.close();
    }

    @Test
    public void aLetterKeySortsBeforeTheSyllablesItBegins() throws Exception {
        String data = new String(StandInServer.class.getResourceAsStream("data.xml").readAllBytes(), StandardCharsets.UTF_8);
        String last = "<prog path=\"D:\\music\" name=\"广播体操.mp3\" ftm=\"00:04:00\"/>";
        // The anchor must be present, since String.replace returns the data unchanged when it is
        // not found, and the test would then run without the added programmes.
        assertTrue(data.contains(last));
        // Both new entries go right after the existing 广播体操 entry, so they land in the same list
        // as it.
        data = data.replace(last, last + "<prog path=\"D:\\music\" name=\"Gate bell.mp3\" ftm=\"00:00:30\"/>"
                + "<prog path=\"D:\\music\" name=\"高音.mp3\" ftm=\"00:00:40\"/>");
        server = new StandInServer(0, new ByteArrayInputStream(data.getBytes(StandardCharsets.UTF_8)));
        MainActivity main = AppDriver.openTasks(server);
        // Opens the audio list by following the indicator view of the main screen and then the
        // nameView inside the screen that opens.
        Activity audioList = AppDriver.open(AppDriver.open(main.getIndicatorView(true)).findViewById(R.id.nameView));
        AppDriver.clickText(AppDriver.root(audioList), audioList.getString(R.string.add));
        Activity picker = AppDriver.next();
        assertTrue(AppDriver.shows(picker, picker.getString(R.string.select_all)));
        // The picker's private binding field is read so the list rows can be taken straight from
        // its list view.
        ListPanelBinding panel = AppDriver.field(picker, "binding");
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < panel.listView.getCount(); i++) {
            Object row = panel.listView.getItemAtPosition(i);
            rows.add(row instanceof Prog ? ((Prog) row).getName() : row.toString());
        }
        // Under G, "G" is a prefix of "GAO" and so sorts before it, and "GAO" precedes "GUANG"
        // because A comes before U; a single letter row heads each group.
        assertEquals(Arrays.asList("C", "Closing time.MP3", "F", "Fire drill.mp3",
                "G", "Gate bell.mp3", "高音.mp3", "广播体操.mp3", "M", "Morning bell.mp3"), rows);
    }
}
