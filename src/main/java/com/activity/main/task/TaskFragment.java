/*
 * Shows the task list and lets the user act on tasks one at a time from slide-out row buttons, or
 * in batches from a Start, Stop and Delete menu, sending its task requests through the
 * activity-scoped MainViewModel. Edit mode lives in viewModel.checked and the number of ticked
 * rows in viewModel.selectedCount; the callbacks registered in onResume keep the indicator labels
 * in step with both. Row actions are stored in pendingAction and only run when the slide row
 * reports it has closed. Replies arrive through viewModel.taskResult in onStateChanged, which
 * closes the progress dialog, shows a message, removes tasks or patches one task's status.
 */
package com.activity.main.task;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.Observable;
import androidx.databinding.ObservableInt;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.activity.BaseActivity;
import com.activity.main.MainActivity;
import com.activity.main.MainViewModel;
import com.obrotix.android.android_aio_lite.R;
import com.obrotix.android.android_aio_lite.binding.ListViewBinding;
import com.obrotix.android.android_aio_lite.binding.TskItemBaseBinding;
import com.obrotix.android.android_aio_lite.model.task.Tsk;
import com.obrotix.android.android_aio_lite.model.tsk.TskBatchRoot;

import app.dialog.ConfirmDialog;

import app.drawable.AppUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import talvovio.view.ToastHelper;
import talvovio.view.ViewBindingAdapters;
import talvovio.view.listener.ViewEventListener;
import talvovio.view.listview.SlideItemView;

public class TaskFragment extends Fragment {
    private ListViewBinding binding;
    /**
     * Holds the live task list; setTasks, updateTasks and removeTasks all swap or shrink
     * adapter.items and then notify, so the ListView and every loop here read the same List.
     */
    private TaskAdapter adapter = new TaskAdapter();
    // 1 opens the task editor, 2 and 3 run a task operation once the slide item has closed
    private int pendingAction;

    /**
     * Callback for loadTasks after an add or edit returns RESULT_OK; the loaded list replaces the
     * old one as is and the ListView redraws from it.
     */
    private void setTasks(List list) {
        adapter.items = list;
        adapter.notifyDataSetChanged();
    }

    /**
     * Runs a batch command for the menu entry at index. The label is read back from MenuAdapter
     * and compared with fixed Chinese and English strings, so a command only runs when
     * R.string.start, stop and delete resolve to one of those texts. For example, with three
     * ticked tasks whose status values are "0", "1" and "0", Stop sends one guid, while Start
     * sends only those of the two "0" tasks whose tsk_freeze is also "0".
     */
    private void onMenuItemClick(ViewGroup parent, View view, int index) {
        // getActivity() is null once the fragment is detached, and the activity-scoped view model
        // cannot be reached then.
        if (getActivity() == null) {
            return;
        }
        MainViewModel viewModel = ViewModelProviders.of(getActivity()).get(MainViewModel.class);
        // Zero means nothing is ticked, so no request and no dialog is made.
        if (viewModel.selectedCount.get() == 0) {
            ToastHelper.getInstance().showDefault(getString(R.string.please_select_task));
            return;
        }
        // Raw list of TskBatchRoot.TskGuid entries, one per task that qualifies for the chosen
        // command; for Delete it runs parallel to the deleting list.
        ArrayList guids = new ArrayList();
        ArrayList<Tsk> deleting = new ArrayList<>();
        String label = ((MenuAdapter) binding.listContainer.getAdapter()).getItem(index);
        int i = 0;
        int size = adapter.items.size();
        while (i < size) {
            Tsk task = adapter.items.get(i);
            if (task.selected) {
                // Delete takes every selected task. They are queued in
                // viewModel.selectedTasks only once the user confirms, not before.
                if ("删除".equals(label) || "Delete".equals(label)) {
                    deleting.add(task);
                    guids.add(new TskBatchRoot.TskGuid(task.getRow().getTsk_guid().getVal()));
                } else if (("停止".equals(label) || "Stop".equals(label))) {
                    // Stop takes only tasks whose status is not "0".
                    if (!"0".equals(task.getRow().getStatus().getVal())) {
                        guids.add(new TskBatchRoot.TskGuid(task.getRow().getTsk_guid().getVal()));
                    }
                } else if (("执行".equals(label) || "Start".equals(label)) && "0".equals(task.getRow().getTsk_freeze().getVal()) && "0".equals(task.getRow().getStatus().getVal())) {
                    // Start takes only tasks whose status and tsk_freeze values are both "0";
                    // other ticked tasks are skipped with no message.
                    guids.add(new TskBatchRoot.TskGuid(task.getRow().getTsk_guid().getVal()));
                }
            }
            i++;
        }
        if ("删除".equals(label) || "Delete".equals(label)) {
            // The guids go to the confirm dialog and come back as tasks in its callback, which
            // hands them to handleBatchResult.
            ConfirmDialog.create(view.getContext(), null, getString(R.string.delete_confirm), guids, tasks -> {
                viewModel.selectedTasks.addAll(deleting);
                handleBatchResult(viewModel, tasks);
            }).show();
        } else if ("停止".equals(label) || "Stop".equals(label)) {
            // Stop and Start send at once, with no confirmation; an empty guid list means no
            // ticked task qualified. A non-zero sendTaskBatch result counts as failure, and no
            // progress dialog is shown on these paths.
            if (guids.isEmpty()) {
                ToastHelper.getInstance().showDefault(getString(R.string.no_task_to_stop));
            } else if (viewModel.sendTaskBatch("task_batch_stop", guids) != 0) {
                ToastHelper.getInstance().showDefault(getString(R.string.request_failed));
            }
        } else if (("执行".equals(label) || "Start".equals(label))) {
            if (guids.isEmpty()) {
                ToastHelper.getInstance().showDefault(getString(R.string.no_task_to_start));
            } else if (viewModel.sendTaskBatch("task_batch_start", guids) != 0) {
                ToastHelper.getInstance().showDefault(getString(R.string.request_failed));
            }
        }
    }

    /**
     * Sends the confirmed delete batch. On a zero result the MainActivity progress dialog is
     * shown, and onStateChanged dismisses it when a taskResult with code 2, 3 or 4 arrives.
     */
    private void handleBatchResult(MainViewModel viewModel, ArrayList guids) {
        if (viewModel.sendTaskBatch("task_batch_del", guids) != 0) {
            // Nothing was sent: the tasks leave the queue, or the next task reply would take them.
            viewModel.selectedTasks.clear();
            ToastHelper.getInstance().showDefault(getString(R.string.request_failed));
        } else if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).dialog.show(getString(R.string.dealing));
        }
    }

    /**
     * Request code 120 marks the add screen; onActivityResult reloads on any RESULT_OK without
     * checking the code.
     */
    private void onAddClick(View view) {
        startActivityForResult(new Intent(getContext(), AddTaskActivity.class), 120);
    }

    /**
     * Handles the right indicator, whose current text is the state. Edit enters edit mode, and the
     * checked and selectedCount callbacks then switch the text between Select All and Select None.
     * The switch matches literal Chinese and English texts, and any other text passes through it
     * with no effect.
     */
    private void onSelectClick(View view) {
        if (getActivity() instanceof MainActivity) {
            MainViewModel viewModel = ViewModelProviders.of(getActivity()).get(MainViewModel.class);
            String text = ((TextView) view).getText().toString();
            switch (text) {
                case "编辑":
                case "Edit":
                    // Showing listContainer reveals the batch menu; setting checked fires the
                    // checked callback, which hides the add indicator and relabels this view.
                    binding.listContainer.setVisibility(View.VISIBLE);
                    viewModel.checked.set(true);
                    break;
                case "取消全选":
                case "Select None":
                    // Each task is notified so its bound row redraws its tick. The count is then
                    // set in one step, which fires the selectedCount callback if the value
                    // changed.
                    for (Tsk task : adapter.items) {
                        task.selected = false;
                        task.notifyChange();
                    }
                    viewModel.selectedCount.set(0);
                    break;
                case "全选":
                case "Select All":
                    for (Tsk task : adapter.items) {
                        task.selected = true;
                        task.notifyChange();
                    }
                    viewModel.selectedCount.set(adapter.items.size());
                    break;
            }
        }

    }

    private void updateTasks(List tasks) {
        adapter.items = tasks;
        adapter.notifyDataSetChanged();
    }

    /**
     * Reloads the full task list when the search keyword becomes empty; non-empty keywords are not
     * handled in this method.
     */
    private void onQueryChanged(String query) {
        if (TextUtils.isEmpty(query)) {
            ViewModelProviders.of(getActivity()).get(MainViewModel.class).loadTasks(AppUtils.createObserved(getActivity(), this::updateTasks), adapter.items);
        }
    }

    /**
     * tasks must be a List of the tasks to drop. removeAll compares them with equals.
     */
    private void removeTasks(Object tasks) {
        adapter.items.removeAll((List) tasks);
        adapter.notifyDataSetChanged();
        // The selected count, which the batch checks and the select-all label read, is counted
        // again without the deleted tasks.
        int count = 0;
        for (Tsk task : adapter.items) {
            count += task.selected ? 1 : 0;
        }
        // Setting the count fires the selectedCount callback, so in edit mode the select label is
        // recomputed against the shorter list.
        ViewModelProviders.of(getActivity()).get(MainViewModel.class).selectedCount.set(count);
    }

    /**
     * Handles replies posted to viewModel.taskResult. pair.first is a code and pair.second is
     * another Pair whose parts depend on it. For 2 and 3 its first part is a message; for 3 with
     * an empty message its second part is the list handed to removeTasks. For 4 its parts are a
     * task guid and the new status. Other codes and a null pair are ignored.
     */
    private void onStateChanged(Pair pair) {
        if (pair != null && getActivity() instanceof BaseActivity) {
            switch ((int) pair.first) {
                case 2:
                case 3:
                    // Code 3 with an empty message takes the removal path: dismissThen gets the
                    // list in pair.second.second and removeTasks as its observer. Any other 2 or 3
                    // reply closes the dialog with the message instead.
                    if ((int) pair.first == 3 && TextUtils.isEmpty((CharSequence) ((Pair) pair.second).first)) {
                        ((BaseActivity) getActivity()).dialog.dismissThen(300L, ((Pair) pair.second).second, AppUtils.createObserved(this, this::removeTasks));
                        return;
                    }
                    ((BaseActivity) getActivity()).dialog.dismissWithMessage(getActivity(), 300L, (String) ((Pair) pair.second).first);
                    return;
                case 4:
                    // Finds the task whose guid matches and sets its status string, so only that
                    // row redraws. The loop stops at the first match, and an unknown guid changes
                    // nothing but still closes the dialog.
                    for (Tsk task : adapter.items) {
                        if (task.getRow().getTsk_guid().getVal().equals(((Pair) pair.second).first)) {
                            task.getRow().getStatus().setVal(((Pair) pair.second).second.toString());
                            task.notifyChange();
                            break;
                        }
                    }
                    ((BaseActivity) getActivity()).dialog.dismissDelayed(300);
                    return;
                default:
                    return;
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Covers both request codes, 120 from the add screen and 121 from the row edit. Any
        // RESULT_OK reloads the list into setTasks, and other results keep the current list.
        if (android.app.Activity.RESULT_OK == resultCode) {
            if (getActivity() != null) {
                MainViewModel viewModel = ViewModelProviders.of(getActivity()).get(MainViewModel.class);
                viewModel.loadTasks(AppUtils.createObserved(getActivity(), this::setTasks), adapter.items);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The binding is kept across onCreateView calls, so the menu adapter, listeners, header
        // and footer are set up only once; a second addHeaderView on the same ListView would add
        // another spacer.
        if (binding == null) {
            binding = DataBindingUtil.inflate(inflater, R.layout.fragment_main_task, null, false);
            binding.listContainer.setAdapter(new MenuAdapter());
            binding.listContainer.setOnItemClickListener((parent, view, position) -> onMenuItemClick(parent, view, position));
            binding.listView.setHeaderDividersEnabled(true);
            // Space views pad the top and bottom of the list, and the false flag keeps them from
            // being selectable items.
            binding.listView.addHeaderView(new Space(getContext()), null, false);
            binding.listView.addFooterView(new Space(getContext()), null, false);
            binding.listView.setAdapter(adapter);
        }
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A click listener already on the add indicator means this setup already ran for the
        // current activity. Without the check, each resume would add another set of LiveData
        // observers and property callbacks, and every change would then be handled several times.
        if (getActivity() instanceof MainActivity && !((MainActivity) getActivity()).getIndicatorView(true).hasOnClickListeners()) {
            ((MainActivity) getActivity()).getIndicatorView(true).setOnClickListener(this::onAddClick);
            ((MainActivity) getActivity()).getIndicatorView(false).setOnClickListener(this::onSelectClick);
            MainViewModel viewModel = ViewModelProviders.of(getActivity()).get(MainViewModel.class);
            // Both LiveData streams use the activity as lifecycle owner, so they stay active for
            // the activity's lifetime rather than only while this fragment's view exists.
            viewModel.keyword.observe(getActivity(), this::onQueryChanged);
            viewModel.taskResult.observe(getActivity(), this::onStateChanged);
            // Tracks edit mode. Leaving it restores the add indicator and the Edit label and
            // clears every selected flag and the count. Entering it hides the add indicator, picks
            // Select None only when a non-empty list is fully selected, and closes any open slide
            // row.
            viewModel.checked.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
                @Override
                public void onPropertyChanged(Observable observable, int i) {
                    TextView textView;
                    int stringId;
                    MainActivity activity = (MainActivity) getActivity();
                    if (activity != null) {
                        MainViewModel viewModel = ViewModelProviders.of(activity).get(MainViewModel.class);
                        if (!viewModel.checked.get()) {
                            activity.getIndicatorView(true).setVisibility(View.VISIBLE);
                            ((TextView) activity.getIndicatorView(false)).setText(R.string.edit);
                            Iterator<Tsk> it = adapter.items.iterator();
                            while (it.hasNext()) {
                                it.next().selected = false;
                            }
                            viewModel.selectedCount.set(0);
                            return;
                        }
                        activity.getIndicatorView(true).setVisibility(View.INVISIBLE);
                        textView = (TextView) activity.getIndicatorView(false);
                        // Example: with 4 items and selectedCount 4 the label becomes Select None;
                        // with 3 of 4 selected, or an empty list, it shows Select All.
                        if (!adapter.items.isEmpty() && viewModel.selectedCount.get() == adapter.items.size()) {
                            stringId = R.string.select_none;
                        } else {
                            stringId = R.string.select_all;
                        }
                        textView.setText(getString(stringId));
                        SlideItemView.closeOpened();
                    }
                }
            });
            // Keeps the select label in step with the count, but only in edit mode, because
            // outside it the same view shows Edit.
            viewModel.selectedCount.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
                @Override
                public void onPropertyChanged(Observable observable, int i) {
                    MainActivity activity = (MainActivity) getActivity();
                    if (activity != null) {
                        MainViewModel viewModel = ViewModelProviders.of(activity).get(MainViewModel.class);
                        if (viewModel.checked.get()) {
                            ((TextView) activity.getIndicatorView(false)).setText(getString((adapter.items.isEmpty() || viewModel.selectedCount.get() != adapter.items.size()) ? R.string.select_all : R.string.select_none));
                        }
                    }
                }
            });
            // Passes the same checked observable to the layout binding, so the layout's enabled
            // state follows edit mode.
            binding.setEnabled(viewModel.checked);
        }
    }


    /**
     * Adapter for the task rows. Each recycled row keeps its binding in the view tag, and its
     * listeners read holder.getItem() when the event fires, so they act on whichever task is bound
     * at that moment.
     */
    private class TaskAdapter extends BaseAdapter {
        private List<Tsk> items = new ArrayList<>();

        /**
         * In edit mode a row tap flips the task's selected flag and moves selectedCount by one.
         * For example, ticking a row when the count is 2 makes it 3, which the selectedCount
         * callback turns into Select None if there are 3 items. Outside edit mode the tap sends
         * toggleTask for the row's data.
         */
        private void onItemToggle(TskItemBaseBinding binding, View view) {
            if (getActivity() instanceof BaseActivity) {
                MainViewModel viewModel = ViewModelProviders.of(getActivity()).get(MainViewModel.class);
                if (viewModel.checked.get()) {
                    binding.getItem().selected = !binding.getItem().selected;
                    binding.getItem().notifyChange();
                    ObservableInt selectedCount = viewModel.selectedCount;
                    selectedCount.set(selectedCount.get() + (binding.getItem().selected ? 1 : -1));
                    return;
                }
                int state = viewModel.toggleTask(binding.getItem().getRow());
                // A result of 0 shows the progress dialog; 10086 gets the cannot_toggle_frozen
                // message and any other non-zero result the failure message.
                if (state != 0) {
                    if (state != 10086) {
                        ToastHelper.getInstance().showDefault(getString(R.string.request_failed));
                        return;
                    } else {
                        ToastHelper.getInstance().showDefault(getString(R.string.cannot_toggle_frozen));
                            return;
                        }
                    } else {
                        ((BaseActivity) getActivity()).dialog.show(getString(R.string.dealing));
                    }
            }
        }

        /**
         * Stores the chosen action and then closes the row. The action runs in onStateChanged once
         * the close reaches 0.
         */
        private void onSlideAction(TskItemBaseBinding binding, View view) {
            // Other view ids leave pendingAction unchanged, and the row still closes.
            switch (view.getId()){
                case R.id.btn_edit:
                    pendingAction = 1;
                    break;
                case R.id.btn_freeze:
                    pendingAction = 2;
                    break;
            }
            ((SlideItemView) binding.getRoot()).animateOpen(false);
        }

        /**
         * The confirm text is not used. Code 3 is stored and the row closes, so the operation runs
         * from the close callback the same way as the slide buttons.
         */
        private void onDialogConfirm(TskItemBaseBinding binding, String text) {
            pendingAction = 3;
            ((SlideItemView) binding.getRoot()).animateOpen(false);
        }

        /**
         * The delete button only opens a confirm dialog; onDialogConfirm queues the action.
         */
        private void onDeleteClick(TskItemBaseBinding binding, View view) {
            ConfirmDialog.create(getContext(), getString(R.string.hint), getString(R.string.delete_confirm), "", text -> onDialogConfirm(binding, text)).show();

        }

        @Override
        public Tsk getItem(int position) {
            return items.get(position);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TskItemBaseBinding binding;
            if (convertView == null) {
                binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.adapter_task, null, false);
                // ListView children need AbsListView.LayoutParams; the row is full width and 62
                // design units tall, converted to pixels.
                binding.getRoot().setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewBindingAdapters.designToPx(62f)));
                // Final copy of the binding for the listeners below, which are set once per
                // inflated row and kept when the row is recycled.
                final TskItemBaseBinding holder = binding;
                ((SlideItemView) binding.getRoot()).setExpandListener(new ViewEventListener() {
                    @Override
                    public void onStateChanged(int newState, int oldState) {
                        // Skipped once the fragment is detached, since the view model and
                        // startActivityForResult need the activity.
                        if (getActivity() != null) {
                            // A new state of 0 means the row has closed, and that is the only
                            // point where a pending action runs.
                            if (newState == 0) {
                                switch (pendingAction) {
                                    case 2:
                                    case 3:
                                        // pendingAction 2 or 3 is passed to doTaskOperation as the
                                        // operation code. A return of 0 shows the progress dialog,
                                        // 1 the task_running message and any other value the
                                        // failure message.
                                        int stateCode = ViewModelProviders.of(getActivity()).get(MainViewModel.class).doTaskOperation(holder.getItem(), pendingAction);
                                        switch (stateCode) {
                                            case 0:
                                                if (getActivity() instanceof BaseActivity) {
                                                    ((BaseActivity) getActivity()).dialog.show(getString(R.string.dealing));
                                                    break;
                                                }
                                                break;
                                            case 1:
                                               ToastHelper.getInstance().showDefault(getString(R.string.task_running));
                                                break;
                                            default:
                                                ToastHelper.getInstance().showDefault(getString(R.string.request_failed));
                                        }
                                        break;
                                    case 1:
                                        // Edit sends the task to AddTaskActivity as gson JSON
                                        // under the Tsk class name key, with request code 121.
                                        Intent intent = new Intent(getContext(), AddTaskActivity.class);
                                        intent.putExtra(Tsk.class.getName(), AppUtils.gson.toJson(holder.getItem()));
                                        startActivityForResult(intent, 121);
                                        break;

                                }
                                // Clearing the action here stops a later close of any row from
                                // running it again.
                                pendingAction = 0;
                                // The row is marked selected in any state other than 0 and
                                // unselected once closed; notifyChange then redraws it.
                                holder.setSelected(false);
                            } else {
                                holder.setSelected(true);
                            }
                            holder.notifyChange();
                        }
                    }

                    @Override
                    public void onOffsetChanged(int offset) {

                    }


                });
                // The row body toggles selection or the task, the second and third icons queue
                // slide actions by view id, and the first icon starts the delete confirmation.
                binding.rootLayout.setOnClickListener(v -> onItemToggle(holder, v));
                View.OnClickListener listener = (View view) -> onSlideAction(holder, view);
                binding.secondIcon.setOnClickListener(listener);
                binding.thirdIcon.setOnClickListener(listener);
                binding.firstIcon.setOnClickListener(v -> onDeleteClick(holder, v));
                final View view = binding.getRoot();
                view.setTag(binding);
                convertView = view;
            } else
                binding = (TskItemBaseBinding) convertView.getTag();
            if (getActivity() != null) {
                // Set on every bind, recycled rows included, so each row follows edit mode.
                binding.setSelectedObservable(ViewModelProviders.of(getActivity()).get(MainViewModel.class).checked);
            }
            binding.setItem(items.get(position));
            return convertView;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }


    /**
     * Bottom batch menu. onMenuItemClick reads the labels by index in the order Start, Stop,
     * Delete, and iconIds must keep the same length and order.
     */
    private class MenuAdapter extends BaseAdapter {
        /**
         * getString needs an attached fragment; the adapter is built in onCreateView, when that
         * holds.
         */
        private String[] labels = {getString(R.string.start), getString(R.string.stop), getString(R.string.delete)};
        private int[] iconIds = {R.drawable.icon_nav_play, R.drawable.icon_nav_stop, R.drawable.icon_nav_delete};

        @Override
        public String getItem(int position) {
            return labels[position];
        }

        @Override
        public int getCount() {
            return labels.length;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                StateListDrawable drawable = new StateListDrawable();
                // States are matched in order and an empty set matches everything, so the pressed
                // entry must come first or it would never show.
                drawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(0xffe6e6e6));
                drawable.addState(new int[]{}, new ColorDrawable(Color.TRANSPARENT));
                TextView textView = new TextView(parent.getContext());
                textView.setPadding(0, ViewBindingAdapters.designToPx(5f), 0, ViewBindingAdapters.designToPx(5f));
                textView.setGravity(Gravity.CENTER);
                textView.setBackground(drawable);
                // Position 2, Delete, gets its own text colour; the other entries share one.
                if (position == 2) textView.setTextColor(0xffef3f3f);
                else
                    textView.setTextColor(0xff4581d9);
                ViewBindingAdapters.bindTextSize(textView, 13f);
                convertView = textView;
            }
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to 24
            // design units square first; with empty bounds the icon would have no size.
            Drawable icon = getResources().getDrawable(iconIds[position]);
            icon.setBounds(0, 0, ViewBindingAdapters.designToPx(24f), ViewBindingAdapters.designToPx(24f));
            ((TextView) convertView).setCompoundDrawables(null, icon, null, null);
            ((TextView) convertView).setText(labels[position]);
            return convertView;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }
}
