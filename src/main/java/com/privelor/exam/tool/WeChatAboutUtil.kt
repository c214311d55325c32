/*
 * Checks whether WeChat is present on the device and opens a mini program through the WeChat
 * OpenSDK. One check scans the installed package list. The other asks an SDK API object, and the
 * launcher builds a WXLaunchMiniProgram request and sends it. The object holds no state, and each
 * call creates its own API instance.
 */
package com.privelor.exam.tool

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory

object WeChatAboutUtil {

    /**
     * Returns true on the first package whose name matches the checked string, and false once the
     * whole list has been scanned without a match.
     */
    fun isWXInstall(context: Context): Boolean {
        val packageManager = context.packageManager;// 获取packagemanager
        val pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        for (i in pinfo.indices) {
            val pn = pinfo[i].packageName;
            Log.e("00000000000", "包名：$pn")
            if (pn == "com.tencent.mm") {
                return true
            }
        }
        return false
    }
    /**
     * The result depends only on api.isWXAppInstalled. In the true branch, both the loop match and
     * the fall-through return true.
     */
    fun isWxAppInstalledAndSupported(context: Context): Boolean {
        val api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID")
        val sIsWXAppInstalledAndSupported = api.isWXAppInstalled
        if (sIsWXAppInstalledAndSupported) {
            val packageManager = context.packageManager;// 获取packagemanager
            val pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
            for (i in pinfo.indices) {
                val pn = pinfo[i].packageName;
                if (pn == "com.tencent.mm") {
                    return true
                }
            }
            return true
        } else {
            return false
        }
    }
    /**
     * @param
     * miniUserName: 跳转到微信后小程序ID，为空时使用默认小程序ID
     */
    fun toWeChat(context: Context,miniUserName:String?) {
        // Both null and empty input fall back to the default id, so "" and null give the same
        // request.
        val miniUser= if (miniUserName==null){
            "YOUR_MINI_PROGRAM_ID"
        }else {
            if (TextUtils.isEmpty(miniUserName)) "YOUR_MINI_PROGRAM_ID" else miniUserName
        }
        val miniProgramAppId =  "YOUR_WECHAT_APP_ID"
        /**
         * 以下为拼接微信的跳转协议
         *
         */
        val api = WXAPIFactory.createWXAPI(context, miniProgramAppId)
        val req = WXLaunchMiniProgram.Req()
        req.userName = miniUser // 填小程序原始id
        // Selects the release build of the mini program.
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE // 可选打开 开发版，体验版和正式版
        // The request is handed to the SDK, and no return value is checked here.
        api.sendReq(req)
    }
}
