package com.privelor.exam.ui.activity

import android.content.res.Configuration
import android.os.Bundle
import android.view.ViewGroup
import android.view.WindowManager
import com.aliyun.player.bean.InfoBean
import com.aliyun.player.bean.InfoCode
import com.common.player.view.choice.AlivcShowMoreDialog
import com.common.player.widget.AliyunVodPlayerView
import com.module.base.activity.BaseViewModelActivity
import com.module.base.model.BaseViewModel

/**
 * Base of the video screens. The subclass assigns playerView before calling super.initView, which
 * wires the player's events to the open hooks below.
 */
abstract class BaseVideoActivity<VM : BaseViewModel<*>> : BaseViewModelActivity<VM>() {

    lateinit var playerView: AliyunVodPlayerView

    lateinit var showMoreDialog: AlivcShowMoreDialog

    override fun initView(savedInstanceState: Bundle?) {
        playerView.setOnPreparedListener { onPrepared() }
        playerView.setOnInfoListener { info: InfoBean ->
            // Progress is reported in whole seconds.
            if (info.code == InfoCode.CurrentPosition) onProgress((info.extraValue / 1000).toInt())
        }
        playerView.setOnCompletionListener { onCompletion() }
        playerView.setOnTipsClickListener(object : AliyunVodPlayerView.OnTipsClickListener {
            override fun onRetryPlay(errorCode: Int) = this@BaseVideoActivity.onRetryPlay(errorCode)
            override fun onReplay() = this@BaseVideoActivity.onReplay()
        })
    }

    private var portraitHeight = 0

    /** Landscape shows the player full screen; portrait gives it back the layout's height. */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val full = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
        if (portraitHeight == 0) portraitHeight = playerView.layoutParams.height
        playerView.layoutParams = playerView.layoutParams.apply { height = if (full) ViewGroup.LayoutParams.MATCH_PARENT else portraitHeight }
        if (full) window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN) else window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    open fun onPrepared() {}

    open fun onProgress(second: Int) {}

    open fun onCompletion() {}

    open fun onRetryPlay(errorCode: Int) {}

    open fun onReplay() {}

    override fun onDestroy() {
        // The player ticks on the main Looper until it is released.
        if (::playerView.isInitialized) playerView.onDestroy()
        super.onDestroy()
    }
}
