// Stand-in for the Aliyun player SDK (com.aliyun.player.AliPlayerFactory). The player it makes plays by a
// clock: prepare reads the length from the WAV header of the media (http(s) URL or file path), then a
// main-Looper Handler advances the position every 500 ms while started. Listeners run on the main Looper.
package com.aliyun.player

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.aliyun.player.bean.ErrorInfo
import com.aliyun.player.bean.InfoBean
import com.aliyun.player.bean.InfoCode
import com.aliyun.player.source.UrlSource
import com.aliyun.player.source.VidAuth
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.InputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder

object AliPlayerFactory {

    /** Stand-in setting: the client that fetches http(s) media headers. */
    @JvmStatic
    var httpClient: OkHttpClient = OkHttpClient()

    @JvmStatic
    fun createAliPlayer(context: Context): AliPlayer = ClockPlayer()

    /** Length in ms of the WAV whose first bytes are given: data chunk size / byte rate. */
    internal fun wavLength(input: InputStream): Long {
        val head = ByteArray(4096)
        var n = 0
        while (n < head.size) {
            val r = input.read(head, n, head.size - n)
            if (r < 0) break
            n += r
        }
        val b = ByteBuffer.wrap(head, 0, n).order(ByteOrder.LITTLE_ENDIAN)
        // Only WAV media can be prepared and anything else ends in onError, whereas the real
        // player also plays formats such as MP3 and MP4.
        if (n < 12 || String(head, 0, 4) != "RIFF" || String(head, 8, 4) != "WAVE") throw IllegalArgumentException("not a WAV file")
        var pos = 12
        var byteRate = 0L
        while (pos + 8 <= n) {
            val id = String(head, pos, 4)
            val size = b.getInt(pos + 4).toLong() and 0xffffffffL
            if (id == "fmt ") byteRate = b.getInt(pos + 16).toLong() and 0xffffffffL
            if (id == "data") {
                if (byteRate <= 0) break
                return size * 1000 / byteRate
            }
            pos += 8 + size.toInt()
        }
        throw IllegalArgumentException("bad WAV header")
    }
}

private class ClockPlayer : AliPlayer {
    private val handler = Handler(Looper.getMainLooper())
    private var state = IPlayer.idle
    private var uri: String? = null
    private var generation = 0
    private var autoPlay = false
    private var lastTick = 0L
    private var position = 0L
    private var stateListener: IPlayer.OnStateChangedListener? = null
    private var infoListener: IPlayer.OnInfoListener? = null
    private var errorListener: IPlayer.OnErrorListener? = null
    private var preparedListener: IPlayer.OnPreparedListener? = null
    private var completionListener: IPlayer.OnCompletionListener? = null
    private val ticker = object : Runnable {
        override fun run() {
            tick()
            if (state == IPlayer.started) handler.postDelayed(this, 500)
        }
    }

    override var duration = 0L
        private set
    override var speed = 1f
    override var isLoop = false

    override fun setDataSource(source: UrlSource) {
        uri = source.uri
    }

    override fun setDataSource(source: VidAuth) {
        // A play auth that does not start with http becomes an empty source, which prepares with
        // zero length; the real player instead fetches the media from the VOD service by vid.
        uri = source.playAuth?.takeIf { it.startsWith("http") } ?: ""
    }

    override fun setAutoPlay(autoPlay: Boolean) {
        this.autoPlay = autoPlay
    }

    override fun prepare() {
        val media = uri ?: return
        val gen = ++generation
        setState(IPlayer.initalized)
        Thread {
            val result = runCatching {
                when {
                    media.isEmpty() -> 0L
                    media.startsWith("http") ->
                        AliPlayerFactory.httpClient.newCall(Request.Builder().url(media).build()).execute().use {
                            if (!it.isSuccessful) throw IllegalStateException("HTTP ${it.code()}")
                            AliPlayerFactory.wavLength(it.body()!!.byteStream())
                        }
                    else -> File(media.removePrefix("file://")).inputStream().use { AliPlayerFactory.wavLength(it) }
                }
            }
            handler.post {
                if (gen != generation) return@post
                result.onSuccess {
                    duration = it
                    position = 0
                    setState(IPlayer.prepared)
                    preparedListener?.onPrepared()
                    if (autoPlay && state == IPlayer.prepared) {
                        start()
                        infoListener?.onInfo(InfoBean(InfoCode.AutoPlayStart, 0))
                    }
                }.onFailure {
                    setState(IPlayer.error)
                    errorListener?.onError(ErrorInfo(IPlayer.error, it.message))
                }
            }
        }.start()
    }

    override fun start() {
        if (state != IPlayer.prepared && state != IPlayer.paused && state != IPlayer.completion) return
        if (position >= duration) position = 0
        lastTick = SystemClock.uptimeMillis()
        setState(IPlayer.started)
        handler.removeCallbacks(ticker)
        handler.postDelayed(ticker, 500)
    }

    override fun pause() {
        if (state != IPlayer.started) return
        tick()
        handler.removeCallbacks(ticker)
        if (state == IPlayer.started) setState(IPlayer.paused)
    }

    override fun stop() {
        if (state == IPlayer.idle || state == IPlayer.stopped) return
        handler.removeCallbacks(ticker)
        setState(IPlayer.stopped)
    }

    override fun reset() {
        handler.removeCallbacks(ticker)
        generation++
        uri = null
        duration = 0
        position = 0
        setState(IPlayer.idle)
    }

    override fun release() {
        reset()
        stateListener = null
        infoListener = null
        errorListener = null
        preparedListener = null
        completionListener = null
    }

    /**
     * seekMode is ignored, so every seek lands on the exact position, whereas the real player's
     * Inaccurate mode may land on a nearby keyframe.
     */
    override fun seekTo(position: Long, seekMode: IPlayer.SeekMode) {
        if (state == IPlayer.started) tick()
        this.position = position.coerceIn(0, duration)
        lastTick = SystemClock.uptimeMillis()
        infoListener?.onInfo(InfoBean(InfoCode.CurrentPosition, this.position))
    }

    /** Moves the position by the elapsed time times the speed; at the end loops or completes. */
    private fun tick() {
        val now = SystemClock.uptimeMillis()
        position += ((now - lastTick) * speed).toLong()
        lastTick = now
        if (position < duration) {
            infoListener?.onInfo(InfoBean(InfoCode.CurrentPosition, position))
        } else if (isLoop) {
            position = 0
            infoListener?.onInfo(InfoBean(InfoCode.LoopingStart, 0))
        } else {
            position = duration
            infoListener?.onInfo(InfoBean(InfoCode.CurrentPosition, position))
            handler.removeCallbacks(ticker)
            setState(IPlayer.completion)
            completionListener?.onCompletion()
        }
    }

    private fun setState(newState: Int) {
        if (state == newState) return
        state = newState
        // posted, as the SDK delivers its callbacks: a start from inside onPrepared is heard after it
        handler.post { stateListener?.onStateChanged(newState) }
    }

    override fun setOnStateChangedListener(listener: IPlayer.OnStateChangedListener?) {
        stateListener = listener
    }

    override fun setOnInfoListener(listener: IPlayer.OnInfoListener?) {
        infoListener = listener
    }

    override fun setOnErrorListener(listener: IPlayer.OnErrorListener?) {
        errorListener = listener
    }

    override fun setOnPreparedListener(listener: IPlayer.OnPreparedListener?) {
        preparedListener = listener
    }

    override fun setOnCompletionListener(listener: IPlayer.OnCompletionListener?) {
        completionListener = listener
    }
}
