// Stand-in for RxPermissions (com.tbruyelle.rxpermissions2.RxPermissions), a library no registry
// here serves. Only what the app calls: the constructor and request(String...). The answer always
// comes from the platform: permissions already granted are not asked again, the others are asked
// through a headless fragment and its onRequestPermissionsResult.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.SparseArray;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.AsyncSubject;

public class RxPermissions {

    static final String TAG = "RxPermissions";

    private final FragmentActivity activity;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * Emits once whether every permission is granted. The check and the request happen when the
     * result is subscribed to, on the caller's (main) thread.
     */
    public Observable<Boolean> request(final String... permissions) {
        return Observable.defer(() -> {
            List<String> missing = new ArrayList<>();
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED)
                    missing.add(permission);
            }
            if (missing.isEmpty())
                return Observable.just(true);
            return requestFragment().request(missing.toArray(new String[0]));
        });
    }

    private PermissionFragment requestFragment() {
        FragmentManager manager = activity.getSupportFragmentManager();
        PermissionFragment fragment = (PermissionFragment) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new PermissionFragment();
            manager.beginTransaction().add(fragment, TAG).commitNow();
        }
        return fragment;
    }

    /**
     * Headless fragment that asks the platform and hands each answer to the request that asked.
     */
    public static class PermissionFragment extends Fragment {

        private final SparseArray<AsyncSubject<Boolean>> pending = new SparseArray<>();
        private int lastCode;

        public PermissionFragment() {
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setRetainInstance(true);
        }

        Observable<Boolean> request(String[] permissions) {
            // FragmentActivity accepts only request codes of the lower 16 bits from fragments.
            lastCode = lastCode % 0xffff + 1;
            AsyncSubject<Boolean> subject = AsyncSubject.create();
            pending.put(lastCode, subject);
            requestPermissions(permissions, lastCode);
            return subject;
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            AsyncSubject<Boolean> subject = pending.get(requestCode);
            if (subject == null)
                return;
            pending.remove(requestCode);
            // An interrupted request comes back with no results: nothing was granted by it.
            boolean granted = grantResults.length > 0 && grantResults.length == permissions.length;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED)
                    granted = false;
            }
            subject.onNext(granted);
            subject.onComplete();
        }
    }
}
