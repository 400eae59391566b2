// Stand-in for AndroidTreeView's TreeNode (com.unnamed.b.atv.model.TreeNode), a library no
// registry here serves. Only what the app calls: a node holds a value, its children, its parent
// and the view holder that makes its row; BaseNodeViewHolder and TreeNodeClickListener are nested
// as in the library. The rows are laid out by com.unnamed.b.atv.view.AndroidTreeView.
package com.unnamed.b.atv.model;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class TreeNode {

    private final Object value;
    private final List<TreeNode> children = new ArrayList<>();
    private TreeNode parent;
    private BaseNodeViewHolder viewHolder;

    /** The invisible top of a tree; its children are the first rows. */
    public static TreeNode root() {
        return new TreeNode(null);
    }

    public TreeNode(Object value) {
        this.value = value;
    }

    public TreeNode addChild(TreeNode child) {
        child.parent = this;
        children.add(child);
        return this;
    }

    public List<TreeNode> getChildren() {
        return children;
    }

    public TreeNode getParent() {
        return parent;
    }

    public Object getValue() {
        return value;
    }

    /** The root is level 0, its children level 1, and so on. Counted now, so late linking counts. */
    public int getLevel() {
        int level = 0;
        for (TreeNode node = parent; node != null; node = node.parent)
            level++;
        return level;
    }

    public TreeNode setViewHolder(BaseNodeViewHolder viewHolder) {
        this.viewHolder = viewHolder;
        if (viewHolder != null)
            viewHolder.mNode = this;
        return this;
    }

    public BaseNodeViewHolder getViewHolder() {
        return viewHolder;
    }

    public interface TreeNodeClickListener {
        void onClick(TreeNode node, Object value);
    }

    /**
     * Makes the row of one node. The tree view calls createNodeView when the row is first shown,
     * that is when the node's parent is expanded.
     */
    public abstract static class BaseNodeViewHolder<E> {

        /** The node this holder was given to with setViewHolder. */
        protected TreeNode mNode;

        public BaseNodeViewHolder(Context context) {
            // The context is not kept: createNodeView makes the row with whatever it needs.
        }

        public abstract View createNodeView(TreeNode node, E value);
    }
}
