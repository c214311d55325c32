package com.module.common.util.countDownTimer;

/**
 * 计时器
 */
public enum TimerState {
    /**
     * 开始 暂停 结束（停止）
     */
    START, PAUSE, FINISH,
}
