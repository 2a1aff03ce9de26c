package com.jalvitra.welreno.manager.moudle

/**
 * Stored as Gson JSON, so field names are the saved keys. Renaming one loses its saved value, and
 * missing keys keep these defaults.
 */
class UserSettingBean {
    var userHeadUrl: String = ""
    // 标示用户是否点击过  动态 红点
    var trendsIsClick: Boolean = false
    // 标示用户是否点击过  团队 红点
    var chatTeamHisShowed: Boolean = false
    // 指纹锁
    // 默认false  不开启
    var fingerPrintStatus = false
    // 当前app前台 时间
    var time: Long = 0
    // 从后台 解锁 成功 时间
    var unLockCheckSuccessTIme: Long = 0
    // 指纹锁错误 再次验证 时间
    var fingerErrorTime: Long = 0
    // 手势密码
    // 默认false  不开启
    var gestureStatus = false
    var hasVoice = true
    var hasShake = true
    var gesturePassword: String = ""
    var uid: Int = 0
}
