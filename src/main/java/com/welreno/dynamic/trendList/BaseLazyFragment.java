package com.welreno.dynamic.trendList;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * A fragment that loads when it first becomes visible to the user (a page of a ViewPager), or at
 * once when lazy mode is off. The subclass's layout is bound with ButterKnife.
 */
public abstract class BaseLazyFragment extends Fragment {

    /** Whether the page is shown to the user now. */
    protected boolean isVisible;
    protected boolean isUseLazyMode = true;
    private Unbinder unbinder;

    public abstract int getLayoutId();

    /** Runs once the view exists and is bound. */
    public abstract void afterViewCreated(@Nullable Bundle savedInstanceState);

    /** Loads when both the view is ready and the page is visible. */
    public abstract void lazyLoad();

    public BaseLazyFragment setIsUseLazyMode(boolean isUseLazyMode) {
        this.isUseLazyMode = isUseLazyMode;
        return this;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        afterViewCreated(savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInvisible();
        }
    }

    protected void onVisible() {
        lazyLoad();
    }

    protected void onInvisible() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
