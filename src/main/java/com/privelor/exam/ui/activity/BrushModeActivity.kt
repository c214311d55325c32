/*
 * Shows a paged, pull-to-refresh list of practice papers for one paper type read from the
 * launching intent, and sends a tap on a paper to answering, resuming or its report. Requests
 * start in getInitData or onLoadMore and go to the view model's getExamPaperList; replies come
 * back through the mExamPaperList observer, which fills dataList and drives the state view and the
 * refresh layout. pagerNum is the page counter shared by these paths: getInitData sets it to 1,
 * onLoadMore raises it, and the observer lowers it again when a later page is empty or fails. Two
 * bus events reload the first page.
 */
package com.privelor.exam.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager

import com.privelor.exam.R
import com.privelor.exam.entity.ExamPagerDataItemEntity
import com.privelor.exam.manager.LoginInterceptNewManager
import com.privelor.exam.manager.UserManager
import com.privelor.exam.ui.adapter.BrushQuestionsListAdapter
import com.privelor.exam.ui.dialog.TwoButtonCenterDialog
import com.privelor.exam.ui.viewModel.BrushQuestionsViewModel
import com.module.base.activity.BaseViewModelActivity
import com.module.base.tools.ResourcesUtil
import com.module.common.bus.FlowBus
import com.module.common.ext.click
import com.module.common.logger.Logger
import com.module.common.toast.ToastUtils
import com.module.common.tools.StatusBarUtil
import com.module.common.weight.xpopup.XPopup
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.activity_brush_mode.*

/**
 * 刷题类型列表
 */
class BrushModeActivity : BaseViewModelActivity<BrushQuestionsViewModel>(),
    OnRefreshLoadMoreListener {
    // Set once in initView from the intent. It picks the title and header image, goes with every
    // list request, is handed to the adapter and to every screen opened from a row, and the value
    // "6" marks rows as exam.
    private var paperType = ""//paperType:4=专项练习;5=章节小测;6=模拟考试

    companion object {
        /**
         * Each pair in the map becomes a string extra on the intent. A null context ends the call
         * without starting anything, and a null map adds no extras. Callers must pass "paperType"
         * here for initView to read it back.
         */
        fun start(context: Context?, keyValue: HashMap<String, String>? = HashMap()) {
            val starter = Intent(context ?: return, BrushModeActivity::class.java)
            keyValue?.forEach {
                starter.putExtra(it.key, it.value)
            }
            context.startActivity(starter)
        }
    }

    override fun isOpenStateView() = true
    override fun injectTarget(): View? = findViewById<ConstraintLayout>(R.id.cl)
    // Retry reloads from page 1 only while no rows are listed, so a retry never clears a list that
    // already has rows.
    override fun onStateViewRetryClick() {
        if (dataList.isNullOrEmpty()) {
            getInitData()
        }
    }


    override fun layoutRes() = R.layout.activity_brush_mode

    // The 1-based number of the page last requested. The observer uses it to tell a first-page
    // reply, which replaces the list, from a later page, which is appended.
    private var pagerNum = 1

    override fun initView(savedInstanceState: Bundle?) {
        // Loading stays visible until the first reply, when the observer switches to content,
        // empty or retry.
        stateView?.showLoading()
        StatusBarUtil.setTransparentForImageViewInFragment(this, null)
        StatusBarUtil.setLightMode(this)
        StatusBarUtil.setMargin(this, toolbar_fl)//设置头部管理全屏时候给Toolbar设置MarginTop
        // A missing extra gives an empty type. It matches no branch below, so the title and header
        // stay unset, but it is still sent with the list request.
        paperType = intent.getStringExtra("paperType") ?: ""

        smartRefreshLayout.setOnRefreshLoadMoreListener(this)
        back_aciv.click {
            onBackPressed()
        }
        recyclerView.run {
            layoutManager = LinearLayoutManager(this.context)
            // The adapter is built over dataList. The observer refreshes the list by changing
            // dataList and calling notifyDataSetChanged, not by giving the adapter a new list.
            brushQuestionsListAdapter =
                BrushQuestionsListAdapter(dataList, paperType)
            adapter = brushQuestionsListAdapter
            val headerImage = AppCompatImageView(this.context)
            val layoutParams = ViewGroup.MarginLayoutParams(
                ViewGroup.MarginLayoutParams.MATCH_PARENT,
                ViewGroup.MarginLayoutParams.WRAP_CONTENT
            ).apply {
                bottomMargin = ResourcesUtil.getDimensionPixelSize(R.dimen.d5_dp)
                marginStart = ResourcesUtil.getDimensionPixelSize(R.dimen.d15_dp)
                marginEnd = ResourcesUtil.getDimensionPixelSize(R.dimen.d15_dp)
            }
            headerImage.layoutParams = layoutParams
            // With a wrap_content height, adjustViewBounds lets the header's height follow the
            // image's aspect ratio at full width.
            headerImage.adjustViewBounds = true
            when (paperType) {
                "4" -> {//专项练习
                    title_actv.text = "专项练习"
                    headerImage.setImageResource(R.mipmap.brush_list_practise)
                }
                "5" -> {//章节小测
                    title_actv.text = "章节小测"
                    headerImage.setImageResource(R.mipmap.brush_list_chapter)
                }
                "6" -> {//模拟考试
                    title_actv.text = "模拟考试"
                    headerImage.setImageResource(R.mipmap.brush_list_exam)
                }
                else -> {

                }
            }
            brushQuestionsListAdapter?.setHeaderView(headerImage)
            // checkLogin is called first, with a callback that opens the login screen. The isLogin
            // check then stops the tap for a logged-out user, so no paper opens until login. After
            // login, the is_login_or_register event reloads the list.
            brushQuestionsListAdapter?.setOnItemClickListener { adapter, view, position ->
                LoginInterceptNewManager.get().checkLogin(
                    { LoginCodeActivity.start(this@BrushModeActivity) },
                    { }, this@BrushModeActivity
                )
                if (!UserManager.getInstance().isLogin()) {
                    return@setOnItemClickListener
                }
                val keyValue = hashMapOf<String, Any>()
                val item = adapter.getItem(position) as ExamPagerDataItemEntity
                when (item.writeStatus) {//答题状态，0：初始，1：在做，2：完成
                    "0" -> {//重新开始

                        // For status 0 the paper is reset through the view model first. The
                        // details screen opens only inside the success callback, with paperId,
                        // state "1" and paperType; item.id must be non-null here.
                        viewModel.resetBegin(
                            item.id!!
                        ) {
                            Logger.e("重置成功")
                            val extras = hashMapOf<String, Any>()
                            extras["paperId"] = item.id!!
                            extras["state"] = "1"
                            extras["paperType"] = paperType
                            BrushQuestionDetailsActivity.start(
                                this@BrushModeActivity,
                                extras
                            )
                        }
                    }
                    "1" -> {//直接继续答题
                        // A saved position above 0 offers a choice, so sortNum 3 gives a dialog
                        // title naming question 3. At 0 nothing was answered yet, so the details
                        // screen opens at once with no reset or dialog. sortNum must be non-null
                        // here.
                        if (item.sortNum!! > 0) {
                            showExitDialog(
                                "上次做到第${item.sortNum}题了！",
                                "可重新开始或继续答题\n重新开始将会清空答题记录",
                                "重新开始", "继续答题", item
                            )
                        } else {
                            val extras = hashMapOf<String, Any>()
                            extras["paperId"] = item.id!!
                            extras["state"] = "1"
                            extras["paperType"] = paperType
                            BrushQuestionDetailsActivity.start(this@BrushModeActivity, extras)
                        }
                    }
                    "2" -> {//查看报告
                        // Finished papers open the report screen with only the paper id and type,
                        // and no state entry.
                        keyValue["paperId"] = item.id!!
                        keyValue["paperType"] = paperType
                        BrushQuestionReportDetailsActivity.start(
                            this@BrushModeActivity,
                            keyValue
                        )
                    }
                    else -> {

                    }
                }
            }
        }

    }

    // Two-button dialog for a paper in progress. The left button deletes the record and then
    // resets the paper; the right button continues it. In both cases the details screen opens only
    // after the last view-model callback runs.
    private fun showExitDialog(
        title: String,
        content: String,
        leftText: String,
        rightText: String, item: ExamPagerDataItemEntity,
    ) {
        XPopup.Builder(this)
            .asCustom(
                TwoButtonCenterDialog(this,
                    object : TwoButtonCenterDialog.OnClickListener {
                        // Starting over deletes the saved answers and begins the paper again
                        // before the details screen opens, in the callback.
                        override fun onLeftClick() {
                            Logger.e("开始删除")
                            viewModel.deleteRecord(
                                item.id!!
                            ) {
                                Logger.e("删除成功")
                                viewModel.resetBegin(item.id!!) {
                                val extras = hashMapOf<String, Any>()
                                extras["paperId"] = item.id!!
                                extras["state"] = "1"
                                extras["paperType"] = paperType
                                BrushQuestionDetailsActivity.start(
                                    this@BrushModeActivity,
                                    extras
                                )
                                }
                            }
                        }

                        // Continuing keeps the saved answers. getPagerSetbegin runs first, and its
                        // callback opens the details screen with the same three extras as the
                        // other answering paths.
                        override fun onRightClick() {
                            viewModel.getPagerSetbegin(
                                item.id!!
                            ) {
                                val extras = hashMapOf<String, Any>()
                                extras["paperId"] = item.id!!
                                extras["state"] = "1"
                                extras["paperType"] = paperType
                                BrushQuestionDetailsActivity.start(
                                    this@BrushModeActivity,
                                    extras
                                )
                            }
                        }
                    }, title, content, leftText, rightText, true
                )
            )
            .show()
    }

    // The rows on screen. A first-page reply clears it and later pages append to it. The retry and
    // error paths check its size to decide whether to show the retry view.
    private val dataList = ArrayList<ExamPagerDataItemEntity>()
    private var brushQuestionsListAdapter: BrushQuestionsListAdapter? = null
    override fun initData(savedInstanceState: Bundle?) {
        initBusEvent()
        // Branches are tried in order. errorCode "-1" with no rows shows retry even when code is
        // 1. If errorCode is "-1" but rows exist, code decides: 1 is success and anything else is
        // failure.
        viewModel.mExamPaperList.observe(this) {
            when {
                it.errorCode == "-1" && dataList.size == 0 -> {
                    stateView?.showRetry()
                }
                it.code == 1 -> {
                    // The list is cleared before the data is checked. A refresh that returns
                    // nothing therefore leaves an empty list, shows the empty view and turns off
                    // load-more.
                    if (pagerNum == 1) {
                        dataList.clear()
                        brushQuestionsListAdapter?.notifyDataSetChanged()
                        smartRefreshLayout.finishRefresh()
                        when {
                            it.data == null -> {
                                smartRefreshLayout.setEnableLoadMore(false)
                                stateView?.showEmpty()
                                return@observe
                            }
                            it.data!!.list.isNullOrEmpty() -> {
                                smartRefreshLayout.setEnableLoadMore(false)
                                stateView?.showEmpty()
                                return@observe
                            }
                        }
                        // Load-more is turned back on after a first page with rows, because an
                        // earlier empty reply may have turned it off.
                        smartRefreshLayout.setEnableLoadMore(true)
                    } else {
                        // An empty or null later page means there are no more pages. pagerNum is
                        // stepped back so it again names the last page with rows; for example, an
                        // empty page 3 leaves pagerNum at 2.
                        smartRefreshLayout.finishLoadMore()
                        when {
                            it.data == null -> {
                                pagerNum--
                                stateView?.showContent()
                                smartRefreshLayout.setNoMoreData(true)
                                return@observe
                            }
                            it.data!!.list.isNullOrEmpty() -> {
                                pagerNum--
                                stateView?.showContent()
                                smartRefreshLayout.setNoMoreData(true)
                                return@observe
                            }
                        }
                    }
                    stateView?.showContent()
                    // When the paper type is exam, each row's exam flag is set to true before the
                    // rows are appended.
                    it.data?.list?.let { list ->
                        if (isExam()) {
                            list.map { item ->
                                item.exam = true
                            }
                        }
                        dataList.addAll(list)
                    }
                    brushQuestionsListAdapter?.notifyDataSetChanged()
                }
                else -> {
                    ToastUtils.show(it.msg)
                    // A failed later page is rolled back, and rows already listed stay in view.
                    if (pagerNum > 1) pagerNum--
                    if (dataList.isEmpty()) stateView?.showRetry()
                }
            }
        }
        // The first request is sent after the observer and the bus listeners are registered.
        getInitData()
    }

    // Clearing the no-more-data flag lets load-more work again after an earlier end, and pagerNum
    // is reset to 1 so the observer replaces the list instead of appending.
    private fun getInitData() {
        smartRefreshLayout.resetNoMoreData()
        pagerNum = 1
        viewModel.getExamPaperList(paperType, "$pagerNum")
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // After one second, pagerNum is raised and that page is requested. The layout's load-more
        // indicator is finished right after the request is sent; the observer finishes it again
        // when the reply arrives.
        refreshLayout.layout.postDelayed({
            pagerNum++
            viewModel.getExamPaperList(paperType, "$pagerNum")
            refreshLayout.finishLoadMore()
        }, 1000)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // After one second the list restarts from page 1 and the refresh indicator is closed; the
        // observer also closes it when a first-page reply arrives.
        refreshLayout.layout.postDelayed({
            getInitData()
            refreshLayout.finishRefresh()
        }, 1000)
    }

    /**
     * 初始化局部刷新
     */
    private fun initBusEvent() {
        //登录或者重新登录成功的时候刷新
        FlowBus.withStick<Boolean>("is_login_or_register").register(this@BrushModeActivity) {
            // The payload is ignored; any event restarts the list from page 1.
            getInitData()
        }
        FlowBus.withStick<Boolean>("刷新答题列表状态").register(this@BrushModeActivity) {
            getInitData()
        }
    }

    // Only paper type "6" counts as exam, which sets the exam flag on each loaded row.
    private fun isExam() = paperType == "6"
}
