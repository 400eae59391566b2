/*
 * Turns a type_stop_mp3_broadcast app event into a finishSignal emission after the base class has
 * handled the event.
 */
package com.activity.main.broad;

import androidx.lifecycle.MutableLiveData;

import com.activity.BaseViewModel;
import com.obrotix.android.android_aio_lite.model.AppEvent;

public class BroadViewModel extends BaseViewModel {

    MutableLiveData<Void> finishSignal = new MutableLiveData<>();

    @Override
    public void receiveEvent(AppEvent event) {
        super.receiveEvent(event);
        switch (event.getType()) {
            case "type_stop_mp3_broadcast": {
                // setValue, so receiveEvent must run on the main thread.
                finishSignal.setValue(null);
            }
            break;
        }
    }

}
