/*
 * Drives the search screens under Robolectric against the in-process server reached through
 * StandIn. It checks the search box, the saved history, the three result tabs, row binding and
 * keyword highlighting. Each test builds a fresh activity after setUp clears the shared
 * preferences. The helpers search, idle and rows type a query, pump the main looper until a
 * condition holds, and lay a list out so its row views exist. The tab helper edits the server's
 * seed lists through reflection and restores them in a finally block, so later tests see the
 * original rows.
 */
package com.privelor.exam

import android.graphics.Color
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.module.common.util.TextHighlightUtils
import com.module.common.util.SpUtils
import com.privelor.exam.entity.ExamPagerSearchDataEntity
import com.privelor.exam.manager.SetManager
import com.privelor.exam.ui.activity.AuraCourseActivity
import com.privelor.exam.ui.activity.BrushModeSearchActivity
import com.privelor.exam.ui.activity.BrushQuestionDetailsActivity
import com.privelor.exam.ui.activity.ListenBookDetailActivity
import com.privelor.exam.ui.activity.SearchActivity
import com.privelor.exam.ui.adapter.BrushModeSearchListAdapter
import com.privelor.exam.ui.adapter.SearchExamResultAdapter
import com.privelor.exam.ui.fragment.SearchAuraCourseFragment
import com.privelor.exam.ui.fragment.SearchExamFragment
import com.privelor.exam.ui.fragment.SearchListenBookFragment
import com.privelor.exam.ui.fragment.SearchRecordFragment
import com.privelor.exam.ui.fragment.SearchResultFragment
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import server.StandInServer
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class SearchTest {

    @Before
    fun setUp() {
        // Connects before clearing, so requests made while a screen is being built already reach
        // the in-process server.
        StandIn.connect()
        // SpUtils keeps the first test's preferences object: start each test logged out with no history
        SpUtils.getInstance()!!.edit().clear().commit()
    }

    @Test
    fun searchBoxFiltersSearchesAndCancelCloses() {
        val a = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        val box = a.findViewById<EditText>(R.id.et_search_item)
        box.setText("行测😀高分突破abcdefg")
        // The box keeps the input without the emoji and cut to its first 10 characters: the 13
        // characters left once the emoji is gone become 行测高分突破abcd.
        assertEquals("行测高分突破abcd", box.text.toString())
        search(a, "申论")
        // A search records the word in SetManager's history and swaps the history page for the
        // result page.
        assertTrue(SetManager.getInstance().searchRecord.contains("申论"))
        assertTrue(!a.searchResultFragment!!.isHidden && a.searchRecordFragment!!.isHidden)
        a.findViewById<View>(R.id.cancel_actv).performClick()
        assertTrue(a.isFinishing)
    }

    @Test
    fun historyNewestFirstTapMovesFirstAndClearEmpties() {
        val a = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        val clear = a.findViewById<View>(R.id.tv_clear_history_course)
        // Clear runs before any search, so the list below holds only this test's searches.
        clear.performClick()
        // Three searches with one repeat: 申论, 行测, 申论 leave two entries, newest first, as [申论, 行测];
        // the repeated word moves up and is not added twice.
        search(a, "申论"); search(a, "行测"); search(a, "申论")
        val box = a.findViewById<EditText>(R.id.et_search_item)
        // Emptying the box brings the history page back; the wait ends once that page is no longer
        // hidden.
        box.setText("")
        idle { !a.searchRecordFragment!!.isHidden }
        val grid = a.findViewById<RecyclerView>(R.id.rv_search_history_course)
        // Each history row holds exactly one non-empty text, the saved word; single() fails
        // otherwise.
        assertEquals(listOf("申论", "行测"), rows(grid).map { texts(it).single() })
        // Tapping the second entry searches it: the box takes the word, the result page shows, and
        // the entry moves to the front.
        rows(grid)[1].performClick()
        idle { !a.searchResultFragment!!.isHidden }
        assertEquals("行测", box.text.toString())
        assertEquals(listOf("行测", "申论"), rows(grid).map { texts(it).single() })
        clear.performClick()
        // After clear the list is hidden as well as emptied.
        assertEquals(View.GONE, grid.visibility)
        assertEquals(0, grid.adapter!!.itemCount)
        // opened again, the cleared history stays empty
        val again = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        assertEquals(View.GONE, again.findViewById<View>(R.id.rv_search_history_course).visibility)
    }

    @Test
    fun recreatedSearchKeepsOneOfEachPage_andResultPagesGetItsArguments() {
        val c = Robolectric.buildActivity(SearchActivity::class.java).setup()
        // recreate() destroys the activity and rebuilds it from its saved state. The restored
        // fragments must be the ones the new activity's fields point to, one of each, with the
        // record page first.
        c.recreate()
        val a = c.get()
        val fm = a.supportFragmentManager
        assertEquals(listOf(a.searchRecordFragment, a.searchResultFragment), fm.fragments.filter { it is SearchRecordFragment || it is SearchResultFragment })
        // A result page built alone from a keyword map hands that keyword to each of its three
        // child pages through their arguments.
        val result = SearchResultFragment.newInstance(hashMapOf("keyword" to "申论"))
        fm.beginTransaction().add(R.id.frameLayout, result).commitNow()
        // Polls until all three child pages exist before reading their arguments.
        idle { result.childFragmentManager.fragments.size == 3 }
        assertEquals(List(3) { "申论" }, result.childFragmentManager.fragments.map { it.requireArguments().getString("keyword") })
    }

    @Test
    fun recycledResultRowDropsTheLastItemsCounts() {
        // Item a carries both counts and item b none; both adapters are checked over this same
        // list.
        val items = arrayListOf(ExamPagerSearchDataEntity(name = "a", questionNum = "20", writeNum = "5"), ExamPagerSearchDataEntity(name = "b"))
        val parent = FrameLayout(RuntimeEnvironment.getApplication())
        listOf(SearchExamResultAdapter(items), BrushModeSearchListAdapter(items)).forEach { adapter ->
            val row = adapter.createViewHolder(parent, 0)
            // A holder bound to a shows a count text built from questionNum 20 and writeNum 5.
            adapter.bindViewHolder(row, 0)
            assertEquals("共20题 | 已练习5题", row.itemView.findViewById<TextView>(R.id.count_stv).text.toString())
            // Rebinding that same holder to b, which has no counts, must leave the count text
            // empty rather than keep a's text.
            adapter.bindViewHolder(row, 1)
            assertEquals("", row.itemView.findViewById<TextView>(R.id.count_stv).text.toString())
        }
    }

    @Test
    fun searchBlankedBeforeItsReplyListsNothing() {
        val a = Robolectric.buildActivity(BrushModeSearchActivity::class.java).setup().get()
        val box = a.findViewById<EditText>(R.id.search_input_acet)
        // The word is blanked straight after typing, before the reply for 专项 can come back.
        box.setText("专项")
        box.setText("")
        val rv = a.findViewById<RecyclerView>(R.id.search_rv)
        // Waits up to 3 s for any row to appear. idleUntil returns quietly on timeout, so the
        // assertion below checks that a late reply did not fill the list.
        StandIn.idleUntil({ rv.adapter!!.itemCount > 0 }, 3000)
        assertEquals(0, rv.adapter!!.itemCount)
    }

    @Test
    fun papersTab() {
        // The papers tab runs logged in; the other two tabs run logged out.
        StandIn.login("13800000001")
        val next = tab(0, SearchExamFragment::class.java, "papers", "专项", R.id.title_actv)
        assertEquals(BrushQuestionDetailsActivity::class.java.name, next.component?.className)
        assertEquals("1" to "1", next.getStringExtra("paperId") to next.getStringExtra("state"))
    }

    @Test
    fun coursesTab() {
        val next = tab(1, SearchAuraCourseFragment::class.java, "courses", "行测", R.id.tv_course_name)
        assertEquals(AuraCourseActivity::class.java.name, next.component?.className)
        assertEquals("1", next.getStringExtra("course_id"))
    }

    @Test
    fun audioBooksTab() {
        val next = tab(2, SearchListenBookFragment::class.java, "books", "公考", R.id.tv_book_name)
        assertEquals(ListenBookDetailActivity::class.java.name, next.component?.className)
        assertEquals("1", next.getStringExtra("bookID"))
    }

    @Test
    fun highlightMarksEveryMatchIgnoringCase() {
        // Matching ignores case. In "Exam tips exam" the key EXAM hits at index 0 and at index 10,
        // the start of the last word, and each hit gets its own span.
        val hit = TextHighlightUtils.findSearch(Color.RED, "Exam tips exam", "EXAM") as Spanned
        assertEquals(listOf(0, 10), hit.getSpans(0, hit.length, ForegroundColorSpan::class.java).map { hit.getSpanStart(it) })
        // A text with no match still comes back as a Spanned, with no color span on it.
        val miss = TextHighlightUtils.findSearch(Color.RED, "申论范文", "行测") as Spanned
        assertEquals(0, miss.getSpans(0, miss.length, ForegroundColorSpan::class.java).size)
    }

    /**
     * Searches [word] on tab [page] with 11 more seed rows matching it (12 in all): page 1 shows 10
     * highlighted, load-more appends 2, a search without hits shows the empty view, a new search
     * replaces the list; returns the intent a tap on the first row starts.
     */
    private fun tab(page: Int, type: Class<out Fragment>, seed: String, word: String, nameId: Int): android.content.Intent {
        // Reflection returns the list object the server holds, not a copy, so rows appended here
        // stay in its data until they are removed.
        val list = seedList(seed)
        // Copies of the first seed row are appended at the end of the list, which is where the
        // finally block removes them.
        list.addAll(List(11) { list[0] })
        try {
            val a = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
            search(a, word)
            val result = a.searchResultFragment!!
            idle { result.childFragmentManager.fragments.size == 3 }
            // Switches the pager to the wanted tab; that tab's fragment is then found among the
            // three children by its type.
            result.requireView().findViewById<ViewPager>(R.id.viewPager).currentItem = page
            val f = result.childFragmentManager.fragments.first { type.isInstance(it) }
            val rv = f.requireView().findViewById<RecyclerView>(R.id.search_rv)
            idle { rv.adapter!!.itemCount == 10 }
            // The first row's name must carry exactly one colored span, starting where the word
            // first appears.
            val name = rows(rv)[0].findViewById<TextView>(nameId).text as Spanned
            val span = name.getSpans(0, name.length, ForegroundColorSpan::class.java).single()
            assertEquals(name.indexOf(word), name.getSpanStart(span))
            (f as OnLoadMoreListener).onLoadMore(f.requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout))
            idle { rv.adapter!!.itemCount == 12 }
            // A query with no hits replaces the rows with the empty view, whose text is awaited
            // here.
            search(a, "zzz")
            idle { texts(rows(rv)[0]).contains("暂无数据") }
            // Searching the word again must replace the list: the wait is for exactly 10 rows, not
            // the earlier 12 plus more.
            search(a, word)
            idle { rv.adapter!!.itemCount == 10 }
            rows(rv)[0].performClick()
            // peek waits without taking the intent; nextStartedActivity then takes it, so each
            // started activity is returned once.
            idle { shadowOf(a).peekNextStartedActivity() != null }
            return shadowOf(a).nextStartedActivity
        } finally {
            // Removes exactly the 11 appended rows from the end, even when an assertion fails.
            repeat(11) { list.removeAt(list.size - 1) }
        }
    }

    private fun search(a: SearchActivity, word: String) {
        val box = a.findViewById<EditText>(R.id.et_search_item)
        box.setText(word)
        // The IME search action, the one a keyboard's search key sends, submits the query.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // Waits until the history is saved as a JSON array of objects that holds the word. When
        // the word is already in the history, the wait ends at once, so callers wait for their own
        // result afterwards.
        idle { SetManager.getInstance().searchRecord.startsWith("[{\"") && SetManager.getInstance().searchRecord.contains(word) }
    }

    private fun idle(done: () -> Boolean) {
        var ok = false
        // Each poll moves the main looper's clock on by 100 ms, running whatever is due, then
        // checks done. ok keeps the last answer, because idleUntil returns nothing and stops
        // silently after 10 s.
        StandIn.idleUntil({ ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); done().also { ok = it } })
        // Turns a silent timeout into a test failure.
        assertTrue("timed out", ok)
    }

    /** The list's row views after a layout pass. */
    private fun rows(rv: RecyclerView): List<View> {
        // A fixed exact size of 1080 x 6000 makes the list lay out rows without a real window.
        // Only rows laid out within that height are returned.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 6000)
        return (0 until rv.childCount).map { rv.getChildAt(it) }
    }

    /**
     * Collects the non-empty texts of every TextView under v, depth first; a lone TextView gives a
     * list of at most one text.
     */
    private fun texts(v: View): List<String> = if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else listOfNotNull((v as? TextView)?.text?.toString()?.takeIf { it.isNotEmpty() })

    @Suppress("UNCHECKED_CAST")
    private fun seedList(name: String): MutableList<Any> {
        // Reads the server's private seed object by reflection, then its field named name. The
        // cast is unchecked, so a field of another type fails only when the list is used.
        val seed = StandInServer::class.java.getDeclaredField("seed").apply { isAccessible = true }.get(StandIn.server)
        return seed.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(seed) as MutableList<Any>
    }
}
