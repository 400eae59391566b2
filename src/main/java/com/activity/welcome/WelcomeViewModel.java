/*
 * Backs the welcome screen. It picks a random drawable from R.array.welcome_backgrounds, and it
 * loads the native helper on an io thread, then signals a LiveData no sooner than 2.5 seconds
 * after loading began.
 */
package com.activity.welcome;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.drawable.AppUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.obrotix.android.android_aio_lite.R;
import com.obrotix.android.android_sta_jni_avsz.NdkHelper;

import java.util.Random;
import java.util.concurrent.TimeUnit;

public class WelcomeViewModel extends ViewModel {

    Drawable randomBackground() {
        Resources resources = AppUtils.appContext.getResources();
        TypedArray typedArray = resources.obtainTypedArray(R.array.welcome_backgrounds);
        // nextInt throws when the array is empty, so the resource needs at least one entry.
        int index = new Random().nextInt(typedArray.length());
        Drawable drawable = typedArray.getDrawable(index);
        // The drawable is read before recycle, because the TypedArray may not be used after it is
        // recycled.
        typedArray.recycle();
        return drawable;
    }

    /**
     *  实例化 NdkHelper 加载 so 同时令欢迎页至少停留 2.5秒
     */
    void preloadAndPost(MutableLiveData<Void> liveData) {
        Observable.just("")
                .subscribeOn(Schedulers.io())
                .flatMap(x -> {
                    long start = System.currentTimeMillis();
                    NdkHelper.preload();
                    // Example: if the preload takes 800 ms, diff is 1700 and the timer waits that
                    // long on the main thread. If it takes 3000 ms, diff is -500 and the value is
                    // emitted at once on the io thread, which postValue accepts.
                    long diff = 2500 - (System.currentTimeMillis() - start);

                    return diff > 0 ? Observable.timer(diff, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                            : Observable.just(diff);
                }).subscribe(x -> liveData.postValue(null));
    }
}
