/*
 * Stand-in for the androidx data-binding runtime class ObservableBoolean: one observable boolean
 * that notifies its callbacks when it changes.
 */
package androidx.databinding;

import java.io.Serializable;

public class ObservableBoolean extends BaseObservable implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean value;

    public ObservableBoolean() {
    }

    public boolean get() {
        return value;
    }

    /**
     * Stores the value and notifies (property id 0) only when it differs from the current one.
     */
    public void set(boolean value) {
        if (value == this.value) {
            return;
        }
        this.value = value;
        notifyChange();
    }
}
