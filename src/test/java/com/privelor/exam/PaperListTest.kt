/*
 * Tests the paper list screen (BrushModeActivity) and the favourites screen. Row status texts are
 * checked as papers are answered, handed in, refreshed and paged. A tap goes through the login
 * gate and then by paper state to the report or the pager. The continue/restart dialog sends its
 * own server calls, and an exam row that is reused drops the old count. Dialog buttons are found
 * in the window decor, and started screens are read from the Robolectric shadow's recorded
 * intents.
 */
package com.privelor.exam

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import androidx.viewpager.widget.ViewPager
import com.module.common.adapter.base.BaseQuickAdapter
import com.module.common.bus.FlowBus
import com.module.common.http.CommonEntity
import com.module.common.http.CoroutineHttp
import com.module.common.http.HttpRequest
import com.privelor.exam.entity.ExamPagerDetailRecordEntity
import com.privelor.exam.http.ExamHttpPath
import com.privelor.exam.manager.UserManager
import com.privelor.exam.ui.activity.BrushModeActivity
import com.privelor.exam.ui.activity.BrushQuestionDetailsActivity
import com.privelor.exam.ui.activity.BrushQuestionReportDetailsActivity
import com.privelor.exam.ui.activity.LoginCodeActivity
import com.privelor.exam.ui.activity.MyBrushQuestionsCollectActivity
import com.privelor.exam.ui.adapter.BrushQuestionsListAdapter
import com.privelor.exam.ui.fragment.BrushQuestionsListFragment
import com.privelor.exam.ui.fragment.MyBrushQuestionsCollectListFragment
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

// Helpers shared by PaperListTest and PagerTest: server set-up through the app's own request classes,
// screens started by intent, rows clicked through their views.
internal fun http(req: HttpRequest): CommonEntity =
    runBlocking { CoroutineHttp.instance().postJson(req, CommonEntity::class.java, null) }

/**
 * The answer is the joined option letters, such as "B" or "AC". ifStoreScene is always "0" here.
 */
internal fun write(paperId: String, questionId: String, answer: String) = http(ExamHttpPath.HOME_EXAM_PAPER_WRITE_REQUEST
    .putParam("paperId", paperId).putParam("questionId", questionId).putParam("myAnswer", answer).putParam("ifStoreScene", "0"))

/**
 * Blocks until the reply is parsed. Callers unwrap data and userAnswer with !!, so a reply without
 * them fails the test at once.
 */
internal fun record(paperId: String): ExamPagerDetailRecordEntity = runBlocking {
    CoroutineHttp.instance().postJson(ExamHttpPath.HOME_EXAM_PAPER_RECORD_REQUEST.putParam("paperId", paperId),
        ExamPagerDetailRecordEntity::class.java, null)
}

/**
 * Question id maps to its option letters joined: ["A", "C"] gives "AC". A record with no answers
 * gives an empty map.
 */
internal fun answers(paperId: String) = record(paperId).data!!.userAnswer!!.associate { it.id to it.optionResult!!.joinToString("") }

/**
 * Every pair becomes a String extra. setup takes the activity through create, start and resume
 * before it is returned.
 */
internal fun <T : Activity> launch(cls: Class<T>, vararg extras: Pair<String, String?>): T =
    Robolectric.buildActivity(cls, Intent(RuntimeEnvironment.getApplication(), cls)
        .apply { extras.forEach { putExtra(it.first, it.second) } }).setup().get()

/**
 * Starts the activity from an intent that another screen recorded, so the extras are the ones that
 * screen sent.
 */
internal fun <T : Activity> relaunch(cls: Class<T>, intent: Intent): T = Robolectric.buildActivity(cls, intent).setup().get()

internal fun layoutRows(rv: RecyclerView) {
    // A fixed 1080 × 5000 size lets the list lay out its rows. Without it,
    // findViewHolderForAdapterPosition finds nothing, and a row below 5000 px would have no holder
    // either.
    rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY))
    rv.layout(0, 0, 1080, 5000)
}

internal fun clickRow(rv: RecyclerView, pos: Int) {
    layoutRows(rv)
    // The !! fails the test if the row was not laid out.
    rv.findViewHolderForAdapterPosition(pos)!!.itemView.performClick()
}

/**
 * Returns null when no view with that id is attached to the window.
 */
internal fun Activity.decor(id: Int): TextView? = window.decorView.findViewById(id)

/**
 * Moves the main looper's clock forward by millis and runs every task due by then, delayed posts
 * included.
 */
internal fun pass(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

@RunWith(RobolectricTestRunner::class)
class PaperListTest {

    @Before
    fun setUp() {
        StandIn.connect()
    }

    private fun rows(a: BrushModeActivity) = a.findViewById<RecyclerView>(R.id.recyclerView)

    // Position 0 is not a paper row, so texts start at 1. The tests treat itemCount - 1 as the
    // number of papers.
    private fun rowTexts(a: BrushModeActivity): List<String> {
        val rv = rows(a)
        layoutRows(rv)
        return (1 until rv.adapter!!.itemCount).map {
            rv.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.tvWriteStatus).text.toString()
        }
    }

    private fun list(paperType: String): BrushModeActivity {
        val a = launch(BrushModeActivity::class.java, "paperType" to paperType)
        // More than one item means that at least one paper row has arrived after the row at
        // position 0.
        StandIn.idleUntil({ rows(a).adapter!!.itemCount > 1 })
        // the sticky login/refresh events replayed on register ask for page 1 again; let those replies land
        StandIn.idleUntil({ false }, 500)
        return a
    }

    @Test
    fun paperListShowsRowStatesPagesAndRefreshes() {
        StandIn.login("13900000101")
        write("1", "101", "B")
        val a = list("4")
        assertEquals("专项练习", a.findViewById<TextView>(R.id.title_actv).text.toString())
        assertEquals(listOf("继续答题", "开始答题"), rowTexts(a))
        // load-more: the seed has one page, so the list keeps its two rows
        a.onLoadMore(a.findViewById(R.id.smartRefreshLayout))
        pass(1000)
        StandIn.idleUntil({ false }, 500)
        assertEquals(2, rows(a).adapter!!.itemCount - 1)
        // a load-more that fails (offline) keeps the rows in view, not the retry page
        StandIn.offline()
        a.onLoadMore(a.findViewById(R.id.smartRefreshLayout))
        pass(1000)
        StandIn.idleUntil({ false }, 500)
        // The mode is restored before the assertion, so the later requests in this test reach the
        // server.
        StandIn.connect()
        assertEquals(View.GONE, a.stateView!!.visibility)
        // the paper is handed in elsewhere; the pager's refresh event reloads the rows
        http(ExamHttpPath.HOME_EXAM_PAPER_SUBMIT_REQUEST.putParam("paperId", "1").putParam("ifSubmit", "1"))
        // The same sticky event the pager posts after a hand-in.
        FlowBus.withStick<Boolean>("刷新答题列表状态").post(MainScope(), true)
        StandIn.idleUntil({ rowTexts(a)[0] == "答题报告" })
        assertEquals(listOf("答题报告", "开始答题"), rowTexts(a))
        // pull to refresh
        write("2", "201", "A")
        a.onRefresh(a.findViewById(R.id.smartRefreshLayout))
        pass(1000)
        StandIn.idleUntil({ rowTexts(a)[1] == "继续答题" })
        assertEquals(listOf("答题报告", "继续答题"), rowTexts(a))
    }

    @Test
    fun examRowRecycledKeepsNoCountOrTimeOfAnotherExam() {
        val a = list("6")
        val count = { layoutRows(rows(a)); rows(a).findViewHolderForAdapterPosition(1)!!.itemView.findViewById<TextView>(R.id.count_stv).text.toString() }
        assertTrue(count().startsWith("题数：5道 | 建议用时："))
        val adapter = rows(a).adapter as BrushQuestionsListAdapter
        // data[0] is the row at adapter position 1, one place after the first row. The copy drops
        // questionNum and maxTime.
        adapter.data[0] = adapter.data[0].copy(id = "9", questionNum = null, maxTime = null)
        adapter.notifyDataSetChanged()
        // A rebound holder must clear the "题数" text instead of keeping paper 1's count.
        assertEquals("", count())
    }

    @Test
    fun listFragmentLeftWithinItsReloadDelayDoesNotCrash() {
        val c = Robolectric.buildActivity(BrushModeActivity::class.java).setup()
        val f = BrushQuestionsListFragment.newInstance(hashMapOf("state" to "4"))
        c.get().supportFragmentManager.beginTransaction().add(android.R.id.content, f).commitNow()
        c.pause().resume()  // visible again: a reload after 500 ms
        c.get().supportFragmentManager.beginTransaction().remove(f).commitNow()
        pass(600)
    }

    @Test
    fun tapGoesThroughTheLoginGateThenByState() {
        // Logs out so that the first tap meets the login gate.
        UserManager.getInstance().quitLogin()  // SpUtils keeps its preferences from test to test
        val out = list("5")
        clickRow(rows(out), 1)
        StandIn.idleUntil({ shadowOf(out).peekNextStartedActivity() != null })
        assertEquals(LoginCodeActivity::class.java.name, shadowOf(out).nextStartedActivity.component!!.className)

        StandIn.login("13900000102")
        write("1", "101", "B")
        http(ExamHttpPath.HOME_EXAM_PAPER_SUBMIT_REQUEST.putParam("paperId", "1").putParam("ifSubmit", "1"))
        val a = list("4")
        // done → the report
        clickRow(rows(a), 1)
        // Read without waiting, because the report is started in the same click.
        val report = shadowOf(a).nextStartedActivity
        assertEquals(BrushQuestionReportDetailsActivity::class.java.name, report.component!!.className)
        assertEquals("1", report.getStringExtra("paperId"))
        // not started → reset on the server, then the pager in order
        clickRow(rows(a), 2)
        StandIn.idleUntil({ shadowOf(a).peekNextStartedActivity() != null })
        val pager = shadowOf(a).nextStartedActivity
        assertEquals(BrushQuestionDetailsActivity::class.java.name, pager.component!!.className)
        assertEquals(listOf("2", "1", "4"), listOf(pager.getStringExtra("paperId"), pager.getStringExtra("state"), pager.getStringExtra("paperType")))
        assertEquals("0", record("2").data!!.ifSubmit)
    }

    @Test
    fun inProgressPaperRestartsOrContinues() {
        StandIn.login("13900000103")
        write("1", "101", "B")
        write("2", "203", "A")
        val a = list("4")
        // continue: setbegin, answers kept
        clickRow(rows(a), 2)
        assertEquals("上次做到第3题了！", a.decor(R.id.tv_title)!!.text.toString())
        a.decor(R.id.tv_sure)!!.performClick()
        StandIn.idleUntil({ shadowOf(a).peekNextStartedActivity() != null })
        assertEquals("2", shadowOf(a).nextStartedActivity.getStringExtra("paperId"))
        assertEquals(mapOf("203" to "A"), answers("2"))
        // restart: the record is deleted and begun again before the pager opens
        clickRow(rows(a), 1)
        a.decor(R.id.tv_cancel)!!.performClick()
        StandIn.idleUntil({ shadowOf(a).peekNextStartedActivity() != null })
        val pager = shadowOf(a).nextStartedActivity
        assertEquals(listOf("1", "1"), listOf(pager.getStringExtra("paperId"), pager.getStringExtra("state")))
        assertEquals(emptyMap<String, String>(), answers("1"))
        assertTrue(record("1").data!!.updateTime!!.isNotEmpty())
    }

    @Test
    fun favouritesListPapersPerCategoryAndOpenTheFavouriteQuestions() {
        StandIn.login("13900000104")
        http(ExamHttpPath.HOME_EXAM_PAPER_STORE_REQUEST.putParam("paperId", "1").putParam("questionId", "102").putParam("action", "1"))
        BrushModeActivity.start(null)  // a null context starts nothing
        MyBrushQuestionsCollectActivity.start(null)
        val c = Robolectric.buildActivity(MyBrushQuestionsCollectActivity::class.java).setup()
        val a = c.get()
        StandIn.idleUntil({ a.supportFragmentManager.fragments.isNotEmpty() })
        val tabs = a.findViewById<ViewPager>(R.id.viewPager)
        assertEquals(3, tabs.adapter!!.count)
        val rv = { a.supportFragmentManager.fragments[0].requireView().findViewById<RecyclerView>(R.id.recyclerView) }
        StandIn.idleUntil({ (rv().adapter as BaseQuickAdapter<*, *>).data.isNotEmpty() })
        layoutRows(rv())
        assertEquals("1", rv().findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.count_actv).text.toString())
        // back on the one-row list (page 1 again at size 1) after a second paper is kept: load-more goes on at that size
        http(ExamHttpPath.HOME_EXAM_PAPER_STORE_REQUEST.putParam("paperId", "2").putParam("questionId", "201").putParam("action", "1"))
        // Resuming reloads page 1 at the old size of one row. The load-more that follows must
        // bring the second stored paper, giving 2 rows.
        c.pause().resume()
        StandIn.idleUntil({ false }, 500)
        val frag = a.supportFragmentManager.fragments[0] as MyBrushQuestionsCollectListFragment
        frag.onLoadMore(frag.requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout))
        pass(1000)
        StandIn.idleUntil({ (rv().adapter as BaseQuickAdapter<*, *>).data.size == 2 })
        assertEquals(2, (rv().adapter as BaseQuickAdapter<*, *>).data.size)
        // Row 0 is paper 1. Its intent carries state "2", and the pager it opens holds only the
        // favourite question 102.
        clickRow(rv(), 0)
        StandIn.idleUntil({ shadowOf(a).peekNextStartedActivity() != null })
        val intent = shadowOf(a).nextStartedActivity
        assertEquals("2", intent.getStringExtra("state"))
        val pager = relaunch(BrushQuestionDetailsActivity::class.java, intent)
        StandIn.idleUntil({ pager.mViews.isNotEmpty() })
        assertEquals("1/1", pager.findViewById<TextView>(R.id.title_actv).text.toString())
        assertEquals("102", pager.mViewData[0].id)
    }
}
