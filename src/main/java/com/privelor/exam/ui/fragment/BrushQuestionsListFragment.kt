/*
 * Shows one tab's paged list of exam papers, filtered by the "state" argument, and opens a paper's
 * detail screen on tap after a login check. The first visit, a later visit, a retry from the error
 * view and a login/register bus event all reset the page counter to 1 and ask the view model for
 * papers. Load-more raises the counter instead. Results come back through the view model's
 * LiveData, whose observer in initData either replaces the list (page 1) or appends to it, and
 * steps the counter back when a later page fails or is empty. pagerNum, pageSize and dataList are
 * the shared state; dataList is handed to the adapter, and every change to it is followed by
 * notifyDataSetChanged.
 */
package com.privelor.exam.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.privelor.exam.R
import com.privelor.exam.entity.ExamPagerDataItemEntity
import com.privelor.exam.manager.LoginInterceptNewManager
import com.privelor.exam.ui.activity.BrushQuestionDetailsActivity
import com.privelor.exam.ui.activity.LoginCodeActivity
import com.privelor.exam.ui.adapter.BrushQuestionsListAdapter
import com.privelor.exam.ui.viewModel.BrushQuestionsListViewModel
import com.module.base.fragment.LazyViewModelFragment
import com.module.base.manager.PlaceholderViewManager
import com.module.common.bus.FlowBus
import com.module.common.util.AppUtils
import com.module.common.weight.shapeview.shape.ShapeTextView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener

class BrushQuestionsListFragment : LazyViewModelFragment<BrushQuestionsListViewModel>(),
    OnLoadMoreListener {

    private var brushQuestionsListAdapter: BrushQuestionsListAdapter? = null
    /**
     * Filter read from the "state" argument in initView, then sent with every request and passed
     * to the adapter; it is an empty string when the argument is absent.
     */
    private var state = ""
    /**
     * Page number of the latest request: 1 means the next result replaces the list, anything
     * higher means it is appended.
     */
    private var pagerNum = 1
    /**
     * Only onLoadMore sends this value; page-1 requests set it but either pass the size themselves
     * or pass none.
     */
    private var pageSize = "10"
    private val dataList: ArrayList<ExamPagerDataItemEntity> = ArrayList()

    companion object {
        // Each map entry becomes a string argument; a null map leaves the bundle empty, so state
        // falls back to an empty string.
        fun newInstance(
            keyValue: HashMap<String, String>? = HashMap<String, String>(),
        ): BrushQuestionsListFragment {
            val fragment = BrushQuestionsListFragment()
            val bundle = Bundle()
            keyValue?.forEach {
                bundle.putString(it.key, it.value)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * 布局资源
     */
    override fun layoutRes(): Int {
        return R.layout.fragment_brush_questions_list
    }

    /**
     * 初始化View
     */
    override fun initView(view: View, savedInstanceState: Bundle?) {
        state = requireArguments().getString("state", "")
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
            .setOnLoadMoreListener(this)
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        brushQuestionsListAdapter = BrushQuestionsListAdapter(dataList, state)
        recyclerView.adapter = brushQuestionsListAdapter
        // The first lambda given to checkLogin opens the login screen and the second opens the
        // paper's details with its id and a fixed state of "1", not this tab's state; an item with
        // a null id is opened without paperId.
        brushQuestionsListAdapter?.setOnItemClickListener { adapter, _, position ->
            activity?.let {
                LoginInterceptNewManager.get().checkLogin({
                    LoginCodeActivity.start(activity)
                }, {
                    val map = HashMap<String, String>()
                    (adapter.getItem(position) as ExamPagerDataItemEntity).id?.let { id ->
                        map["paperId"] = id
                    }
                    map["state"] = "1"
                    BrushQuestionDetailsActivity.start(it, map)  //查看试题详情页面
                }, it)
            }
        }
    }

    private fun loadingView(): View {
        return PlaceholderViewManager.getLoadingView(activity as AppCompatActivity)
    }

    private fun noDataView(): View {
        return PlaceholderViewManager.getNoDataView(activity as AppCompatActivity)
    }

    /**
     * Builds a new error placeholder on each call and wires its reload button to a delayed retry.
     */
    private fun errorView(): View {
        val view = PlaceholderViewManager.getErrorView(activity as AppCompatActivity)
        val retry_stv = view.findViewById<ShapeTextView>(R.id.reload_stv)
        retry_stv.setOnClickListener {
            AppUtils.runOnUIDelayed({
                // Retry waits 500 ms, then reloads the same way as a later visit. Nothing is done
                // once the fragment has left its activity in the meantime.
                if (activity == null) return@runOnUIDelayed
                if (dataList.size == 0) {
                    brushQuestionsListAdapter?.setEmptyView(loadingView())
                    pagerNum = 1
                    pageSize = "10"
                    viewModel.getExamPaperList(
                        state,
                        pagerNum.toString()
                    )
                } else if (dataList.size > 0) {
                    brushQuestionsListAdapter?.setEmptyView(loadingView())
                    pagerNum = 1
                    pageSize = (dataList.size).toString()
                    viewModel.getExamPaperList(
                        state,
                        pagerNum.toString(),
                        (dataList.size).toString()
                    )
                }
            }, 500)
        }
        return view
    }

    /**
     * 初始化数据
     */
    override fun initData(view: View, savedInstanceState: Bundle?) {
        super.initData(view, savedInstanceState)
        initBusEvent()
        viewModel.apply {
            // When the list is empty a network error shows the error view. A failed later page
            // rolls the counter back: a failure on page 3 leaves pagerNum at 2, so the next
            // load-more asks for page 3 again.
            defUI.showNetworkError.observe(viewLifecycleOwner, {
                if (dataList.size == 0) {
                    brushQuestionsListAdapter?.setEmptyView(errorView())
                }
                if (pagerNum > 1) {
                    pagerNum -= 1
                }
            })
            mExamPaperList.observe(viewLifecycleOwner, {
                // The no-data view is set first on every result so that it shows whenever the list
                // stays empty; the "-1" error branch replaces it with the error view.
                brushQuestionsListAdapter?.setEmptyView(noDataView())
                if (pagerNum == 1) {
                    // Page-1 results replace the list. It is cleared before any check, so an
                    // error, a null body or an empty list all leave it empty and turn load-more
                    // off.
                    dataList.clear()
                    requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
                        .finishRefresh()
                    if (it.errorCode == "-1") {
                        brushQuestionsListAdapter?.setEmptyView(errorView())
                        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
                            .setEnableLoadMore(false)
                        brushQuestionsListAdapter?.notifyDataSetChanged()
                        return@observe
                    } else if (it.data == null) {
                        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
                            .setEnableLoadMore(false)
                        brushQuestionsListAdapter?.notifyDataSetChanged()
                        return@observe
                    } else if (it.data!!.list.isEmpty()) {
                        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
                            .setEnableLoadMore(false)
                        brushQuestionsListAdapter?.notifyDataSetChanged()
                        return@observe
                    }

                    requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
                        .setEnableLoadMore(true)
                } else {
                    // For later pages, a null or empty answer undoes the increment made in
                    // onLoadMore and marks the end of data, so the counter again names the last
                    // page that had rows.
                    requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
                        .finishLoadMore()
                    if (it.data == null) {
                        pagerNum -= 1
                        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
                            .setNoMoreData(true)
                        brushQuestionsListAdapter?.notifyDataSetChanged()
                        return@observe
                    } else if (it.data!!.list.isEmpty()) {
                        pagerNum -= 1
                        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
                            .setNoMoreData(true)
                        brushQuestionsListAdapter?.notifyDataSetChanged()
                        return@observe
                    }
                }
                // Rows are appended only after the checks above pass; for page 1 this comes after
                // the clear, so the new page becomes the whole list.
                it.data?.list?.let {
                    dataList.addAll(it)
                }
                brushQuestionsListAdapter?.notifyDataSetChanged()
            })
        }
    }

    /**
     * The Boolean carried by the event is not read. Any post reloads page 1 with the default size
     * and without showing the loading view.
     */
    private fun initBusEvent() {
        FlowBus.withStick<Boolean>("is_login_or_register").register(this) {
            pagerNum = 1
            pageSize = "10"
            viewModel.getExamPaperList(state, pagerNum.toString())
        }
    }

    override fun onVisible(isFirstVisible: Boolean) {
        super.onVisible(isFirstVisible)
        // The first visit shows the loading view and asks for page 1 without a size argument.
        if (isFirstVisible) {
            brushQuestionsListAdapter?.setEmptyView(loadingView())
            pagerNum = 1
            pageSize = "10"
            viewModel.getExamPaperList(state, pagerNum.toString())
        } else {
            // Later visits wait 500 ms before reloading, and dataList.size decides which branch
            // runs.
            AppUtils.runOnUIDelayed({
                if (activity == null) return@runOnUIDelayed
                if (dataList.size == 0) {
                    brushQuestionsListAdapter?.setEmptyView(loadingView())
                    pagerNum = 1
                    pageSize = "10"
                    viewModel.getExamPaperList(state, pagerNum.toString())
                } else if (dataList.size > 0) {
                    brushQuestionsListAdapter?.setEmptyView(loadingView())
                    pagerNum = 1
                    pageSize = (dataList.size).toString()
                    // With rows already shown, it reloads from page 1 and passes the current row
                    // count (e.g. "40") as the third argument, which later pages keep as their
                    // size.
                    viewModel.getExamPaperList(
                        state,
                        pagerNum.toString(),
                        (dataList.size).toString()
                    )
                }
            }, 500)
        }
    }

    /**
     * 加载更多
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // After a 1 s delay it raises the page and requests it with pageSize; after a first visit,
        // pages 2, 3 and so on are sent with "10". finishLoadMore runs right after the request is
        // sent and again in the observer when the result arrives.
        refreshLayout.layout.postDelayed({
            pagerNum += 1
            viewModel.getExamPaperList(state, pagerNum.toString(), pageSize)
            refreshLayout.finishLoadMore()
        }, 1000)
    }
}
