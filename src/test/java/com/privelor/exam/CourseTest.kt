package com.privelor.exam

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.common.player.widget.AliyunVodPlayerView
import com.module.common.http.GSonConverter
import com.privelor.exam.entity.AuraCourseBean
import com.privelor.exam.entity.CourseAuthorityBean
import com.privelor.exam.entity.HomeRecommendDataListBean
import com.privelor.exam.entity.VideoBean
import com.privelor.exam.manager.UserManager
import com.privelor.exam.ui.activity.AuraCourseActivity
import com.privelor.exam.ui.activity.LoginCodeActivity
import com.privelor.exam.ui.activity.StudyCampAllActivity
import com.privelor.exam.ui.adapter.TabRecommendMicroCourseListAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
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
import java.io.ObjectOutputStream
import java.io.OutputStream
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class CourseTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        StandIn.connect()
        UserManager.getInstance().quitLogin() // the login store outlives a test
    }

    private fun rows(a: Activity, id: Int): List<View> {
        val rv = a.findViewById<RecyclerView>(id)
        rv.itemAnimator = null
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 5000)
        return (0 until rv.childCount).map { rv.getChildAt(it) }
    }

    private fun text(v: View, id: Int) = v.findViewById<TextView>(id)?.text?.toString()

    /** The visible texts under [v]. */
    private fun shown(v: View): List<String> = when {
        v.visibility != View.VISIBLE -> emptyList()
        v is ViewGroup -> (0 until v.childCount).flatMap { shown(v.getChildAt(it)) }
        v is TextView -> listOf(v.text.toString())
        else -> emptyList()
    }

    private fun lessons(a: Activity) = rows(a, R.id.recyclerView).mapNotNull { text(it, R.id.tv_video_name) }

    private fun course(id: String): ActivityController<AuraCourseActivity> {
        val c = Robolectric.buildActivity(AuraCourseActivity::class.java,
            Intent(app, AuraCourseActivity::class.java).putExtra("course_id", id)).setup()
        StandIn.idleUntil({ shown(player(c.get())).any { it.startsWith("暂停") } })
        return c
    }

    private fun player(a: Activity) = a.findViewById<AliyunVodPlayerView>(R.id.player_view)

    private fun play(seconds: Long) = ShadowLooper.idleMainLooper(seconds * 1000, TimeUnit.MILLISECONDS)

    @Test
    fun allCoursesStepThroughColumnsAndOpenACourse() {
        StandIn.offline()
        val a = Robolectric.buildActivity(StudyCampAllActivity::class.java).setup().get()
        val courses = { rows(a, R.id.recyclerViewContent).mapNotNull { text(it, R.id.tv_course_name) } }
        val first = listOf("行测高分突破", "申论写作精讲")
        StandIn.idleUntil({ false }, 500)
        StandIn.connect()
        a.onRefresh(a.findViewById(R.id.refreshLayout)) // the columns failed: a pull asks again
        StandIn.idleUntil({ courses() == first })
        a.onRefresh(a.findViewById(R.id.refreshLayout)) // already the first column
        StandIn.idleUntil({ false }, 500)
        assertEquals(0, a.selectIndex)
        assertEquals(first, courses())
        repeat(2) { a.onLoadMore(a.findViewById(R.id.refreshLayout)) } // the second one stays on the last column
        StandIn.idleUntil({ courses() == listOf("Past papers explained") })
        assertEquals(1, a.selectIndex)
        rows(a, R.id.recyclerViewContent)[0].performClick()
        val next = shadowOf(app).nextStartedActivity
        assertEquals(AuraCourseActivity::class.java.name, next.component!!.className)
        assertEquals("3", next.getStringExtra("course_id"))
        AuraCourseActivity.start(null) // starts nothing
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun courseBeansReadTheSampleAdvertAndSerializeWithAuthority() {
        val gson = GSonConverter()
        assertNull(gson.fromJson("""{"id":"12601","advert":[]}""", VideoBean::class.java).advert)
        assertEquals("901", gson.fromJson("""{"id":"12601","advert":{"id":"901"}}""", VideoBean::class.java).advert!!.id)
        ObjectOutputStream(OutputStream.nullOutputStream()).writeObject(AuraCourseBean().apply { authorityBean = CourseAuthorityBean() })
    }

    @Test
    fun recommendRowsPastTheThirdShowNoRankIcon() {
        val a = Robolectric.buildActivity(StudyCampAllActivity::class.java).setup().get()
        val rv = RecyclerView(a).apply { layoutManager = LinearLayoutManager(a); itemAnimator = null }
        val row = { id: Int -> GSonConverter().fromJson("""{"id":"$id","t_img":""}""", HomeRecommendDataListBean::class.java) }
        rv.adapter = TabRecommendMicroCourseListAdapter(ArrayList((1..9).map(row)))
        a.setContentView(rv)
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(250, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 250)
        rv.scrollBy(0, 2000) // the rows of positions 0-2 are bound again further down
        assertTrue(rv.childCount > 0)
        for (i in 0 until rv.childCount) assertNull(rv.getChildAt(i).findViewById<ImageView>(R.id.micro_course_icon_aciv).drawable)
    }

    @Test
    fun coursePageShowsTeacherTagsAndBarAndDials() {
        val a = course("3").get() // price "0", logged out
        assertEquals("主讲老师  Zhao", text(a.window.decorView, R.id.tv_teacher_name))
        assertEquals(listOf("真题"), shown(a.findViewById(R.id.ll_course_tags)))
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.bottom_item).visibility)
        assertEquals("购买年卡", text(a.window.decorView, R.id.tv_buy))
        a.findViewById<View>(R.id.iv_customer_service).performClick()
        assertEquals(Intent.ACTION_DIAL, shadowOf(app).nextStartedActivity.action)
    }

    @Test
    fun chaptersExpandMarkTheLessonAndAskForAuth() {
        val c = course("1") // the free first lesson plays
        val a = c.get()
        rows(a, R.id.recyclerView)[0].performClick()
        assertEquals(listOf("课程导读", "常识速记"), lessons(a))
        val first = rows(a, R.id.recyclerView)[1]
        assertEquals("00:00:06", text(first, R.id.tv_video_time))
        assertEquals(ContextCompat.getColor(a, R.color.color_FF3737), first.findViewById<TextView>(R.id.tv_video_name).currentTextColor)
        rows(a, R.id.recyclerView)[0].performClick()
        assertEquals(emptyList<String>(), lessons(a))
        rows(a, R.id.recyclerView)[1].performClick() // second chapter
        val tap = { rows(a, R.id.recyclerView).first { text(it, R.id.tv_video_name) == "成语辨析" }.performClick() }

        tap() // logged out, not free: the video pauses and the login gate runs
        StandIn.idleUntil({ shadowOf(app).peekNextStartedActivity() != null })
        assertEquals(LoginCodeActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertTrue(shown(player(a)).contains("播放"))

        StandIn.login("13800000002") // no rights: refused
        tap()
        StandIn.idleUntil({ ShadowToast.getTextOfLatestToast() == "购买课程后即可观看" })
        assertEquals("购买课程后即可观看", ShadowToast.getTextOfLatestToast())

        StandIn.login("13800000001") // rights: granted, the lesson is marked and plays
        tap()
        StandIn.idleUntil({ shown(player(a)).any { it.startsWith("暂停") } })
        val row = rows(a, R.id.recyclerView).first { text(it, R.id.tv_video_name) == "成语辨析" }
        assertEquals(ContextCompat.getColor(a, R.color.color_FF3737), row.findViewById<TextView>(R.id.tv_video_name).currentTextColor)
        assertTrue(shown(player(a)).any { it.endsWith("/ 00:07") })
        c.destroy()
    }

    @Test
    fun playbackSpeedNextLessonEndAndFullscreen() {
        val c = course("3")
        val a = c.get()
        val view = player(a)
        val speed = (view.getChildAt(0) as ViewGroup).let { it.getChildAt(it.childCount - 1) }
        speed.performClick()
        a.showMoreDialog.findViewById<View>(R.id.rb_speed_twice).let { (it.parent as RadioGroup).check(it.id) }
        assertEquals(2f, view.currentSpeed.value)
        repeat(4) { // each lesson ends and the next one is asked for and played
            view.seekTo(30_000)
            play(1)
            StandIn.idleUntil({ shown(view).any { it.startsWith("暂停") } || ShadowToast.getTextOfLatestToast() == "无更多课程" })
        }
        assertEquals("无更多课程", ShadowToast.getTextOfLatestToast())
        assertTrue(shown(view).contains("已是最后一个视频，点击重新播放"))

        RuntimeEnvironment.setQualifiers("+land")
        c.configurationChange()
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, view.layoutParams.height)
        assertEquals(View.GONE, a.findViewById<View>(R.id.bottom_item).visibility)
        c.destroy()
    }

    @Test
    fun progressIsReportedShownAndRestored() {
        StandIn.login("13800000001")
        var c = course("3") // lesson 311 is 25 s
        play(11)
        StandIn.idleUntil({ false }, 1500) // the report at 10 s
        rows(c.get(), R.id.recyclerView)[0].performClick()
        assertEquals(" | 00:00:10", text(rows(c.get(), R.id.recyclerView)[1], R.id.tv_see_time))
        c.destroy()
        c = course("3")
        StandIn.idleUntil({ shown(player(c.get())).any { it.startsWith("00:10") } })
        assertTrue(shown(player(c.get())).contains("00:10 / 00:25"))
        c.destroy()
    }
}
