package app.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

/**
 * A yes/no question. The caller shows the returned dialog.
 */
public class ConfirmDialog {

    /**
     * OK hands payload to callback; cancel closes the dialog and does nothing else. A null title
     * leaves the dialog without one.
     */
    public static <T> Dialog create(Context context, CharSequence title, CharSequence message, T payload, DialogUtils.Callback<T> callback) {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> callback.onResult(payload))
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
