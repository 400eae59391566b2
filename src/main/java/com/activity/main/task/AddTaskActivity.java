/*
 * Edits a task: a Tsk inside the TaskRoot held by TaskEditViewModel, created new or loaded from
 * intent JSON. Each field view shows a value from the task row. Clicks open a dropdown popup for
 * the transfer protocol and strategy, an option dialog for the random mode, or sub-screens for
 * audio files, TTS text and target terminals. onActivityResult writes each picked value back into
 * the row and labels. Audio files and TTS text are exclusive sources: picking one resets the other
 * and sets the source type and random flag to match. Saving runs the view model's submit; the
 * observed result message either finishes with RESULT_OK or shows a toast. The task is kept as
 * JSON across recreation. Focusing the input scrolls the layout so the input stays clear of the
 * soft keyboard.
 */
package com.activity.main.task;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.Observable;

import com.activity.BaseActivity;
import com.obrotix.android.android_aio_lite.R;
import com.obrotix.android.android_aio_lite.binding.AddTaskBinding;
import com.obrotix.android.android_aio_lite.model.Prog;
import com.obrotix.android.android_aio_lite.model.task.Row;
import com.obrotix.android.android_aio_lite.model.task.SrcInfo;
import com.obrotix.android.android_aio_lite.model.task.TaskRoot;
import com.obrotix.android.android_aio_lite.model.task.Tsk;
import com.obrotix.android.android_aio_lite.model.task.UsrGuid;
import com.obrotix.android.android_aio_lite.model.usr.Usr;

import app.drawable.AppUtils;
import app.viewstate.BindableState;
import talvovio.view.ToastHelper;
import talvovio.view.ViewBindingAdapters;
import talvovio.view.listview.LinearView;

import java.util.ArrayList;
import java.util.List;

public class AddTaskActivity extends BaseActivity<TaskEditViewModel> {

    /**
     * These request codes tell the picker results apart in onActivityResult.
     */
    private final int requestTerminal = 101;
    private final int requestAudio = 102;
    private final int requestTts = 103;

    private AddTaskBinding binding;

    /**
     * Sends the current target users under the Usr class name so the picker can show them as
     * chosen.
     */
    private void startTerminalPicker(View view, ArrayList list) {
        Intent data = new Intent(view.getContext(), AddTerminalActivity.class);
        data.putExtra(Usr.class.getName(), list);
        startActivityForResult(data, requestTerminal);
    }

    /**
     * Lists the strings of one array resource in the dropdown popup. The row views it builds get
     * grey rounded backgrounds only while selected or pressed.
     */
    private class OptionAdapter extends BaseAdapter {

        private String[] options;

        OptionAdapter(int arrayId) {
            this.options = getResources().getStringArray(arrayId);
        }

        @Override
        public String getItem(int position) {
            return options[position];
        }

        @Override
        public int getCount() {
            return options.length;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The background and layout are built only when no recycled view is given; later calls
            // just set the text.
            if (convertView == null) {
                float radius = AppUtils.dpToPx(3f);
                GradientDrawable drawableNormal = new GradientDrawable();
                drawableNormal.setShape(GradientDrawable.RECTANGLE);
                drawableNormal.setColor(0xffe6e6e6);
                // Position 0 rounds only the top corners and position 2 only the bottom ones,
                // since the radii run top-left, top-right, bottom-right, bottom-left as x,y pairs.
                // Other rows stay square.
                switch (position) {
                    default:
                        break;
                    case 0:
                        drawableNormal.setCornerRadii(new float[]{radius, radius, radius, radius, 0, 0, 0, 0});
                        break;
                    case 2:
                        drawableNormal.setCornerRadii(new float[]{0, 0, 0, 0, radius, radius, radius, radius});
                        break;
                }
                StateListDrawable selector = new StateListDrawable();
                selector.addState(new int[]{android.R.attr.state_selected}, drawableNormal);
                selector.addState(new int[]{android.R.attr.state_pressed}, drawableNormal);
                // StateListDrawable uses the first entry whose states match. The catch-all empty
                // state must therefore stay last, or it would hide the selected and pressed
                // states.
                selector.addState(new int[]{}, new ColorDrawable(Color.TRANSPARENT));
                TextView textView = new TextView(AddTaskActivity.this);
                textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(28f)));
                textView.setPadding(0, 0, AppUtils.dpToPx(7f), 0);
                textView.setGravity(Gravity.CENTER);
                textView.setTextColor(0xff212121);
                textView.setBackground(selector);
                ViewBindingAdapters.bindTextSize(textView, 13f);
                convertView = textView;
            }
            ((TextView) convertView).setText(options[position]);
            return convertView;
        }
    }

    /**
     * Stores the chosen option index as text in the random flag and shows its label.
     */
    private void onRandomPicked(int option, String value) {
        getViewModel().task.getTsk().getRow().getTsk_flag_random().setVal(String.valueOf(option));
        binding.countView.setText(value);
    }

    private void onActionClicked(View view) {
        switch (view.getId()) {
            //随机方式
            case R.id.countView:
                // The dialog is given the current source type, parsed from the row as an integer.
                OptionDialog optionDialog = new OptionDialog(AddTaskActivity.this, (option, value) -> onRandomPicked(option, value), Integer.parseInt(getViewModel().task.getTsk().getRow().getTsk_src_type().getVal()));
                optionDialog.show();
                break;
            //文件列表
            case R.id.nameView:
                Intent data = new Intent(this, EditAudioActivity.class);
                data.putExtra(Prog.class.getName(), getViewModel().selectedProgs);
                startActivityForResult(data, requestAudio);
                break;
            //TTS
            case R.id.remarkView:
                EditTextActivity.start(this, getViewModel().tts);
                break;
            //终端群组
            case R.id.timeView:
                // Target users load asynchronously, and the terminal picker opens only when they
                // arrive.
                getViewModel().loadTargetUsers(AppUtils.createObserved(this, list -> startTerminalPicker(view, list)));
                break;
            default:
                break;
        }
    }

    private void onScrollAnimated(ValueAnimator animation) {
        int transY = (int) animation.getAnimatedValue();
        binding.gridLayout.scrollTo(0, transY);
    }

    /**
     * Acts only while the input field has focus. On show it scrolls from 0 to the height the
     * keyboard covers: the root height minus the visible display frame. For example, 1920 minus
     * 1200 gives 720. On hide it scrolls back from the current offset to 0, both over 300ms.
     */
    private void onKeyboardChanged(boolean visible) {
        if (binding.inputText.isFocused()) {
            ValueAnimator animation;
            if (visible) {
                int maxTransY = binding.getRoot().getHeight() - binding.gridLayout.getKeyboardHelper().getDisplayFrame().height();
                animation = ValueAnimator.ofInt(0, maxTransY);
            } else {
                animation = ValueAnimator.ofInt(binding.gridLayout.getScrollY(), 0);
            }
            animation.addUpdateListener(animator -> onScrollAnimated(animator));
            animation.setDuration(300).start();
        }
    }

    /**
     * If the keyboard is up and the input is focused, it hides the keyboard and returns 2;
     * otherwise it returns 0. The layout's dispatch listener reads this code.
     */
    private int onDispatchTouch(MotionEvent event) {
        if (binding.gridLayout.getKeyboardHelper().isKeyboardShown() && binding.inputText.isFocused()) {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputManager != null) {
                inputManager.hideSoftInputFromWindow(binding.inputText.getWindowToken(), 0);
            }
            return 2;
        }
        return 0;
    }

    private void onTerminalsSelected(TaskEditViewModel viewModel, ArrayList list) {
        fillDestinations(viewModel.task.getTsk(), list);
    }

    /**
     * Clears the destination list first, so a null or empty list leaves no destinations and a
     * blank label.
     */
    private void fillDestinations(Tsk tsk, @Nullable List<Usr> list) {
        tsk.getDsts().getUsr_guid().clear();
        StringBuilder builder = new StringBuilder();
        if (list != null && !list.isEmpty()) {
            for (Usr item : list) {
                tsk.getDsts().getUsr_guid().add(new UsrGuid(item.getId()));
                // Each user adds one UsrGuid and its name followed by a separator.
                builder.append(item.getName()).append("、");
            }
            // Drops the trailing separator: names A and B build "A、B、" of length 4, which is cut
            // to "A、B". A single empty name leaves length 1, which is cut to 0.
            builder.setLength(builder.length() > 1 ? builder.length() - 1 : 0);
        }
        binding.timeView.setText(builder.toString());
    }

    private void onOptionSelected(LinearView listView, View anchorView, PopupWindow popupWindow, ViewGroup parent, View view, int position) {
        // Takes the label from the adapter's own array, so it matches the row that was clicked.
        String item = ((OptionAdapter) listView.getAdapter()).options[position];
        switch (anchorView.getId()) {
            case R.id.priceView:
                binding.priceView.setText(item);
                // The transfer protocol is stored one-based, so row 0 becomes "1"; showOptionPopup
                // and onCreate subtract 1 to read it back.
                getViewModel().task.getTsk().getRow().getTsk_trans_proto().setVal(String.valueOf(position + 1));
                break;
            case R.id.statusView:
                binding.statusView.setText(item);
                getViewModel().strategyType.set(position);
                break;
            default:
                break;
        }
        // Dismissing also runs the popup's dismiss listener, which clears the anchor's selected
        // state.
        popupWindow.dismiss();
    }

    /**
     * first is the selected file count, with 0 blanking the name label; second is the duration
     * text.
     */
    private void showDuration(Pair<Integer, String> data) {
        if (data != null) {
            binding.nameView.setText(0 == data.first ? null : getString(R.string.dialog_selected, data.first));
            binding.titleView.setText(data.second);
        }
    }

    /**
     * Runs only when the keyword is empty. Source type "1" (audio) loads the target users and the
     * audio summary. Type "2" (TTS) shows the first eight characters of the text and "...", so
     * "Hello world" becomes "Hello wo...".
     */
    private void onSrcTypeChanged(String text) {
        if (TextUtils.isEmpty(text)) {
            TaskEditViewModel viewModel = getViewModel();
            if (viewModel.task.getTsk().getRow().getTsk_src_type().getVal().equals("1")) {
                viewModel.loadTargetUsers(AppUtils.createObserved(this, list -> onTerminalsSelected(viewModel, list)));
                viewModel.loadMp3Summary(AppUtils.createObserved(this, data -> showDuration(data)));
            } else if (viewModel.task.getTsk().getRow().getTsk_src_type().getVal().equals("2")) {
                String ttsText = viewModel.task.getTsk().getRow().getTsk_tts_text().getVal();
                binding.remarkView.setText(ttsText.substring(0, Math.min(8, ttsText.length())) + "...");
            }
        }
    }

    /**
     * An empty message means the save worked, so the screen returns RESULT_OK and closes; any
     * other text is shown as a toast and the screen stays open.
     */
    private void onResultMessage(String message) {
        if (TextUtils.isEmpty(message)) {
            setResult(RESULT_OK);
            finish();
        } else {
            ToastHelper.getInstance().showDefault(message);
        }
    }

    private void onDelayedMessage(String message) {
        // Dismisses the progress dialog after 300ms, then passes the message to onResultMessage
        // through an observer bound to this activity.
        dialog.dismissThen(300, message, AppUtils.createObserved(this, s -> onResultMessage(s)));
    }

    private void showTitleText(String text) {
        binding.timeView.setText(text);
    }

    private void showDestText(String text) {
        binding.timeView.setText(text);
    }

    private void showOptionPopup(View anchor) {
        LinearView linearView = new LinearView(anchor.getContext());
        linearView.setOrientation(LinearLayout.VERTICAL);
        // The price view shows the transfer protocol list and selects the stored one-based value
        // minus 1. Every other anchor shows the strategy list and selects its stored zero-based
        // value.
        if (anchor.getId() != R.id.priceView) {
            linearView.setAdapter(new OptionAdapter(R.array.status_price));
            linearView.toggleSelection(Integer.parseInt(getViewModel().task.getTsk().getRow().getTsk_play_strategy_tp().getVal()));
        } else {
            linearView.setAdapter(new OptionAdapter(R.array.status_text));
            linearView.toggleSelection(Integer.parseInt(getViewModel().task.getTsk().getRow().getTsk_trans_proto().getVal()) - 1);
        }

        // The popup is the anchor's width plus 3dp wide, and as high as its content.
        PopupWindow popupWindow = new PopupWindow(linearView, anchor.getWidth() + AppUtils.dpToPx(3f), ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.sl_shadow_picker));
        popupWindow.setOnDismissListener(() -> anchor.setSelected(false));
        popupWindow.setAnimationStyle(R.style.ui_popup_list_show);
        // Focusable and touchable outside, so a tap outside the popup dismisses it.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.showAsDropDown(anchor);
        // The anchor stays selected while the popup is open; the dismiss listener above clears it.
        anchor.setSelected(true);
        linearView.setOnItemClickListener((parent, view, position) -> onOptionSelected(linearView, anchor, popupWindow, parent, view, position));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode) {
            TaskEditViewModel viewModel = getViewModel();
            switch (requestCode) {
                case requestTerminal:
                    // The terminal picker returns its list under the ArrayList class name.
                    fillDestinations(viewModel.task.getTsk(), (ArrayList) data.getSerializableExtra(ArrayList.class.getName()));
                    break;
                case requestAudio:
                    // Replaces the selection and rebuilds the sources from scratch, so any files
                    // removed in the editor are dropped from the task.
                    viewModel.selectedProgs = (ArrayList) data.getSerializableExtra(Prog.class.getName());
                    Tsk task = viewModel.task.getTsk();
                    task.getSrcs().getSrc_info().clear();
                    int duration = 0;
                    for (Prog prog : viewModel.selectedProgs) {
                        // Durations are summed from each file's parsed time; for example, parsed
                        // values 90 and 30 give 120, stored in the row and formatted below.
                        duration += AppUtils.parseDuration(prog.getFtm());
                        task.getSrcs().getSrc_info().add(new SrcInfo(prog.getPath() + "\\" + prog.getName()));
                    }
                    task.getRow().getTsk_file_sec().setVal(String.valueOf(duration));

                    // Choosing audio files discards any TTS setup and marks the source as type "1"
                    // with random flag "0", whose label is option 0.
                    viewModel.tts = new TaskEditViewModel.TtsConfig();
                    binding.remarkView.setText(R.string.tts_to_speech);
                    binding.nameView.setText(viewModel.selectedProgs.isEmpty() ? null : getString(R.string.dialog_selected, viewModel.selectedProgs.size()));
                    binding.titleView.setText(AppUtils.formatDuration(duration, "%02d:%02d:%02d"));

                    task.getRow().getTsk_src_type().setVal("1");
                    task.getRow().getTsk_flag_random().setVal("0");
                    binding.countView.setText(OptionDialog.allOptions[0]);
                    break;
                case requestTts:
                    // The TTS screen returns a TtsConfig under "data"; its type, text and speed
                    // are copied into the row.
                    viewModel.tts = (TaskEditViewModel.TtsConfig) data.getSerializableExtra("data");
                    Row row = viewModel.task.getTsk().getRow();
                    row.getTsk_tts_type().setVal(viewModel.tts.type);
                    row.getTsk_tts_text().setVal(viewModel.tts.text);
                    row.getTsk_tts_speed().setVal(viewModel.tts.speed);

                    String ttsText = row.getTsk_tts_text().getVal();
                    binding.remarkView.setText(ttsText.substring(0, Math.min(8, ttsText.length())) + "...");
                    binding.nameView.setText(R.string.tts_engine);
                    binding.titleView.setText("00:00:00");
                    // TTS makes the source type "2" with random flag "2", and clears every audio
                    // source and the file selection.
                    row.getTsk_src_type().setVal("2");
                    row.getTsk_flag_random().setVal("2");
                    binding.countView.setText(OptionDialog.allOptions[2]);

                    viewModel.task.getTsk().getSrcs().getSrc_info().clear();
                    viewModel.selectedProgs.clear();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        AppUtils.setStatusBarColor(getWindow(), Color.TRANSPARENT);
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_add_task);
        binding.setModel(new BindableState() {

            @Override
            public void setSelected(boolean homeMenu) {
                if (homeMenu) {
                    AddTaskActivity.this.finish();
                } else {
                    // submit returning 0 shows the loading dialog, 1 shows nothing, and any other
                    // value shows the save error toast.
                    int result = AddTaskActivity.this.getViewModel().submit();
                    if (result == 0) {
                        dialog.show(getString(R.string.exec_loading));
                    } else if (result != 1) {
                        ToastHelper.getInstance().showDefault(getString(R.string.error_task_save));
                    }
                }
            }

            @Override
            public CharSequence getTitle() {
                // The title reads "add" when the intent carries no Tsk JSON and "edit" when it
                // does.
                return AddTaskActivity.this.getString(TextUtils.isEmpty(getIntent().getStringExtra(Tsk.class.getName())) ? R.string.add_job : R.string.edit_job);
            }

            @Override
            public String getItem() {
                return AddTaskActivity.this.getString(R.string.save);
            }
        });
        binding.setActivity(this);
        // Both dropdown fields share one listener; showOptionPopup picks the list by the anchor's
        // id.
        View.OnClickListener onClickListener = view -> showOptionPopup(view);
        binding.priceView.setOnClickListener(onClickListener);
        binding.statusView.setOnClickListener(onClickListener);
        binding.countView.setOnClickListener(this::onActionClicked);
        binding.timeView.setOnClickListener(this::onActionClicked);
        binding.nameView.setOnClickListener(this::onActionClicked);
        binding.remarkView.setOnClickListener(this::onActionClicked);

        binding.gridLayout.getKeyboardHelper().setOnKeyboardChangeListener(visible -> onKeyboardChanged(visible));
        binding.gridLayout.setOnDispatchTouchListener(event -> onDispatchTouch(event));

        TaskEditViewModel viewModel = getViewModel();
        viewModel.keyword.observe(this, text -> onSrcTypeChanged(text));
        viewModel.resultMessage.observe(this, text -> onDelayedMessage(text));
        viewModel.volume.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                // Shows the volume minus 1 whenever the observable volume changes.
                binding.submitView.setText(String.valueOf(getViewModel().volume.get() - 1));
            }
        });

        Row row;
        // A saved state holds the whole TaskRoot as JSON (see onSaveInstanceState); without one,
        // the task is built from the intent's Tsk JSON.
        if (savedInstanceState != null) {
            viewModel.task = AppUtils.gson.fromJson(savedInstanceState.getString(TaskRoot.class.getName()), TaskRoot.class);
            row = viewModel.bindRow(AppUtils.createObserved(this, text -> showTitleText(text)));
        } else {
            viewModel.initTask(AppUtils.gson.fromJson(getIntent().getStringExtra(Tsk.class.getName()), Tsk.class));
            row = viewModel.bindRow(AppUtils.createObserved(this, text -> showDestText(text)));
        }
        // The transfer protocol is one-based, so it is lowered by 1 to index the label array; the
        // play strategy is used as a zero-based index.
        binding.priceView.setText(getResources().getStringArray(R.array.status_text)[Integer.parseInt(row.getTsk_trans_proto().getVal()) - 1]);
        binding.statusView.setText(getResources().getStringArray(R.array.status_price)[Integer.parseInt(row.getTsk_play_strategy_tp().getVal())]);
        // A random flag that is not a number or is outside the options array throws here. The
        // screen then shows an error toast and closes instead of showing a broken form.
        try {
            String text = OptionDialog.allOptions[Integer.parseInt(getViewModel().task.getTsk().getRow().getTsk_flag_random().getVal())];
            binding.countView.setText(text);
        } catch (Exception e) {
            e.printStackTrace();
            ToastHelper.getInstance().showDefault("数据错误");
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the whole task as JSON under the TaskRoot class name, the key onCreate restores it
        // from.
        outState.putString(TaskRoot.class.getName(), AppUtils.gson.toJson(getViewModel().task));
    }
}
