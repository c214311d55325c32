/*
 * Shows one audio book's details and drives the shared MusicPlayer for it. initData reads the
 * "bookID" extra and asks ListenBookViewModel for the details. Its observer fills the large and
 * compact headers, the web description and the seek bar, then hands the data to MusicPlayer and
 * plays index 0. Player callbacks swap loading and play icons in both headers, move the seek bar
 * and report progress back through the view model. The activity registers itself as the player
 * listener in initView, and detailBean, set by the observer, gates the prepared and progress
 * callbacks.
 */
package com.privelor.exam.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer

import com.privelor.exam.R
import com.privelor.exam.entity.ListenBookDetailData
import com.privelor.exam.ui.dialog.RadioStationSpeedDialog
import com.privelor.exam.ui.dialog.RadioStationSpeedDialog.SpeedClickListener
import com.privelor.exam.ui.viewModel.ListenBookViewModel
import com.common.player.music.MusicPlayer
import com.common.player.music.MusicPlayerListener
import com.common.player.music.MusicSeekBar
import com.common.player.music.MusicSeekBar.IProgressListener
import com.module.base.activity.BaseViewModelActivity
import com.module.common.imageLoader.RXImageLoader
import com.module.common.imageLoader.imageUtils.ImgLoadParams
import com.module.common.toast.ToastUtils
import com.module.common.view.AdvancedWebView
import com.module.common.weight.xpopup.XPopup

import java.util.HashMap

/**
 * Acts as the seek bar's drag listener, the player's event listener and the speed dialog's
 * callback, so all three report into this one activity.
 */
class ListenBookDetailActivity : BaseViewModelActivity<ListenBookViewModel>(), IProgressListener,
    MusicPlayerListener, SpeedClickListener {

    /**
     * Null until the first bookDetail emission; onPlayerPrepared and onPlayerProgress do nothing
     * with it while null.
     */
    var detailBean: ListenBookDetailData? = null
    /**
     * Stays empty when the intent has no "bookID" extra, and the detail request and progress
     * reports are then sent with the empty string.
     */
    var bookID: String = ""
    /**
     * Read only in onPlayerPrepared; nothing shown here sets it to false.
     */
    var autoPlay: Boolean = true

    companion object {
        /**
         * Every map entry becomes a String extra, and initData reads only the "bookID" key; with a
         * null context the intent is built but never started.
         */
        fun start(context: Context?, keyValue: HashMap<String, String>? = hashMapOf()) {
            val intent = Intent(context, ListenBookDetailActivity::class.java).apply {
                keyValue?.forEach { k, v ->
                    this.putExtra(k, v)
                }
            }
            context?.startActivity(intent)
        }
    }

    override fun layoutRes(): Int = R.layout.activity_listen_book_detail

    override fun initView(savedInstanceState: Bundle?) {
        // Must run before initData calls playIndex, so loading and prepared callbacks reach this
        // activity.
        MusicPlayer.setListener(this)
        // Mirrors the player's current loop flag, which can already be on from an earlier session.
        findViewById<AppCompatTextView>(R.id.tv_loop).isSelected = MusicPlayer.loop()
        findViewById<MusicSeekBar>(R.id.seekBar).apply {
            setProgressBarHeight(2F)
            setCacheProgressBarHeight(2F)
            // Colours are passed as resource ids, not colour values.
            setProgressBarColor(R.color.color_D8D8D8)
            setCacheProgressBarColor(R.color.color_FF3737)
            setTextBgColor(R.color.color_404040)
            setTextColor(R.color.color_FFFFFF)
            setTextSize(8)
            setProgressListener(this@ListenBookDetailActivity)
        }
        // The boolean from getLocalVisibleRect is ignored and only rect.top is used: while the top
        // edge of the line view is on screen top is 0, and the compact header stays hidden. Once
        // the top is scrolled past, top becomes nonzero and the header shows.
        findViewById<NestedScrollView>(R.id.scrollView).setOnScrollChangeListener(View.OnScrollChangeListener { _, _, _, _, _ ->
            val rect = Rect()
            findViewById<View>(R.id.line).getLocalVisibleRect(rect)
            if (rect.top != 0) {
                findViewById<ConstraintLayout>(R.id.fold_cl).visibility = View.VISIBLE
            } else {
                findViewById<ConstraintLayout>(R.id.fold_cl).visibility = View.GONE
            }
        })
    }

    override fun initData(savedInstanceState: Bundle?) {
        intent.getStringExtra("bookID")?.let {
            bookID = it
        }
        // Requested before observing; LiveData still hands the latest value to the observer once
        // it is attached.
        viewModel.getBookDetail(bookID)
        // Each emission rebinds every view and restarts playback from index 0.
        viewModel.bookDetail.observe(this, Observer {
            it.data.apply {
                detailBean = this
                //书籍信息
                findViewById<AppCompatTextView>(R.id.title_actv).text = this.name
                findViewById<AppCompatTextView>(R.id.des_actv).text = this.editor
                findViewById<AppCompatTextView>(R.id.count_actv).text = "${this.hits}人收听中"
                RXImageLoader.loadCornersImage(
                    ImgLoadParams(this@ListenBookDetailActivity)
                        .load(this.cover)
                        .cornerRadius(5)
                        .placeholder(R.mipmap.img_placeholder_rectangle)
                        .into(findViewById(R.id.pan_aciv) as ImageView)
                )

                //简介栏书籍信息
                findViewById<AppCompatTextView>(R.id.title_small_actv).text = this.name
                findViewById<AppCompatTextView>(R.id.count_small_actv).text = "${this.hits}人收听中"
                RXImageLoader.loadCornersImage(
                    ImgLoadParams(this@ListenBookDetailActivity)
                        .load(this.cover)
                        .cornerRadius(5)
                        .placeholder(R.mipmap.img_placeholder_rectangle)
                        .into(findViewById(R.id.image_small_aciv) as ImageView)
                )
                // The instructions field is loaded as a URL, not as inline HTML.
                findViewById<AdvancedWebView>(R.id.awb).loadUrl(this.instructions)
                // Uses the same unit as the second values onPlayerProgress passes to the bar.
                findViewById<MusicSeekBar>(R.id.seekBar).setMaxProgress(this.length.toInt());
                MusicPlayer.setDataSource(this)
                MusicPlayer.playIndex(0)
            }
        })

    }

    /**
     * 返回
     */
    fun onBackClick(view: View) {
        onBackPressed()
    }


    /**
     * 播放
     */
    fun onPlayClick(v: View) {
        // Toggles on the player's own state, so the button stays right even when playback changes
        // elsewhere.
        if (MusicPlayer.isPlaying()) {
            MusicPlayer.pauseSource()
        } else {
            MusicPlayer.startSource()
        }
    }

    /**
     * 倍速
     */
    fun onSpeedClick(v: View) {
        // The dialog opens on the current speed, and a choice comes back through
        // onSpeedClick(Float).
        val dialog = RadioStationSpeedDialog(this@ListenBookDetailActivity, MusicPlayer.speed())
        dialog.speedClickListener = this@ListenBookDetailActivity
        XPopup.Builder(this@ListenBookDetailActivity).asCustom(dialog).show()
    }

    /**
     * 单曲循环
     */
    fun onLoopClick(v: View) {
        // Flips the flag and reads it back from the player, so the icon and toast show the
        // player's state.
        MusicPlayer.loop(!MusicPlayer.loop())
        findViewById<AppCompatTextView>(R.id.tv_loop).isSelected = MusicPlayer.loop()
        ToastUtils.show(if (MusicPlayer.loop()) "单曲循环" else "停止循环")
    }

    /**
     * 快进
     */
    fun onFastForwardClick(v: View) {
        // Jumps 15 with no bound check here, e.g. 120 becomes 135.
        MusicPlayer.seekTo(MusicPlayer.currentProgress() + 15)
    }

    /**
     * 快退
     */
    fun onFastBackClick(v: View) {
        MusicPlayer.seekTo(MusicPlayer.currentProgress() - 15)
    }


    override fun onSlidingProgress(progress: Int) {
        // Resumes playback after any drag, even if the player was paused.
        MusicPlayer.seekTo(progress)
        MusicPlayer.startSource()
    }


    /**
     * INVISIBLE, not GONE, keeps the play icons' space so the spinners sit in their place.
     */
    override fun onPlayerLoading() {
        findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
        findViewById<AppCompatImageView>(R.id.iv_play_status).visibility = View.INVISIBLE
        findViewById<ProgressBar>(R.id.progressBar_small).visibility = View.VISIBLE
        findViewById<AppCompatImageView>(R.id.iv_play_status_small).visibility = View.INVISIBLE
    }

    override fun onPlayerPrepared() {
        // Playback starts before the seek below, so it resumes at the restored position.
        if (autoPlay) {
            MusicPlayer.startSource()
        }
        findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
        findViewById<ProgressBar>(R.id.progressBar_small).visibility = View.GONE
        findViewById<AppCompatImageView>(R.id.iv_play_status).visibility = View.VISIBLE
        findViewById<AppCompatImageView>(R.id.iv_play_status).setImageResource(
            R.mipmap.play_red_big
        )
        findViewById<AppCompatImageView>(R.id.iv_play_status_small).visibility = View.VISIBLE
        findViewById<AppCompatImageView>(R.id.iv_play_status_small).setImageResource(
            R.mipmap.header_play
        )
        // Restores the saved position: past 42 seeks to 42, and 0 or less seeks to 0.
        detailBean?.apply {
            MusicPlayer.seekTo(if (this.past < 1) 0 else this.past)
        }
    }

    override fun onPlayerStart() {
        Log.e("PlayerLog", "onPlayerStart")
        // Uses safe calls on the views, unlike the other callbacks, and shows the player_ icons in
        // place of the play_ icons used when paused.
        findViewById<ProgressBar>(R.id.progressBar)?.apply { visibility = View.GONE }
        findViewById<ProgressBar>(R.id.progressBar_small)?.apply { visibility = View.GONE }
        findViewById<AppCompatImageView>(R.id.iv_play_status)?.apply { visibility = View.VISIBLE }
        findViewById<AppCompatImageView>(R.id.iv_play_status)?.apply {
            this.setImageResource(R.mipmap.player_red_big)
        }
        findViewById<AppCompatImageView>(R.id.iv_play_status_small)?.apply { visibility = View.VISIBLE }
        findViewById<AppCompatImageView>(R.id.iv_play_status_small)?.apply {
            this.setImageResource(R.mipmap.header_player)
        }


    }

    override fun onPlayerPause() {
        Log.e("PlayerLog", "onPlayerPause")
        // Restores the same icons as onPlayerPrepared and onPlayerCompletion.
        findViewById<ProgressBar>(R.id.progressBar)?.apply { visibility = View.GONE }
        findViewById<ProgressBar>(R.id.progressBar_small)?.apply { visibility = View.GONE }
        findViewById<AppCompatImageView>(R.id.iv_play_status)?.apply { visibility = View.VISIBLE }
        findViewById<AppCompatImageView>(R.id.iv_play_status)?.apply {
            this.setImageResource(R.mipmap.play_red_big)
        }
        findViewById<AppCompatImageView>(R.id.iv_play_status_small)?.apply { visibility = View.VISIBLE }
        findViewById<AppCompatImageView>(R.id.iv_play_status_small)?.apply {
            this.setImageResource(R.mipmap.header_play)
        }
    }

    override fun onPlayerProgress(second: Int) {
        detailBean?.let {
            // Both the buffered and the played marks are set to the same second.
            findViewById<MusicSeekBar>(R.id.seekBar).cacheProgress(second)
            findViewById<MusicSeekBar>(R.id.seekBar).progress(second)
            // Reports every 15th second: 30 reports "30", and a second at or past the book length
            // reports "0". A second delivered twice is reported twice.
            if (second > 0 && second % 15 == 0) {
                viewModel.requestProgressReport(bookID, if (second < it.length.toInt()) second.toString() else "0")
            }
        }
    }

    override fun onPlayerCompletion() {
        // Resets both the bar and the player to 0 before the UI shows the paused icons.
        findViewById<MusicSeekBar>(R.id.seekBar).cacheProgress(0)
        findViewById<MusicSeekBar>(R.id.seekBar).progress(0)
        MusicPlayer.seekTo(0)
        findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
        findViewById<ProgressBar>(R.id.progressBar_small).visibility = View.GONE
        findViewById<AppCompatImageView>(R.id.iv_play_status).visibility = View.VISIBLE
        findViewById<AppCompatImageView>(R.id.iv_play_status).setImageResource(R.mipmap.play_red_big)
        findViewById<AppCompatImageView>(R.id.iv_play_status_small).visibility = View.VISIBLE
        findViewById<AppCompatImageView>(R.id.iv_play_status_small).setImageResource(R.mipmap.header_play)
        // Reports "0" so the stored position is back at the start.
        viewModel.requestProgressReport(bookID, "0")
    }

    override fun onPlayerError(msg: String) {
        // Only shows the message; the loading spinners are not hidden here.
        ToastUtils.show(msg)
    }

    override fun onSpeedClick(speedValue: Float) {
        // The toast echoes the float as is, e.g. "1.5" followed by the suffix.
        MusicPlayer.speed(speedValue)
        ToastUtils.show("$speedValue" + "倍速切换成功")
    }

    override fun onDestroy() {
        // The listener is removed first, so release sends no callbacks to a dying activity;
        // super.onDestroy runs last.
        MusicPlayer.removeListener(this)
        MusicPlayer.release()
        super.onDestroy()
    }
}
