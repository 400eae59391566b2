package app.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obrotix.android.android_aio_lite.R;

import app.drawable.AppUtils;

/**
 * Dialogs built in code: a list of choices, and a volume picker.
 */
public class DialogUtils {

    /**
     * Receives the value a dialog was closed with.
     */
    public interface Callback<T> {
        void onResult(T value);
    }

    /**
     * A dialog holding a list of the adapter's rows. A tap goes to listener; the dialog stays open,
     * so the listener dismisses it when it is done.
     */
    public static Dialog createListDialog(Context context, BaseAdapter adapter, AdapterView.OnItemClickListener listener) {
        ListView listView = new ListView(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(listener);
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(listView);
        return dialog;
    }

    /**
     * A seek bar from 0 to 100 starting at volume (a negative volume starts at 0). OK hands the
     * chosen value to callback, the "default" button hands -1, cancel hands nothing.
     */
    public static Dialog createVolumeDialog(Context context, int volume, Callback<Integer> callback) {
        TextView valueText = new TextView(context);
        valueText.setGravity(Gravity.CENTER);
        SeekBar seekBar = new SeekBar(context);
        seekBar.setMax(100);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                valueText.setText(String.valueOf(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        seekBar.setProgress(Math.max(volume, 0));
        valueText.setText(String.valueOf(seekBar.getProgress()));
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = AppUtils.dpToPx(16);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(valueText);
        layout.addView(seekBar);
        return new AlertDialog.Builder(context)
                .setTitle(R.string.main_volume)
                .setView(layout)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> callback.onResult(seekBar.getProgress()))
                .setNeutralButton(R.string.main_def, (dialog, which) -> callback.onResult(-1))
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
