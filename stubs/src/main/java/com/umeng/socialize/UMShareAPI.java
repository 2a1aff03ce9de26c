/*
 * Stand-in for Umeng share's com.umeng.socialize.UMShareAPI: the SDK is not served, and the
 * platforms it talks to (the WeChat / QQ apps and their servers) are not on this machine.
 * getPlatformInfo plays the platform's part: the user is taken to agree at once, and the profile
 * handed back is this install's own account of that platform (a random uid made on first use
 * and kept in SharedPreferences, so the same install signs in as the same account again). The
 * callbacks come on the main thread after the call returns, as with the real SDK.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UMShareAPI {
    public static final int ACTION_GET_PROFILE = 2;

    private static UMShareAPI instance;

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());

    private UMShareAPI(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI(context);
        }
        return instance;
    }

    /** The real SDK reads the platform app's answer here; this one has nothing pending. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Authorizes and fetches the user's profile on the platform: uid, openid, unionid, name,
     * gender ("男"/"女"), iconurl.
     */
    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        main.post(() -> {
            listener.onStart(platform);
            if (platform != SHARE_MEDIA.WEIXIN && platform != SHARE_MEDIA.QQ) {
                listener.onError(platform, ACTION_GET_PROFILE, new IllegalArgumentException("不支持的登录平台: " + platform));
                return;
            }
            listener.onComplete(platform, ACTION_GET_PROFILE, profile(platform));
        });
    }

    private Map<String, String> profile(SHARE_MEDIA platform) {
        SharedPreferences sp = context.getSharedPreferences("umeng_socialize_standin", Context.MODE_PRIVATE);
        String key = platform.name() + "_uid";
        String uid = sp.getString(key, null);
        if (uid == null) {
            uid = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString(key, uid).apply();
        }
        Map<String, String> data = new HashMap<>();
        data.put("uid", uid);
        data.put("openid", uid);
        data.put("unionid", uid);
        data.put("name", (platform == SHARE_MEDIA.QQ ? "QQ用户" : "微信用户") + uid.substring(0, 4));
        data.put("gender", "男");
        data.put("iconurl", "");
        return data;
    }

    public static final int ACTION_AUTHORIZE = 0, ACTION_DELETE = 1;

    /**
     * Authorizes this app on the platform (binding an account): the user is taken to agree at once;
     * data carries the install's account of that platform (uid, openid, unionid).
     */
    public void doOauthVerify(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        main.post(() -> {
            listener.onStart(platform);
            if (platform != SHARE_MEDIA.WEIXIN && platform != SHARE_MEDIA.QQ) {
                listener.onError(platform, ACTION_AUTHORIZE, new IllegalArgumentException("不支持的平台: " + platform));
                return;
            }
            listener.onComplete(platform, ACTION_AUTHORIZE, profile(platform));
        });
    }

    /** Withdraws the authorization; the SDK answers with no data. */
    public void deleteOauth(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        main.post(() -> listener.onComplete(platform, ACTION_DELETE, null));
    }
}
