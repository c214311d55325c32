// Stand-in for the Aliyun player SDK (com.aliyun.player.IPlayer): the player contract the app's callers use.
package com.aliyun.player

import com.aliyun.player.bean.ErrorInfo
import com.aliyun.player.bean.InfoBean

/**
 * Declares only the player calls, listeners and state codes the app uses; the Aliyun SDK's IPlayer
 * has many more, such as setSurface.
 */
interface IPlayer {

    companion object {
        const val idle = 0
        const val initalized = 1
        const val prepared = 2
        const val started = 3
        const val paused = 4
        const val stopped = 5
        const val completion = 6
        const val error = 7
    }

    enum class SeekMode { Accurate, Inaccurate }

    fun interface OnStateChangedListener {
        fun onStateChanged(newState: Int)
    }

    fun interface OnInfoListener {
        fun onInfo(infoBean: InfoBean)
    }

    fun interface OnErrorListener {
        fun onError(errorInfo: ErrorInfo?)
    }

    fun interface OnPreparedListener {
        fun onPrepared()
    }

    fun interface OnCompletionListener {
        fun onCompletion()
    }

    /** Milliseconds; 0 until prepared. */
    val duration: Long
    var speed: Float
    var isLoop: Boolean

    fun setAutoPlay(autoPlay: Boolean)
    fun prepare()
    fun start()
    fun pause()
    fun stop()
    fun reset()
    fun release()
    fun seekTo(position: Long, seekMode: SeekMode)

    fun setOnStateChangedListener(listener: OnStateChangedListener?)
    fun setOnInfoListener(listener: OnInfoListener?)
    fun setOnErrorListener(listener: OnErrorListener?)
    fun setOnPreparedListener(listener: OnPreparedListener?)
    fun setOnCompletionListener(listener: OnCompletionListener?)
}
