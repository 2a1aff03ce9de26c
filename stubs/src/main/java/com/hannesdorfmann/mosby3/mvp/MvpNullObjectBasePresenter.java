/*
 * Stand-in for mosby3's MvpNullObjectBasePresenter (artifact mvp-nullobject-presenter, not served;
 * the rest of mosby3 is the real library). getView() never returns null: while no view is attached
 * it returns a do-nothing object of the view interface V (read from the subclass's type argument).
 */
package com.hannesdorfmann.mosby3.mvp;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

public abstract class MvpNullObjectBasePresenter<V extends MvpView> implements MvpPresenter<V> {

    private WeakReference<V> view;
    private V nullView;

    @Override
    public void attachView(V view) {
        this.view = new WeakReference<>(view);
    }

    /**
     * The attached view, or a do-nothing V when none is attached.
     */
    public V getView() {
        if (view != null) {
            V v = view.get();
            if (v != null) {
                return v;
            }
        }
        return nullView();
    }

    @Override
    public void detachView(boolean retainInstance) {
        if (view != null) {
            view.clear();
            view = null;
        }
    }

    @Override
    public void detachView() {
        detachView(true);
    }

    @Override
    public void destroy() {
    }

    @SuppressWarnings("unchecked")
    private V nullView() {
        if (nullView == null) {
            Class<?> viewClass = findViewClass();
            InvocationHandler handler = (proxy, method, args) -> {
                Class<?> r = method.getReturnType();
                if (!r.isPrimitive() || r == void.class) {
                    return null;
                }
                if (r == boolean.class) {
                    return false;
                }
                if (r == char.class) {
                    return (char) 0;
                }
                if (r == long.class) {
                    return 0L;
                }
                if (r == float.class) {
                    return 0f;
                }
                if (r == double.class) {
                    return 0d;
                }
                if (r == byte.class) {
                    return (byte) 0;
                }
                if (r == short.class) {
                    return (short) 0;
                }
                return 0;
            };
            nullView = (V) Proxy.newProxyInstance(viewClass.getClassLoader(), new Class<?>[]{viewClass}, handler);
        }
        return nullView;
    }

    /**
     * The interface given as V by the first subclass that fixes it.
     */
    private Class<?> findViewClass() {
        Class<?> c = getClass();
        while (c != null && c != MvpNullObjectBasePresenter.class) {
            Type t = c.getGenericSuperclass();
            if (t instanceof ParameterizedType
                    && ((ParameterizedType) t).getRawType() == MvpNullObjectBasePresenter.class) {
                Type arg = ((ParameterizedType) t).getActualTypeArguments()[0];
                if (arg instanceof Class && ((Class<?>) arg).isInterface()) {
                    return (Class<?>) arg;
                }
                if (arg instanceof ParameterizedType) {
                    return (Class<?>) ((ParameterizedType) arg).getRawType();
                }
                if (arg instanceof TypeVariable) {
                    break;
                }
            }
            c = c.getSuperclass();
        }
        return MvpView.class;
    }
}
