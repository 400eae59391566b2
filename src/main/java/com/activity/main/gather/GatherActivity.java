/*
 * Shows a tree of areas and their users, lets the user pick terminals, and starts or cancels a
 * gather task run by GatherViewModel. An empty keyword from the view model loads the areas into
 * the areas list. The tree of area and user nodes is then built from that list and placed in the
 * frame layout. Row taps flip selection flags on Area and Usr objects, then refreshNode rebinds
 * the touched rows and notifies the title model, so the select-all text and button background
 * follow the counts. The title button sends or stops the task, and the view model's taskState sets
 * the button's label.
 */
package com.activity.main.gather;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableBoolean;
import androidx.lifecycle.MutableLiveData;

import com.activity.BaseActivity;
import com.obrotix.android.android_aio_lite.R;
import com.obrotix.android.android_aio_lite.binding.AreaItemBinding;
import com.obrotix.android.android_aio_lite.binding.TextFrameBinding;
import com.obrotix.android.android_aio_lite.binding.UsrBindingBase;
import com.obrotix.android.android_aio_lite.codec2.ListUtils;
import com.obrotix.android.android_aio_lite.model.area.Area;
import com.obrotix.android.android_aio_lite.model.usr.Usr;
import com.unnamed.b.atv.model.TreeNode;
import com.unnamed.b.atv.view.AndroidTreeView;
import app.drawable.AppUtils;
import app.viewstate.BindableState;
import talvovio.view.ToastHelper;

import java.util.ArrayList;
import java.util.List;

public class GatherActivity extends BaseActivity<GatherViewModel> {
    public ObservableBoolean busy = new ObservableBoolean();
    /**
     * Top-level areas, passed to the view model's loadAreas; every count, selection walk and tree
     * build reads this list.
     */
    private List<Area> areas = new ArrayList<>();
    /**
     * Null until loadTree has run once; refreshTree walks from here.
     */
    private TreeNode treeRoot;
    private TextFrameBinding binding;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        AppUtils.setStatusBarColor(getWindow(), Color.TRANSPARENT);
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.res_text_frame);
        // The title model serves both title bar actions: setSelected(true) closes the screen and
        // setSelected(false) is the select-all toggle.
        binding.setModel(new BindableState() {
            @Override
            public void setSelected(boolean isSelect) {
                // Selection cannot change while a task is running, so the toggle does nothing
                // then.
                if (isSelect) {
                    GatherActivity.this.finish();
                } else if (!getViewModel().running) {
                    // Toggle between selecting every terminal and clearing the selection
                    boolean selectAll = countSelected() == countTerminals();
                    // With 5 terminals and 5 selected, selectAll is true and every area gets
                    // selectAll(false); with 3 selected, every area gets selectAll(true).
                    for (Area area : areas) {
                        area.selectAll(!selectAll);
                    }
                    // Rows are rebound first so the checkmarks match the flags, then notifyChange
                    // makes the title and item text be read again.
                    refreshTree();
                    notifyChange();
                }
            }

            @Override
            public CharSequence getTitle() {
                // Reading the title also restyles the button: one background once at least one
                // terminal is selected, another when none is.
                binding.titleView.setBackgroundResource(countSelected() > 0 ? R.drawable.res_btn_bg : R.drawable.res_switch_bg);
                return getString(R.string.res_title_gather);
            }

            @Override
            public String getItem() {
                // Returns null while no areas are loaded.
                if (areas.isEmpty()) return null;
                // The text names the action the toggle would take, so it reads unselect when every
                // terminal is selected.
                if (countTerminals() == countSelected()) return getString(R.string.res_unselect_all);
                return getString(R.string.res_select_all);
            }
        });
        binding.titleView.setOnClickListener((v) -> {
            onConfirmClick(v);
        });

        getViewModel().keyword.observe(this, (name) -> {
            onSearchTextChanged(name);
        });

        getViewModel().taskState.observe(this, (state) -> {
            onStateChanged(state);
        });
    }

    /**
     * Runs after the dialog has closed; a null state falls back to the confirm text.
     */
    private void updateActionText(Integer state) {
        // State 1 (running) shows the cancel-gather text; 2 (stopped) shows confirm again.
        binding.titleView.setText(getString(state != null && 1 == state ? R.string.res_cancel_gather : R.string.res_confirm));
    }

    private void onStateChanged(Integer state) {
        if (state != null) {
            // Each state shows its own label. If the progress dialog is open, the
            // label is applied only after the dialog is dismissed 300 ms later.
            if (state != 0) {
                if (dialog.isShowing())
                    dialog.dismissThen(300, state, AppUtils.createObserved(this, (v) -> {
                        updateActionText(v);
                    }));
                else
                    binding.titleView.setText(getString(1 == state ? R.string.res_cancel_gather : R.string.res_confirm));
            } else {
                // State 0 means a request was just sent, so the button cancels the connecting.
                binding.titleView.setText(R.string.res_cancel_connect);
            }
        }
    }

    /**
     * Rebinds the whole tree, so a tree must have been loaded first.
     */
    private void refreshTree() {
        refreshNode(treeRoot);
    }

    /**
     * Rebinds children before the node itself, depth first, and notifies the title model once for
     * each visited node so the counts are read again.
     */
    private void refreshNode(TreeNode node) {
        if (!ListUtils.isEmpty(node.getChildren())) {
            for (TreeNode sub : node.getChildren()) refreshNode(sub);
        }
        // The root is created without a holder, so it is only walked, never bound.
        if (node.getViewHolder() instanceof NodeHolder) {
            ((NodeHolder) node.getViewHolder()).bind();
        }
        binding.getModel().notifyChange();
    }

    /**
     * Child areas are added before the area's users, so sub-areas come first among a node's
     * children; the node joins its parent only once its subtree is complete.
     */
    private void buildTree(Area area, TreeNode parent) {
        TreeNode node = new TreeNode(area)
                .setViewHolder(new AreaNodeHolder(this));
        for (Area a : area.children) {
            buildTree(a, node);
        }
        for (Usr u : area.users) {
            node.addChild(new TreeNode(u)
                    .setViewHolder(new UserNodeHolder(this)));
        }
        parent.addChild(node);
    }

    /**
     * Used together with countSelected: equal counts mean everything is selected, and with no
     * areas both are 0, which also counts as everything selected.
     */
    private int countTerminals() {
        int count = 0;
        for (Area a : areas) {
            count += a.getTerminalSize();
        }
        return count;
    }

    /**
     * A new list is returned on each call, so the caller can copy it into the view model.
     */
    private ArrayList<Usr> getSelectedUsers() {
        ArrayList<Usr> selItems = new ArrayList<>();
        for (Area a : areas) {
            selItems.addAll(a.getSelectedUser());
        }
        return selItems;
    }

    private int countSelected() {
        int count = 0;
        for (Area a : areas) {
            count += a.getSelectedSize();
        }
        return count;
    }

    /**
     * With nothing selected only a toast is shown; a running task is stopped; otherwise the
     * selection is handed to the view model and the task is sent.
     */
    private void onConfirmClick(View v) {
        if (getSelectedUsers().isEmpty()) {
            ToastHelper.getInstance().showDefault(getResources().getString(R.string.res_update_failed));
        } else if (getViewModel().running) {
            getViewModel().stopTask();
            dialog.show(getString(R.string.res_form_submit));
        } else {
            // Cleared first so that users from an earlier send are not kept; sendExecTask reads
            // this list to build its destinations.
            getViewModel().selectedUsers.clear();
            getViewModel().selectedUsers.addAll(getSelectedUsers());
            getViewModel().sendExecTask();
            dialog.show(getString(R.string.res_gather_connecting));
        }
    }

    /**
     * Only area rows react to a node tap, by flipping expand and rebinding their subtree; user
     * rows handle their own clicks in UserNodeHolder.
     */
    private void onNodeClick(TreeNode node, Object value) {
        if (value instanceof Area) {
            ((Area) value).expand = !((Area) value).expand;
            refreshNode(node);
        }
    }

    /**
     * A null result leaves the shown tree as it is; otherwise a new tree is built from the current
     * areas.
     */
    private void loadTree(Integer n) {
        if (n != null) {
            treeRoot = TreeNode.root();
            AndroidTreeView treeView = new AndroidTreeView(this, treeRoot);

            for (Area area : areas) {
                buildTree(area, treeRoot);
            }

            treeView.setDefaultNodeClickListener((node, value) ->
                    onNodeClick(node, value));
            // The new tree replaces the one an earlier load showed.
            binding.frameLayout.removeAllViews();
            binding.frameLayout.addView(treeView.getView());
            binding.getModel().notifyChange();
        }
    }

    /**
     * Only an empty keyword loads anything. A new LiveData is observed on each load, and loadAreas
     * reports through it, which calls loadTree.
     */
    private void onSearchTextChanged(String s) {
        if (TextUtils.isEmpty(s)) {
            MutableLiveData<Integer> loadAll = new MutableLiveData<>();
            loadAll.observe(this, (n) -> {
                loadTree(n);
            });
            getViewModel().loadAreas(loadAll, areas);
        }
    }

    /**
     * Gives both row kinds a bind method, so refreshNode can rebind any row without knowing its
     * type.
     */
    private abstract class NodeHolder<T> extends TreeNode.BaseNodeViewHolder<T> {
        public NodeHolder(Context context) {
            super(context);
        }

        public abstract void bind();
    }

    private class AreaNodeHolder extends NodeHolder<Area> {
        /**
         * Null until createNodeView inflates the row, so bind returns early before then.
         */
        AreaItemBinding areaBinding;

        public AreaNodeHolder(Context context) {
            super(context);
        }

        /**
         * The whole area follows its current state, so a selected area is cleared and any other is
         * selected; the area's subtree is rebound so its users' rows follow.
         */
        private void onAreaClick(Area a, View v) {
            a.selectAll(!a.isSelected());
            refreshNode(mNode);
        }

        @Override
        public void bind() {
            if (areaBinding == null) return;

            Area area = (Area) mNode.getValue();
            areaBinding.setArea(area);

            areaBinding.iconView.setOnClickListener((View v) -> {
                onAreaClick(area, v);
            });
        }

        @Override
        public View createNodeView(TreeNode node, Area value) {
            areaBinding = DataBindingUtil.inflate(LayoutInflater.from(getActivity()), R.layout.res_list_item, null, false);
            // Indent the row according to its depth in the tree
            LinearLayout.LayoutParams dividerLayoutParams = new LinearLayout.LayoutParams((node.getLevel() - 1) * 30, 1);
            // The divider width indents the row, so a node at level 3 gets a 60 px divider.
            areaBinding.divider.setLayoutParams(dividerLayoutParams);
            bind();
            return areaBinding.getRoot();
        }
    }

    private class UserNodeHolder extends NodeHolder<Usr> {
        /**
         * Null until createNodeView inflates the row, so bind returns early before then.
         */
        UsrBindingBase userBinding;

        public UserNodeHolder(Context context) {
            super(context);
        }

        private void onUserClick(Usr u, View v) {
            u.selected = !u.selected;
            // The parent area is rebound, which redraws the area row together with all of its
            // users.
            refreshNode(mNode.getParent());
        }

        @Override
        public void bind() {
            if (userBinding == null) return;

            Usr user = (Usr) mNode.getValue();
            userBinding.setSelected(false);
            userBinding.setUsr(user);

            userBinding.getRoot().setOnClickListener((v) -> {
                onUserClick(user, v);
            });
        }

        @Override
        public View createNodeView(TreeNode node, Usr value) {
            userBinding = DataBindingUtil.inflate(LayoutInflater.from(getActivity()), R.layout.res_item, null, false);
            // Indent the row according to its depth in the tree
            LinearLayout.LayoutParams dividerLayoutParams = new LinearLayout.LayoutParams((node.getLevel() - 1) * 30, 1);
            userBinding.divider.setLayoutParams(dividerLayoutParams);
            bind();
            return userBinding.getRoot();
        }
    }

    @Override
    protected void onDestroy() {
        // The task is stopped when the screen goes away so that it does not keep running.
        getViewModel().stopTask();
        super.onDestroy();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // At the heaviest trim level the state is set to stopped before the task is stopped, so
        // observers see the task end.
        if (level == TRIM_MEMORY_COMPLETE) {
            GatherViewModel viewModel = getViewModel();
            viewModel.taskState.setValue(2);
            viewModel.stopTask();
        }
    }
}
