/*
 * Keeps an observable integer state and changes it on the Android main thread, optionally after a
 * delay. Each applyWithDelay call first cancels the pending change. An accepted change calls
 * onValueChanged with the old value, stores the new one, then posts the optional data to the
 * LiveData.
 */
package app.viewstate;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import androidx.databinding.ObservableInt;
import androidx.lifecycle.MutableLiveData;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public abstract class ThrottledState {
    public ObservableInt state;
    private Disposable disposable;
    private long lastUpdateTime = 0;

    public ThrottledState(int initialState) {
        state = new ObservableInt(initialState);
    }

    public void setValue(final int newValue) {
        applyWithDelay(0, newValue, null, null);
    }

    public final <T> void applyWithDelay(int delayInMs, final int newValue, final T data, final MutableLiveData<T> liveData) {
        dispose();
        // Zero marks the reset time that later delays are measured from; lastUpdateTime starts at
        // 0, so before any reset the delay is already used up and changes apply at once.
        if (newValue == 0) {
            lastUpdateTime = System.currentTimeMillis();
        }
        if (delayInMs > 0) {
            // Subtracts the time since the last reset, e.g. a 500 ms delay with the reset 200 ms
            // ago waits 300 ms; after 600 ms it goes negative and the change applies at once.
            delayInMs -= (System.currentTimeMillis() - lastUpdateTime);
        }
        if (delayInMs > 0) {
            disposable = Observable.timer(delayInMs, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                @Override
                public void accept(Long aLong) {
                    // In the delayed path shouldUpdate is checked when the timer fires, against
                    // the state at that moment.
                    if (shouldUpdate(newValue, state.get())) {
                        onValueChanged(newValue, state.get());
                        state.set(newValue);
                        if (liveData != null) liveData.setValue(data);
                    }
                }
            });
        } else {
            if (shouldUpdate(newValue, state.get())) {
                disposable = Observable.just(newValue).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer value) {
                        onValueChanged(value, state.get());
                        state.set(value);
                        if (liveData != null) liveData.setValue(data);
                    }
                });
            }
        }
    }

    public abstract Drawable getDrawable(int newValue);

    public abstract String getLabel(int newValue);

    public abstract boolean shouldUpdate(int newValue, int lastValue);

    public abstract void onValueChanged(int newValue, int lastValue);

    public void onReset() {
    }

    public void dispose() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    public Drawable createEmptyDrawable() {
        return new ColorDrawable(Color.TRANSPARENT);
    }
}
