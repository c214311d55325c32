package com.privelor.exam.manager

import android.content.Context
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig

/**
 * 一键登录授权页配置
 */
object ConfigUtils {

    fun getCConfig(context: Context, listener: OneKey.OneKeyLoginListener): ShanYanUIConfig {
        return ShanYanUIConfig.Builder().build()
    }
}
