// Stand-in for UMeng (com.umeng.commonsdk / com.umeng.socialize, WeChat sign-in), no registry serves it: own code written from the app's callers.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

/**
 * Answers a user-info request with the identity in the system properties standin.wechat.openid, .name and
 * .iconurl; with no openid set it reports an error, so the app's own fallbacks run.
 */
public class UMShareAPI {
    public static final int ACTION_GET_INFO = 2;
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void setShareConfig(UMShareConfig config) {
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        String openid = System.getProperty("standin.wechat.openid");
        new Handler(Looper.getMainLooper()).post(() -> {
            if (openid == null || openid.isEmpty()) {
                listener.onError(platform, ACTION_GET_INFO, new IllegalStateException("WeChat sign-in not available"));
                return;
            }
            Map<String, String> data = new HashMap<>();
            data.put("openid", openid);
            data.put("name", System.getProperty("standin.wechat.name", ""));
            data.put("iconurl", System.getProperty("standin.wechat.iconurl", ""));
            listener.onComplete(platform, ACTION_GET_INFO, data);
        });
    }

    /** The stand-in starts no WeChat screen, so no result comes back here. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
