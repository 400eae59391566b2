/*
 * Stand-in for the androidx data-binding runtime class ObservableInt: one observable int that
 * notifies its callbacks when it changes.
 */
package androidx.databinding;

import java.io.Serializable;

public class ObservableInt extends BaseObservable implements Serializable {

    private static final long serialVersionUID = 1L;

    private int value;

    public ObservableInt() {
    }

    public ObservableInt(int value) {
        this.value = value;
    }

    public int get() {
        return value;
    }

    /**
     * Stores the value and notifies (property id 0) only when it differs from the current one.
     */
    public void set(int value) {
        if (value == this.value) {
            return;
        }
        this.value = value;
        notifyChange();
    }
}
