package com.jalvitra.welreno.bean

/**
 * Form fields of redpacket/get-red-packet-id: receiver, amount in yuan and the greeting.
 */
data class RedPacketIdCmd(val to_uid: String?, val money: String, val title: String)
