// Stand-in for AndroidTreeView's tree view (com.unnamed.b.atv.view.AndroidTreeView), a library no
// registry here serves. Only what the app calls. It needs no resources: getView() is a ScrollView
// around nested vertical LinearLayouts. Each node is a header (the row its holder makes) above a
// box of its children's rows; the box is filled when the node is first expanded and hidden while
// it is collapsed. A click on a header goes to the click listener and then, unless auto toggle is
// off, expands or collapses the node.
package com.unnamed.b.atv.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.unnamed.b.atv.model.TreeNode;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class AndroidTreeView {

    private final Context context;
    private final TreeNode root;
    private TreeNode.TreeNodeClickListener clickListener;
    private boolean useAutoToggle = true;
    private ScrollView view;
    /** Box of children's rows, per node whose row exists (the root's box is the top list). */
    private final Map<TreeNode, LinearLayout> childBoxes = new HashMap<>();
    /** Nodes whose children have rows in their box. */
    private final Set<TreeNode> filled = new HashSet<>();
    private final Set<TreeNode> expanded = new HashSet<>();

    public AndroidTreeView(Context context, TreeNode root) {
        this.context = context;
        this.root = root;
    }

    public void setDefaultNodeClickListener(TreeNode.TreeNodeClickListener listener) {
        clickListener = listener;
    }

    public void setUseAutoToggle(boolean useAutoToggle) {
        this.useAutoToggle = useAutoToggle;
    }

    /** Built on the first call from the nodes the root has then; later calls return the same view. */
    public View getView() {
        if (view == null) {
            LinearLayout list = newBox();
            view = new ScrollView(context);
            view.addView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            childBoxes.put(root, list);
            expanded.add(root);
            fill(root);
        }
        return view;
    }

    public void expandNode(TreeNode node) {
        expanded.add(node);
        LinearLayout box = childBoxes.get(node);
        if (box != null) {
            fill(node);
            box.setVisibility(View.VISIBLE);
        }
    }

    public void collapseNode(TreeNode node) {
        expanded.remove(node);
        LinearLayout box = childBoxes.get(node);
        if (box != null)
            box.setVisibility(View.GONE);
    }

    private void toggle(TreeNode node) {
        if (expanded.contains(node))
            collapseNode(node);
        else
            expandNode(node);
    }

    private LinearLayout newBox() {
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        return box;
    }

    private void fill(TreeNode node) {
        if (!filled.add(node))
            return;
        LinearLayout box = childBoxes.get(node);
        for (TreeNode child : node.getChildren())
            box.addView(makeRow(child), new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @SuppressWarnings("unchecked")
    private View makeRow(final TreeNode node) {
        LinearLayout row = newBox();

        // The holder's view sits in its own header, so a click listener the holder puts on its view
        // is kept and wins over the header's.
        FrameLayout header = new FrameLayout(context);
        TreeNode.BaseNodeViewHolder holder = node.getViewHolder();
        if (holder != null) {
            View nodeView = holder.createNodeView(node, node.getValue());
            if (nodeView.getParent() instanceof ViewGroup)
                ((ViewGroup) nodeView.getParent()).removeView(nodeView);
            header.addView(nodeView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        header.setOnClickListener(v -> {
            if (clickListener != null)
                clickListener.onClick(node, node.getValue());
            if (useAutoToggle)
                toggle(node);
        });
        row.addView(header, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout box = newBox();
        childBoxes.put(node, box);
        row.addView(box, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (expanded.contains(node))
            fill(node);
        else
            box.setVisibility(View.GONE);
        return row;
    }
}
