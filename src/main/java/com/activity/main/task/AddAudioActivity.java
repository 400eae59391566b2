/*
 * Lets the user pick audio items (Prog) from a list with a letter index, mirroring every pick in
 * the view model's selectedProgs. That selection starts from the launching intent, changes by row
 * clicks, select-all or a search result, and is returned as the RESULT_OK extra when the title
 * view is clicked. The list fills when the view model's keyword turns empty and updateList
 * receives the loaded items. The refresh action opens the search screen with the current selection
 * as JSON. Its result, handled in onActivityResult, replaces the selection with the matching list
 * items, or is held in pendingResult until updateList has filled the list.
 */
package com.activity.main.task;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.activity.BaseActivity;
import com.activity.main.adapter.LetterIndexAdapter;
import com.activity.main.adapter.ProgListAdapter;
import com.activity.main.search.SearchActivity;
import com.alibaba.fastjson.JSON;
import com.obrotix.android.android_aio_lite.R;
import com.obrotix.android.android_aio_lite.binding.ListPanelBinding;
import com.obrotix.android.android_aio_lite.model.Prog;
import com.google.gson.reflect.TypeToken;

import app.drawable.AppUtils;
import app.viewstate.BindableAction;

import java.util.ArrayList;
import java.util.List;

public class AddAudioActivity extends BaseActivity<AudioViewModel> {

    private ListPanelBinding binding;
    /**
     * Starts with no items; updateList replaces its contents each time the view model finishes a
     * load.
     */
    private ProgListAdapter listAdapter = new ProgListAdapter(null);
    /**
     * Created in onCreate, so onListTouched and onFilterChanged must not run before that.
     */
    private LetterIndexAdapter letterAdapter;
    /**
     * A search result that came before the list was loaded, as it does to a screen made again
     * while the search was open. updateList applies it.
     */
    private Intent pendingResult;

    /**
     * Only rows of view type 0 are treated as Prog items; clicks on any other row type are
     * ignored. The flag on the item and the selectedProgs list are changed together so they stay
     * in step.
     */
    private void onItemClicked(AdapterView parent, View view, int position, long id) {
        int type = listAdapter.getItemViewType(position);
        if (type == 0) {
            Prog prog = (Prog) listAdapter.getItem(position);
            prog.selected = !prog.selected;
            prog.notifyChange();
            if (prog.selected) {
                getViewModel().selectedProgs.add(prog);
            } else {
                getViewModel().selectedProgs.remove(prog);
            }
            // Refreshes the bound action so the title count and the select-all label follow the
            // new selection.
            binding.getViewModel().notifyChange();
        }
    }

    /**
     * Hands each touch to the letter adapter along with the list, content and footer views.
     * Returning true consumes the event, so performClick is called on ACTION_UP to keep the view's
     * click behaviour.
     */
    private boolean onListTouched(View view, MotionEvent event) {
        letterAdapter.handleTouch(event, binding.listView, binding.contentView, binding.footerView);
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            view.performClick();
        }
        return true;
    }

    private void onConfirmClicked(View view) {
        Intent data = new Intent();
        // Uses the Prog class name as the key, the same key onCreate reads the starting selection
        // from.
        data.putExtra(Prog.class.getName(), getViewModel().selectedProgs);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Replaces the whole list rather than merging, then notifies the adapter and the bound action.
     */
    private void updateList(List list) {
        listAdapter.getItems().clear();
        listAdapter.getItems().addAll(list);
        listAdapter.notifyDataSetChanged();
        binding.getViewModel().notifyChange();
        // 101 is the search screen's request code.
        if (pendingResult != null) {
            // The list is now non-empty, so onActivityResult clears pendingResult and applies the
            // result instead of holding it again; it is replayed once.
            onActivityResult(101, RESULT_OK, pendingResult);
        }
    }

    /**
     * Only an empty keyword starts a load; any other text leaves the list unchanged here.
     */
    private void onFilterChanged(String text) {
        if (TextUtils.isEmpty(text)) {
            getViewModel().load(AppUtils.createObserved(this, this::updateList), letterAdapter);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so any RESULT_OK result is read as a search result
        // carrying a "list" extra.
        if (Activity.RESULT_OK == resultCode) {
            // While the list has no items there is nothing to mark, so the data is kept for
            // updateList and handling stops.
            pendingResult = listAdapter.getItems().isEmpty() ? data : null;
            if (pendingResult != null) {
                return;
            }
            // The old selection is cleared first, so the result replaces it rather than adding to
            // it.
            List<Prog> progs = getViewModel().selectedProgs;
            if (!progs.isEmpty()) {
                for (Prog prog : progs) {
                    prog.selected = false;
                    prog.notifyChange();
                }
                progs.clear();
            }
            List<Prog> list = AppUtils.gson.fromJson(data.getStringExtra("list"), new TypeToken<List<Prog>>() {
            }.getType());
            if (!list.isEmpty()) {
                for (Prog e : list) {
                    // indexOf matches each parsed copy against the adapter's items through
                    // Prog.equals. The flag is then set on the adapter's own instance so the row
                    // shows it.
                    int index = listAdapter.getItems().indexOf(e);
                    Prog prog = (Prog) listAdapter.getItem(index);
                    prog.selected = true;
                    prog.notifyChange();
                    progs.add(prog);
                }
            }
            binding.getViewModel().notifyChange();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        AppUtils.setStatusBarColor(getWindow(), Color.TRANSPARENT);
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.list_panel);
        binding.setViewModel(new BindableAction() {
            @Override
            public void setSelected(boolean homeMenu) {
                if (homeMenu) {
                    AddAudioActivity.this.finish();
                } else {
                    AudioViewModel viewModel = AddAudioActivity.this.getViewModel();
                    // Selects every Prog unless the selection size already equals mp3Count, in
                    // which case it clears them all. For example, with mp3Count 5, three selected
                    // gives select all, and five selected gives clear all.
                    boolean selectAll = viewModel.selectedProgs.size() != viewModel.mp3Count;
                    viewModel.selectedProgs.clear();
                    for (Object item : listAdapter.getItems()) {
                        if (item instanceof Prog) {
                            Prog prog = (Prog) item;
                            prog.selected = selectAll;
                            prog.notifyChange();
                            if (selectAll) {
                                viewModel.selectedProgs.add(prog);
                            }
                        }
                    }
                    notifyChange();
                }
            }

            @Override
            public CharSequence getTitle() {
                return AddAudioActivity.this.getString(R.string.dialog_selected, getViewModel().selectedProgs.size());
            }

            @Override
            public void refresh() {
                SearchActivity.start(AddAudioActivity.this, Prog.class.getName(), JSON.toJSONString(getViewModel().selectedProgs));
            }

            @Override
            public String getItem() {
                // No label while the list is empty; otherwise it reads "select none" once the
                // selection size equals mp3Count.
                if (listAdapter.getItems().isEmpty()) {
                    return null;
                }
                return getViewModel().mp3Count == getViewModel().selectedProgs.size() ?
                        AddAudioActivity.this.getString(R.string.select_none) : AddAudioActivity.this.getString(R.string.select_all);
            }
        });
        binding.listView.setAdapter(listAdapter);
        binding.listView.setOnItemClickListener((parent, view, position, id) -> onItemClicked(parent, view, position, id));

        // 绑定快速跳转滚动视图与适配器
        letterAdapter = new LetterIndexAdapter(false);
        binding.contentView.setShowCount(letterAdapter.getCount());
        binding.contentView.setAdapter(letterAdapter);
        binding.contentView.setOnTouchListener((view, event) -> onListTouched(view, event));

        // 设置圆角背景
        int radius = AppUtils.dpToPx(3f);
        // The eight values are x and y radii for the four corners, so every corner is rounded by
        // 3dp.
        binding.footerView.setBackground(AppUtils.createRoundedDrawable(0xff212121,
                new float[]{radius, radius, radius, radius, radius, radius, radius, radius}));
        // The title view serves as the confirm button that returns the selection.
        binding.titleView.setOnClickListener(this::onConfirmClicked);

        // The launching intent must carry an ArrayList of Prog under the Prog class name; it
        // becomes the starting selection.
        getViewModel().selectedProgs.addAll((ArrayList<Prog>) getIntent().getSerializableExtra(Prog.class.getName()));
        // The keyword observer drives loading, so the list fills only after onCreate has set up
        // the adapters.
        getViewModel().keyword.observe(this, this::onFilterChanged);
    }
}
