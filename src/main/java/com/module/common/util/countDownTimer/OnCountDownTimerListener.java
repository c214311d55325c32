/*
 * Countdown timer callbacks with empty default bodies, so implementers override only the finish,
 * tick or cancel events they need.
 */
package com.module.common.util.countDownTimer;

public interface OnCountDownTimerListener {
    /**
     * 计时结束
     */
    default void onTimerFinish() {

    }

    /**
     * 返回毫秒
     *
     * @param millisUntilFinished 毫秒
     */
    default void onTimerTick(long millisUntilFinished) {

    }

    /**
     * 取消
     */
    default void onTimerCancel() {

    }
}
