/*
 * Shows paged listen-book search results for a keyword that arrives over FlowBus on the "发起搜索"
 * channel. Each new word or reload requests page 1 through the view model, and load-more raises
 * pagerNum before it requests the next page. The mSearchListenBook observer reads pagerNum to
 * choose whether to replace or append dataList, and it switches load-more and the placeholder
 * views to match. The network-error observer steps pagerNum back. pagerNum, searchWord and
 * dataList are shared by all of these paths, and dataList is the list given to the adapter.
 */
package com.privelor.exam.ui.fragment

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.privelor.exam.R
import com.privelor.exam.entity.ResultListenBook
import com.privelor.exam.ui.activity.ListenBookDetailActivity
import com.privelor.exam.ui.adapter.SearchListenBookResultAdapter
import com.privelor.exam.ui.viewModel.SearchListenBookViewModel
import com.module.base.fragment.LazyViewModelFragment
import com.module.base.manager.PlaceholderViewManager
import com.module.common.bus.FlowBus
import com.module.common.ext.click
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener

class SearchListenBookFragment : LazyViewModelFragment<SearchListenBookViewModel>(),
    OnLoadMoreListener {
    private var searchListenBookResultAdapter: SearchListenBookResultAdapter? = null   //适配器
    private var searchWord: String? = null   //搜索词
    /**
     * Sent as a string with each request. A new word or a reload sets it to 1 and onLoadMore
     * raises it. When a later page fails or comes back empty it is lowered again, so the next
     * load-more asks for the same page.
     */
    private var pagerNum = 1
    private val dataList: ArrayList<ResultListenBook> = ArrayList()
    /**
     * Each placeholder is created on first use, which needs the host activity to be an
     * AppCompatActivity.
     */
    private val loadingView: View by lazy { PlaceholderViewManager.getLoadingView(activity as AppCompatActivity) }
    private val noDataView: View by lazy { PlaceholderViewManager.getNoDataView(activity as AppCompatActivity) }
    private val errorView: View by lazy { PlaceholderViewManager.getErrorView(activity as AppCompatActivity) }

    companion object {
        /**
         * Copies each map entry into the arguments bundle as a string; a null map leaves the
         * bundle empty.
         */
        fun newInstance(keyValue: HashMap<String, String>? = HashMap()) =
            SearchListenBookFragment().apply {
                val bundle = Bundle()
                keyValue?.forEach {
                    bundle.putString(it.key, it.value)
                }
                arguments = bundle
            }
    }

    override fun layoutRes(): Int {
        return R.layout.fragment_listen_books_search_result
    }


    override fun initView(view: View, savedInstanceState: Bundle?) {
        //初始化刷新
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
            .setOnLoadMoreListener(this)

        //重新加载
        errorView.findViewById<View>(R.id.reload_stv).click {
            // If no word has been received yet, only the loading placeholder is shown and nothing
            // is requested.
            searchListenBookResultAdapter?.setEmptyView(loadingView)
            pagerNum = 1
            searchWord?.let { viewModel.getSearchListenBook(it, pagerNum.toString()) }
        }

        //初始化列表
        val rvCourse = requireView().findViewById<RecyclerView>(R.id.search_rv)
        rvCourse.layoutManager = LinearLayoutManager(rvCourse.context)
        searchListenBookResultAdapter = SearchListenBookResultAdapter(dataList)
        rvCourse.adapter = searchListenBookResultAdapter

        //设置Item 监听
        searchListenBookResultAdapter?.setOnItemClickListener { adapter, view, i ->

            val map: HashMap<String, String> = HashMap()
            // Position i indexes dataList directly, so it relies on the adapter showing dataList
            // in the same order.
            map.put("bookID", dataList[i].id.toString())
            ListenBookDetailActivity.start(this@SearchListenBookFragment.context, map)
        }
    }

    override fun initData(view: View, savedInstanceState: Bundle?) {
        super.initData(view, savedInstanceState)
        //初始化事件总线接受
        initBusEvent()

        //网络出错
        viewModel.defUI.showNetworkError.observe(this) {
            // The error placeholder is shown only when nothing is loaded yet. A failed later page
            // undoes the increment: if page 3 fails, pagerNum goes back to 2 and the next
            // load-more asks for 3 again.
            if (dataList.size == 0)
                searchListenBookResultAdapter?.setEmptyView(errorView)
            if (pagerNum > 1)
                pagerNum--
        }

        viewModel.mSearchListenBook.observe(this) {
            // Set first so that an empty first page shows the no-data view; errorCode "-1"
            // replaces it with the error view.
            searchListenBookResultAdapter?.setEmptyView(noDataView)
            if (pagerNum == 1) {
                dataList.clear()
                if (it.errorCode == "-1") {
                    searchListenBookResultAdapter?.setEmptyView(errorView)
                    requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
                        .setEnableLoadMore(false)
                    searchListenBookResultAdapter?.notifyDataSetChanged()
                    return@observe
                }
                if (it.data?.result.isNullOrEmpty()) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
                        .setEnableLoadMore(false)
                    searchListenBookResultAdapter?.notifyDataSetChanged()
                    return@observe
                } else {
                    requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
                        .setEnableLoadMore(true)
                }
            } else {
                // For a later page the loading indicator is stopped. An empty result marks the
                // list as having no more data and undoes the page increment.
                requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
                    .finishLoadMore()
                if (it.data?.result.isNullOrEmpty()) {
                    pagerNum--
                    requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
                        .setNoMoreData(true)
                    searchListenBookResultAdapter?.notifyDataSetChanged()
                    return@observe
                }
            }
            // Both page 1 and later pages end here by appending results, and the adapter receives
            // the current word before the full refresh.
            it.data?.result?.let { result -> dataList.addAll(result) }
            searchWord?.let { word -> searchListenBookResultAdapter?.notifyData(word) }
            searchListenBookResultAdapter?.notifyDataSetChanged()

        }


    }

    private fun initBusEvent() {
        // A new word starts again from page 1.
        FlowBus.withStick<String>("发起搜索").register(this) {
            searchWord = it
            pagerNum = 1
            // Clears the no-more-data flag that the previous word's last page may have set.
            requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setNoMoreData(false)
            Log.e("devtag", "接收 搜索：${it}")
            viewModel.getSearchListenBook(it, pagerNum.toString())
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // After one second the page is raised and requested. finishLoadMore here ends the
        // indicator before the response arrives.
        refreshLayout.layout.postDelayed({
            pagerNum++
            refreshLayout.finishLoadMore()
            searchWord?.let { viewModel.getSearchListenBook(it, pagerNum.toString()) }
        }, 1000)
    }

}
