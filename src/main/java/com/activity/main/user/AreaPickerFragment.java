/*
 * Shows a user list for an area picked from a tree, installing a UsrListFragment of type 2 in the
 * child container and an "a/b" subtitle from MainViewModel's secondCounts. Tapping the title opens
 * a dialog. When the shared keyword is empty, the dialog loads the flat area list, links it into a
 * tree by parent id and shows it in an AndroidTreeView under an extra all-areas entry. Tapping a
 * node selects that node's Area and closes the dialog. The binding outlives the view, so setup
 * runs once and later view creations only clear model.flag.
 */
package com.activity.main.user;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import app.drawable.AppUtils;

import com.activity.main.MainViewModel;
import com.blankj.utilcode.util.FragmentUtils;
import com.obrotix.android.android_aio_lite.R;
import com.obrotix.android.android_aio_lite.binding.AreaItemBinding;
import com.obrotix.android.android_aio_lite.binding.FrameBinding;
import com.obrotix.android.android_aio_lite.model.area.Area;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.unnamed.b.atv.model.TreeNode;
import com.unnamed.b.atv.view.AndroidTreeView;

import java.util.ArrayList;
import java.util.List;

public class AreaPickerFragment extends Fragment {

    /**
     * Created on the first title tap and reused afterwards, so its tree and keyword observer
     * persist across taps.
     */
    private AreaPickerDialog areaDialog;
    private FrameBinding binding;

    private void showPairLabel(Pair label) {
        if (label != null)
            binding.subtitleText.setText(label.first + "/" + label.second);
    }

    private void showAreaDialog(View v) {
        if (areaDialog == null)
            areaDialog = new AreaPickerDialog(getActivity());
        areaDialog.show();

    }

    /**
     * Swaps in a new type-2 list for the area's id; the all-areas entry passes a null id.
     */
    private void selectArea(Area area) {
        binding.titleText.setText(area.getName());
        FragmentUtils.replace(getChildFragmentManager(), UsrListFragment.newInstance(2, area.getId()), R.id.mainContainer);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        MainViewModel model = ViewModelProviders.of(getActivity()).get(MainViewModel.class);
        // LiveData only delivers once the view lifecycle is started, which is after the binding
        // below has been set.
        model.secondCounts.observe(getViewLifecycleOwner(), pair -> showPairLabel(pair));
        if (binding == null) {
            binding = DataBindingUtil.inflate(inflater, R.layout.fragment_main_user, null, false);
            // Set only when the binding is first made; the reused binding keeps the listener.
            binding.titleText.setOnClickListener(v -> showAreaDialog(v));
            Area area = new Area();
            area.setId(null);
            area.setName(getString(R.string.all_areas));
            selectArea(area);
        } else if (getActivity() != null) {
            model.flag = false;
        }
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (getActivity() != null)
            ViewModelProviders.of(getActivity()).get(MainViewModel.class).flag = false;
    }

    private class AreaPickerDialog extends QMUIDialog {

        TreeNode rootNode = TreeNode.root();

        public AreaPickerDialog(Context context) {
            super(context);
            // The content view is set here so that buildTree can find area_container.
            setContentView(R.layout.dialog_area_picker);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Observed with the activity as owner; onCreate runs once per dialog instance, so this
            // is registered once.
            ViewModelProviders.of(AreaPickerFragment.this.getActivity()).get(MainViewModel.class).keyword.observe(AreaPickerFragment.this.getActivity(), keyword -> onRegionChanged(keyword));
        }

        private void onRegionChanged(String keyword) {
            // Only an empty or null keyword triggers a load; any other keyword leaves the tree as
            // it is.
            if (TextUtils.isEmpty(keyword))
                ViewModelProviders.of(AreaPickerFragment.this.getActivity()).get(MainViewModel.class).loadAreas(AppUtils.createObserved(AreaPickerFragment.this.getActivity(), list -> buildTree(list)));
        }

        // Builds the area tree from the flat list, linking children by parent id
        private void buildTree(List<Area> areas) {
            // Linking compares every pair of areas, so every area needs a non-null id.
            List<Area> rootAreas = new ArrayList<>();
            for (Area area : areas) {
                area.expand = false;
                area.children = new ArrayList<>();
                for (Area child : areas) {
                    child.expand = false;
                    // Ids match parents ignoring case: an area with id "a" takes a child whose
                    // parent is "A".
                    if (area.getId().equalsIgnoreCase(child.getParent())) {
                        area.children.add(child);
                    }
                }
                // Areas with a null or empty parent become roots; an area whose parent matches no
                // id is neither a root nor anyone's child, so it never shows up.
                if (area.getParent() == null || area.getParent().equalsIgnoreCase(""))
                    rootAreas.add(area);
            }
            // A synthetic all-areas entry with a null id sits first; picking it selects the null
            // id, as on first load.
            Area root = new Area();
            root.setId(null);
            root.setName(getString(R.string.all_areas));
            // A rebuild starts from an empty root, so a reload does not append its areas again.
            rootNode = TreeNode.root();
            AndroidTreeView treeView = new AndroidTreeView(AreaPickerFragment.this.getActivity(), rootNode);
            TreeNode rootElseWhere = new TreeNode(root)
                    .setViewHolder(new AreaNodeHolder(AreaPickerFragment.this.getActivity(), treeView));
            rootNode.addChild(rootElseWhere);
            for (Area rootArea : rootAreas) {
                addNode(rootArea, rootNode, treeView);
            }
            ((FrameLayout) findViewById(R.id.area_container)).removeAllViews();
            ((FrameLayout) findViewById(R.id.area_container)).addView(treeView.getView());
            // Auto-toggle is off so a node tap selects its area; expanding goes only through the
            // row's expand icon.
            treeView.setUseAutoToggle(false);
            treeView.setDefaultNodeClickListener((node, value) -> onNodeSelected(node, value));
        }

        /**
         * Depth-first: the node's whole subtree is built before the node is attached to its
         * parent.
         */
        private void addNode(Area area, TreeNode parent, AndroidTreeView treeView) {
            TreeNode node = new TreeNode(area)
                    .setViewHolder(new AreaNodeHolder(AreaPickerFragment.this.getActivity(), treeView));
            for (Area child : area.children) {
                addNode(child, node, treeView);
            }
            parent.addChild(node);
        }

        private void onNodeSelected(TreeNode node, Object value) {
            // The value is the Area the node was built with in buildTree or addNode.
            Area area = (Area) value;
            selectArea(area);
            dismiss();
        }

        private class AreaNodeHolder extends TreeNode.BaseNodeViewHolder<Area> {

            public AreaNodeHolder(Context context, AndroidTreeView treeView) {
                super(context);
                this.treeView = treeView;
            }

            /**
             * Each holder renders one node, so this is the binding toggleExpand rebinds.
             */
            AreaItemBinding binding;
            AndroidTreeView treeView;

            @Override
            public View createNodeView(TreeNode node, Area value) {

                binding = DataBindingUtil.inflate(LayoutInflater.from(AreaPickerFragment.this.getActivity()), R.layout.adapter_add_terminal_subarea, null, false);
                // Indent grows by 30 px per level below the root's direct children: level 1 gets
                // 0, level 3 gets 60.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((node.getLevel() - 1) * 30, 1);
                binding.divider.setLayoutParams(lp);
                binding.iconView.setVisibility(View.GONE);
                binding.expandIcon.setOnClickListener(v -> toggleExpand(value, node, v));
                binding.setArea(value);
                return binding.getRoot();
            }

            private void toggleExpand(Area area, TreeNode node, View v) {
                // The flag is flipped and rebound before expanding or collapsing, so the row's
                // binding sees the new state.
                area.expand = !area.expand;
                binding.setArea(area);
                if (area.expand) {
                    treeView.expandNode(node);
                } else {
                    treeView.collapseNode(node);
                }
            }
        }
    }
}
