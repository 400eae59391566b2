/*
 * Lets the user pick terminal users from a tree of areas and returns the picked users to the
 * caller. When the view model's keyword is empty, the view model fills `areas` and posts a count,
 * and showTree then builds one AreaNodeHolder row per area and one UserNodeHolder row per user.
 * Selection state lives on the Area and Usr objects themselves, so clicks change those objects and
 * refreshNode rebinds the affected rows and the header. A search result that arrives before the
 * tree exists is kept in pendingResult and replayed from showTree.
 */
package com.activity.main.task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.MutableLiveData;

import app.drawable.AppUtils;
import app.viewstate.BindableAction;

import com.activity.BaseActivity;
import com.activity.main.search.SearchActivity;
import com.obrotix.android.android_aio_lite.R;
import com.obrotix.android.android_aio_lite.binding.AreaItemBinding;
import com.obrotix.android.android_aio_lite.binding.ItemBinding;
import com.obrotix.android.android_aio_lite.binding.UsrBindingBase;
import com.obrotix.android.android_aio_lite.codec2.ListUtils;
import com.obrotix.android.android_aio_lite.model.area.Area;
import com.obrotix.android.android_aio_lite.model.usr.Usr;
import com.google.gson.reflect.TypeToken;
import com.unnamed.b.atv.model.TreeNode;
import com.unnamed.b.atv.view.AndroidTreeView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class AddTerminalActivity extends BaseActivity<AreaUserViewModel> {

	private ItemBinding binding;
	private List<Area> areas = new ArrayList<>();

	/**
	 * Stays null until the first showTree, and onActivityResult takes null to mean the tree is not
	 * built yet.
	 */
	private TreeNode rootNode;
	/**
	 * A search result that came before the tree was shown, as it does to a screen made again
	 * while the search was open. showTree applies it.
	 */
	private Intent pendingResult;

	/**
	 * Shared base so refreshNode can rebind any row without knowing whether it shows an area or a
	 * user.
	 */
	private abstract class NodeHolder<T> extends TreeNode.BaseNodeViewHolder<T> {

		public NodeHolder(Context context) {
			super(context);
		}

		abstract public void bind();
		
	}

	private class AreaNodeHolder extends NodeHolder<Area> {

		AreaItemBinding binding;

		public AreaNodeHolder(Context context) {
			super(context);
		}

		/**
		 * Toggles the whole area to the opposite of its own state, then rebinds this area's
		 * subtree so every row under it shows the change.
		 */
		private void onAreaClick(Area area, View view) {
			area.selectAll(!area.isSelected());
			refreshNode(mNode);
		}

		@Override
		public void bind() {
			// Stays null until createNodeView has inflated the row, so a refresh that reaches a
			// row not yet created does nothing here.
			if (binding == null)
				return;
			Area area = (Area) mNode.getValue();
			binding.setArea(area);
			binding.iconView.setOnClickListener(view -> onAreaClick(area, view));
		}

		@Override
		public View createNodeView(TreeNode node, Area value) {
			binding = DataBindingUtil.inflate(LayoutInflater.from(getActivity()), R.layout.area_item, null, false);
			// indent by tree level
			LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams((node.getLevel() - 1) * 30, 1);
			binding.divider.setLayoutParams(dividerParams);
			bind();
			return binding.getRoot();
		}

	}

	private class UserNodeHolder extends NodeHolder<Usr> {

		UsrBindingBase binding;

		public UserNodeHolder(Context context) {
			super(context);
		}

		private void onUserClick(Usr user, View view) {
			user.selected = !user.selected;
			// The parent area is rebound along with its subtree, so the area row can reflect the
			// changed user.
			refreshNode(mNode.getParent());
		}

		@Override
		public void bind() {
			if (binding == null)
				return;
			Usr user = (Usr) mNode.getValue();
			binding.setSelected(false);
			binding.setUsr(user);
			binding.getRoot().setOnClickListener(view -> onUserClick(user, view));
		}

		@Override
		public View createNodeView(TreeNode node, Usr value) {
			binding = DataBindingUtil.inflate(LayoutInflater.from(getActivity()), R.layout.usr_base, null, false);
			// indent by tree level
			LinearLayout.LayoutParams rootParams = new LinearLayout.LayoutParams((node.getLevel() - 1) * 30, 1);
			binding.divider.setLayoutParams(rootParams);
			bind();
			return binding.getRoot();
		}

	}

	private void refresh() {
		refreshNode(rootNode);
	}

	/**
	 * Children are rebound before the node itself. The header is notified once for every node
	 * visited, so its count and select-all label stay current.
	 */
	private void refreshNode(TreeNode node) {
		if (!ListUtils.isEmpty(node.getChildren())) {
			for (TreeNode child : node.getChildren()) {
				refreshNode(child);
			}
		}
		if (node.getViewHolder() instanceof NodeHolder) {
			((NodeHolder) node.getViewHolder()).bind();
		}
		binding.getItem().notifyChange();
	}

	/**
	 * Sub-areas are added before the area's users, so their rows come first, and the node is
	 * attached only after its whole subtree is built.
	 */
	private void addAreaNodes(Area area, TreeNode parentNode) {
		TreeNode node = new TreeNode(area);
		node.setViewHolder(new AreaNodeHolder(this));
		for (Area child : area.children) {
			addAreaNodes(child, node);
		}
		for (Usr user : area.users) {
			node.addChild(new TreeNode(user).setViewHolder(new UserNodeHolder(this)));
		}
		parentNode.addChild(node);
	}

	private int getTotalTerminals() {
		int size = 0;
		for (Area area : areas)
			size += area.getTerminalSize();
		return size;
	}

	private ArrayList<Usr> getSelectedUsers() {
		ArrayList<Usr> list = new ArrayList<>();
		for (Area area : areas)
			list.addAll(area.getSelectedUser());
		return list;
	}

	private int getSelectedCount() {
		int size = 0;
		for (Area area : areas)
			size += area.getSelectedSize();
		return size;
	}

	private void onConfirm(View view) {
		Intent intent = new Intent();
		// The picked users go back under the ArrayList class name as the extra key.
		intent.putExtra(ArrayList.class.getName(), getSelectedUsers());
		setResult(RESULT_OK, intent);
		finish();
	}

	private void onNodeClick(TreeNode node, Object value) {
		if (value instanceof Area) {
			Area area = (Area) value;
			// A click on an area row flips its expand flag. A click on a user row does nothing
			// here, because user rows handle their own clicks.
			area.expand = !area.expand;
			refreshNode(node);
		}
	}

	private void showTree(@Nullable Integer count) {
		// The first, empty value of the LiveData arrives as null and builds nothing.
		if (count == null)
			return;
		rootNode = TreeNode.root();
		AndroidTreeView treeView = new AndroidTreeView(this, rootNode);
		for (Area area : areas) {
			addAreaNodes(area, rootNode);
		}
		treeView.setDefaultNodeClickListener((node, value) -> onNodeClick(node, value));
		// The new tree replaces the one an earlier load showed.
		binding.container.removeAllViews();
		binding.container.addView(treeView.getView());
		binding.getItem().notifyChange();
		// 101 is the search screen's request code.
		if (pendingResult != null)
			onActivityResult(101, RESULT_OK, pendingResult);
	}

	private void loadTerminals(String query) {
		// Areas load only for an empty keyword. Any other keyword leaves the current tree as it
		// is.
		if (TextUtils.isEmpty(query)) {
			MutableLiveData<Integer> size = new MutableLiveData<>();
			size.observe(this, this::showTree);
			List<Usr> usrList = (List<Usr>) getIntent().getSerializableExtra(Usr.class.getName());
			// When the caller passes users, the view model is asked to load the areas together
			// with them; otherwise it loads the areas alone.
			if (usrList.isEmpty())
				getViewModel().loadAreas(size, areas);
			else {
				getViewModel().loadAreasWithUsers(size, areas, usrList);
			}
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (Activity.RESULT_OK == resultCode) {
			// This runs for any request code. Without a tree there are no rows to mark yet, so the
			// result is kept and nothing else happens.
			pendingResult = rootNode == null ? data : null;
			if (pendingResult != null)
				return;
			ArrayList<Usr> selectedUsers = getSelectedUsers();
			// Every current selection is cleared first, so only the users named in the result stay
			// selected.
			if (!selectedUsers.isEmpty()) {
				for (Usr user : selectedUsers) {
					user.selected = false;
					user.notifyChange();
				}
				selectedUsers.clear();
			}
			List<Usr> usrList = AppUtils.gson.fromJson(data.getStringExtra("list"),
					new TypeToken<List<Usr>>() {
					}.getType());
			// Every area is walked, sub-areas too, so their users are selected again, and the rows
			// are rebound.
			LinkedList<Area> pending = new LinkedList<>(areas);
			while (!pending.isEmpty()) {
				Area area = pending.poll();
				pending.addAll(area.children);
				// Stopping early is enough, because every earlier selection was already cleared
				// and the users left unvisited stay unselected.
				if (usrList.isEmpty())
					break;
				for (Usr user : area.users) {
					// indexOf matches by equals. Each matched entry is removed, so one entry
					// selects at most one user; for example, with two entries, once both are
					// matched the list is empty and the walk stops.
					int index = usrList.indexOf(user);
					user.selected = index != -1;
					if (user.selected) {
						selectedUsers.add(user);
						usrList.remove(index);
					}
				}
			}

			refresh();
		}
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		AppUtils.setStatusBarColor(getWindow(), Color.TRANSPARENT);
		super.onCreate(savedInstanceState);
		binding = DataBindingUtil.setContentView(this, R.layout.item_base);
		binding.setItem(new BindableAction() {

			@Override
			public void setSelected(boolean selected) {
				if (selected) {
					finish();
				} else {
					// Select-all toggles: with 5 of 5 selected every area is cleared, and with 3
					// of 5 every area is fully selected.
					boolean selectAll = getSelectedCount() == getTotalTerminals();
					for (Area area : areas)
						area.selectAll(!selectAll);
					AddTerminalActivity.this.refresh();
					notifyChange();
				}
			}

			@Override
			public CharSequence getTitle() {
				return String.format(getString(R.string.sub_title_template), getSelectedCount());
			}

			@Override
			public void refresh() {
				// Opens the search screen and hands it the current selection as JSON; its reply
				// comes back through onActivityResult.
				SearchActivity.start(AddTerminalActivity.this, Usr.class.getName(), AppUtils.gson.toJson(getSelectedUsers()));
			}

			@Override
			public String getItem() {
				// No label while no areas are loaded; otherwise the label offers cancel when
				// everything is selected and select when it is not.
				return areas.isEmpty() ? null : getTotalTerminals() == getSelectedCount() ?
																			getString(R.string.action_cancel_select) : getString(R.string.select);
			}
		});
		binding.titleView.setOnClickListener(view -> onConfirm(view));
		getViewModel().keyword.observe(this, query -> loadTerminals(query));
	}

}
