/*
 * Dialog that lists play-mode options and reports the tapped one to an OnOptionListener, then
 * closes. A mode of 1 shows all five options; any other mode shows only the single-play and
 * single-loop entries. The adapter and the click handler both branch on the same mode field. The
 * click handler turns the short list's positions back into indices of allOptions, so the listener
 * always receives a full-list index.
 */
package com.activity.main.task;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.obrotix.android.android_aio_lite.R;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

public class OptionDialog extends QMUIDialog {
    /**
     * Labels are read once, when the class is first loaded; their order defines the index passed
     * to onOptionSelected.
     */
    public final static String[] allOptions = {
        StringUtils.getString(R.string.order_play),
        StringUtils.getString(R.string.random_play),
        StringUtils.getString(R.string.single_play),
        StringUtils.getString(R.string.list_loop),
        StringUtils.getString(R.string.single_loop)
    };
    private final static String[] limitedOptions = {
        StringUtils.getString(R.string.single_play),
        StringUtils.getString(R.string.single_loop)
    };
    private int mode;

    public interface OnOptionListener {
        void onOptionSelected(int which, String text);
    }

    public OptionDialog(Context context, final OnOptionListener listener, int mode) {
        super(context);
        this.mode = mode;
        setContentView(R.layout.dialog_flag_random);
        ListView listView = findViewById(R.id.list_flag_random);
        listView.setAdapter(new OptionAdapter());
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (mode == 1)
                listener.onOptionSelected(position, allOptions[position]);
             else if (position == 0) {
                // The short list maps back to full-list indices: position 0 (single play) reports
                // 2, and position 1 (single loop) reports 4, matching their places in allOptions.
                listener.onOptionSelected(2, limitedOptions[position]);
            } else listener.onOptionSelected(4, limitedOptions[position]);
             // Runs after every branch, so any tap closes the dialog.
             dismiss();
        });
    }

    private class OptionAdapter extends BaseAdapter {
        @Override
        public String getItem(int position) {
            // Must branch on mode exactly as the click handler does, or a tapped label and the
            // reported option would disagree.
            if (mode == 1)
                return allOptions[position];
             else return limitedOptions[position];
        }

        @Override
        public int getCount() {
            if (mode == 1)
                return allOptions.length;
             else {
                return limitedOptions.length;
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView textView = new TextView(getContext());
            textView.setText(getItem(position));
            textView.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(20, 20, 20, 20);
            textView.setTextSize(20);
            textView.setTextColor(Color.parseColor("#212121"));
            return textView;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }
}
