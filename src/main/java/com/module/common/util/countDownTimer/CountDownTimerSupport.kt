package com.module.common.util.countDownTimer

import android.os.Handler
import android.os.Looper

/**
 * 倒计时（主线程），以秒计：totalSeconds 为总时长，onTimerTick 每秒回调剩余秒数
 */
class CountDownTimerSupport(private val totalSeconds: Long) : ITimerSupport {

    private val handler = Handler(Looper.getMainLooper())
    private var listener: OnCountDownTimerListener? = null
    private var secondsLeft = totalSeconds
    private var timerState = TimerState.FINISH

    private val tick = object : Runnable {
        override fun run() {
            secondsLeft--
            listener?.onTimerTick(secondsLeft.coerceAtLeast(0))
            if (secondsLeft <= 0) {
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
        secondsLeft = totalSeconds
        timerState = TimerState.START
        listener?.onTimerTick(secondsLeft)
        if (secondsLeft <= 0) {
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
        secondsLeft = totalSeconds
        timerState = TimerState.FINISH
    }
}
