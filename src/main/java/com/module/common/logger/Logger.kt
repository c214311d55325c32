package com.module.common.logger

import android.util.Log

object Logger {

    private const val TAG = "Logger"

    @JvmStatic
    fun e(msg: String?) {
        Log.e(TAG, msg.toString())
    }

    @JvmStatic
    fun e(tag: String, vararg msg: Any?) {
        Log.e(tag, msg.joinToString(" "))
    }

    @JvmStatic
    fun v(tag: String, msg: String) {
        Log.v(tag, msg)
    }
}
