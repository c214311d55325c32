package com.privelor.exam

import android.app.Application
import android.content.pm.ApplicationInfo
import com.module.base.tools.StatisticsUtil
import com.module.base.value.WxConstantValue
import com.module.common.http.CookieJar
import com.module.common.http.setBaseUrl
import com.module.common.http.setHttpClient
import com.module.common.util.AppUtils
import com.privelor.exam.manager.SetManager
import com.umeng.commonsdk.UMConfigure
import com.umeng.socialize.PlatformConfig
import okhttp3.OkHttpClient

class App : Application() {

    companion object {
        private lateinit var instance: App

        @JvmStatic
        fun getInstance(): App = instance
    }

    override fun onCreate() {
        super.onCreate()
        val info = packageManager.getPackageInfo(packageName, 0)
        // Everything that reads SharedPreferences or the application needs this first.
        AppUtils.init(
            this, applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0, false, packageName,
            info.versionCode, info.versionName ?: "", "", ""
        )
        instance = this
        setHttpClient(OkHttpClient.Builder().cookieJar(CookieJar()).build())
        setBaseUrl("https://app.example/")
        // Without consent the SDKs start only when the user agrees (UserAgreementDialog).
        if (!SetManager.getInstance().isFirstOpenApp) {
            initUMConfigure()
        }
    }

    fun initUMConfigure() {
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "umeng", UMConfigure.DEVICE_TYPE_PHONE, "")
        PlatformConfig.setWeixin(WxConstantValue.WX_APP_ID, WxConstantValue.WX_APP_SECRET)
        StatisticsUtil.init(this)
    }
}
