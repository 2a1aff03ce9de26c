package com.welreno.router.im

/**
 * Result of an IM request (e.g. login): exactly one of the three is called.
 */
interface IMRequestCallback<T> {
    fun onSuccess(t: T?)
    fun onFailed(code: Int)
    fun onException(throwable: Throwable?)
}
