/*
 * Formats a second count as zero-padded hours:minutes:seconds; zero or negative input gives all
 * zeros.
 */
package com.module.common.util.countDownTimer

object TimeFormatUtils{


    /**
     * 传入秒 格式化成 时:分:秒
     */
    fun getTimeStrBySecond(second: Long): String {
        var second = second
        return if (second <= 0) {
            "00:00:00"
        } else {
            //向下取整
            val hour = second / HOUR_SECOND
            // Subtracting leaves only the remainder below an hour for the minute step.
            if (hour > 0) second -= hour * HOUR_SECOND
            val minute = second / MINUTE_SECOND
            if (minute > 0) second -= minute * MINUTE_SECOND
            // Hours are not capped, so 3725 seconds gives 01:02:05 and 360000 gives 100:00:00.
            var text = if (hour >= 10) "$hour:" else "0$hour:"
            text += if (minute >= 10) minute.toString() + "" else "0$minute"
            text += if (second >= 10) ":$second" else ":0$second"
            text
        }
    }


    /**
     * 一小时秒数
     */
    private const val HOUR_SECOND = 3600

    /**
     * 一分钟秒数
     */
    private const val MINUTE_SECOND = 60
}
