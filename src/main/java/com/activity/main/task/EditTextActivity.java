/*
 * Edits a text-to-speech config: the text, a type picked by radio button and a speed picked on a
 * seek bar. The config comes in and goes back out under "data", and a result is returned only when
 * the text has at least 10 characters.
 */
package com.activity.main.task;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import app.drawable.AppUtils;
import app.viewstate.BindableState;

import com.activity.BaseActivity;
import com.obrotix.android.android_aio_lite.R;
import com.obrotix.android.android_aio_lite.binding.TaskEditBinding;

import talvovio.view.ToastHelper;

public class EditTextActivity extends BaseActivity<ProgSelectViewModel> {

	private TaskEditBinding binding;
	private TaskEditViewModel.TtsConfig config;

	private void onTypeChecked(RadioGroup radioGroup, int id) {
		// Radio children 1 to 3 map to types "0" to "2"; child 0 is never matched.
		for (int i = 1; i < 4; i++) {
			if (id == binding.radioGroup.getChildAt(i).getId()) {
				config.type = String.valueOf(i - 1);
				break;
			}
		}
	}

	public static void start(Activity activity, TaskEditViewModel.TtsConfig config) {
		Intent intent = new Intent(activity, EditTextActivity.class);
		intent.putExtra("data", config);
		// Callers get the edited config back in onActivityResult with request code 103.
		activity.startActivityForResult(intent, 103);
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		AppUtils.setStatusBarColor(getWindow(), Color.TRANSPARENT);
		// The config is read before super.onCreate; when none is passed, a new default is used.
		config = (TaskEditViewModel.TtsConfig) getIntent().getSerializableExtra("data");
		if (config == null)
			config = new TaskEditViewModel.TtsConfig();
		super.onCreate(savedInstanceState);
		binding = DataBindingUtil.setContentView(this, R.layout.act_task_edit);
		binding.setTask(new BindableState() {

			@Override
			public void setSelected(boolean selected) {
				if (selected) {
					finish();
				} else {
					if (binding.editName.getText().toString().length() < 10) {
						ToastHelper.getInstance().showDefault("不能少于10个字");
						return;
					}
					config.text = binding.editName.getText().toString();
					Intent intent = new Intent();
					intent.putExtra("data", config);
					setResult(Activity.RESULT_OK, intent);
					finish();
				}
			}

			@Override
			public CharSequence getTitle() {
				return "编辑文本语音";
			}

			@Override
			public String getItem() {
				return "完成";
			}
		});

		binding.radioGroup.setOnCheckedChangeListener((group, checkedId) -> onTypeChecked(group, checkedId));
		binding.hintText.setText(config.speed);
		binding.progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Progress below 25 snaps back to 25, so speed is never below 0.25; progress 150
				// gives "1.5".
				if (progress < 25) {
					binding.progressBar.setProgress(25);
				} else {
					config.speed = String.valueOf(progress / 100f);
					binding.hintText.setText(String.valueOf(progress / 100f));
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}
		});
		int type = -1;
		// The change listener is already set, so checking a button here also rewrites config.type
		// from that button's position. Unknown types fall back to radioThird.
		switch (config.type) {
		case "0":
			type = 0;
			break;
		case "1":
			type = 1;
			break;
		case "2":
			type = 2;
			break;
		}
		switch (type) {
		case 0:
			binding.radioGroup.check(binding.radioSecond.getId());
			break;
		case 1:
			binding.radioGroup.check(binding.radioThird.getId());
			break;
		case 2:
			binding.radioGroup.check(binding.radioFirst.getId());
			break;
		default:
			binding.radioGroup.check(binding.radioThird.getId());
			break;
		}

		binding.hintText.setText(config.speed);
		try {
			// "1.0" sets progress 100, and the change callback then writes the speed back as
			// "1.0". A speed that cannot be parsed shows a toast and closes the screen.
			binding.progressBar.setProgress((int) (Float.parseFloat(config.speed) * 100));
		} catch (Exception e) {
			ToastHelper.getInstance().showDefault(getString(R.string.tip_speed_error));
			finish();
		}
		binding.editName.setText(config.text);
	}

}
