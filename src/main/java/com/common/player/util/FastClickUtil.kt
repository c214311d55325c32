package com.common.player.util

import android.os.SystemClock

object FastClickUtil {
    private const val MIN_CLICK_DELAY = 500L
    private var lastClickTime: Long? = null

    /**
     * 距上一次有效点击不足 500ms 返回 true（该次点击不计为有效点击）
     */
    fun isFastClick(): Boolean {
        val now = SystemClock.elapsedRealtime()
        val last = lastClickTime
        if (last != null && now - last < MIN_CLICK_DELAY) return true
        lastClickTime = now
        return false
    }
}
