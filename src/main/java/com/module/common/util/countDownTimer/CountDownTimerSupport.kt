package com.module.common.util.countDownTimer

import android.os.Handler
import android.os.Looper

/**
 * 倒计时（主线程），以毫秒计：millisInFuture 为总时长，onTimerTick 每秒回调剩余毫秒数
 */
class CountDownTimerSupport(private val millisInFuture: Long) : ITimerSupport {

    private val handler = Handler(Looper.getMainLooper())
    private var listener: OnCountDownTimerListener? = null
    private var millisLeft = millisInFuture
    private var timerState = TimerState.FINISH

    private val tick = object : Runnable {
        override fun run() {
            millisLeft -= 1000
            listener?.onTimerTick(millisLeft.coerceAtLeast(0))
            if (millisLeft <= 0) {
                timerState = TimerState.FINISH
                listener?.onTimerFinish()
            } else {
                handler.postDelayed(this, 1000)
            }
        }
    }

    fun setOnCountDownTimerListener(listener: OnCountDownTimerListener) {
        this.listener = listener
    }

    override fun start() {
        if (timerState != TimerState.FINISH) return
        millisLeft = millisInFuture
        timerState = TimerState.START
        listener?.onTimerTick(millisLeft)
        if (millisLeft <= 0) {
            timerState = TimerState.FINISH
            listener?.onTimerFinish()
        } else {
            handler.postDelayed(tick, 1000)
        }
    }

    override fun pause() {
        if (timerState != TimerState.START) return
        handler.removeCallbacks(tick)
        timerState = TimerState.PAUSE
    }

    override fun resume() {
        if (timerState != TimerState.PAUSE) return
        timerState = TimerState.START
        handler.postDelayed(tick, 1000)
    }

    override fun stop() {
        if (timerState == TimerState.FINISH) return
        handler.removeCallbacks(tick)
        timerState = TimerState.FINISH
        listener?.onTimerCancel()
    }

    override fun reset() {
        handler.removeCallbacks(tick)
        millisLeft = millisInFuture
        timerState = TimerState.FINISH
    }
}
