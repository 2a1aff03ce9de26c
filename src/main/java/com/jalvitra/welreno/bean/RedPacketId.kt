package com.jalvitra.welreno.bean

/**
 * Reply of redpacket/get-red-packet-id: the pay order that sends the red packet once paid.
 */
class RedPacketId {
    var payId: String? = null
}
