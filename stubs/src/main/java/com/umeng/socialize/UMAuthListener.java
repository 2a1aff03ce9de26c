/*
 * Stand-in for Umeng share's com.umeng.socialize.UMAuthListener (SDK not served): the callbacks of
 * a third-party authorization. "action" is one of UMShareAPI's ACTION_* values.
 */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public interface UMAuthListener {
    void onStart(SHARE_MEDIA platform);

    void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data);

    void onError(SHARE_MEDIA platform, int action, Throwable t);

    void onCancel(SHARE_MEDIA platform, int action);
}
