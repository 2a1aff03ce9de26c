package com.welreno.ydlcommon.pay

/**
 * Base64 of the Alipay signing: the merchant key comes in as text, the signature goes out as text
 * (one line, no wrapping).
 */
object Base64 {
    fun encode(data: ByteArray): String = android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP)

    fun decode(data: String): ByteArray = android.util.Base64.decode(data, android.util.Base64.DEFAULT)
}
