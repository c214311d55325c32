// Stand-in for UMeng (com.umeng.commonsdk / com.umeng.socialize, WeChat sign-in), no registry serves it: own code written from the app's callers.
package com.umeng.commonsdk;

import android.content.Context;

/** Records nothing. */
public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void preInit(Context context, String appKey, String channel) {
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
    }
}
