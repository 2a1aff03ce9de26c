package com.welreno.ydlcommon.http

/**
 * A failure whose message is meant for the user as it stands (RxUtils.errorMessage hands it on).
 */
class CustomThrowable(msg: String?) : Throwable(msg)
