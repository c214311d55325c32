package com.privelor.exam

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.imuxuan.floatingview.FloatingView
import com.module.common.bus.FlowBus
import com.module.common.http.CoroutineHttp
import com.module.common.util.SpUtils
import com.module.common.util.countDownTimer.DateUtils
import com.privelor.exam.StartTest.Companion.run
import com.privelor.exam.StartTest.Companion.tab
import com.privelor.exam.entity.LoginGetCodeEntity
import com.privelor.exam.http.ExamHttpPath
import com.privelor.exam.manager.SetManager
import com.privelor.exam.ui.activity.MainActivity
import com.privelor.exam.ui.activity.TestActivity
import com.privelor.exam.ui.activity.WebDetailsActivity
import com.privelor.exam.ui.fragment.HomeFragment
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import server.StandInServer

/** The main screen's three tabs against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class TabsTest {

    @Before
    fun setUp() {
        StandIn.connect()
        // SpUtils keeps the first test's preferences object: start each test from empty ones
        SpUtils.getInstance()!!.edit().clear().commit()
        SetManager.getInstance().isFirstOpenApp = false
    }

    /**
     * setup() takes the activity through create, start and resume; tabIndex 0 gets no click, so
     * the activity stays on the tab it opens with.
     */
    private fun main(tabIndex: Int = 0): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        if (tabIndex != 0) tab(activity, tabIndex).performClick()
        run(300)
        return activity
    }

    /**
     * Lists, depth first, the text of every shown TextView (buttons count, being TextViews); a
     * view that is not shown drops its whole subtree. Example: a group holding a shown "A" and a
     * GONE group with "B" gives ["A"].
     */
    private fun texts(v: View): List<String> =
        if (!v.isShown) emptyList()
        else if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else if (v is TextView) listOf(v.text.toString()) else emptyList()

    @Test
    fun homeBubbleStaysHiddenWhenAnotherTabIsRestored() {
        SetManager.getInstance().currentDay = DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd")
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        tab(controller.get(), 1).performClick()
        run(300)
        // recreate() destroys the activity and rebuilds it from its saved state after the switch
        // to tab 1; the assertion then reads the FloatingView singleton's view, which must stay
        // GONE.
        controller.recreate()
        run(300)
        assertEquals(View.GONE, FloatingView.get().getView().visibility)
    }

    @Test
    fun homeListsBannerCategoriesAndBooksFromTheStandIn() {
        val activity = main()
        val root = activity.window.decorView
        // Waits for the audio item's title, then looks for all the category and book names in the
        // same shown-text list, so text in hidden views does not count.
        StandIn.idleUntil({ texts(root).contains("Exam tips audio") })
        val shown = texts(root)
        assertTrue(shown.containsAll(listOf("专项练习", "章节小测", "模拟考试", "公考常识一本通", "申论范文朗读", "Exam tips audio")))
        assertEquals(2, activity.findViewById<com.youth.banner.Banner<*, *>>(R.id.banner).realCount)
        // logged out, panel not yet closed today: the 7-day panel counts down
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.cl_seven_days_view).visibility)
    }

    @Test
    fun homeHeaderOffersTheTestUntilSevenDaysAfterASkip() {
        // Stores skipDay as the skip date, opens a fresh activity, clicks the header's left image
        // and returns the class name of the activity that the click started.
        fun leftOpens(skipDay: String): String {
            SetManager.getInstance().skipTestDay = skipDay
            val activity = main()
            StandIn.idleUntil({ activity.findViewById<View?>(R.id.iv_home_left) != null })
            activity.findViewById<ImageView>(R.id.iv_home_left).performClick()
            return shadowOf(activity).nextStartedActivity.component!!.className
        }
        // One day is 86,400,000 ms: a skip 7 days back still opens TestActivity and 8 days back
        // opens WebDetailsActivity, so the cutoff lies between the two.
        val day = 24L * 3600 * 1000
        assertEquals(TestActivity::class.java.name, leftOpens(DateUtils.format(System.currentTimeMillis() - 7 * day, "yyyy-MM-dd")))
        assertEquals(WebDetailsActivity::class.java.name, leftOpens(DateUtils.format(System.currentTimeMillis() - 8 * day, "yyyy-MM-dd")))

        // the finished-test event rebuilds the header in place: its left image then offers the free link
        SetManager.getInstance().skipTestDay = ""
        val activity = main()
        StandIn.idleUntil({ activity.findViewById<View?>(R.id.iv_home_left) != null })
        // Set before the post, so the header that the event rebuilds already finds the test
        // finished.
        SetManager.getInstance().isFinishTest = true
        FlowBus.withStick<Boolean>("首页测评结束后   刷新首页金刚区测评状态").post(true)
        run(300)
        activity.findViewById<ImageView>(R.id.iv_home_left).performClick()
        assertEquals(WebDetailsActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun homeCountdownAndScopeOutliveARecreatedView() {
        val activity = main()
        val home = activity.supportFragmentManager.fragments.single { it is HomeFragment } as HomeFragment
        // detach() destroys the fragment's view but keeps the fragment; commitNow applies this at
        // once.
        activity.supportFragmentManager.beginTransaction().detach(home).commitNow()
        run(1500) // the 7-day panel's countdown ticks while the view is gone
        activity.supportFragmentManager.beginTransaction().attach(home).commitNow()
        var ran = false
        // HomeFragment is used as a coroutine scope: a launch after re-attaching must still run,
        // so the scope must not end with the old view.
        home.launch { ran = true }
        run(100)
        assertTrue(ran)
    }

    @Test
    fun homeOffersAnUpdateWhoseVersionHasASuffix() {
        // Reads the shared server's private seed.version.version string by reflection; if any of
        // the three field names differs from the server's declarations, getDeclaredField throws
        // NoSuchFieldException.
        val seed = StandInServer::class.java.getDeclaredField("seed").apply { isAccessible = true }.get(StandIn.server)
        val version = seed.javaClass.getDeclaredField("version").apply { isAccessible = true }.get(seed)
        val field = version.javaClass.getDeclaredField("version").apply { isAccessible = true }
        val newest = field.get(version)
        field.set(version, "2.1.0-beta")
        try {
            main()
            StandIn.idleUntil({ ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true })
            assertTrue(ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true)
        } finally {
            // Restored in finally, so the suffixed version does not reach later tests on the same
            // server even when the wait or the assertion fails.
            field.set(version, newest)
        }
    }

    @Test
    fun studyCampModulesAndCardStates() {
        fun card(phone: String): MainActivity {
            StandIn.login(phone)
            val activity = main(1)
            StandIn.idleUntil({ (activity.findViewById<RecyclerView>(R.id.recyclerViewList).adapter?.itemCount ?: 0) > 0 })
            run(300)
            return activity
        }
        // Drawables loaded from the same resource share one ConstantState, so equal states mean
        // the image shows that resource.
        fun ImageView.shows(res: Int) = drawable.constantState == ContextCompat.getDrawable(context, res)!!.constantState

        val opened = card("13800000001")
        assertEquals(3, opened.findViewById<RecyclerView>(R.id.recyclerViewTop).adapter!!.itemCount)
        assertEquals(3, opened.findViewById<RecyclerView>(R.id.recyclerViewList).adapter!!.itemCount)
        val openedCard = opened.findViewById<ImageView>(R.id.iv_study_card_status)
        assertTrue(openedCard.shows(R.mipmap.icon_study_card_yes))
        openedCard.performClick()
        assertEquals("学籍卡", shadowOf(opened).nextStartedActivity.getStringExtra("title"))

        val expired = card("13800000002")
        val expiredCard = expired.findViewById<ImageView>(R.id.iv_study_card_status)
        assertTrue(expiredCard.shows(R.mipmap.iicon_study_card_expired))
        expiredCard.performClick()
        assertNull(shadowOf(expired).nextStartedActivity)

        assertTrue(card("13800000009").findViewById<ImageView>(R.id.iv_study_card_status).shows(R.mipmap.icon_study_card_no))
    }

    @Test
    fun mineShowsTheLoggedInUsersAnswerCount() {
        StandIn.login("13800000001")
        runBlocking {
            // Each pair is a question id and the answer sent for paper 1, posted straight through
            // the HTTP client before the tab opens; the reply is parsed into LoginGetCodeEntity
            // and ignored.
            for ((question, answer) in listOf("101" to "B", "102" to "A")) {
                CoroutineHttp.instance().postJson(ExamHttpPath.HOME_EXAM_PAPER_WRITE_REQUEST.putParam("paperId", "1")
                    .putParam("questionId", question).putParam("myAnswer", answer), LoginGetCodeEntity::class.java, null)
            }
        }
        val activity = main(2)
        val count = activity.findViewById<TextView>(R.id.brush_count_actv)
        StandIn.idleUntil({ count.text == "2" })
        assertEquals("2", count.text.toString())
        assertEquals(View.GONE, activity.findViewById<View>(R.id.click_login_register_lly).visibility)
    }
}
