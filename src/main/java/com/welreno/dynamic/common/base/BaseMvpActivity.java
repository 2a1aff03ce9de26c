package com.welreno.dynamic.common.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.welreno.ydlcommon.base.BaseActivity;

/**
 * Screen base of the trends module for MVP screens: creates its presenter (createPresenter) before
 * the subclass's onCreate body runs, attaches itself as the presenter's view, and detaches it
 * when destroyed.
 */
public abstract class BaseMvpActivity<V extends MvpView, P extends MvpPresenter<V>> extends BaseActivity implements MvpView {

    private P presenter;

    @NonNull
    public abstract P createPresenter();

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        presenter = createPresenter();
        presenter.attachView((V) this);
        super.onCreate(savedInstanceState);
    }

    @NonNull
    public P getPresenter() {
        return presenter;
    }

    /**
     * This screen as a Context.
     */
    public Context getMContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView(false);
            presenter.destroy();
        }
    }
}
