package com.welreno.router.user

/**
 * The signed-in user's local settings, kept by the user module as JSON (Gson): the field names
 * are the stored keys, and a key missing from the stored JSON keeps the default here.
 */
class UserSetting {
    /** Whether the team chat history hint was already shown. */
    var chatTeamHisShowed: Boolean = false
    /** Whether the user has opened the safety and privacy entry of the mine tab. */
    var meSafePrivateIsClick: Boolean = false
    /** When the last unlock check (fingerprint or hand password) succeeded, in ms. */
    var unLockCheckSuccessTime: Long = 0
    /** The app version code of the last start; 0 before the first one. */
    var lastVersionCode: Int = 0
}
