/*
 * Keeps the current user and user settings in memory, backed by Gson JSON stored in named
 * preference files. Setters replace the memory field and write the JSON. Getters return the cached
 * field and parse the stored JSON only when that field is null. isLogin and isBindPhone read
 * through getUserInfo, so they trigger that lazy load.
 */
package com.welreno.user

import android.text.TextUtils

import com.google.gson.Gson
import com.welreno.router.user.UserResponse
import com.welreno.router.user.UserSetting
import com.welreno.ydlcommon.UserInfoCache
import com.welreno.ydlcommon.utils.SharedPreferencesEditor

object UserHelper {
    private var userTemp: UserResponse? = null
    private var userSetting: UserSetting? = null
    val gson : Gson = Gson()
    private var user_info_name_sp: String = "ydl_user_info"
    private var user_info_key_sp: String = "ydl_user_info_key"
    private var user_setting_name_sp: String = "ydl_user_setting"
    private var user_setting_key_sp: String = "ydl_user_setting_key"
    fun setUserinfo(userInfo: UserResponse?){
        try {
            userTemp = userInfo
            val s = gson.toJson(userTemp)
            SharedPreferencesEditor.putFileString(user_info_name_sp,user_info_key_sp,s)
            // The uid is wrapped in literal quotes: a uid of 42 is saved as "42" with the quote
            // characters included.
            UserInfoCache.getInstance().saveYDLUser("\"" + userInfo?.uid + "\"",userInfo?.userInfo?.nick_name,userInfo?.userInfo?.head)
        }catch (e: Exception){
            e.printStackTrace()
        }
    }

    fun getUserInfo(): UserResponse? {
        return  if(userTemp != null){
            userTemp
        }else{
            try {
                // A missing or empty stored string makes Gson return null. Assigning that to the
                // non-null type throws, which lands in the catch.
                var userInfo: UserResponse = gson.fromJson(SharedPreferencesEditor.getFileString(user_info_name_sp,user_info_key_sp),UserResponse::class.java)
                userTemp = userInfo
                userInfo
            }catch (e: Exception){
                // Caching an empty object stops later calls from rereading the file. isLogin then
                // stays false until setUserinfo runs.
                userTemp = UserResponse()
                userTemp
            }
        }
    }

    fun updateUserinfo(userInfo: UserResponse.UserInfo?){
        getUserInfo()?.let {
            // Only the in-memory object changes; the stored JSON keeps the old user info.
            it.userInfo = userInfo
        }
    }
    fun updateUserSetting(userseting: UserSetting?){
        setUserSetting(userseting)
    }
    fun isLogin(): Boolean {
        try {
            val user = getUserInfo()
            val userinfo = user?.userInfo
            if (TextUtils.isEmpty(userinfo?.uid)) {
                return false
            }

            // "15" gives true, while "0" or "-3" give false. A non-numeric uid such as "abc"
            // throws and is caught as false.
            val uid = if (userinfo?.uid != null) Integer.parseInt(userinfo.uid) else 0
            if (uid > 0) {
                return true
            }
            return false
        }catch (e: Exception){
            e.printStackTrace()
            return false
        }
    }

    fun isBindPhone(): Boolean {
        val user = getUserInfo()
        // True only when phone is non-null and non-empty.
        return if (!TextUtils.isEmpty(user?.userInfo?.phone)) {
            true
        } else {
            false
        }
    }

    fun setUserSetting(userseting: UserSetting?){
        try {
            userSetting = userseting
            val s = gson.toJson(userSetting)
            SharedPreferencesEditor.putFileString(user_setting_name_sp,user_setting_key_sp,s)
        }catch (e: Exception){
            e.printStackTrace()
        }
    }

    fun getUsetSetting(): UserSetting? {
        return  if(userSetting != null){
            userSetting
        }else{
            try {
                var f = SharedPreferencesEditor.getFileString(user_setting_name_sp,user_setting_key_sp)
                if(TextUtils.isEmpty(f)){
                    // Persists a default UserSetting. The following parse of the empty string then
                    // throws, and the catch returns this default.
                    setUserSetting(UserSetting())
                }
                var gson: UserSetting = gson.fromJson(f,UserSetting::class.java)
                userSetting = gson
                userSetting
            }catch (e: Exception){
                // Returns whatever setUserSetting last cached, which may still be null.
                userSetting
            }
        }
    }

}
