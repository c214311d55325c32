/*
 * Drives the question pager (BrushQuestionDetailsActivity) and the report screen under
 * Robolectric. Each screen is opened by intent through launch or relaunch, and the tests wait with
 * StandIn.idleUntil until mViews holds the built pages before touching them. The private
 * extensions read the ViewPager position and page texts, click option rows, press a page's submit
 * button and fetch a page's option adapter, so each test reads as a series of user actions. What
 * the server kept is checked afterwards through record and answers, and written polls until the
 * expected number of answers is stored.
 */
package com.privelor.exam

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.platform.app.InstrumentationRegistry
import org.robolectric.RuntimeEnvironment
import androidx.viewpager.widget.ViewPager
import com.privelor.exam.http.ExamHttpPath
import com.privelor.exam.manager.SetManager
import com.privelor.exam.ui.activity.BrushQuestionDetailsActivity
import com.privelor.exam.ui.activity.BrushQuestionReportDetailsActivity
import com.privelor.exam.ui.activity.OptionSubmitAction
import com.privelor.exam.ui.adapter.BrushQuestionDetailsAnswerListAdapter
import com.privelor.exam.view.BrushQuestionCardPopupView
import com.privelor.exam.ui.activity.WebDetailsActivity
import com.module.common.bus.FlowBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * Each test calls StandIn.login with a different argument before opening a paper, and its
 * assertions on record and answers expect no earlier answers for that paper.
 */
@RunWith(RobolectricTestRunner::class)
class PagerTest {

    /**
     * PaperListTest uses the same call to come back after StandIn.offline, so no test here starts
     * in the offline mode.
     */
    @Before
    fun setUp() {
        StandIn.connect()
    }

    /**
     * A null number is still put as a String extra. The state "1" and paperType "4" defaults are
     * the values the list screen sends to open a paper in order. Because it waits for mViews,
     * callers can index pages at once.
     */
    private fun pager(paperId: String, state: String = "1", paperType: String = "4", number: String? = null) =
        launch(BrushQuestionDetailsActivity::class.java, "paperId" to paperId, "state" to state, "paperType" to paperType, "number" to number)
            .also { a -> StandIn.idleUntil({ a.mViews.isNotEmpty() }) }

    /**
     * The index is zero-based: after a right answer on the first page it reads 1.
     */
    private fun BrushQuestionDetailsActivity.page() = findViewById<ViewPager>(R.id.viewPager).currentItem
    private fun BrushQuestionDetailsActivity.text(id: Int) = findViewById<TextView>(id).text.toString()
    /**
     * Reads from the page view mViews[i] rather than the activity layout, so it works on pages
     * that are not on screen.
     */
    private fun BrushQuestionDetailsActivity.pageText(i: Int, id: Int) = mViews[i].findViewById<TextView>(id).text.toString()
    /**
     * The positions are clicked in the order given. On single-choice and true/false pages one
     * click answers the question. On a multiple-choice page the clicks only select, and submit
     * must follow.
     */
    private fun BrushQuestionDetailsActivity.pick(i: Int, vararg options: Int) =
        options.forEach { clickRow(mViews[i].findViewById(R.id.recyclerView), it) }
    private fun BrushQuestionDetailsActivity.submit(i: Int) = mViews[i].findViewById<View>(R.id.submit_stv).performClick()
    /**
     * Polls answers, which is one record request per check, until exactly n answers are stored for
     * paperId.
     */
    private fun written(paperId: String, n: Int) = StandIn.idleUntil({ answers(paperId).size == n })
    private fun BrushQuestionDetailsActivity.options(i: Int) =
        mViews[i].findViewById<RecyclerView>(R.id.recyclerView).adapter as BrushQuestionDetailsAnswerListAdapter
    // the same paper again while the pager is on top (singleTop)
    private fun BrushQuestionDetailsActivity.renew() {
        // Passes a copy of the activity's own intent, so the reload uses the same extras.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(this, Intent(intent))
        // The condition is never true, so this just runs the looper for the full 500 ms and lets
        // the reload finish.
        StandIn.idleUntil({ false }, 500)
    }

    @Test
    fun answeringMarksWritesAndResumes() {
        StandIn.login("13900000201")
        val a = pager("1")
        // The title is position/total: the first of four questions.
        assertEquals("1/4", a.text(R.id.title_actv))
        // single choice, right: written and on to the next page
        a.pick(0, 1)
        assertEquals(1, a.page())
        assertEquals("我的答案：B", a.pageText(0, R.id.my_answer_stv))
        // multiple choice, right, on its submit button
        a.pick(1, 0, 2)
        a.submit(1)
        assertEquals("我的答案：AC", a.pageText(1, R.id.my_answer_stv))
        // answerStatus is 1 for a right answer and 2 for a wrong one, as the next test shows; 0
        // means unanswered.
        assertEquals(1, a.mViewData[1].answerStatus)
        // true/false, wrong: the analysis opens and the page stays
        a.findViewById<ViewPager>(R.id.viewPager).currentItem = 2
        a.pick(2, 1)
        assertEquals(2, a.page())
        // R.id.cl is the analysis block that opens on a wrong answer.
        assertEquals(View.VISIBLE, a.mViews[2].findViewById<View>(R.id.cl).visibility)
        assertEquals("标准大气压下水的沸点为100摄氏度。", a.pageText(2, R.id.parse_context_actv))
        written("1", 3)
        // Question ids map to the picked letters joined in pick order: positions 0 and 2 give
        // "AC".
        assertEquals(mapOf("101" to "B", "102" to "AC", "103" to "B"), answers("1"))
        // opened again: the saved answers are merged in and it resumes at the last answered question
        val again = pager("1")
        // Resuming at the last answered question, index 2, makes the title "3/4". Question 104 has
        // no answer, so its status stays 0.
        assertEquals("3/4", again.text(R.id.title_actv))
        assertEquals(listOf(1, 1, 2, 0), again.mViewData.map { it.answerStatus })
    }

    @Test
    fun multipleChoiceIsRightOnlyWithExactlyTheRightPicks() {
        StandIn.login("13900000202")
        val a = pager("1")
        a.findViewById<ViewPager>(R.id.viewPager).currentItem = 1
        a.pick(1, 0, 1, 2)  // A, B, C: both right answers and a wrong extra
        a.submit(1)
        // Picking an extra option counts as wrong (2), just like missing one does on paper 3
        // below.
        assertEquals(2, a.mViewData[1].answerStatus)
        assertEquals(View.VISIBLE, a.mViews[1].findViewById<View>(R.id.cl).visibility)
        val b = pager("3")
        b.findViewById<ViewPager>(R.id.viewPager).currentItem = 1
        b.pick(1, 0)  // A of A, B, D: one missing
        b.submit(1)
        assertEquals(2, b.mViewData[1].answerStatus)
        written("1", 1)
        written("3", 1)
        // The stored answer keeps every pick, wrong extra included.
        assertEquals("ABC", answers("1")["102"])
        // questionResult "0" is what the server keeps for this wrong answer.
        assertEquals("0", record("1").data!!.userAnswer!![0].questionResult)
        // the submit action grades the picks as a set: C then A is right
        val c = pager("1")
        // linkedSetOf keeps the insertion order C, A, so a right result shows the order is not
        // compared.
        OptionSubmitAction(c.mViewData[1], linkedSetOf("C", "A"), 1, c, c.mViews[1], c.options(1)).invoke(c.mViews[1])
        assertEquals(1, c.mViewData[1].answerStatus)
    }

    /**
     * The first click stores a favourite on the server. The pager opened with state "2" then shows
     * that single question already marked. After renew reloads from the server, a second click
     * removes it.
     */
    @Test
    fun favouriteFollowsTheServer() {
        StandIn.login("13900000203")
        val a = pager("2")
        a.findViewById<View>(R.id.collect_aciv).performClick()
        StandIn.idleUntil({ ShadowToast.getTextOfLatestToast() == "收藏成功" })
        assertEquals("1", a.mViewData[0].ifStore)
        // The same state "2" is what the favourites list sends, so this reads back the server's
        // copy.
        assertEquals("1", pager("2", state = "2").mViewData.single().ifStore)
        a.renew()
        a.findViewById<View>(R.id.collect_aciv).performClick()
        StandIn.idleUntil({ ShadowToast.getTextOfLatestToast() == "已取消收藏" })
        assertEquals("0", a.mViewData[0].ifStore)
    }

    /**
     * The answer card is taken as the last child of the decor view, the view just added by the
     * click. The test checks that passing the pager's own list back keeps both the list and the
     * card at 4 entries. A tap on row 3 then jumps the pager there.
     */
    @Test
    fun answerCardJumpsToTheTappedQuestion() {
        StandIn.login("13900000204")
        val a = pager("1")
        a.findViewById<View>(R.id.answer_sheet_actv).performClick()
        val popup = (a.window.decorView as ViewGroup).let { it.getChildAt(it.childCount - 1) }
        val card = popup.findViewById<RecyclerView>(R.id.recyclerView)
        (popup as BrushQuestionCardPopupView).notifyDataSet(a.mViewData)  // the pager's own list again
        assertEquals(4, a.mViewData.size)
        assertEquals(4, card.adapter!!.itemCount)
        clickRow(card, 3)
        assertEquals(3, a.page())
        assertEquals("4/4", a.text(R.id.title_actv))
        // The hand-in button is visible on the last question.
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.carry_out_assignment_aciv).visibility)
    }

    /**
     * Back with an answer given opens a dialog that can be dismissed. The hand-in button with
     * questions left opens a second dialog whose confirm hands in, opens the report and posts the
     * list refresh.
     */
    @Test
    fun handInAfterTheDialogsOpensTheReportAndRefreshesTheList() {
        StandIn.login("13900000205")
        val a = pager("2")
        a.pick(0, 0)
        // back with an answer given: the three-button dialog; "继续答题" stays
        a.onBackPressed()
        a.decor(R.id.tv_sure)!!.performClick()
        assertFalse(a.isFinishing)
        // the hand-in button with questions left: the unanswered dialog, then "交卷"
        a.findViewById<View>(R.id.carry_out_assignment_aciv).performClick()
        assertEquals("还有题目未作答", a.decor(R.id.tv_title)!!.text.toString())
        var refreshed = false
        // The event is sticky, so registering replays any earlier post straight away.
        FlowBus.withStick<Boolean>("刷新答题列表状态").register(a) { refreshed = true }
        StandIn.idleUntil({ false }, 200)
        // refreshed is reset after the replay has run, so only a post caused by the hand-in
        // counts.
        refreshed = false
        a.decor(R.id.tv_sure)!!.performClick()
        StandIn.idleUntil({ a.isFinishing })
        // The intent recorded by the shadow shows which screen the finished pager opened.
        assertEquals(BrushQuestionReportDetailsActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        assertEquals("1", record("2").data!!.ifSubmit)
        StandIn.idleUntil({ refreshed })
        assertTrue(refreshed)
    }

    /**
     * paperType "6" shows the timer starting at ten minutes. One pass of 1000 ms takes one second
     * off. A wrong multiple-choice answer is written, moves on and keeps the analysis hidden. When
     * the clock runs out, the exam is handed in exactly once.
     */
    @Test
    fun timedExamCountsDownAndHandsInAtZero() {
        StandIn.login("13900000206")
        val a = pager("4", paperType = "6")
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.llTimer).visibility)
        assertEquals("00:10:00", a.text(R.id.tv_count_down_time))
        pass(1000)
        assertEquals("00:09:59", a.text(R.id.tv_count_down_time))
        a.renew()  // loaded again: one clock, one hand-in
        a.pick(2, 0, 1, 2)  // an exam's multiple choice is written too; wrong, it moves on and hides the analysis
        a.submit(2)
        written("4", 1)
        assertEquals("我的答案：ABC", a.pageText(2, R.id.my_answer_stv))
        assertEquals(View.GONE, a.mViews[2].findViewById<View>(R.id.cl).visibility)
        assertEquals(3, a.page())
        // About 599 s remain, and 62 steps of 10 s cover 620 s. The loop stops advancing once the
        // end text shows.
        for (i in 1..62) if (a.text(R.id.tv_count_down_time) != "考试时间到") pass(10_000)
        assertEquals("考试时间到", a.text(R.id.tv_count_down_time))
        StandIn.idleUntil({ a.isFinishing })
        assertEquals("1", record("4").data!!.ifSubmit)
        // The extra time gives any second clock left over from renew the chance to hand in again.
        pass(2000)
        StandIn.idleUntil({ false }, 300)
        assertEquals(BrushQuestionReportDetailsActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        // Only one report start was recorded, so the timer fired a single hand-in.
        assertNull(shadowOf(a).nextStartedActivity)
    }

    @Test
    fun setbeginIsSentOnlyAfterMoreThanTenMinutesAway() {
        StandIn.login("13900000207")
        write("1", "101", "B")
        // Built by hand instead of through launch, so the controller c can pause and resume the
        // activity.
        val c = Robolectric.buildActivity(BrushQuestionDetailsActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), BrushQuestionDetailsActivity::class.java)
                .putExtra("paperId", "1").putExtra("state", "1")).setup()
        StandIn.idleUntil({ c.get().mViews.isNotEmpty() })
        // A pause and resume at once stays under ten minutes, so no setbegin reply is posted.
        c.pause().resume()
        StandIn.idleUntil({ false }, 300)
        assertNull(c.get().viewModel.mPagerSetbegin.value)
        c.pause()
        // The stay timestamp is put 11 × 60,000 = 660,000 ms back, which is over ten minutes.
        SetManager.instance.brushQuestionsStayTimeStamp = (System.currentTimeMillis() - 11 * 60_000L).toString()
        c.resume()
        StandIn.idleUntil({ c.get().viewModel.mPagerSetbegin.value != null })
        // The setbegin reply arrives with code 1.
        assertEquals(1, c.get().viewModel.mPagerSetbegin.value!!.code)
    }

    @Test
    fun swipeGuideShowsOnce() {
        StandIn.login("13900000208")
        SetManager.instance.isFirstBrushQuestions = false  // SpUtils keeps its preferences from test to test
        val a = pager("1")
        pass(500)
        assertNotNull(a.window.decorView.findViewById(R.id.hand_aciv))
        assertTrue(SetManager.instance.isFirstBrushQuestions)
        val b = pager("1")
        pass(500)
        assertNull(b.window.decorView.findViewById(R.id.hand_aciv))
    }

    /**
     * One right answer (101) and one wrong (102) are handed in. The report shows 2 answered, 1
     * right and 1 wrong. The rate of 25 is 1 right out of the paper's 4 questions, where out of 2
     * answered it would be 50. The test then follows each of the report's exits.
     */
    @Test
    fun reportShowsCountsRateAndCardAndLeadsOn() {
        StandIn.login("13900000209")
        write("1", "101", "B")   // right
        write("1", "102", "A")   // wrong: one of two picks
        http(ExamHttpPath.HOME_EXAM_PAPER_SUBMIT_REQUEST.putParam("paperId", "1").putParam("ifSubmit", "1"))
        val a = launch(BrushQuestionReportDetailsActivity::class.java, "paperId" to "1", "paperType" to "4")
        val rate = { a.findViewById<TextView>(R.id.tvRate).text.toString() }
        StandIn.idleUntil({ rate() == "正确率 25" })
        val shown = listOf(R.id.tvPaper, R.id.total_number_questions_count_actv, R.id.answer_questions_right_count_actv,
            R.id.answer_questions_mistake_count_actv).map { a.findViewById<TextView>(it).text.toString() }
        assertEquals(listOf("常识判断专项练习", "2", "1", "1"), shown)
        assertEquals("正确率 25", rate())
        val card = a.findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(4, card.adapter!!.itemCount)
        // one question from the card: state 4 at that question, with the analysis
        clickRow(card, 1)
        // The report's recorded intent is started for real, so the opened pager can be checked.
        val one = relaunch(BrushQuestionDetailsActivity::class.java, shadowOf(a).nextStartedActivity)
        StandIn.idleUntil({ one.mViews.isNotEmpty() })
        assertEquals("2/4", one.text(R.id.title_actv))
        assertEquals("我的答案：A", one.pageText(1, R.id.my_answer_stv))
        // 104 unanswered, analysis shown: A, bound into the row that showed the right C, loses the tick
        val row = one.options(3).createViewHolder(one.mViews[3].findViewById(R.id.recyclerView), 1)
        one.options(3).bindViewHolder(row, 2)
        one.options(3).bindViewHolder(row, 0)
        assertEquals(View.INVISIBLE, row.itemView.findViewById<View>(R.id.one_img).visibility)
        // wrong answers only (state 3, forum host)
        a.findViewById<View>(R.id.next_stv).performClick()
        val wrong = relaunch(BrushQuestionDetailsActivity::class.java, shadowOf(a).nextStartedActivity)
        StandIn.idleUntil({ wrong.mViews.isNotEmpty() })
        assertEquals("1/1", wrong.text(R.id.title_actv))
        assertEquals("我的答案：A", wrong.pageText(0, R.id.my_answer_stv))
        // the link
        a.findViewById<View>(R.id.getStore).performClick()
        val web = shadowOf(a).nextStartedActivity
        assertEquals(WebDetailsActivity::class.java.name, web.component!!.className)
        assertTrue(web.getStringExtra("webUrl")!!.endsWith("/web/paper-1"))
        // redo: record deleted and begun again, the pager opens in order
        a.findViewById<View>(R.id.reset_stv).performClick()
        // Redo starts the pager only after the server calls finish, so the test waits for the
        // start.
        StandIn.idleUntil({ shadowOf(a).peekNextStartedActivity() != null })
        assertEquals("1", shadowOf(a).nextStartedActivity.getStringExtra("state"))
        assertEquals("0", record("1").data!!.ifSubmit)
        assertEquals(emptyMap<String, String>(), answers("1"))
    }
}
