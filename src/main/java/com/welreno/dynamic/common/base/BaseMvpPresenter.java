package com.welreno.dynamic.common.base;

import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;

/**
 * Presenter base of the trends module: holds the attached view weakly (getView() is null once it
 * is detached) and the requests started for it, which are disposed when the view goes for good.
 */
public abstract class BaseMvpPresenter<V extends MvpView> implements MvpPresenter<V> {

    private WeakReference<V> viewRef;
    private final CompositeDisposable subscriptions = new CompositeDisposable();

    @Override
    public void attachView(V view) {
        viewRef = new WeakReference<>(view);
    }

    /**
     * The attached view, or null when none is attached.
     */
    public V getView() {
        return viewRef == null ? null : viewRef.get();
    }

    public boolean isViewAttached() {
        return getView() != null;
    }

    /**
     * Keeps a running request so it is cancelled when the view is destroyed.
     */
    protected void addSubscription(Disposable disposable) {
        if (disposable != null) {
            subscriptions.add(disposable);
        }
    }

    @Override
    public void detachView(boolean retainInstance) {
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
        if (!retainInstance) {
            subscriptions.clear();
        }
    }

    @Override
    public void detachView() {
        detachView(true);
    }

    @Override
    public void destroy() {
        subscriptions.clear();
    }
}
