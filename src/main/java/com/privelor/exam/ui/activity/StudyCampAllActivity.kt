/*
 * Shows a list of columns and the courses of the selected column, and lets the user step between
 * columns by pulling the course list. In initData the view model is asked for columns. When they
 * arrive, column 0 is selected through onItemClick, which asks for that column's courses. The
 * course observer then fills clubCourseList, and the mPosition observer moves the column
 * highlight. Pull-to-refresh steps back one column and load-more steps forward one, both by
 * changing selectIndex and calling onItemClick again.
 */
package com.privelor.exam.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.privelor.exam.R
import com.privelor.exam.entity.ClubCourseListBean
import com.privelor.exam.entity.ColumnBean
import com.privelor.exam.ui.adapter.ClubCourseAdapter
import com.privelor.exam.ui.adapter.CourseColumnAdapter
import com.privelor.exam.ui.viewModel.StudyCampAllViewModel
import com.module.base.activity.BaseViewModelActivity
import com.module.base.manager.PlaceholderViewManager
import com.module.common.adapter.base.BaseQuickAdapter
import com.module.common.adapter.base.listener.OnItemClickListener
import com.module.common.ext.click
import com.scwang.smart.refresh.layout.api.RefreshFooter
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener
import kotlinx.android.synthetic.main.fragment_micro_course_list.*

class StudyCampAllActivity :
    BaseViewModelActivity<StudyCampAllViewModel>(),
    OnItemClickListener,
    OnRefreshLoadMoreListener{
    companion object {
        /**
         * Each map entry becomes a string extra on the intent. With a null context nothing is
         * started.
         */
        fun start(context: Context?, keyValue: HashMap<String, String>? = HashMap()) {
            val intent = Intent(context, StudyCampAllActivity::class.java).apply {
                keyValue?.forEach {
                    putExtra(it.key, it.value)
                }
            }
            context?.startActivity(intent)
        }
    }

    var clubCourseAdapter: ClubCourseAdapter? = null
    var columnAdapter: CourseColumnAdapter? = null
    var linearLayoutManager: LinearLayoutManager? = null
    // Index of the highlighted column. It is set by the mPosition observer and moved by onRefresh
    // and onLoadMore.
    var selectIndex: Int = 0
    // Backing list of clubCourseAdapter. It is emptied and refilled in place, followed by
    // notifyDataSetChanged.
    var clubCourseList: ArrayList<ClubCourseListBean> = arrayListOf()
    var columnBeanList: ArrayList<ColumnBean> = arrayListOf()
    private val noDataView: View by lazy {
        PlaceholderViewManager.getNoDataView(this)
    }
    override fun layoutRes(): Int {
        return R.layout.fragment_micro_course_list
    }

    override fun initView(savedInstanceState: Bundle?) {
        columnAdapter = CourseColumnAdapter(columnBeanList)
        rv_column_list.adapter = columnAdapter
        rv_column_list.layoutManager =
            LinearLayoutManager(this)
        columnAdapter!!.onItemClickListener = this

        linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager?.orientation = RecyclerView.VERTICAL
        recyclerViewContent.layoutManager = linearLayoutManager
        //-----------刷新分页-------------------------- set adapter --------------
        clubCourseAdapter = ClubCourseAdapter(clubCourseList)
        recyclerViewContent.adapter = clubCourseAdapter
        // Shown by the adapter when the course list ends up empty, as it does after a failed
        // course request.
        clubCourseAdapter?.setEmptyView(noDataView)

        // Opens the tapped course by its id. Each course reaching this list needs a non-null id,
        // since the id is read with !!.
        clubCourseAdapter?.setOnItemClickListener { adapter, view, position ->
            AuraCourseActivity.start(this, hashMapOf("course_id" to clubCourseList[position].id!!))
        }

        refreshLayout.setOnRefreshLoadMoreListener(this)
        // With auto load-more off, the next column is only requested when the user actually pulls
        // up past the end.
        refreshLayout.setEnableAutoLoadMore(false)
        refreshLayout.setOnMultiListener(object : SimpleMultiListener() {
            override fun onFooterFinish(footer: RefreshFooter, success: Boolean) {
                super.onFooterFinish(footer, success)
                // Hides the footer once its finish animation ends, so the list returns to its
                // resting position after each column switch.
                refreshLayout.closeHeaderOrFooter()
            }
        })

        back_aciv.click {
            onBackPressed()
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        viewModel.getColumnBean(1)
        // Whether a refresh or a load-more started the request, both indicators are stopped here.
        // A good response replaces the list and jumps to the top. Any other response clears the
        // list, so the empty view appears.
        viewModel.mClubCourseListBean.observe(this, {
            refreshLayout.finishRefresh()
            refreshLayout.finishLoadMore()
            if (it.code == 200 && it.data != null) {
                clubCourseList.clear()
                clubCourseList.addAll(it.data!!)
                clubCourseAdapter!!.notifyDataSetChanged()
                recyclerViewContent.scrollToPosition(0)
                linearLayoutManager?.scrollToPositionWithOffset(0, 0)
            } else {
                clubCourseList.clear()
                clubCourseAdapter!!.notifyDataSetChanged()
            }
        })

        viewModel.mColumnBean.observe(this, {
            if (it.code == 200 && it.data != null) {
                columnBeanList.clear()
                columnBeanList.addAll(it.data!!)
                columnAdapter!!.notifyDataSetChanged()
                // Selects the first column as if it had been tapped, which starts the first course
                // request.
                onItemClick(columnAdapter!!, rv_column_list, 0)
            }

        })
        // The highlight follows the position reported by the view model rather than the tap
        // itself.
        viewModel.mPosition.observe(this, {
            selectIndex = it
            columnAdapter!!.setSelectForPosition(selectIndex)
            columnAdapter!!.notifyDataSetChanged()
        })
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // getOrNull guards against an index outside the list. When no column or no id is found, no
        // request is made and the refresh indicators are stopped instead.
        columnBeanList.getOrNull(position)?.id?.let {
            viewModel.requestClubCourse(
                it, position
            )
        } ?: refreshLayout.finishRefresh().finishLoadMore()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // No columns came (a failed request): ask for them again
        if (columnBeanList.isEmpty()) viewModel.getColumnBean(1)
        // Steps back one column and never goes below 0. For example, 3 becomes 2, while 1 or 0
        // becomes 0.
        if (selectIndex - 1 <= 0) {
            selectIndex = 0
        } else {
            selectIndex--
        }
        onItemClick(columnAdapter!!, rv_column_list, selectIndex)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Steps forward one column and stays on the last one. With 4 columns, index 2 becomes 3
        // and index 3 stays 3. With no columns the index becomes -1, which onItemClick treats as
        // not found.
        selectIndex = if (selectIndex + 1 >= columnBeanList.size) {
            columnBeanList.size - 1
        } else {
            selectIndex + 1
        }
        onItemClick(columnAdapter!!, rv_column_list, selectIndex)
    }
}
