/*
 * Each test clears the shared preferences, then sets SetManager flags to choose the path the app
 * takes, and drives real activities with clicks and clock steps. The companion's run advances the
 * paused main looper in 50 ms steps. tapItem lays a list out before clicking a row, and tab digs a
 * title view out of the main screen's indicator. launcher builds the intent the home screen would
 * send, and route uses it to start the splash.
 */
package com.privelor.exam

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.module.common.util.SpUtils
import com.module.common.weight.magicindicator.MagicIndicator
import com.privelor.exam.manager.SetManager
import com.privelor.exam.ui.activity.MainActivity
import com.privelor.exam.ui.activity.SplashActivity
import com.privelor.exam.ui.activity.TestActivity
import com.privelor.exam.ui.fragment.HomeFragment
import com.privelor.exam.ui.fragment.MineFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Splash routing, the first-run questionnaire and the main screen's tab bar. */
@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Before
    fun setUp() {
        StandIn.connect()
        // SpUtils keeps the first test's preferences object: start each test from empty ones
        SpUtils.getInstance()!!.edit().clear().commit()
    }

    @Test
    fun splashRoutesByTestStateAndASecondLauncherStartJustCloses() {
        // Each call builds a new splash, waits past its delay, checks that it finished, and
        // returns the screen it started, or null.
        fun route(): String? {
            val splash = Robolectric.buildActivity(SplashActivity::class.java, launcher()).setup().get()
            run(1100)
            assertTrue(splash.isFinishing)
            return shadowOf(splash).nextStartedActivity?.component?.className
        }
        // With empty preferences, the questionnaire comes first.
        assertEquals(TestActivity::class.java.name, route())
        // Once a skip day is set, the next start goes to the main screen.
        SetManager.getInstance().skipTestDay = "2020-01-01"
        assertEquals(MainActivity::class.java.name, route())
        // With the skip day cleared, a finished questionnaire on its own also leads to the main
        // screen.
        SetManager.getInstance().skipTestDay = ""
        SetManager.getInstance().isFinishTest = true
        assertEquals(MainActivity::class.java.name, route())

        val controller = Robolectric.buildActivity(SplashActivity::class.java, launcher())
        // Set on the controller's activity before setup, so the check made during creation already
        // sees a task it is not the root of.
        shadowOf(controller.get()).setIsTaskRoot(false)
        val second = controller.setup().get()
        run(1100)
        assertTrue(second.isFinishing)
        // A splash that is not the task root finishes without starting anything.
        assertNull(shadowOf(second).nextStartedActivity)
    }

    @Test
    fun questionnaireListsEachJobOnceAndFinishesIntoMain() {
        // Set before the activity is built, so it is read at creation.
        SetManager.getInstance().isFirstOpenApp = false
        val activity = Robolectric.buildActivity(TestActivity::class.java).setup().get()
        val jobs = activity.findViewById<RecyclerView>(R.id.recyclerViewJob)
        // The job list is filled from the server. The wait ends at the first row, then run lets
        // the list settle.
        StandIn.idleUntil({ (jobs.adapter?.itemCount ?: 0) > 0 })
        run(1000)
        // Three jobs, each listed once.
        assertEquals(3, jobs.adapter!!.itemCount)
        activity.findViewById<EditText>(R.id.et_name).setText("小明")
        activity.findViewById<View>(R.id.tv_finish_input).performClick()
        run(3500)
        // Picks the third job.
        tapItem(jobs, 2)
        run(2500)
        var questions = 0
        // Capped at 5 passes, so a questionnaire that never reaches the done label still stops.
        // The third job is expected to ask 2 questions.
        while (activity.findViewById<TextView>(R.id.tv_sure).text != "完成" && questions < 5) {
            tapItem(activity.findViewById(R.id.recyclerViewOption), 0)
            activity.findViewById<View>(R.id.tv_sure).performClick()
            run(3500)
            questions++
        }
        assertEquals(2, questions)
        // The done button saves the finished state, starts the main screen and closes this one.
        activity.findViewById<View>(R.id.tv_sure).performClick()
        assertTrue(SetManager.getInstance().isFinishTest)
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun agreementThenTabsSwitchAndKeepTheirIndexAcrossRecreation() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        var activity: FragmentActivity = controller.get()
        // No tab fragments exist until the agreement is accepted.
        assertTrue(activity.supportFragmentManager.fragments.isEmpty())
        // Accepting the agreement clears the first-open flag and builds the three tabs, with Home
        // shown first.
        activity.findViewById<View>(R.id.tv_agree).performClick()
        run(300)
        assertFalse(SetManager.getInstance().isFirstOpenApp)
        assertEquals(3, tabs(activity).size)
        assertTrue(shown(activity) is HomeFragment)

        tab(activity, 2).performClick()
        run(300)
        assertTrue(shown(activity) is MineFragment)

        // After recreation there are still three tab fragments, not a second set, and the selected
        // index 2 still shows Mine.
        controller.recreate()
        run(300)
        activity = controller.get()
        assertEquals(3, tabs(activity).size)
        assertTrue(shown(activity) is MineFragment)
    }

    // the app's tab fragments (Glide may add its own headless one)
    private fun tabs(activity: FragmentActivity) =
        activity.supportFragmentManager.fragments.filter { it.javaClass.name.startsWith("com.privelor") }

    /**
     * single fails unless exactly one tab fragment is visible.
     */
    private fun shown(activity: FragmentActivity) = tabs(activity).single { !it.isHidden }

    companion object {
        fun launcher(): Intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setClass(RuntimeEnvironment.getApplication(), SplashActivity::class.java)

        /** Advances the main looper's clock in small steps, so animations and delayed posts run. */
        fun run(millis: Long) {
            var left = millis
            while (left > 0) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
                left -= 50
            }
        }

        /**
         * index is the tab's position in the bar, from 0 to 2.
         */
        fun tab(activity: Activity, index: Int): View {
            val navigator = activity.findViewById<MagicIndicator>(R.id.magicIndicator).navigator!!
            return ((navigator.getChildAt(0) as ViewGroup).getChildAt(0) as ViewGroup).getChildAt(index)
        }

        /**
         * Lays the list out at 720 wide and up to 1280 tall before looking up the holder; the !!
         * fails when position was not laid out.
         */
        fun tapItem(list: RecyclerView, position: Int) {
            list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST))
            list.layout(0, 0, 720, list.measuredHeight)
            list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
            run(100)
        }
    }
}
