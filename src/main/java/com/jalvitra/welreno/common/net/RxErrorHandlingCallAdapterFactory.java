/*
 * Adapts Retrofit calls through RxJava's stock call adapter and, for Observable return types,
 * turns every error the stream emits into a RetrofitException. get asks the wrapped
 * RxJavaCallAdapterFactory for an adapter and wraps it in RxCallAdapterWrapper only when the
 * return type is an Observable. The wrapper's adapt lets that adapter build the Observable, then
 * attaches onErrorResumeNext, which maps each error through asRetrofitException. Each method first
 * asks PatchProxy, through the static changeQuickRedirect, whether to dispatch elsewhere, and runs
 * its own body only when isSupport is false.
 */
package com.jalvitra.welreno.common.net;

import com.welreno.common.tools.LogUtil;
import com.google.gson.JsonParseException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import rx.Observable;
import rx.functions.Func1;

public class RxErrorHandlingCallAdapterFactory extends CallAdapter.Factory {
    /**
     * Redirect object that each method of this class hands to PatchProxy before running its own
     * body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Every adapter this factory returns comes from this delegate, created by the no-argument
     * create(), so it is built with no scheduler argument.
     */
    private final RxJavaCallAdapterFactory original = RxJavaCallAdapterFactory.create();

    /**
     * Private, so instances come only from create().
     */
    private  RxErrorHandlingCallAdapterFactory() {

    }

    public static CallAdapter.Factory create() {
        // When PatchProxy reports a redirect, its result is returned instead of a new factory.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 882, new Class[0], CallAdapter.Factory.class)) {
            return (CallAdapter.Factory) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 882, new Class[0], CallAdapter.Factory.class);
        } else {
            return new RxErrorHandlingCallAdapterFactory();
        }
    }

    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        if (PatchProxy.isSupport(new Object[]{returnType, annotations, retrofit}, this, changeQuickRedirect, false, 883, new Class[]{Type.class, Annotation[].class, Retrofit.class}, CallAdapter.class)) {
            return (CallAdapter) PatchProxy.accessDispatch(new Object[]{returnType, annotations, retrofit}, this, changeQuickRedirect, false, 883, new Class[]{Type.class, Annotation[].class, Retrofit.class}, CallAdapter.class);
        } else {
            // Wraps the adapter the RxJava factory picks for an Observable. A Single or Completable
            // keeps that adapter unwrapped, and a type the RxJava factory refuses gets null, so
            // Retrofit asks its next factory.
            CallAdapter<?, ?> adapter = this.original.get(returnType, annotations, retrofit);
            // Example: for Observable<User> the delegate returns an adapter and the raw type is
            // Observable, so it is wrapped; for Single<User> the raw type differs and the adapter
            // is returned as is; when the delegate returns null, the null passes through.
            return adapter == null || getRawType(returnType) != Observable.class ? adapter : new RxErrorHandlingCallAdapterFactory.RxCallAdapterWrapper(retrofit, adapter);
        }
    }

    /**
     * R is the response body type; the adapter always yields Observable<R>, matching the only case
     * get wraps.
     */
    private static class RxCallAdapterWrapper<R> implements CallAdapter<R, Observable<R>> {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Passed to RetrofitException.httpError, so HTTP errors are built with the same Retrofit
         * instance that made the call.
         */
        private final Retrofit retrofit;
        private final CallAdapter<R, ?> wrapped;

        public RxCallAdapterWrapper(Retrofit retrofit, CallAdapter<R, ?> wrapped) {
            this.retrofit = retrofit;
            this.wrapped = wrapped;
        }

        public Type responseType() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 879, new Class[0], Type.class)) {
                return (Type) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 879, new Class[0], Type.class);
            } else {
                // Delegates so Retrofit chooses the body converter for the same type it would
                // without the wrapper.
                return this.wrapped.responseType();
            }
        }

        public Observable<R> adapt(Call<R> call) {
            if (PatchProxy.isSupport(new Object[]{call}, this, changeQuickRedirect, false, 880, new Class[]{Call.class}, Observable.class)) {
                return (Observable) PatchProxy.accessDispatch(new Object[]{call}, this, changeQuickRedirect, false, 880, new Class[]{Call.class}, Observable.class);
            } else {
                // The cast holds because get only wraps when the raw return type is Observable;
                // values pass through unchanged, and an error is replaced by a new error
                // Observable, so the stream still terminates.
                return ((Observable)this.wrapped.adapt(call)).onErrorResumeNext(new Func1<Throwable, Observable>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public Observable call(Throwable throwable) {
                        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, 878, new Class[]{Throwable.class}, Observable.class)) {
                            return (Observable)PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, 878, new Class[]{Throwable.class}, Observable.class);
                        } else {
                            // RxCallAdapterWrapper.this reaches the enclosing wrapper from inside
                            // the anonymous Func1.
                            return Observable.error(RxCallAdapterWrapper.this.asRetrofitException(throwable));
                        }
                    }
                });
            }
        }

        private RetrofitException asRetrofitException(Throwable throwable) {
            if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, 881, new Class[]{Throwable.class}, RetrofitException.class)) {
                return (RetrofitException) PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, 881, new Class[]{Throwable.class}, RetrofitException.class);
            } else {
                // Every throwable is logged before it is mapped.
                LogUtil.d("throwable: " + throwable);
                // The checks run in order, so a throwable matching several types takes the first
                // matching branch.
                if (throwable instanceof HttpException) {
                    HttpException httpException = (HttpException)throwable;
                    Response response1 = httpException.response();
                    // The URL comes from the request that produced the raw OkHttp response behind
                    // the HTTP error.
                    String url = response1.raw().request().url().toString();
                    return RetrofitException.httpError(url, response1, retrofit);
                } else if (throwable instanceof IOException) {
                    return RetrofitException.networkError((IOException)throwable);
                } else if (throwable instanceof ApiThrowable) {
                    return RetrofitException.apiError((ApiThrowable)throwable);
                } else if (throwable instanceof JsonParseException) {
                    return RetrofitException.jsonError((JsonParseException) throwable);
                } else {
                    // An existing RetrofitException that matched no earlier branch is returned
                    // unchanged rather than wrapped a second time; anything else becomes an
                    // unexpected error.
                    return throwable instanceof RetrofitException ? (RetrofitException) throwable : RetrofitException.unexpectedError(throwable);
                }
            }
        }
    }
}
