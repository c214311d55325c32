/*
 * Shows a paginated, pull-to-refresh list of collected exam papers for one paper type, and opens a
 * paper's detail screen after a login check. The "state" argument is read once and then used by
 * the adapter, every list request and the detail screen. pagerNum and pageSize are shared by the
 * request methods and the list observer: requests move pagerNum forward or reset it, and the
 * observer moves it back when a later page fails or comes back empty. Loading starts on the first
 * visible time; later returns reload only what is needed.
 */
package com.privelor.exam.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.privelor.exam.R
import com.privelor.exam.entity.ExamPagerStoreListDataItemEntity
import com.privelor.exam.manager.LoginInterceptNewManager
import com.privelor.exam.ui.activity.BrushQuestionDetailsActivity
import com.privelor.exam.ui.activity.LoginCodeActivity
import com.privelor.exam.ui.adapter.MyBrushQuestionsCollectListAdapter
import com.privelor.exam.ui.viewModel.MyBrushQuestionsCollectListViewModel
import com.module.base.fragment.LazyViewModelFragment
import com.module.base.manager.PlaceholderViewManager
import com.module.base.tools.ResourcesUtil
import com.module.common.ext.click
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

/**
 * 类描述：我的刷题-收藏试卷列表fragment
 */
class MyBrushQuestionsCollectListFragment : LazyViewModelFragment<MyBrushQuestionsCollectListViewModel>(),OnRefreshLoadMoreListener {
    private var myBrushQuestionsCollectListAdapter: MyBrushQuestionsCollectListAdapter? = null
    /**
     * Read from the "state" argument in initView; it is the first argument of every list request
     * and is passed on as "paperType".
     */
    var state = "" //试卷类型
    private var pagerNum = 1 //分页
    /**
     * Kept as a string because it goes straight into the request. onLoadMore reuses it, onRefresh
     * sets it back to "10", and initRequestData sets it to its size argument.
     */
    private var pageSize = "10" //每页条数，后续页沿用第1页的条数
    /**
     * Given to the adapter in initView. Every clear or addAll here is followed by
     * notifyDataSetChanged.
     */
    private val dataList =ArrayList<ExamPagerStoreListDataItemEntity>()
    override fun layoutRes(): Int {
        return R.layout.fragment_my_brush_questions_collect_list
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        state = requireArguments().getString("state", "")
        val refreshHeaderCenter = requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).refreshHeader
        // The tint is applied only when a header exists, and that header is cast to
        // ClassicsHeader.
        if (refreshHeaderCenter != null) (refreshHeaderCenter as ClassicsHeader).setPrimaryColors(ResourcesUtil.getColor(R.color.color_FAFAFA))
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnRefreshLoadMoreListener(this)
        // 设置recyclerView
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(activity)
        myBrushQuestionsCollectListAdapter = MyBrushQuestionsCollectListAdapter(dataList,state)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = myBrushQuestionsCollectListAdapter
        //列表item点击事件
        myBrushQuestionsCollectListAdapter?.setOnItemClickListener { adapter, _, position ->
            val ctx = activity
            if (ctx != null) {
                // If the login check sends the user to login, no detail screen opens. On success,
                // "paperId" is added only when the tapped item's id is non-null, and "state" is
                // always "2".
                LoginInterceptNewManager.get().checkLogin(
                    loginAction = {
                        LoginCodeActivity.start(activity)
                    },
                    nextAction = {
                        val mapData: HashMap<String, String> = HashMap()
                        (adapter.getItem(position) as ExamPagerStoreListDataItemEntity).id?.let { mapData["paperId"] = it }
                        mapData["state"] = "2"
                        mapData["paperType"] = state
                        BrushQuestionDetailsActivity.start(ctx,mapData)
                    },
                    context = activity
                )
            }
        }
    }

    override fun initData(view: View, savedInstanceState: Bundle?) {
        super.initData(view, savedInstanceState)
        //点击重新加载
        errorView.findViewById<View>(R.id.reload_stv).click {
            initRequestData()
        }

        //监听请求失败，用于请求分页时网络错误，显示错误页面
        viewModel.defUI.showNetworkError.observe(viewLifecycleOwner, Observer {
            // The error view replaces the list only when nothing has loaded yet. The page number
            // steps back so the next load-more asks for the same page again: if page 3 fails,
            // pagerNum drops to 2, and load-more requests 3 again.
            if (dataList.size==0)myBrushQuestionsCollectListAdapter?.setEmptyView(errorView)
            if (pagerNum>1)pagerNum--
        })

        //我的刷题-收藏试卷列表
        viewModel.mExamPaperStoreList.observe(viewLifecycleOwner, Observer { data ->
            myBrushQuestionsCollectListAdapter?.setEmptyView(noDataView)
            // A page-1 result replaces the list. The list is cleared before any check, so an
            // error, a null result or an empty result all leave no rows.
            if (pagerNum == 1) {
                dataList.clear()
                requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh()
                //接口是否请求成功
                if (data.errorCode == "-1"){
                    // An errorCode of "-1" shows the error view instead of the no-data view set
                    // just above, and turns off load-more.
                    myBrushQuestionsCollectListAdapter?.setEmptyView(errorView)
                    requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setEnableLoadMore(false)
                    myBrushQuestionsCollectListAdapter?.notifyDataSetChanged()
                    return@Observer
                }
                if (data.data==null) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setEnableLoadMore(false)
                    myBrushQuestionsCollectListAdapter?.notifyDataSetChanged()
                    return@Observer
                }
                // An empty first page keeps the no-data view and turns off load-more.
                if (data.data!!.list.isEmpty()) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setEnableLoadMore(false)
                    myBrushQuestionsCollectListAdapter?.notifyDataSetChanged()
                    return@Observer
                }
                // Load-more is enabled only after a first page that has rows.
                requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setEnableLoadMore(true)
            } else {
                requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishLoadMore()
                if (data.data==null) {
                    // A null later page undoes the increment from onLoadMore, so pagerNum stays on
                    // the last page that had data. For example, if page 4 is null, pagerNum goes
                    // back to 3 and the footer shows no more data.
                    pagerNum--
                    requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setNoMoreData(true)
                    myBrushQuestionsCollectListAdapter?.notifyDataSetChanged()
                    return@Observer
                }
                if (data.data!!.list.isEmpty()) {
                    // An empty later page is handled like a null one: it steps back and shows no
                    // more data.
                    pagerNum--
                    requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setNoMoreData(true)
                    myBrushQuestionsCollectListAdapter?.notifyDataSetChanged()
                    return@Observer
                }
            }
            // Rows from both page 1 and later pages are appended here, after every early return
            // has passed.
            if (data.data?.list!=null)dataList.addAll(data.data?.list!!)
            myBrushQuestionsCollectListAdapter?.notifyDataSetChanged()
        })
    }
    override fun onVisible(isFirstVisible: Boolean) {
        super.onVisible(isFirstVisible)
        // The first time the fragment is visible it always loads page 1 with 10 rows. An empty
        // list is loaded the same way again.
        if (isFirstVisible) {
            initRequestData()
        } else {
            if (dataList.size==0){
                initRequestData()
            }else{
                // Returning to an already filled list reloads page 1 with the current item count
                // as page size, so every loaded row is refetched in one request: with 25 rows
                // shown, page 1 is requested with size 25, and load-more then asks for page 2 of
                // 25.
                if (dataList.size>0)initRequestData(dataList.size.toString())
            }
        }
    }

    /**
     * These placeholder views are built on first use and need the fragment to be attached to an
     * AppCompatActivity.
     */
    private val loadingView: View by lazy {//加载中布局
        PlaceholderViewManager.getLoadingView(activity as AppCompatActivity)
    }
    private val noDataView: View by lazy {//空布局
        PlaceholderViewManager.getNoDataView(activity as AppCompatActivity)
    }
    private val errorView: View by lazy {
        PlaceholderViewManager.getErrorView(activity as AppCompatActivity)
    }

    /**
     * Shows the loading placeholder and restarts at page 1. The size is stored so that later
     * load-more pages use the same page size.
     */
    private fun initRequestData(size:String="10") {
        myBrushQuestionsCollectListAdapter?.setEmptyView(loadingView)
        pagerNum = 1
        pageSize = size
        viewModel.getExamPaperStoreList(state,pagerNum.toString(),size)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Runs after a 1000 ms delay. The request leaves out the size, so the view model's default
        // is used. finishRefresh is called right after the request is sent, and the observer calls
        // it again when page 1 arrives.
        refreshLayout.layout.postDelayed({
            pagerNum = 1
            pageSize = "10"
            viewModel.getExamPaperStoreList(state,pagerNum.toString())
            refreshLayout.finishRefresh()
        }, 1000)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        refreshLayout.layout.postDelayed({
            // The page number moves forward before the request is sent. If that page is null,
            // empty or fails, the observer or the error handler steps it back.
            pagerNum++
            viewModel.getExamPaperStoreList(state,pagerNum.toString(),pageSize)
            refreshLayout.finishLoadMore()
        }, 1000)
    }



    companion object {
        /**
         * Copies each map entry into the arguments as a string. A null map gives empty arguments,
         * and initView then falls back to "" for "state".
         */
        fun newInstance(keyValue: HashMap<String, String>? = HashMap()): MyBrushQuestionsCollectListFragment {
            val fragment = MyBrushQuestionsCollectListFragment()
            val bundle = Bundle()
            keyValue?.forEach {
                bundle.putString(it.key, it.value)
            }
            fragment.arguments = bundle
            return fragment
        }
    }


}
