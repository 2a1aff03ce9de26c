/*
 * Stand-in for com.tbruyelle.rxpermissions.RxPermissions (RxPermissions for RxJava 1): the library
 * is not served by the registry. Real checks: ContextCompat.checkSelfPermission answers for what is
 * already granted; the rest is asked through a headless RxPermissionsFragment added to the
 * FragmentActivity, which emits when onRequestPermissionsResult comes. With an Activity that is not
 * a FragmentActivity the answer comes from checkSelfPermission alone (and ActivityCompat for the
 * rationale flag). Subscribe on the main thread.
 */
package com.tbruyelle.rxpermissions;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import rx.Emitter;
import rx.Observable;

public class RxPermissions {

    static final String TAG = "RxPermissions1StandIn";

    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    /** Emits true once if every permission is granted, else false. */
    public Observable<Boolean> request(String... permissions) {
        return requestEach(permissions).all(p -> p.granted);
    }

    /** Emits one Permission per name (granted ones first), then completes. */
    public Observable<Permission> requestEach(String... permissions) {
        return Observable.create(emitter -> {
            List<String> missing = new ArrayList<>();
            for (String name : permissions) {
                if (ContextCompat.checkSelfPermission(activity, name)
                        == PackageManager.PERMISSION_GRANTED) {
                    emitter.onNext(new Permission(name, true, false));
                } else {
                    missing.add(name);
                }
            }
            if (missing.isEmpty()) {
                emitter.onCompleted();
            } else if (activity instanceof FragmentActivity) {
                fragment((FragmentActivity) activity)
                        .request(missing.toArray(new String[0]), emitter);
            } else {
                for (String name : missing) {
                    emitter.onNext(new Permission(name, false,
                            ActivityCompat.shouldShowRequestPermissionRationale(activity, name)));
                }
                emitter.onCompleted();
            }
        }, Emitter.BackpressureMode.BUFFER);
    }

    private static RxPermissionsFragment fragment(FragmentActivity activity) {
        FragmentManager fm = activity.getSupportFragmentManager();
        RxPermissionsFragment fragment = (RxPermissionsFragment) fm.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RxPermissionsFragment();
            try {
                fm.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
            } catch (IllegalStateException busy) {
                // The FragmentManager is mid-transaction: add it later; the fragment asks once attached.
                fm.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
            }
        }
        return fragment;
    }
}
