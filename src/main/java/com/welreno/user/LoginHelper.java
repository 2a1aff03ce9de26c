/*
 * Completes a login: it stores the user in UserHelper and runs the channel hook. It then posts a
 * LoginStateEvent("login") on EventBus for any subscribers, and binds the user's uid for
 * analytics.
 */
package com.welreno.user;

import com.welreno.router.user.UserResponse;
import com.welreno.ydlcommon.event.LoginStateEvent;
import com.welreno.ydlcommon.tool.BuryPointUtils;

import de.greenrobot.event.EventBus;

public class LoginHelper {
    public static boolean isRegister = false;

    public static void setChannelId(){
    }

    public static void login(UserResponse user) {
        UserHelper.INSTANCE.setUserinfo(user);
        setChannelId();
        // The event is posted after the user info is stored, so subscribers that read UserHelper
        // see the new user.
        EventBus.getDefault().post(new LoginStateEvent("login"));//发送登录消息
        //统计绑定用户id
        BuryPointUtils.bindUid(String.valueOf(user.getUid()));
    }
}
