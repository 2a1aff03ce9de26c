/*
 * Stand-in for the NIM SDK's com.netease.nimlib.sdk.InvocationFuture (see NIMClient): the result
 * of an asynchronous service call, handed to the callback set on it.
 */
package com.netease.nimlib.sdk;

public interface InvocationFuture<T> {
    void setCallback(RequestCallback<T> callback);
}
