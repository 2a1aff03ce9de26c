/*
 * Part of the stand-in for RxPermissions for RxJava 1 (com.tbruyelle.rxpermissions): the library is
 * not served by the registry. A headless support Fragment that asks the system for permissions
 * and, when onRequestPermissionsResult arrives, emits one Permission per requested name to the
 * waiting emitter and completes it. Public with a no-arg constructor so the FragmentManager can
 * recreate it; retained so pending requests survive a configuration change.
 */
package com.tbruyelle.rxpermissions;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Emitter;

public class RxPermissionsFragment extends Fragment {

    private final Map<Integer, Emitter<Permission>> emitters = new HashMap<>();
    private final Map<Integer, String[]> requested = new HashMap<>();
    /** Request codes asked for before the fragment was attached. */
    private final List<Integer> waiting = new ArrayList<>();
    private int nextCode = 1;

    public RxPermissionsFragment() {
        setRetainInstance(true);
    }

    /** Asks for the permissions now if attached, else as soon as the fragment is attached. */
    void request(String[] permissions, Emitter<Permission> emitter) {
        int code = nextCode;
        nextCode = nextCode >= 0xffff ? 1 : nextCode + 1;
        emitters.put(code, emitter);
        requested.put(code, permissions);
        if (getHost() != null) {
            requestPermissions(permissions, code);
        } else {
            waiting.add(code);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        for (Integer code : waiting) {
            requestPermissions(requested.get(code), code);
        }
        waiting.clear();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Emitter<Permission> emitter = emitters.remove(requestCode);
        String[] asked = requested.remove(requestCode);
        if (emitter == null) {
            return;
        }
        // An interrupted request comes back with empty arrays: every permission counts as denied.
        String[] names = permissions.length > 0 ? permissions : asked;
        for (int i = 0; i < names.length; i++) {
            boolean granted = i < grantResults.length
                    && grantResults[i] == PackageManager.PERMISSION_GRANTED;
            boolean rationale = !granted && shouldShowRequestPermissionRationale(names[i]);
            emitter.onNext(new Permission(names[i], granted, rationale));
        }
        emitter.onCompleted();
    }
}
