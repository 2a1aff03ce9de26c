package com.jalvitra.welreno.musicPlay

/**
 * Every field starts null, so readers must handle any one being unset.
 */
class MusicInfoBean {

    var url: String? = null//音乐网址

    var title: String? = null//标题

    var pic: String? = null//图片

    var desc: String? = null//描述
}
