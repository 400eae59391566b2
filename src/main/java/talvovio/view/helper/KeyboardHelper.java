/*
 * Detects an on-screen keyboard by seeing the window's visible frame end above the lowest bottom
 * edge seen so far, and calls a listener only when the shown state flips. The owning layout calls
 * updateKeyboardState on each layout pass.
 */
package talvovio.view.helper;

import android.graphics.Rect;
import android.view.View;

public class KeyboardHelper {

    private boolean initialized;

    private Rect displayFrame;
    private int keyboardBaseBottom;

    private boolean keyboardShown;
    private OnKeyboardChangeListener keyboardListener;

    public KeyboardHelper() {
        this.displayFrame = new Rect();
    }

    /**
     * The same Rect is overwritten by each update, so it holds the latest visible frame.
     */
    public Rect getDisplayFrame() {
        return displayFrame;
    }

    public boolean isKeyboardShown() {
        return keyboardShown;
    }

    public void updateKeyboardState(View root) {
        if (null != keyboardListener) {
            root.getWindowVisibleDisplayFrame(displayFrame);

            // Remember the lowest visible bottom seen; a smaller bottom means the keyboard covers part of the window
            if (initialized) {
                keyboardBaseBottom = keyboardBaseBottom < displayFrame.bottom ? displayFrame.bottom : keyboardBaseBottom;
            } else {
                initialized = true;
                keyboardBaseBottom = displayFrame.bottom;
            }

            // Example: a first bottom of 1920 sets the base; a later 1100 gives shown and one
            // callback with true; back at 1920 reports false.
            boolean shown = keyboardBaseBottom > displayFrame.bottom;

            if (keyboardShown != shown) {
                keyboardListener.onKeyboardChanged(shown);
            }

            keyboardShown = shown;
        }
    }

    public void setOnKeyboardChangeListener(OnKeyboardChangeListener keyboardListener) {
        this.keyboardListener = keyboardListener;
    }

    public interface OnKeyboardChangeListener {

        void onKeyboardChanged(boolean show);
    }
}
