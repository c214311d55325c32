/*
 * Defines the callbacks that MusicPlayer sends to every registered listener; each method has an
 * empty default body, so implementers override only the events they need.
 */
package com.common.player.music

interface MusicPlayerListener {

    /**
     * 播放资源改变回调，播放上一个、下一个音频会回调
     */
    fun onPlayerSourceChange(resourcesBean: Any) {

    }

    /**
     * 开始加载音频
     */
    fun onPlayerLoading() {

    }

    /**
     * 已经准备好音频，可播放
     */
    fun onPlayerPrepared() {

    }

    /**
     * 开始播放音频
     */
    fun onPlayerStart() {

    }

    /**
     * 暂停播放音频
     */
    fun onPlayerPause() {

    }

    /**
     * 完成音频播放
     */
    fun onPlayerCompletion() {

    }

    /**
     * 正在播放音频
     */
    fun onPlayerProgress(progress: Int) {

    }

    /**
     * 发生错误
     */
    fun onPlayerError(error: String) {

    }
}
