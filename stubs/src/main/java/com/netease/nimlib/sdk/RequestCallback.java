/*
 * Stand-in for the NIM SDK's com.netease.nimlib.sdk.RequestCallback (the SDK needs its native
 * code and NetEase's server): the result of an asynchronous request, one of the three is called.
 */
package com.netease.nimlib.sdk;

public interface RequestCallback<T> {
    void onSuccess(T param);

    void onFailed(int code);

    void onException(Throwable exception);
}
