/*
 * Pairs a data payload of type T with code, message, status and page count.
 */
package com.welreno.ydlcommon.http

data class Response<T>(val code: Int,val msg:String,val status:Int,val total_page:Int,val data:T )
