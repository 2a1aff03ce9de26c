package com.welreno.ydlcommon.http

import java.security.MessageDigest

/**
 * Hashes of what the app sends.
 */
object EncryptUtils {

    /** The MD5 hash of data (UTF-8) as 32 upper-case hex digits. */
    @JvmStatic
    fun encryptMD5ToString(data: String): String =
            MessageDigest.getInstance("MD5").digest(data.toByteArray(Charsets.UTF_8))
                    .joinToString("") { String.format("%02X", it.toInt() and 0xff) }
}
