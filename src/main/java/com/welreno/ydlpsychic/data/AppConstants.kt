/*
 * Holds fixed web addresses for H5 pages, a share avatar image, a record id and a page size.
 * MineFragment passes the follow and fans addresses to H5Params and opens them with NewH5Activity.
 */
package com.welreno.ydlpsychic.data

object AppConstants {

    /**分享头像 */
    const val HEAD_SERVICE = "http://static.app.example/mobile/images/avatar_girl_app.png"
    //    记录id
    const val UID_SERVICE = "14"


    /** 通用 */

    // 首页搜索
    const val HOME_SEARCH = "https://h2.app.example/experts/search2"

    // 我的订单
    const val MY_ORDER = "https://h2.app.example/order"

    // 我的关注
    const val MY_GUANZHU_H5 = "https://h2.app.example/mine/follow-per"

    // 我的粉丝
    const val MY_FENSI_H5 = "https://h2.app.example/mine/fans-list"

    // 资金流向
    const val MYDATA = "https://h2.app.example/listen"
    /**
     * A record count, unlike the address constants around it.
     */
    const val FUND_PAGE_SIZE = 20

    // 黑名单
    const val My_BLACK = "https://h2.app.example/mine/black-list/"

    // 红包收发记录
    const val REDPOCKET_RECORD = "https://h2.app.example/consult/bonus"

}
