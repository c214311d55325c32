// Stand-in for the Aliyun player demo UI (com.common.player.widget.AliyunVodPlayerView): a video pane over the
// stand-in AliPlayer, with a bar of play/pause, time and speed, and a tips line for retry and replay.
package com.common.player.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.aliyun.player.AliPlayer
import com.aliyun.player.AliPlayerFactory
import com.aliyun.player.IPlayer
import com.aliyun.player.bean.InfoCode
import com.aliyun.player.source.VidAuth
import com.common.player.listener.OnScreenCostingSingleTagListener
import com.common.player.view.more.SpeedValue

class AliyunVodPlayerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    fun interface OnSpeedChangeListener {
        fun onSpeedChange()
    }

    /** Taps on the tips line: retry after an error, replay after the last video. */
    interface OnTipsClickListener {
        fun onRetryPlay(errorCode: Int)
        fun onReplay()
    }

    private val player: AliPlayer = AliPlayerFactory.createAliPlayer(context)
    private val controlBar = LinearLayout(context)
    private val playButton = TextView(context)
    private val timeText = TextView(context)
    private val speedButton = TextView(context)
    private val tipsView = TextView(context)
    private var tipsAction: (() -> Unit)? = null
    private var state = IPlayer.idle
    private var positionMs = 0L

    var currentSpeed = SpeedValue.One
        private set
    private var mOnSpeedChangeListener: OnSpeedChangeListener? = null
    private var onPreparedListener: IPlayer.OnPreparedListener? = null
    private var onInfoListener: IPlayer.OnInfoListener? = null
    private var onCompletionListener: IPlayer.OnCompletionListener? = null
    private var onTipsClickListener: OnTipsClickListener? = null

    init {
        setBackgroundColor(Color.BLACK)
        controlBar.gravity = Gravity.CENTER_VERTICAL
        controlBar.setBackgroundColor(0x80000000.toInt())
        listOf(playButton, timeText, speedButton, tipsView).forEach {
            it.setTextColor(Color.WHITE)
            it.setPadding(24, 16, 24, 16)
        }
        controlBar.addView(playButton)
        controlBar.addView(timeText, LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        controlBar.addView(speedButton)
        addView(controlBar, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
        tipsView.setBackgroundColor(0xCC333333.toInt())
        tipsView.visibility = GONE
        addView(tipsView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        updateBar()

        playButton.setOnClickListener { if (state == IPlayer.started) player.pause() else player.start() }
        speedButton.setOnClickListener { mOnSpeedChangeListener?.onSpeedChange() }
        tipsView.setOnClickListener {
            tipsView.visibility = GONE
            tipsAction?.invoke()
        }
        player.setOnStateChangedListener {
            state = it
            updateBar()
        }
        player.setOnPreparedListener { onPreparedListener?.onPrepared() }
        player.setOnInfoListener {
            if (it.code == InfoCode.CurrentPosition) {
                positionMs = it.extraValue
                updateBar()
            }
            onInfoListener?.onInfo(it)
        }
        player.setOnCompletionListener { onCompletionListener?.onCompletion() }
        player.setOnErrorListener { info ->
            showTips("播放出错，点击重试") { onTipsClickListener?.onRetryPlay(info?.code ?: 0) }
        }
    }

    private fun updateBar() {
        playButton.text = if (state == IPlayer.started) "暂停" else "播放"
        timeText.text = "${time(positionMs)} / ${time(player.duration)}"
        speedButton.text = "${currentSpeed.value}X"
    }

    private fun time(ms: Long) = String.format("%02d:%02d", ms / 60000, ms / 1000 % 60)

    private fun showTips(text: String, action: () -> Unit) {
        tipsView.text = text
        tipsAction = action
        tipsView.visibility = VISIBLE
    }

    /** Loads the video of the auth and plays it when prepared. */
    fun setAuthInfo(auth: VidAuth) {
        tipsView.visibility = GONE
        player.reset()
        positionMs = 0
        player.setDataSource(auth)
        player.setAutoPlay(true)
        player.prepare()
    }

    fun seekTo(position: Int) = player.seekTo(position.toLong(), IPlayer.SeekMode.Accurate)

    fun changeSpeed(speed: SpeedValue) {
        currentSpeed = speed
        player.speed = speed.value
        updateBar()
    }

    /** Shows the replay line once there is no next video. */
    fun setTipsViewVisivle() = showTips("已是最后一个视频，点击重新播放") { onTipsClickListener?.onReplay() }

    /** This stand-in has no full-screen lock. */
    fun ismIsFullScreenLocked() = false

    /** Hides the control bar, e.g. during an advert. */
    fun setForceHide(forceHide: Boolean) {
        controlBar.visibility = if (forceHide) GONE else VISIBLE
    }

    // The stand-in plays online sources only, so the online/local switches change nothing.
    fun setOnlineLocal(onlineLocal: Boolean) {}
    fun setHasLocal(hasLocal: Boolean) {}
    fun setOnlineLocalNetwork(onlineLocalNetwork: Boolean) {}

    fun onStop() = player.pause()

    fun onDestroy() = player.release()

    fun setmOnSpeedChangeListener(listener: OnSpeedChangeListener?) {
        mOnSpeedChangeListener = listener
    }

    /** This stand-in has no screen casting, so the listener is never called. */
    fun setOnScreenCostingSingleTagListener(listener: OnScreenCostingSingleTagListener?) {}

    fun setOnPreparedListener(listener: IPlayer.OnPreparedListener?) {
        onPreparedListener = listener
    }

    fun setOnInfoListener(listener: IPlayer.OnInfoListener?) {
        onInfoListener = listener
    }

    fun setOnCompletionListener(listener: IPlayer.OnCompletionListener?) {
        onCompletionListener = listener
    }

    fun setOnTipsClickListener(listener: OnTipsClickListener?) {
        onTipsClickListener = listener
    }
}
