/*
 * Runs a paper search that updates as the user types and loads results page by page. Each text
 * change asks BrushModeSearchViewModel for page 1, and scrolling to the bottom asks for the next
 * page. The mSearch observer then either replaces or extends dataList, which the adapter shows
 * directly. pagerNum is shared by the request paths and the observers, which roll it back when a
 * page fails or comes back empty. Placeholder views show loading, no results or errors, and
 * tapping a result opens its details after a login check.
 */
package com.privelor.exam.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.privelor.exam.R
import com.privelor.exam.entity.ExamPagerSearchDataEntity
import com.privelor.exam.ui.adapter.BrushModeSearchListAdapter
import com.privelor.exam.ui.viewModel.BrushModeSearchViewModel
import com.privelor.exam.view.SearchEditText
import com.module.base.activity.BaseViewModelActivity
import com.module.base.manager.LoginInterceptManager
import com.module.base.manager.PlaceholderViewManager
import com.module.common.ext.click
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener

import kotlinx.android.synthetic.main.activity_brush_mode_search.*

class BrushModeSearchActivity : BaseViewModelActivity<BrushModeSearchViewModel>(),
    OnLoadMoreListener {

    private var brushModeSearchListAdapter: BrushModeSearchListAdapter? = null
    // Page index that starts at 1 and is sent to getSearch as a string; it goes up before a
    // load-more request and back down when that page fails or is empty.
    private var pagerNum = 1
    // The adapter is given this same list instance, so the screen changes only when this list is
    // changed and notifyDataSetChanged is called.
    private val dataList = arrayListOf<ExamPagerSearchDataEntity>()

    // Each placeholder view is created once, on first use, and then reused as the adapter's empty
    // view.
    private val loadingView: View by lazy {
        PlaceholderViewManager.getLoadingView(this)
    }

    private val noDataView: View by lazy {
        PlaceholderViewManager.getNoDataView(this)
    }

    private val errorView: View by lazy {
        PlaceholderViewManager.getErrorView(this)
    }

    companion object {
        /**
         * Copies each map entry into the intent as a String extra; mapValues is called only for
         * that side effect, and its result is discarded. Nothing starts when context is null.
         */
        fun start(context: Context?, map: HashMap<String, String>? = HashMap()) {
            val intent = Intent(context, BrushModeSearchActivity::class.java)
            map?.let {
                it.mapValues { x ->
                    intent.putExtra(x.key, x.value)
                }
            }
            context?.startActivity(intent)
        }
    }

    override fun initData(bundle: Bundle?) {
        // On a network error, the error view appears only if nothing is listed yet. A failed
        // load-more page is rolled back, so the next load-more retries the same page number.
        viewModel.defUI.showNetworkError.observe(this) {
            if (dataList.size == 0) {
                brushModeSearchListAdapter?.setEmptyView(errorView)
            }

            if (pagerNum > 1) {
                pagerNum--
            }
        }

        viewModel.mSearch.observe(this) {
            // The no-data view is set first as the default; the branches below either replace it
            // with the error view or leave it in place for an empty first page.
            brushModeSearchListAdapter?.setEmptyView(noDataView)
            // Page 1 means a new query, so the old results are dropped before the new ones are
            // added.
            if (pagerNum == 1) {
                dataList.clear()

                //未搜索到
                if (it.errorCode == "-1") {
                    brushModeSearchListAdapter?.setEmptyView(errorView)
                    smartRefreshLayout.setEnableLoadMore(false)
                    brushModeSearchListAdapter?.notifyDataSetChanged()
                    return@observe
                }

                if (it.data == null || it.data.isEmpty()) {
                    smartRefreshLayout.setEnableLoadMore(false)
                    brushModeSearchListAdapter?.notifyDataSetChanged()
                    return@observe
                }

                smartRefreshLayout.setEnableLoadMore(true)
            }
            else
            {
                smartRefreshLayout.finishLoadMore()
                // An empty later page ends paging. For example, with pages 1 and 2 loaded, page 3
                // returns nothing, so pagerNum drops back to 2 and load-more shows that there is
                // no more data.
                if (it.data.isNullOrEmpty()) {
                    pagerNum--
                    smartRefreshLayout.setNoMoreData(true)
                    brushModeSearchListAdapter?.notifyDataSetChanged()
                    return@observe
                }
            }

            // Reached only for a non-empty first page or a non-empty later page.
            dataList.addAll(it.data)
            brushModeSearchListAdapter?.notifyDataSetChanged()
        }
    }

    override fun initView(bundle: Bundle?) {

        smartRefreshLayout.setOnLoadMoreListener(this)

        // Retry restarts from page 1 with the current search text and shows the loading view until
        // the observer sets the result.
        errorView.findViewById<View>(R.id.reload_stv).click {
            brushModeSearchListAdapter?.setEmptyView(loadingView)
            pagerNum = 1
            viewModel.getSearch(search_edittext.getText(),pagerNum.toString())
        }

        search_edittext.setOnClearClickListener {

        }

        search_edittext.setOnTextChangedListener(object : SearchEditText.OnTextChangedListener {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                // Whitespace-only text cancels the search in flight, clears the list without a
                // request and removes the empty view, so no placeholder shows.
                if (s.trim().length == 0) {
                    viewModel.searchJob?.cancel()
                    dataList.clear()
                    smartRefreshLayout.setEnableLoadMore(false)
                    brushModeSearchListAdapter?.notifyDataSetChanged()
                    brushModeSearchListAdapter?.removeEmptyView()
                    return
                }

                // Each edit with non-blank text starts a new search from page 1.
                pagerNum = 1
                viewModel.getSearch(s.toString(),pagerNum.toString())
            }
        })

        cancel_actv.click {
            onBackPressed()
        }

        search_rv.layoutManager = LinearLayoutManager(this)
        brushModeSearchListAdapter = BrushModeSearchListAdapter(dataList)
        search_rv.adapter = brushModeSearchListAdapter
        // checkLogin gets two callbacks: one opens LoginCodeActivity, and the other opens the
        // tapped paper's details with its paperId and state "1". The paperId is left out when the
        // item's id is null.
        brushModeSearchListAdapter?.setOnItemClickListener { adapter, _, position ->
            LoginInterceptManager.get().checkLogin({
                LoginCodeActivity.start(this)
            },{
                val map = hashMapOf<String, String>()
                (adapter.getItem(position) as ExamPagerSearchDataEntity).id?.let { paperId ->
                    map.put(
                        "paperId",
                        paperId
                    )
                }
                map.put("state", "1")
                BrushQuestionDetailsActivity.start(this, map)

            })
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The request is sent after a 1000 ms delay. finishLoadMore here stops the footer right
        // after sending, without waiting for the response.
        refreshLayout.layout.postDelayed({
            pagerNum++
            viewModel.getSearch(search_edittext.getText(),pagerNum.toString())
            refreshLayout.finishLoadMore()
        }, 1000)
    }

    override fun layoutRes(): Int = R.layout.activity_brush_mode_search
}
