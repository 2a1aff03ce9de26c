/*
 * Tab-page base that inflates the subclass layout, runs initDataAndEvent for each new view, and
 * runs initDataAndEventLazy once per view when the page is both resumed and marked visible. Either
 * onResume or setUserVisibleHint can trigger the lazy step, whichever comes last; lazyDone, reset
 * in onViewCreated, holds it to once per view.
 */
package com.welreno.ydlcommon.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base tab page: inflates the layout given by layoutResId, then calls initDataAndEvent once the
 * view exists, and initDataAndEventLazy the first time the page is resumed while visible.
 */
public abstract class BaseFragment extends Fragment {

    private View rootView;
    private boolean lazyDone;

    public abstract int layoutResId();

    public abstract void initDataAndEvent();

    public abstract void initDataAndEventLazy();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(layoutResId(), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lazyDone = false;
        initDataAndEvent();
    }

    @Override
    public void onResume() {
        super.onResume();
        lazyInit();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isResumed()) {
            lazyInit();
        }
    }

    private void lazyInit() {
        // rootView is null until onCreateView, so a visibility hint that arrives before the view
        // exists is ignored and onResume tries again.
        if (!lazyDone && getUserVisibleHint() && rootView != null) {
            lazyDone = true;
            initDataAndEventLazy();
        }
    }

    public View getRootView() {
        return rootView;
    }
}
