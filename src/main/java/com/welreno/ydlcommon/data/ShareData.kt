/*
 * Serializable share payload of link, title, image and description, each nullable.
 */
package com.welreno.ydlcommon.data

import java.io.Serializable

data class ShareData(var url: String? = null, var title: String? = null, var img: String? = null, var desc: String? = null) : Serializable
