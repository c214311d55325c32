// Stand-in for TalkingData analytics (com.tendcloud.tenddata), no registry serves it: own code written from the app's callers.
package com.tendcloud.tenddata;

import android.content.Context;

/** Records nothing. */
public class TalkingDataSDK {
    public static void init(Context context, String appId, String channel, String custom) {
    }

    public static void setReportUncaughtExceptions(boolean report) {
    }

    public static void onPageBegin(Context context, String pageName) {
    }

    public static void onPageEnd(Context context, String pageName) {
    }
}
