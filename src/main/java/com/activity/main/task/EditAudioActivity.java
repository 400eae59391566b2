/*
 * Edits an ordered audio playlist handed in by the caller and returns it when saved. A row of four
 * buttons adds programs through a picker, deletes the selected ones, toggles a mode that shows
 * drag handles, or clears the list. The rows live in ProgListAdapter.items, while selection is
 * kept both on each Prog and in the view model's selectedProgs. A picker reply replaces the whole
 * list and recomputes the total duration shown in the summary.
 */
package com.activity.main.task;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableBoolean;
import androidx.lifecycle.MutableLiveData;

import app.drawable.AppUtils;
import app.drawable.ShapeBuilder;
import app.viewstate.BindableState;

import com.activity.BaseActivity;
import com.obrotix.android.android_aio_lite.R;
import com.obrotix.android.android_aio_lite.binding.ListBaseBinding;
import com.obrotix.android.android_aio_lite.binding.ProgBinding;
import com.obrotix.android.android_aio_lite.model.Prog;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import talvovio.view.ToastHelper;
import talvovio.view.ViewBindingAdapters;
import talvovio.view.listview.SortListView;

public class EditAudioActivity extends BaseActivity<ProgSelectViewModel> {

	private ListBaseBinding binding;
	private ProgListAdapter progAdapter = new ProgListAdapter();
	/**
	 * Every row binds this same flag, so flipping it shows or hides the drag handle on all rows at
	 * once.
	 */
	private ObservableBoolean selectMode = new ObservableBoolean();

	private void onMenuClick(ViewGroup parent, View view, int position) {
		// The positions follow the label order in TabLabelAdapter: add, delete, select/sort,
		// empty.
		switch (position) {
		case 0:
			Intent intent = new Intent(view.getContext(), AddAudioActivity.class);
			// The current list is handed over so the picker can start from it. Its reply replaces
			// the list in onActivityResult. It goes as an ArrayList, which the picker casts it to
			// (a parcelled extra would arrive as one anyway, an unparcelled LinkedList would not).
			intent.putExtra(Prog.class.getName(), new ArrayList<>(progAdapter.items));
			startActivityForResult(intent, 101);
			break;
		case 1:
			if (getViewModel().selectedProgs.isEmpty()) {
				ToastHelper.getInstance().showDefault(getString(R.string.tip_select_mp3));
			} else {
				// For each selected program, only the first equal row is removed, and the
				// selection is cleared afterwards.
				for (Prog selectedProg : getViewModel().selectedProgs) {
					int index = 0;
					for (Prog prog : progAdapter.items) {
						if (selectedProg.equals(prog)) {
							progAdapter.items.remove(index);
							break;
						}
						index++;
					}
				}
				progAdapter.notifyDataSetChanged();
				getViewModel().selectedProgs.clear();
			}
			break;
		case 2:
			if (!progAdapter.items.isEmpty()) {
				// The mode only toggles when there are rows to reorder.
				selectMode.set(!selectMode.get());
			}
			break;
		case 3:
			progAdapter.items.clear();
			progAdapter.notifyDataSetChanged();
			break;
		}
	}

	private void onProgClick(AdapterView<?> parent, View view, int position, long id) {
		Prog prog = progAdapter.items.get(position);
		// Keeps the program's own flag and the view model's selectedProgs in step, so delete finds
		// it.
		prog.selected = !prog.selected;
		prog.notifyChange();
		if (prog.selected) {
			getViewModel().selectedProgs.add(prog);
		} else {
			getViewModel().selectedProgs.remove(prog);
		}
	}

	private void loadOnSearch(String query) {
		if (TextUtils.isEmpty(query)) {
			// The view model filters the list in place; the observer redraws it.
			MutableLiveData<List<Prog>> loaded = new MutableLiveData<>();
			loaded.observe(this, (progs) -> progAdapter.notifyDataSetChanged());
			getViewModel().loadProgs(loaded, progAdapter.items);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (Activity.RESULT_OK == resultCode) {
			// This runs for any request code. The returned list replaces the current rows entirely
			// rather than being appended.
			progAdapter.items.clear();
			List<Prog> progList = (List<Prog>) data.getSerializableExtra(Prog.class.getName());
			progAdapter.items.addAll(progList);
			progAdapter.notifyDataSetChanged();

			// The total adds each program's parsed duration, and the sum is formatted into three
			// two-digit fields.
			int duration = 0;
			for (Prog prog : progAdapter.items) {
				duration += AppUtils.parseDuration(prog.getFtm());
			}
			getViewModel().summary.set(getString(R.string.all_duration) + getString(R.string.all_duration_colon) + AppUtils.formatDuration(duration, "%02d:%02d:%02d"));
		}
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		AppUtils.setStatusBarColor(getWindow(), Color.TRANSPARENT);
		super.onCreate(savedInstanceState);
		binding = DataBindingUtil.setContentView(this, R.layout.act_list_base);
		binding.setViewModel(new BindableState() {

			@Override
			public void setSelected(boolean selected) {
				if (selected) {
					finish();
				} else {
					Intent intent = new Intent();
					// As an ArrayList, which the task editor casts it to.
					intent.putExtra(Prog.class.getName(), new ArrayList<>(progAdapter.items));
					setResult(Activity.RESULT_OK, intent);
					finish();
				}
			}

			@Override
			public CharSequence getTitle() {
				return getString(R.string.bg_audio);
			}

			@Override
			public String getItem() {
				return getString(R.string.action_save);
			}
		});
		binding.setTask(getViewModel());
		binding.linearList.setAdapter(new TabLabelAdapter());
		binding.linearList.setOnItemClickListener((parent, view, position) -> onMenuClick(parent, view, position));
		binding.sortList.setAdapter(progAdapter);
		binding.sortList.setOnItemClickListener((parent, view, position, id) -> onProgClick(parent, view, position, id));
		// The starting list comes from the caller under the Prog class name.
		progAdapter.items.addAll((ArrayList) getIntent().getSerializableExtra(Prog.class.getName()));
		getViewModel().keyword.observe(this, query -> loadOnSearch(query));
	}

	private class TabLabelAdapter extends BaseAdapter {

		private String[] labels;

		public TabLabelAdapter() {
			labels = new String[] {
					getString(R.string.add),
					getString(R.string.delete),
					getString(R.string.select_sort),
					getString(R.string.empty)
			};
		}

		@Override
		public int getCount() {
			return labels.length;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// ColorStateList takes the first state set that matches. The empty set matches
				// every state, so it has to stay last or the pressed colour would never show.
				int[][] states = {
						{ android.R.attr.state_pressed },
						{}
				};
				TextView textView = new TextView(parent.getContext());
				textView.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
				// Pressed text is white and normal text uses the accent
				// colour. The background likewise switches between a filled shape when pressed and
				// an outlined one.
				textView.setTextColor(new ColorStateList(states, new int[] { Color.WHITE, 0xff4581d9 }));
				textView.setGravity(Gravity.CENTER);
				Drawable listDrawable = AppUtils.createStateList(new Drawable[] {
						ShapeBuilder.create().color(0xff4581d9).radius(-2).drawable,
						ShapeBuilder.create().stroke(1, 0xff4581d9).radius(-2).drawable
				}, states);
				textView.setBackground(listDrawable);
				ViewBindingAdapters.bindTextSize(textView, 15);
				convertView = textView;
			}
			((TextView) convertView).setText(labels[position]);
			return convertView;
		}
	}

	private class ProgListAdapter extends SortListView.SortAdapter {

		private LinkedList<Prog> items = new LinkedList<>();

		private boolean onItemTouch(ProgBinding bindingBase, View view, MotionEvent event) {
			// Pressing the handle starts a drag of the whole row from the touch's y position, and
			// lifting the finger is passed on as a click.
			switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				binding.sortList.startDrag(bindingBase.getRoot(), (int) event.getY());
				break;
			case MotionEvent.ACTION_UP:
				view.performClick();
				break;
			}

			// Returning false leaves the event unconsumed, so the list still receives it.
			return false;
		}

		@Override
		public List<Prog> getItems() {
			return items;
		}

		@Override
		public Prog getItem(int position) {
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
			ProgBinding bindingBase;
			// A new row is inflated with a fixed 46-unit height and keeps its binding in the view
			// tag; a recycled row takes its binding back from that tag.
			if (convertView == null) {
				bindingBase = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
						R.layout.prog_base, null, false);
				ViewGroup.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewBindingAdapters.designToPx(46));
				bindingBase.getRoot().setLayoutParams(params);
				ProgBinding touchBinding = bindingBase;
				bindingBase.imageView.setOnTouchListener((touched, event) -> onItemTouch(touchBinding, touched, event));
				bindingBase.setVisible(selectMode);
				view = bindingBase.getRoot();
				view.setTag(bindingBase);
			} else {
				view = convertView;
				bindingBase = (ProgBinding) view.getTag();
			}
			bindingBase.setProg(items.get(position));
			return view;
		}

		@Override
		public int getBackgroundColor() {
			return 0xffe6e6e6;
		}

	}

}
