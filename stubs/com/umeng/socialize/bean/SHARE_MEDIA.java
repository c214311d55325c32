// Stand-in for UMeng (com.umeng.commonsdk / com.umeng.socialize, WeChat sign-in), no registry serves it: own code written from the app's callers.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA { WEIXIN }
