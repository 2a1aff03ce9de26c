/*
 * Pairs a channel id with a type; the one-argument constructor fixes the type to "android".
 */
package com.welreno.user.http.request

data class ChannelIdParam(val channelId: String, val type: String) {

    constructor(channelId: String) : this(channelId, "android")

}
