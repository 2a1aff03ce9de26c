package com.welreno.ydlcommon.http

import io.reactivex.functions.Consumer

/**
 * Error consumer that hands on the user-facing message of the failure.
 */
abstract class ThrowableConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        accept(RxUtils.errorMessage(t))
    }

    abstract fun accept(msg: String)
}
