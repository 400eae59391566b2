/*
 * Runs a search screen that first shows saved keywords as tappable chips and then a selectable
 * list of matching Usr or Prog rows, and returns the chosen rows to the caller. A query starts
 * when stateHelper moves to state 0. SearchViewModel then runs it off the main thread and posts
 * the list to searchResults. loadResults passes that list through stateHelper to setResultAdapter.
 * Selections toggle in the view model's selectedResults, which starts from the caller's JSON and
 * goes back out as JSON. The view model's type, set while history loads, picks the divider, the
 * query and the adapter.
 */
package com.activity.main.search;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.Observable;
import androidx.databinding.ObservableField;
import androidx.lifecycle.MutableLiveData;

import com.activity.BaseActivity;
import com.activity.main.adapter.ProgListAdapter;
import com.activity.main.adapter.UserListAdapter;
import com.obrotix.android.android_aio_lite.R;
import com.obrotix.android.android_aio_lite.binding.SearchActivityBinding;
import com.obrotix.android.android_aio_lite.model.Prog;
import com.obrotix.android.android_aio_lite.model.usr.Usr;
import com.data.bean.SearchHistory;
import com.data.bean.SearchResult;

import app.dialog.ConfirmDialog;
import app.viewstate.ThrottledState;
import app.drawable.AppUtils;

import talvovio.view.ViewBindingAdapters;
import talvovio.view.custom.CustomLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity<SearchViewModel> {
    private SearchActivityBinding binding;
    private HistoryAdapter historyAdapter = new HistoryAdapter();
    /**
     * Holds the search text; the layout reaches it through the binding, and setting it to empty or
     * null shows the history views again through the callback added in onCreate.
     */
    public ObservableField<String> keyword;
    // State 0 starts a search, 1 shows results, 2 means nothing was found
    public ThrottledState stateHelper = new ThrottledState(1) {

        // ThrottledState passes the new state first. Entering state 0 is allowed only when the
        // keyword is non-empty. Entering any other state is always allowed.
        @Override
        public boolean shouldUpdate(int newState, int oldState) {
            return newState != 0 || !TextUtils.isEmpty(keyword.get());
        }

        @Override
        public void onValueChanged(int newState, int oldState) {
            // A move into state 0 hides history and results and starts the query. The rows come
            // back through searchResults into loadResults.
            if (newState == 0) {
                binding.resultGrid.setVisibility(View.GONE);
                binding.resultContainer.setVisibility(View.GONE);
                getViewModel().search(keyword.get());
            }
        }

        @Override
        public Drawable createEmptyDrawable() {
            return new ColorDrawable(0xffe6e6e6);
        }

        @Override
        public Drawable getDrawable(int newState) {
            switch (newState) {
                case 2:
                    // Only state 2 has an icon; every other state returns null.
                    return getResources().getDrawable(R.drawable.ic_error);
            }
            return null;
        }

        @Override
        public String getLabel(int newState) {
            switch (newState) {
                case 2:
                    // The not-found label quotes the current keyword; every other state, including
                    // 0, gets the in-progress label.
                    return "未搜索到关键字\"" + keyword.get() + "\"的数据";
                default:
                    return "正在努力搜索中...";
            }
        }

        @Override
        public void onReset() {
            // Only the not-found state is reset: the history views return, the state goes back to
            // 1, and clearing the keyword also fires the keyword callback.
            if (state.get() == 2) {
                binding.resultGrid.setVisibility(View.VISIBLE);
                binding.resultContainer.setVisibility(View.VISIBLE);
                state.set(1);
                keyword.set(null);
            }
        }
    };

    /**
     * Called on the main thread with each list from searchResults, and a null list is dropped.
     * Each call builds a new live data observed by this activity, so any value set on it reaches
     * setResultAdapter. The list and that live data go to applyWithDelay with the 300 as delay,
     * targeting state 2 for an empty list and state 1 for any other.
     */
    private void loadResults(List<? extends SearchResult> resultList) {
        if (resultList == null) {
            return;
        }
        MutableLiveData<List<? extends SearchResult>> liveData = new MutableLiveData<>();
        liveData.observe(this, SearchActivity.this::setResultAdapter);
        if (resultList.isEmpty()) {
            stateHelper.applyWithDelay(300, 2, resultList, liveData);
        } else {
            stateHelper.applyWithDelay(300, 1, resultList, liveData);
        }
    }

    private void updateHistory(List<SearchHistory> searchHistories) {
        // Usr rows get a 1 dp divider and other types none; type is already set here because
        // fetchHistory assigns it before this list is delivered.
        binding.resultList.setDividerHeight(Usr.class.getName().equals(getViewModel().type) ? AppUtils.dpToPx(1.0F) : 0);
        if (searchHistories == null) {
            return;
        }
        // An empty history hides the history block. A non-empty list replaces the adapter's items
        // outright, so later addHistory calls append to this list.
        if (searchHistories.isEmpty()) {
            binding.resultContainer.setVisibility(View.GONE);
        } else {
            historyAdapter.items = searchHistories;
            historyAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Opens the search with request code 101. type is a class name compared with
     * Usr.class.getName(), and any other value is searched as Prog. selectedListJson is the JSON
     * list of already selected rows that the view model preloads.
     */
    public static void start(Activity activity, String type, String selectedListJson) {
        Intent intent = new Intent(activity, SearchActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("list", selectedListJson);
        activity.startActivityForResult(intent, 101);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        AppUtils.setStatusBarColor(getWindow(), Color.TRANSPARENT);
        super.onCreate(savedInstanceState);
        // keyword is created before setSearchActivity hands this activity to the layout, so
        // bindings that read it find a field; its callback uses binding, which is assigned
        // afterwards, and runs only on a later change.
        keyword = new ObservableField<>();
        keyword.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                if (TextUtils.isEmpty(keyword.get())) {
                    binding.resultGrid.setVisibility(View.VISIBLE);
                    binding.resultContainer.setVisibility(View.VISIBLE);
                }
            }
        });
        binding = DataBindingUtil.setContentView(this, R.layout.search_activity);
        binding.setSearchActivity(this);
        ((CustomLinearLayout) binding.getRoot()).getKeyboardHelper().setOnKeyboardChangeListener(visibility -> {

        });
        ((CustomLinearLayout) binding.getRoot()).setOnDispatchTouchListener(this::hideKeyboardOnTouch);
        binding.searchInput.setOnEditorActionListener(this::onEditorAction);
        // resultGrid shows the history chips, and resultList shows the search results.
        binding.resultGrid.setAdapter(historyAdapter);
        binding.resultGrid.setOnItemClickListener(this::onHistoryClick);
        binding.resultList.setOnItemClickListener(this::onResultClick);
        View.OnClickListener onClickListener = this::onButtonClick;
        binding.backButton.setOnClickListener(onClickListener);
        binding.searchIcon.setOnClickListener(onClickListener);
        binding.clearIcon.setOnClickListener(onClickListener);
        SearchViewModel searchViewModel = getViewModel();
        // Results arrive here on the main thread. History loads once from the launch intent, which
        // also sets the view model's type and preselected rows. New keywords come back through
        // newHistory.
        searchViewModel.searchResults.observe(this, this::loadResults);
        searchViewModel.loadHistory(AppUtils.createObserved(this, this::updateHistory), getIntent());
        searchViewModel.newHistory.observe(this, this::addHistory);
    }

    // Hides the keyboard when a touch starts outside the search box
    private int hideKeyboardOnTouch(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            CustomLinearLayout customLinearLayout = ((CustomLinearLayout) binding.getRoot());
            if (customLinearLayout.getKeyboardHelper().isKeyboardShown()) {
                // The hit area is the search box's parent in screen coordinates, tested against
                // the raw touch point, so a tap anywhere in that container leaves the keyboard
                // open.
                Rect rect = new Rect();
                ((ViewGroup) binding.searchInput.getParent()).getGlobalVisibleRect(rect);
                if (!rect.contains((int) event.getRawX(), (int) event.getRawY())) {
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    if (inputMethodManager != null) {
                        inputMethodManager.hideSoftInputFromWindow(binding.searchInput.getWindowToken(), 0);
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Runs only when the view model records a keyword not stored before for this type, so
     * repeating a search adds no duplicate chip.
     */
    private void addHistory(SearchHistory searchHistory) {
        historyAdapter.items.add(searchHistory);
        historyAdapter.notifyDataSetChanged();
    }

    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // Only the keyboard's search action is consumed, and any other action returns false.
        // Moving to state 0 is still refused by shouldUpdate when keyword is empty.
        if (EditorInfo.IME_ACTION_SEARCH == actionId) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(binding.searchInput.getWindowToken(), 0);
            }
            stateHelper.setValue(0);
            handled = true;
        }
        return handled;
    }

    private void onHistoryClick(ViewGroup parent, View view, int position) {
        // Fills the input with the chosen keyword, puts the cursor at its end and then starts a
        // search the same way the keyboard action does.
        binding.searchInput.setText(historyAdapter.getItem(position).getKeyword());
        binding.searchInput.setSelection(binding.searchInput.getText().length());
        stateHelper.setValue(0);
    }

    private void onResultClick(AdapterView<?> parent, View view, int position, long id) {
        SearchResult searchResult = (SearchResult) binding.resultList.getAdapter().getItem(position);
        // Flipping selected and calling notifyChange refreshes the bound row. add and remove in
        // selectedResults match by equals, so one deselecting click removes one equal entry.
        searchResult.selected = !searchResult.selected;
        searchResult.notifyChange();
        if (searchResult.selected) {
            getViewModel().selectedResults.add(searchResult);
        } else {
            getViewModel().selectedResults.remove(searchResult);
        }
    }

    /**
     * Hides and empties the history at once, while the database rows of this type are deleted on a
     * background thread; the parameter is the dialog's callback value and is unused.
     */
    private void clearHistory(String ignored) {
        binding.resultContainer.setVisibility(View.GONE);
        historyAdapter.items.clear();
        historyAdapter.notifyDataSetChanged();
        getViewModel().clearAllHistory();
    }

    private void onButtonClick(View v) {
        switch (v.getId()) {
            case R.id.check_button:
                Intent intent = new Intent();
                // The selection is returned as JSON under the same "list" extra that start sends,
                // so the caller can pass it back on the next launch.
                intent.putExtra("list", AppUtils.gson.toJson(getViewModel().selectedResults));
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.clear_icon:
                // Clearing the keyword fires its callback, which shows the history again.
                keyword.set(null);
                break;
            case R.id.clear_history_button:
                ConfirmDialog.create(
                        v.getContext(), null, "确认删除全部历史记录？", "", this::clearHistory)
                        .show();
                break;
        }
    }

    @SuppressWarnings("unchecked")
    private void setResultAdapter(List<? extends SearchResult> results) {
        // Usr results get UserListAdapter, and every other type is treated as Prog.
        if (Usr.class.getName().equals(getViewModel().type)) {
            binding.resultList.setAdapter(new UserListAdapter((List<Usr>) results, true));
        } else {
            // An ArrayList<Prog> is no ArrayList<Object>, which the adapter takes.
            binding.resultList.setAdapter(new ProgListAdapter((ArrayList) results));
        }
    }

    @Override
    protected void onDestroy() {
        stateHelper.dispose();
        super.onDestroy();
    }

    /**
     * Adapter for the history chips; updateHistory swaps its items list, addHistory appends to it,
     * and rows are identified by position.
     */
    private class HistoryAdapter extends BaseAdapter {
        private List<SearchHistory> items = new ArrayList<>();

        @Override
        public SearchHistory getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            if (convertView == null) {
                // New rows get a pill-shaped background: the 100 dp radius set on all eight corner
                // values rounds the ends of a short row fully.
                float radius = AppUtils.dpToPx(100.0F);
                StateListDrawable stateListDrawable = new StateListDrawable();
                GradientDrawable drawable1 = new GradientDrawable();
                drawable1.setCornerRadii(new float[] {radius, radius, radius, radius, radius, radius, radius, radius});
                drawable1.setShape(GradientDrawable.RECTANGLE);
                drawable1.setColor(0xffb3b3b3);
                // The pressed state is added before the empty state set, which matches any state;
                // StateListDrawable uses the first match, so this order keeps the darker pressed
                // colour reachable.
                stateListDrawable.addState(new int[] { android.R.attr.state_pressed }, drawable1);
                GradientDrawable drawable2 = new GradientDrawable();
                drawable2.setCornerRadii(new float[] {radius, radius, radius, radius, radius, radius, radius, radius});
                drawable2.setShape(GradientDrawable.RECTANGLE);
                drawable2.setColor(0xffdcdcdc);
                stateListDrawable.addState(new int[] {  }, drawable2);
                TextView text = new TextView(parent.getContext());
                view = text;
                text.setPadding(ViewBindingAdapters.designToPx(20.0F), ViewBindingAdapters.designToPx(6.0F), ViewBindingAdapters.designToPx(20.0F), ViewBindingAdapters.designToPx(6.0F));
                text.setTextColor(0xff212121);
                text.setBackground(stateListDrawable);
                ViewBindingAdapters.bindTextSize(text, 15.0F);
            } else {
                // A recycled row keeps its styling and only gets new text.
                view = convertView;
            }
            TextView textView = (TextView) view;
            textView.setText(items.get(position).getKeyword());
            return view;
        }
    }
}
