package com.module.common.util.countDownTimer;

/**
 * 计时器相关操作
 */
public interface ITimerSupport {

    /**
     * 重置
     */
    void reset();

    /**
     * 开始计时
     */
    void start();

    /**
     * 暂停
     */
    void pause();

    /**
     * 停止
     */
    void stop();

    /**
     * 重新运行
     */
    void resume();
}
