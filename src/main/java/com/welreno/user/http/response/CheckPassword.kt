/*
 * Data holder with a single integer result field and data-class equality.
 */
package com.welreno.user.http.response

data class CheckPassword(
        val result: Int
)
