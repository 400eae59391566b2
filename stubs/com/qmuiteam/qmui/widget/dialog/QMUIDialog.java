// Stand-in for QMUI's QMUIDialog (com.qmuiteam.qmui.widget.dialog.QMUIDialog), a library no
// registry here serves. The app only subclasses it and uses what android.app.Dialog offers; the
// dialog has no title bar, can be cancelled, and is cancelled by a touch outside it.
package com.qmuiteam.qmui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

public class QMUIDialog extends Dialog {

    public QMUIDialog(Context context) {
        super(context);
        // Must come before the subclasses' setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }
}
