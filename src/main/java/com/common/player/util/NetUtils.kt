package com.common.player.util

import android.content.Context
import android.net.ConnectivityManager

object NetUtils {

    /**
     * 当前是否有可用的网络连接
     */
    fun isNetworkConnected(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        return manager?.activeNetworkInfo?.isConnected == true
    }
}
