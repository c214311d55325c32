// Stand-in for UMeng (com.umeng.commonsdk / com.umeng.socialize, WeChat sign-in), no registry serves it: own code written from the app's callers.
package com.umeng.socialize;

/** The stand-in signs in without WeChat, so the keys are not needed. */
public class PlatformConfig {
    public static void setWeixin(String appId, String appSecret) {
    }
}
