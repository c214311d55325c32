/*
 * Sets up TalkingData analytics and page tracking, and keeps user identity values in shared
 * preferences under fixed keys, from which isLogin derives login state.
 */
package com.module.base.tools

import android.content.Context
import android.text.TextUtils
import com.module.common.util.AppUtils
import com.module.common.util.SpUtils
import com.tendcloud.tenddata.TalkingDataSDK

object StatisticsUtil {
    const val KEY_USER_ID = "apud"
    const val KEY_APTK = "aptk"
    const val KEY_SECRET = "secret"
    const val KEY_USER_PHONE = "phone"
    const val KEY_USER_INFO = "info"

    fun init(context: Context) {
        // The user id is read once here, so a later setUserId does not reach this SDK call.
        TalkingDataSDK.init(
            context,
            "YOUR_TALKINGDATA_APP_ID",
            AppUtils.channelName,
            getUserId()
        )

        TalkingDataSDK.setReportUncaughtExceptions(true)
    }

    fun onResume(context: Context) {
        // Page begin and end are keyed by the context's simple class name, so onResume and onPause
        // must receive the same context.
        TalkingDataSDK.onPageBegin(context, context.javaClass.simpleName)
    }


    fun onPause(context: Context) {
        TalkingDataSDK.onPageEnd(context, context.javaClass.simpleName)
    }

    fun setUserId(userId: String?) {
        SpUtils.put(KEY_USER_ID, userId)
    }

    /**
     * Missing keys yield the empty default; a non-string stored under this key would fail the
     * cast.
     */
    fun getUserId(): String =
        SpUtils.get(KEY_USER_ID, "") as String


    fun setAptk(aptk: String?) {
        SpUtils.put(KEY_APTK, aptk)
    }

    fun getAptk(): String = SpUtils.get(KEY_APTK, "") as String

    fun setSecret(secret: String?) {
        SpUtils.put(KEY_SECRET, secret)
    }

    fun getSecret(): String = SpUtils.get(KEY_SECRET, "") as String

    fun setPhone(phone: String?) {
        SpUtils.put(KEY_USER_PHONE, phone)
    }

    fun getPhone(): String = SpUtils.get(KEY_USER_PHONE, "") as String

    fun setLogin(isLogin: Boolean) {}


    fun isLogin(): Boolean {
        return !TextUtils.isEmpty(getUserId()) && !TextUtils.isEmpty(getSecret())
    }
}
