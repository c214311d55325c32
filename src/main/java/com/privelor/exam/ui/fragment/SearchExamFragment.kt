/*
 * Shows paged exam-paper search results in a list, fetching each page through SearchExamViewModel
 * and appending it to a shared list that the adapter displays. A search word arriving on the
 * FlowBus resets paging to page 1 and starts a request. Scrolling to the end triggers onLoadMore,
 * which requests the next page after a delay. The result observer either replaces or extends
 * dataList, toggles the refresh layout's load-more state and swaps in the loading, no-data or
 * error placeholder. pagerNum is rolled back on a failed or empty page, so the next load-more asks
 * for that same page again.
 */
package com.privelor.exam.ui.fragment

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.privelor.exam.R
import com.privelor.exam.entity.ExamPagerSearchDataEntity
import com.privelor.exam.manager.LoginInterceptNewManager
import com.privelor.exam.ui.activity.BrushQuestionDetailsActivity
import com.privelor.exam.ui.activity.LoginCodeActivity
import com.privelor.exam.ui.adapter.SearchExamResultAdapter
import com.privelor.exam.ui.viewModel.SearchExamViewModel
import com.module.base.fragment.LazyViewModelFragment
import com.module.base.manager.PlaceholderViewManager
import com.module.base.network.ResponseThrowable
import com.module.common.bus.FlowBus
import com.module.common.ext.click
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener

class SearchExamFragment : LazyViewModelFragment<SearchExamViewModel>(), OnLoadMoreListener {

    private var searchExamResultAdapter: SearchExamResultAdapter? = null
    private var searchWord: String? = null
    /**
     * Page to request next, starting at 1. It is raised by onLoadMore and lowered again when a
     * later page fails or comes back empty.
     */
    private var pagerNum = 1
    /**
     * These placeholder views cast the host activity to AppCompatActivity, so the fragment must
     * sit in one.
     */
    private val loadingView by lazy { PlaceholderViewManager.getLoadingView(activity as AppCompatActivity) }
    private val noDataView by lazy {
        PlaceholderViewManager.getNoDataView(
            activity as AppCompatActivity
        )
    }
    private val errorView by lazy {
        PlaceholderViewManager.getErrorView(
            activity as AppCompatActivity
        )
    }
    /**
     * The adapter receives this same list instance, so every change here must be followed by a
     * notify call.
     */
    private val dataList = arrayListOf<ExamPagerSearchDataEntity>()
    companion object {
        // Each map entry becomes a string argument in the bundle. A null map gives an empty
        // bundle.
        fun newInstance(keyValue: HashMap<String, String>? = HashMap()): SearchExamFragment {
            val fragment = SearchExamFragment()
            val bundle = Bundle()
            keyValue?.let {
                for (key in keyValue.keys) {
                    bundle.putString(key, keyValue[key])
                }
            }
            fragment.arguments = bundle
            return fragment
        }
    }
    override fun layoutRes(): Int {
        return R.layout.fragment_exam_search_result
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
            .setOnLoadMoreListener(this)
        // Retry starts again from page 1. If no search word has arrived yet, no request is sent
        // and the loading view stays.
        errorView.findViewById<View>(R.id.reload_stv).click {
            searchExamResultAdapter?.setEmptyView(loadingView)
            pagerNum = 1
            searchWord?.let { viewModel.getSearch(it, pagerNum.toString()) }
        }
        val rv = requireView().findViewById<RecyclerView>(R.id.search_rv)
        rv.layoutManager = LinearLayoutManager(rv.context)
        searchExamResultAdapter = SearchExamResultAdapter(dataList)
        rv.adapter = searchExamResultAdapter

        // A tap opens the paper only once the login check passes. Otherwise it opens the login
        // screen.
        searchExamResultAdapter?.setOnItemClickListener { adapter, _, i ->
            context.let {
                LoginInterceptNewManager.get().checkLogin({
                    //未登录，先去登录
                    LoginCodeActivity.start(it)
                }, {
                        //登录成功
                        val map = HashMap<String, String>()
                        (adapter.getItem(i) as ExamPagerSearchDataEntity).id?.let { id -> map["paperId"] = id }
                        // paperId is left out of the map when the item's id is null, but state is
                        // always sent.
                        map["state"] = "1"
                        it?.let { ctx -> BrushQuestionDetailsActivity.start(ctx, map) }
                    }, context)
            }
        }

    }

    override fun initData(view: View, savedInstanceState: Bundle?) {
        super.initData(view, savedInstanceState)

        initBusEvent()

        // The error view replaces the list only when nothing is shown yet. Undoing the page
        // increment means a failed page 3 sets pagerNum to 2, so the next load-more asks for page
        // 3 again.
        viewModel.defUI.showNetworkError.observe(this, Observer<ResponseThrowable> {
            if (dataList.size == 0) {
                searchExamResultAdapter?.setEmptyView(errorView)
            }
            if (pagerNum > 1){
                pagerNum --
            }
        })

        viewModel.mSearch.observe(this) { entity ->
            searchExamResultAdapter?.setEmptyView(noDataView)
            // The first page replaces the list, while later pages append to it.
            if (pagerNum == 1) {
                dataList.clear()
                // An errorCode of "-1" shows the error view and disables load-more instead of
                // showing results.
                if (entity.errorCode == "-1") {
                    searchExamResultAdapter?.setEmptyView(errorView)
                    requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
                        .setEnableLoadMore(false)
                    searchExamResultAdapter?.notifyDataSetChanged()
                    return@observe
                }
                if (entity.data == null || entity.data.isEmpty()) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
                        .setEnableLoadMore(false)
                    searchExamResultAdapter?.notifyDataSetChanged()
                    return@observe
                }
                requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
                    .setEnableLoadMore(true)
            }else{
                // On later pages an empty result marks the end of the data and undoes the
                // increment made in onLoadMore.
                requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishLoadMore()
                if (entity.data == null || entity.data.isEmpty()) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setNoMoreData(true)
                    searchExamResultAdapter?.notifyDataSetChanged()
                    pagerNum --
                    return@observe
                }
            }
            // entity.data is non-null here, because every null or empty case above has already
            // returned.
            dataList.addAll(entity.data)
            // The current search word is passed to the adapter alongside the refresh.
            searchWord?.let { searchExamResultAdapter?.notifyData(it) }
            searchExamResultAdapter?.notifyDataSetChanged()
        }

    }

    private fun initBusEvent() {
        // Each new search word resets to page 1 and clears the no-more-data flag before the
        // first-page request.
        FlowBus.withStick<String>("发起搜索").register(this) {
            searchWord = it
            pagerNum = 1
            requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setNoMoreData(false)
            Log.e("devlog", "接收 搜索：$it")
            viewModel.getSearch(it)
        }
    }


    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // After 1000 ms this advances pagerNum, closes the load-more footer and asks for that page.
        refreshLayout.layout.postDelayed(
            {
                // The increment runs only inside the delayed callback, so pagerNum keeps the old
                // page during the 1000 ms wait.
                pagerNum += 1
                refreshLayout.finishLoadMore()
                searchWord?.let { viewModel.getSearch(it, pagerNum.toString()) }
            },
            1000
        )
    }
}
