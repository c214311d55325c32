package com.privelor.exam

import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.common.player.music.DataSource
import com.common.player.music.MusicPlayer
import com.common.player.music.MusicSeekBar
import com.common.player.music.NotificationService
import com.privelor.exam.ui.activity.ListenBookDetailActivity
import com.privelor.exam.view.SemiCircleSeekBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class AudioBookTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = StandIn.login()

    // the player outlives each test's looper: stop it and hear its last callbacks
    @After
    fun tearDown() {
        MusicPlayer.release()
        ShadowLooper.idleMainLooper()
    }

    /** Opens book 3 (40 s) and waits until it plays. */
    private fun open(): ActivityController<ListenBookDetailActivity> {
        val c = Robolectric.buildActivity(ListenBookDetailActivity::class.java,
            Intent(app, ListenBookDetailActivity::class.java).putExtra("bookID", "3")).setup()
        StandIn.idleUntil({ MusicPlayer.isPlaying() })
        return c
    }

    private fun play(seconds: Long) = ShadowLooper.idleMainLooper(seconds * 1000, TimeUnit.MILLISECONDS)

    private fun bar(a: ListenBookDetailActivity, field: String) =
        MusicSeekBar::class.java.getDeclaredField(field).apply { isAccessible = true }.getInt(a.findViewById(R.id.seekBar))

    @Test
    fun detailIsShown() {
        val a = open().get()
        assertEquals("Exam tips audio", a.findViewById<TextView>(R.id.title_actv).text.toString())
        assertEquals("Zhao", a.findViewById<TextView>(R.id.des_actv).text.toString())
        assertTrue(shadowOf(a.findViewById<WebView>(R.id.awb)).lastLoadedUrl.endsWith("/web/book-3"))
        assertEquals(40, bar(a, "maxProgress"))
        assertEquals(40, MusicPlayer.getLength())
        // playing: the button offers pause
        assertEquals(a.getDrawable(R.mipmap.player_red_big)!!.constantState,
            a.findViewById<ImageView>(R.id.iv_play_status).drawable.constantState)
    }

    @Test
    fun controlsChangeThePlayerAndTheScreen() {
        val c = open()
        val a = c.get()
        val seekBar = a.findViewById<View>(R.id.seekBar)
        val t = SystemClock.uptimeMillis()
        seekBar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, seekBar.width / 2f, 5f, 0))
        seekBar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, seekBar.width / 2f, 5f, 0))
        assertEquals(20, MusicPlayer.currentProgress())
        a.onFastForwardClick(seekBar)
        assertEquals(35, MusicPlayer.currentProgress())
        a.onFastBackClick(seekBar)
        a.onFastBackClick(seekBar)
        assertEquals(5, MusicPlayer.currentProgress())
        a.onPlayClick(seekBar)
        ShadowLooper.idleMainLooper()
        assertFalse(MusicPlayer.isPlaying())
        a.onPlayClick(seekBar)
        ShadowLooper.idleMainLooper()
        assertTrue(MusicPlayer.isPlaying())
        a.onLoopClick(seekBar)
        assertTrue(MusicPlayer.loop() && a.findViewById<View>(R.id.tv_loop).isSelected)

        a.onSpeedClick(seekBar)
        StandIn.idleUntil({ a.window.decorView.findViewById<View>(R.id.tv_15) != null })
        a.window.decorView.findViewById<View>(R.id.tv_15).performClick()
        assertEquals("1.5倍速切换成功", ShadowToast.getTextOfLatestToast())
        play(4)
        assertEquals(11, MusicPlayer.currentProgress())
        assertEquals(11, bar(a, "progress"))
        c.destroy()
    }

    @Test
    fun progressIsReportedAndRestored() {
        var c = open()
        play(16)
        StandIn.idleUntil({ false }, 1500) // the report at 15 s
        c.destroy()
        c = open()
        assertEquals(15, MusicPlayer.currentProgress())
        MusicPlayer.seekTo(39)
        play(2) // completion reports 0
        StandIn.idleUntil({ false }, 1500)
        c.destroy()
        c = open()
        assertEquals(0, MusicPlayer.currentProgress())
        c.destroy()
    }

    @Test
    fun notificationShowsTheBookAndItsButtonsReachThePlayer() {
        val c = open()
        val service = Robolectric.buildService(NotificationService::class.java).create().startCommand(0, 1).get()
        val notification = shadowOf(service).lastForegroundNotification
        for (views in listOf(notification.contentView, notification.bigContentView)) {
            val shown = views.apply(app, FrameLayout(app))
            assertEquals("Exam tips audio", shown.findViewById<TextView>(R.id.player_name).text.toString())
        }
        notification.contentView.apply(app, FrameLayout(app)).findViewById<View>(R.id.player_pause).performClick()
        StandIn.idleUntil({ !MusicPlayer.isPlaying() })
        assertFalse(MusicPlayer.isPlaying())

        notification.contentIntent.send()
        assertEquals(ListenBookDetailActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        c.destroy()
    }

    @Test
    fun refreshedListWithoutThePlayingBookKeepsAValidPosition() {
        val book = { id: String -> object : DataSource {
            override fun audioUrl() = ""; override fun audioName() = id; override fun audioID() = id; override fun audioCover() = "" } }
        MusicPlayer.setDataSource(1, arrayListOf(book("a"), book("b")))
        MusicPlayer.notifyDataSource(arrayListOf(book("c")))
        assertEquals("c", MusicPlayer.dataSource[MusicPlayer.getCurrentPosition()].audioID())
    }

    @Test
    fun semiCircleThumbSitsOnTheDrawnArcAndReportsTheShownProgress() {
        val bar = SemiCircleSeekBar(app)
        bar.layout(0, 0, 400, 300) // centre (200, 150), radius 145
        bar.setProgress(50)
        bar.draw(Canvas(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888)))
        var heard = -1
        bar.setOnProgressChangeListener(object : SemiCircleSeekBar.OnProgressChangeListener {
            override fun onProgressChanged(progress: Int) { heard = progress } })
        val t = SystemClock.uptimeMillis()
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200f, 5f, 0)) // half: the top
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 390f, 200f, 0)) // below the centre line
        assertEquals(100, heard)
    }
}
