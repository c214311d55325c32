/*
 * Runs one Android countdown built at construction from secondsInFuture, reporting each one-second
 * tick to the listener as an HH:mm:ss string and the remaining whole seconds, then a finish call.
 * Start and cancel reuse that timer; after release both do nothing.
 */
package com.module.common.util.countDownTimer

import android.os.CountDownTimer

/**
 * describe： 倒计时工具类
 */
class CountDownUtils(
    var secondsInFuture: Int,
    var listener: CountDownListener?
) {
    var countDownTimer: CountDownTimer? = null

    /**
     * 初始化倒计时
     */
    init {
        // The Long 1000L keeps the product from overflowing Int.
        countDownTimer = object : CountDownTimer(secondsInFuture * 1000L, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Division truncates, so 4999 ms left reports 4.
                val seconds = millisUntilFinished / 1000
                // The listener is read on every tick, so swapping it mid-countdown takes effect;
                // changing secondsInFuture does not.
                this@CountDownUtils.listener?.onCountDownTick(TimeFormatUtils.getTimeStrBySecond(seconds), seconds.toString())
            }
            override fun onFinish() {
                this@CountDownUtils.listener?.onCountDownFinish()
            }
        }
    }

    /**
     * 开启倒计时
     */
     fun startCountDown() {
        countDownTimer?.start()
    }

    /**
     * 取消倒计时
     */
    fun cancelCountDown(){
        countDownTimer?.cancel()
    }

    /**
     * 释放倒计时
     */
    fun releaseCountDown(){
        countDownTimer?.cancel()
        countDownTimer = null
    }

     fun pause() {


    }


    interface CountDownListener {

        /**
         * 定时器正在倒计时
         * @param showTime(HH:mm:ss)
         * @param time 剩余秒数
         */
        fun onCountDownTick(showTime: String, time: String) {}

        /**
         * 定时器结束
         */
        fun onCountDownFinish() {}
    }
}
