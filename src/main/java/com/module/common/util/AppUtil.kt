package com.module.common.util

import android.content.Context
import android.provider.Settings
import android.telephony.TelephonyManager

object AppUtil {

    /**
     * 设备标识：ANDROID_ID（同一设备、同一签名下稳定）
     */
    fun getIMEIDeviceId(context: Context): String =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID).orEmpty()

    /**
     * 设备是否有电话功能
     */
    fun isPhone(): Boolean {
        val manager = AppUtils.getAppContext().getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        return manager != null && manager.phoneType != TelephonyManager.PHONE_TYPE_NONE
    }
}
