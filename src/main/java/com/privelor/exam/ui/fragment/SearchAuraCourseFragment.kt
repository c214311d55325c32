/*
 * Shows paged course search results in a RecyclerView. A sticky bus event supplies the search word
 * and requests page 1, and pull-up load-more advances pagerNum and requests the next page. The
 * LiveData observer clears dataList on page 1 or appends to it on later pages. It also switches
 * the adapter's empty view between the loading, no-data and error placeholders. pagerNum and
 * dataList are shared by every callback, so the observer relies on pagerNum still matching the
 * page that was requested when the response arrives.
 */
package com.privelor.exam.ui.fragment

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.privelor.exam.R
import com.privelor.exam.entity.ResultAuraCourse
import com.privelor.exam.ui.activity.AuraCourseActivity
import com.privelor.exam.ui.adapter.SearchAuraCourseResultAdapter
import com.privelor.exam.ui.viewModel.SearchAuraCourseViewModel
import com.module.base.fragment.LazyViewModelFragment
import com.module.base.manager.PlaceholderViewManager
import com.module.common.bus.FlowBus
import com.module.common.ext.click
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener

class SearchAuraCourseFragment : LazyViewModelFragment<SearchAuraCourseViewModel>(), OnLoadMoreListener {

    companion object{
        /**
         * Copies each map entry into the arguments bundle as a string. mapValues is called only
         * for its side effect, and a null map leaves the bundle empty.
         */
        fun newInstance(
            keyValue: HashMap<String, String>? = HashMap()
        ): SearchAuraCourseFragment {
            val fragment = SearchAuraCourseFragment()
            val bundle = Bundle().apply {
                keyValue?.mapValues {
                    putString(it.key, it.value)
                }
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    private var searchAuraCourseResultAdapter: SearchAuraCourseResultAdapter?=null

    private var searchWord: String? = null

    /**
     * Page number of the latest request, starting at 1. It is stepped back when a later page fails
     * or comes back empty.
     */
    private var pagerNum = 1

    /**
     * Backing list given to the adapter and changed in place, so the adapter shows each change
     * after notifyDataSetChanged.
     */
    private val dataList = ArrayList<ResultAuraCourse>()

    /**
     * The placeholders are created on first use, so the host activity must be an AppCompatActivity
     * by then.
     */
    private val loadingView by lazy {
        PlaceholderViewManager.getLoadingView(activity as AppCompatActivity)
    }
    private val noDataView by lazy {
        PlaceholderViewManager.getNoDataView(activity as AppCompatActivity)
    }

    private val errorView by lazy {
        PlaceholderViewManager.getErrorView(activity as AppCompatActivity)
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnLoadMoreListener(this)
        // Retry shows the loading view and restarts at page 1. Nothing is requested if no search
        // word has arrived yet.
        errorView.findViewById<TextView>(R.id.reload_stv).click {
            searchAuraCourseResultAdapter?.setEmptyView(loadingView)
            pagerNum= 1
            searchWord?.let { viewModel.getSearchAuraCourse(it,pagerNum.toString()) }
        }

        requireView().findViewById<RecyclerView>(R.id.search_rv).apply {
            layoutManager = LinearLayoutManager(context)
            searchAuraCourseResultAdapter = SearchAuraCourseResultAdapter(dataList)
            adapter = searchAuraCourseResultAdapter
            searchAuraCourseResultAdapter?.setOnItemClickListener { adapter, view, position ->
                val paramsValue: HashMap<String, Any?>? = HashMap()
                // position indexes dataList directly, which works because the adapter was built
                // over this same list.
                paramsValue?.set("course_id", dataList[position].id.toString())
                AuraCourseActivity.start(this@SearchAuraCourseFragment.context, paramsValue)

            }
        }
    }

    override fun initData(view: View, savedInstanceState: Bundle?) {
        super.initData(view, savedInstanceState)
        initBusEvent()


        // The error view appears only when no results are listed. A failed later page undoes the
        // increment: if pagerNum is 3, it goes back to 2, so the next load-more asks for page 3
        // again.
        viewModel.defUI.showNetworkError.observe(this) {
            if (dataList.size == 0) {
                searchAuraCourseResultAdapter?.setEmptyView(errorView)
            }
            if (pagerNum > 1) {
                pagerNum--
            }
        }

        viewModel.mSearchAuraCourse.observe(this) {
            // Set first so that an empty list falls back to the no-data view, unless the error
            // branch below replaces it.
            searchAuraCourseResultAdapter?.setEmptyView(noDataView)

            // Page 1 replaces the list. An errorCode of "-1" or an empty result leaves the list
            // empty and turns load-more off; otherwise load-more is turned on and the results are
            // appended below.
            if (pagerNum == 1) {
                dataList.clear()
                if (it.errorCode=="-1"){
                    searchAuraCourseResultAdapter?.setEmptyView(errorView)
                    requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
                        .setEnableLoadMore(false)
                    searchAuraCourseResultAdapter?.notifyDataSetChanged()
                    return@observe
                }
                if (it.data.result == null||it.data.result.isEmpty()){
                    requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
                        .setEnableLoadMore(false)
                    searchAuraCourseResultAdapter?.notifyDataSetChanged()
                    return@observe
                }
                requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
                    .setEnableLoadMore(true)
            } else {
                requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
                    .finishLoadMore()
                // An empty later page marks the end, so pagerNum steps back and the footer shows
                // that there is no more data.
                if (it.data.result == null||it.data.result.isEmpty()) {
                    pagerNum--
                    requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
                        .setNoMoreData(true)
                    searchAuraCourseResultAdapter?.notifyDataSetChanged()
                    return@observe
                }
            }

            dataList.addAll(it.data.result)

            // The adapter is given the current search word along with the rows it renders.
            searchAuraCourseResultAdapter?.setSearch_keyword_course(searchWord)

            searchAuraCourseResultAdapter?.notifyDataSetChanged()
        }
    }

    private fun initBusEvent() {
        // The subscription is sticky, so a search posted before this fragment registered is still
        // delivered. Each new word restarts at page 1 and clears the no-more-data state.
        FlowBus.withStick<String>("发起搜索").register(this, {
            searchWord = it
            pagerNum = 1
            requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setNoMoreData(false)
            Log.e("caicm", "接收 搜索：" + it)
            viewModel.getSearchAuraCourse(it,pagerNum.toString())
        })
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        refreshLayout.layout.postDelayed(
            {
                // After a one-second delay the page number advances, the load-more spinner is
                // closed and that page is asked for.
                pagerNum++
                refreshLayout.finishLoadMore()
                searchWord?.let { viewModel.getSearchAuraCourse(it, pagerNum.toString()) }
            },
            1000
        )
    }

    override fun layoutRes(): Int {
        return R.layout.fragment_aura_course_search_result
    }
}
