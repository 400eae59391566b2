/*
 * Stand-in for the androidx data-binding runtime class ObservableField: one observable value that
 * notifies its callbacks when a different value is set.
 */
package androidx.databinding;

import java.io.Serializable;

public class ObservableField<T> extends BaseObservable implements Serializable {

    private static final long serialVersionUID = 1L;

    private T value;

    public ObservableField() {
    }

    public ObservableField(T value) {
        this.value = value;
    }

    public T get() {
        return value;
    }

    /**
     * Stores the value and notifies (property id 0) only when it differs from the current one.
     */
    public void set(T value) {
        if (value == this.value || (value != null && value.equals(this.value))) {
            return;
        }
        this.value = value;
        notifyChange();
    }
}
