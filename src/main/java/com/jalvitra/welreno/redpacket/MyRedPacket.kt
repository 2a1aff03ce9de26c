package com.jalvitra.welreno.redpacket

/**
 * One entry of redpacket/my-red-packets: type 1 sent (uid, name are the receiver's), 2 received
 * (the sender's); money in yuan, time in seconds.
 */
class MyRedPacket {
    var id: String? = null
    var type: Int = 0
    var money: String? = null
    var title: String? = null
    var time: Long = 0
    var uid: String? = null
    var name: String? = null
    var head: String? = null
}
