/*
 * Plays a list of audio items through one shared AliPlayer and passes its state, info and error
 * callbacks on to every registered MusicPlayerListener. The list and the current index choose
 * which item's URL is loaded. playIndex, playNext and playLast each reset the player, load that
 * URL, prepare it and announce the new item, while startSource begins playback. Each state change
 * is stored in playState. The prepared, started, paused, completion and error states also start
 * the notification service, which reads the list and index back from this object. Progress arrives
 * in milliseconds and is passed on in whole seconds, and only when the second changes.
 */
package com.common.player.music

import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.os.Build
import com.aliyun.player.AliPlayerFactory
import com.aliyun.player.IPlayer
import com.aliyun.player.bean.ErrorInfo
import com.aliyun.player.bean.InfoBean
import com.aliyun.player.bean.InfoCode
import com.aliyun.player.source.UrlSource
import com.common.player.util.NetUtils
import com.module.common.util.AppUtils

/**
 * @Desc 音频播放类
 */
object MusicPlayer : IPlayer.OnStateChangedListener,
    IPlayer.OnInfoListener,
    IPlayer.OnErrorListener {

    /**
     * Created the first time this object is used, this single player serves every item in the
     * list.
     */
    private val player = AliPlayerFactory.createAliPlayer(AppUtils.getApplication())

    /**
     * Public and mutable; setDataSource refills this same list in place, so any code that reads
     * MusicPlayer.dataSource, such as the notification service, sees the new items.
     */
    var dataSource = arrayListOf<DataSource>()

    /**
     * Index into dataSource of the current item; setCurrentPosition stores any value as it is, so
     * the value must be within the list's range before an item is read with it.
     */
    private var currentPosition = 0

    var playerListener = arrayListOf<MusicPlayerListener>()

    /**
     * Last position in whole seconds, truncated from milliseconds; 1500 ms and 1900 ms both give
     * 1.
     */
    private var currentProgress = 0

    /**
     * Last second sent to listeners, so each second is reported once.
     */
    private var preCurrentProgress = 0

    /**
     * Last state received in onStateChanged; it is 0 until the first callback, and isPlaying
     * compares it with started.
     */
    private var playState = 0

    //设置是否展示Notification
    var showNotification: Boolean = true

    /**
     * Created on the first startNotification and kept so that stopNotification can stop the same
     * service.
     */
    private var intent: Intent? = null

    /**
     * Registers this object for the three player callbacks once, when it is first used.
     */
    init {
        player.apply {
            setOnInfoListener(this@MusicPlayer)
            setOnErrorListener(this@MusicPlayer)
            setOnStateChangedListener(this@MusicPlayer)
        }
        // Android 8+ sends AUDIO_BECOMING_NOISY only to receivers registered at run time.
        AppUtils.getApplication().registerReceiver(NotificationClickReceiver(), IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY))
    }

    /**
     * @return 当前播放项在列表中的位置
     */
    fun getCurrentPosition(): Int = this.currentPosition

    /**
     * 设置当前播放哪项
     * @param currentPosition 在当前列表的位置
     */
    fun setCurrentPosition(currentPosition: Int) {
        this.currentPosition = currentPosition
    }

    fun currentProgress(): Int = this.currentProgress

    /**
     * 设置事件监听
     * @param listener 用户事件
     */
    fun setListener(listener: MusicPlayerListener) = playerListener.add(listener)

    /**
     * 移除事件监听
     * @param listener 用户事件
     */
    fun removeListener(listener: MusicPlayerListener) = playerListener.remove(listener)

    /**
     * 判断是否有上一音频
     */
    fun haveLastOne() = currentPosition > 0

    /**
     * 判断是否有下一音频
     */
    fun haveNextOne() = currentPosition < dataSource.size - 1

    /**
     * 判断是否正在播放
     * @return 当前播放活动状态
     */
    fun isPlaying() = playState == IPlayer.started

    /**
     * 播放URL资源
     * @param dataSource 资源URL地址
     */
    fun <T> setDataSource(dataSource: T) = setDataSource(0, arrayListOf(dataSource))

    /**
     * 播放指定的播放列表，默认是播放第一个
     * @param dataSource 资源URL地址
     */
    fun <T> setDataSource(currentPosition: Int, dataSource: ArrayList<T>) {
        this.currentPosition = currentPosition
        this.dataSource.clear()
        // Clears and refills the shared list rather than replacing it; nothing is loaded into the
        // player until playIndex, playNext or playLast runs.
        this.dataSource.addAll(dataSource as Collection<DataSource>)
    }

    /**
     * 在不重置资源的前提下，更新资源列表
     */
    fun notifyDataSource(afferentDataSource: ArrayList<DataSource>) {
        // With no current list there is no selected item to keep, so the new list starts at index
        // 0.
        if (dataSource.isEmpty()) {
            setDataSource(0, afferentDataSource)
            return
        }
        // Keeps the playing item selected across a list refresh. The position becomes the index of
        // the new item with the same audioID, and the last match wins if IDs repeat. With no match
        // the old index is kept while the new list reaches it, else it becomes 0. For example, if
        // "b" is playing at 1 and the new list is [x, a, b], the position becomes 2.
        val audioId = dataSource[currentPosition].audioID()
        afferentDataSource.forEachIndexed { index, new ->
            if (new.audioID() == audioId) currentPosition = index
        }
        setDataSource(if (currentPosition < afferentDataSource.size) currentPosition else 0, afferentDataSource)
    }

    /**
     * @return 当前音频，单位是秒
     */
    fun getLength(): Int = (player.duration / 1000).toInt()

    /**
     * 播放上一个音频
     */
    fun playLast() {
        // At index 0 nothing happens, and no listener is told.
        if (!haveLastOne()) return
        currentPosition--
        player.reset()
        // Each change of item runs reset, set source, prepare in that order; playback itself still
        // waits for startSource.
        val source = UrlSource()
        source.uri = dataSource[currentPosition].audioUrl()
        player.setDataSource(source)
        player.prepare()
        // Listeners receive the DataSource item itself, although the callback parameter is typed
        // Any.
        playerListener.forEach {
            it.onPlayerSourceChange(dataSource[currentPosition])
        }
    }

    /**
     * 播放下一个音频
     */
    fun playNext() {
        // At the last index nothing happens, and no listener is told.
        if (!haveNextOne()) return
        currentPosition++
        player.reset()
        val source = UrlSource()
        source.uri = dataSource[currentPosition].audioUrl()
        player.setDataSource(source)
        player.prepare()
        playerListener.forEach {
            it.onPlayerSourceChange(dataSource[currentPosition])
        }
    }

    /**
     * 播放指定位置的音频
     */
    fun playIndex(position: Int) {
        // Valid indexes run from 0 to size - 1; with 3 items, 3 or -1 reports an error and leaves
        // the current item and the player unchanged.
        if (position < 0 || position > dataSource.size - 1) {
            playerListener.forEach {
                it.onPlayerError("资源不存在")
            }
            return
        }
        currentPosition = position
        player.reset()
        val source = UrlSource()
        source.uri = dataSource[currentPosition].audioUrl()
        player.setDataSource(source)
        player.prepare()
        playerListener.forEach {
            it.onPlayerSourceChange(dataSource[currentPosition])
        }
    }

    /**
     * 播放资源
     */
    fun startSource() {
        // Starts only when a network connection exists; otherwise listeners get an error and the
        // player is not touched.
        if (NetUtils.isNetworkConnected(AppUtils.getAppContext())) player.start()
        else playerListener.forEach {
            it.onPlayerError("网络加载失败，请检查网络")
        }
    }

    /**
     * 暂停播放
     */
    fun pauseSource() = player.pause()

    /**
     * 停止播放
     */
    fun stopSource() = player.stop()

    /**
     * 跳转进度
     * @param position 跳转进度，单位是秒
     * @param seekMode 跳转方式
     */
    fun seekTo(position: Int, seekMode: IPlayer.SeekMode = IPlayer.SeekMode.Accurate) {
        // Clamps the target into 0..duration in whole seconds, then converts back to ms; with a
        // duration of 125400 ms, 200 becomes 125000 ms and -5 becomes 0.
        val value = when {
            position < 0 -> 0L
            position > player.duration / 1000 -> player.duration / 1000
            else -> position.toLong()
        }
        player.seekTo(value * 1000, seekMode)
    }

    /**
     * @return 当前播放速度
     */
    fun speed() = player.speed

    /**
     * 设置播放速度
     * @param speed 设置播放速度
     */
    fun speed(speed: Float) {
        player.speed = speed
    }

    /**
     * @return 是否是循环播放
     */
    fun loop() = player.isLoop

    /**
     * 设置是否循环播放
     * @param loop 是否循环播放，默认是false
     */
    fun loop(loop: Boolean = false) {
        player.isLoop = loop
    }

    /**
     * 重置播放缓冲
     */
    fun reset() = player.reset()

    /**
     * 释放播放器
     */
    fun release() {
        // Stops and resets the player, restores loop off and speed 1, drops every listener and
        // stops the notification; dataSource and currentPosition are kept.
        player.stop()
        player.reset()
        player.isLoop = false
        player.speed = 1f
        playerListener.clear()
        stopNotification()
    }

    override fun onStateChanged(newState: Int) {
        // Stored before the listeners are called, so a listener that calls isPlaying sees the new
        // state.
        playState = newState
        when (newState) {
            // On initialized, listeners hear loading when a network connection exists and an error
            // otherwise.
            IPlayer.initalized -> if (NetUtils.isNetworkConnected(AppUtils.getAppContext())) {
                playerListener.forEach {
                    it.onPlayerLoading()
                }
            } else {
                playerListener.forEach {
                    it.onPlayerError("网络加载失败，请检查网络")
                }
            }
            IPlayer.paused -> playerListener.forEach {
                it.onPlayerPause()
            }
            IPlayer.started -> playerListener.forEach {
                it.onPlayerStart()
            }
            IPlayer.error -> playerListener.forEach {
                it.onPlayerError("播放失败")
            }
            IPlayer.prepared -> playerListener.forEach {
                it.onPlayerPrepared()
            }
            IPlayer.completion -> playerListener.forEach {
                it.onPlayerCompletion()
            }
        }
        // After the listeners run, these five states start or restart the notification service so
        // that it rebuilds its views for the current item.
        if (newState in arrayOf(IPlayer.prepared, IPlayer.started, IPlayer.paused, IPlayer.completion, IPlayer.error)) startNotification()
    }

    override fun onInfo(infoBean: InfoBean) {
        // Matching is done on the numeric values of the codes.
        when (infoBean.code.value) {
            // A new loop is reported to listeners as a start.
            InfoCode.LoopingStart.value -> playerListener.forEach {
                it.onPlayerStart()
            }
            InfoCode.CurrentPosition.value -> {
                currentProgress = (infoBean.extraValue / 1000).toInt()
                // An unchanged second returns early without notifying anyone.
                if (currentProgress == preCurrentProgress) return
                playerListener.forEach {
                    it.onPlayerProgress(currentProgress)
                }
                preCurrentProgress = currentProgress
            }
            // Info code 108 is passed to listeners as the same network error message that
            // startSource uses.
            108 -> playerListener.forEach {
                it.onPlayerError("网络加载失败，请检查网络")
            }
        }
    }

    override fun onError(errorInfo: ErrorInfo?) =
        playerListener.forEach {
            // A null errorInfo or a null msg falls back to a default message.
            it.onPlayerError(errorInfo?.msg ?: "播放出错")
        }

    private fun startNotification() {
        // With showNotification false no service is started.
        if (!showNotification) return
        if (intent == null)
            intent = Intent(AppUtils.getAppContext(), NotificationService::class.java)
        // From Android 8 the service is started as a foreground service, so the service has to
        // call startForeground soon after.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) AppUtils.getAppContext().startForegroundService(intent)
        else AppUtils.getAppContext().startService(intent)
    }

    private fun stopNotification() {
        // Stops the service only if showNotification is true at the moment of the call and an
        // earlier startNotification created the intent.
        if (showNotification && intent != null) AppUtils.getAppContext().stopService(intent)
    }
}
