/*
 * Data holder with a single integer isExist field and data-class equality.
 */
package com.welreno.user.http.response

data class ExistResponse(
        val isExist: Int
)
