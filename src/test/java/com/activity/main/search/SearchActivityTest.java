/*
 * Opens SearchActivity from the terminal and programme pickers of the task editor, which setUp
 * reaches through the task tab and the main screen's indicator view. search finds the picker's
 * title text and opens the view right after it in the same parent. find types into the search
 * input, presses the search label and waits a fixed 500 ms. Chosen results go back with the check
 * button, and history reads the SearchHistory table to see what each search left behind, keyed by
 * a class name: Usr for terminal searches, Prog for programme searches.
 */
package com.activity.main.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.activity.AppDriver;
import com.activity.main.MainActivity;
import com.data.bean.SearchHistory;
import com.obrotix.android.android_aio_lite.R;
import com.obrotix.android.android_aio_lite.binding.SearchActivityBinding;
import com.obrotix.android.android_aio_lite.dao.DaoManager;
import com.obrotix.android.android_aio_lite.model.Prog;
import com.obrotix.android.android_aio_lite.model.usr.Usr;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import standin.server.StandInServer;

/**
 * The search screen as the pickers of the task editor open it, against the stand-in server (its
 * data file: the terminal "Main gate", the programmes "Morning bell.mp3" and "Closing time.MP3").
 */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    private StandInServer server;
    private Activity editor;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.server();
        MainActivity main = (MainActivity) AppDriver.openTasks(server);
        editor = AppDriver.open(main.getIndicatorView(true));
    }

    @After
    public void tearDown() throws Exception {
        AppDriver.reset();
        server.close();
    }

    /** Opens the search of the picker: the icon beside its title. */
    private static SearchActivity search(Activity picker, String title) {
        assertTrue(AppDriver.shows(picker, title));
        View titleView = AppDriver.findText(AppDriver.root(picker), title);
        ViewGroup bar = (ViewGroup) titleView.getParent();
        // The search icon is taken to be the title's next sibling in the bar.
        return (SearchActivity) AppDriver.open(bar.getChildAt(bar.indexOfChild(titleView) + 1));
    }

    /** Types the keyword and searches. */
    private static void find(SearchActivity search, String keyword) throws Exception {
        ((SearchActivityBinding) AppDriver.field(search, "binding")).searchInput.setText(keyword);
        AppDriver.clickText(AppDriver.root(search), search.getString(R.string.label_search));
        AppDriver.pause(500);
    }

    private static List<String> history(String type) {
        List<String> keywords = new ArrayList<>();
        // Every row is loaded and filtered here, in the order loadAll returns them.
        for (SearchHistory h : DaoManager.getSession().getSearchHistoryDao().loadAll()) {
            if (type.equals(h.getType())) keywords.add(h.getKeyword());
        }
        return keywords;
    }

    @Test
    public void aTerminalFoundBySearchIsSelectedInThePicker() throws Exception {
        Activity picker = AppDriver.open(editor.findViewById(R.id.timeView));
        // 0 selected is the picker's title before anything is chosen; it becomes 1 selected once
        // the search result comes back.
        SearchActivity search = search(picker, "0 selected");
        find(search, "gate");
        AppDriver.clickText(AppDriver.root(search), "Main gate");
        // The check button returns the search result to the picker, and OK then returns the
        // picker's choice to the editor, whose timeView shows the terminal's name.
        AppDriver.finish(picker, search, (View) search.findViewById(R.id.check_button));
        assertTrue(AppDriver.shows(picker, "1 selected"));
        AppDriver.finish(editor, picker, "OK");
        assertEquals("Main gate", ((TextView) editor.findViewById(R.id.timeView)).getText().toString());
    }

    @Test
    public void aPickerMadeAgainWhileItsSearchIsOpenTakesTheResultOnceItsListHasLoaded() throws Exception {
        Activity terminals = AppDriver.open(editor.findViewById(R.id.timeView));
        SearchActivity search = search(terminals, "0 selected");
        find(search, "gate");
        AppDriver.clickText(AppDriver.root(search), "Main gate");
        // finishTurned returns a different picker instance, so the variable is replaced and the
        // following checks run against the new one.
        terminals = AppDriver.finishTurned(terminals, search, (View) search.findViewById(R.id.check_button));
        assertTrue(AppDriver.shows(terminals, "1 selected"));
        AppDriver.finish(editor, terminals, "OK");
        assertEquals("Main gate", ((TextView) editor.findViewById(R.id.timeView)).getText().toString());

        // The programme picker is reached from the audio list editor's add button and taken with
        // AppDriver.next.
        Activity audioList = AppDriver.open(editor.findViewById(R.id.nameView));
        AppDriver.clickText(AppDriver.root(audioList), audioList.getString(R.string.add));
        Activity programmes = AppDriver.next();
        search = search(programmes, "0 selected");
        find(search, "bell");
        AppDriver.clickText(AppDriver.root(search), "Morning bell.mp3");
        programmes = AppDriver.finishTurned(programmes, search, (View) search.findViewById(R.id.check_button));
        assertTrue(AppDriver.shows(programmes, "1 selected"));
    }

    @Test
    public void historyIsKeptOncePerKeywordAndTypeAndClearedAfterConfirming() throws Exception {
        Activity terminals = AppDriver.open(editor.findViewById(R.id.timeView));
        SearchActivity search = search(terminals, "0 selected");
        find(search, "gate");
        // The search is confirmed without a choice, only to leave gate in the terminal history.
        AppDriver.finish(terminals, search, (View) search.findViewById(R.id.check_button));

        Activity audioList = AppDriver.open(editor.findViewById(R.id.nameView));
        AppDriver.clickText(AppDriver.root(audioList), audioList.getString(R.string.add));
        Activity programmes = AppDriver.next();
        search = search(programmes, "0 selected");
        assertNull(AppDriver.findText(AppDriver.root(search), "gate")); // another type's history
        find(search, "bell");
        assertTrue(AppDriver.shows(search, "Morning bell.mp3"));
        // bell matches one of the two programmes, so Closing time.MP3 stays out of the results.
        assertNull(AppDriver.findText(AppDriver.root(search), "Closing time.MP3"));
        search.findViewById(R.id.clear_icon).performClick(); // the history shows again
        AppDriver.clickText(AppDriver.root(search), "bell"); // and its entry searches again
        AppDriver.pause(500);
        assertEquals(View.GONE, ((SearchActivityBinding) AppDriver.field(search, "binding")).resultGrid.getVisibility());
        // bell has been searched twice, once by typing and once through its history entry, yet it
        // is stored once.
        assertEquals(List.of("bell"), history(Prog.class.getName()));

        // Clear shows the history again; the clear-history button then asks for confirmation in an
        // AlertDialog, whose positive button is pressed.
        search.findViewById(R.id.clear_icon).performClick();
        search.findViewById(R.id.clear_history_button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.pause(500);
        // Clearing is limited to this picker's type: the Prog history is empty while the Usr
        // keyword gate remains.
        assertEquals(List.of(), history(Prog.class.getName()));
        assertEquals(List.of("gate"), history(Usr.class.getName()));
    }
}
