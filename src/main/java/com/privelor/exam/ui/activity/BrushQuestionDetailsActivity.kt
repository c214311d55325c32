/*
 * Shows a paper's questions one per ViewPager page, lets the user answer, collect and review them,
 * and submits the paper. initView reads the extras and wires the toolbar and the page listener.
 * initData picks one of four loaders by state and observes its LiveData; each response rebuilds
 * the index-aligned lists mViewData and mViews through initItemView, then repeats the page UI for
 * the start position. Answers are written per question through the view model, and mPosition and
 * collectPos tie toolbar actions to a page. When paperType is "6" a countdown submits the paper on
 * expiry, and onPause and onResume share a stored timestamp that decides whether getPagerSetbegin
 * is sent again.
 */
package com.privelor.exam.ui.activity

import com.module.common.adapter.base.BaseQuickAdapter
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Layout
import android.text.SpannableString
import android.text.Spanned
import android.text.style.LeadingMarginSpan
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.privelor.exam.R
import com.privelor.exam.entity.ExamPagerDetailDataEntity
import com.privelor.exam.entity.ExamPagerDetailOptionsItemEntity
import com.privelor.exam.manager.SetManager
import com.privelor.exam.ui.adapter.BrushQuestionDetailsAnswerListAdapter
import com.privelor.exam.ui.adapter.MyViewPagerAdapter
import com.privelor.exam.ui.dialog.ThreeButtonCenterDialog
import com.privelor.exam.ui.dialog.TwoButtonCenterDialog
import com.privelor.exam.ui.viewModel.BrushQuestionDetailsViewModel
import com.privelor.exam.ui.viewModel.getPagerWrongDetail as wrongDetailLoader
import com.privelor.exam.ui.viewModel.pagerStoreDetailFetch
import kotlinx.coroutines.launch
import com.privelor.exam.view.BrushQuestionCardPopupView
import com.privelor.exam.view.GuideBrushQuestionComponent
import com.module.base.activity.BaseViewModelActivity
import com.module.base.tools.ResourcesUtil
import com.module.common.bus.FlowBus
import com.module.common.ext.click
import com.module.common.imageLoader.RXImageLoader
import com.module.common.imageLoader.imageUtils.ImgLoadParams
import com.module.common.logger.Logger
import com.module.common.toast.ToastUtils
import com.module.common.util.AppUtils
import com.module.common.util.countDownTimer.CountDownTimerSupport
import com.module.common.util.countDownTimer.OnCountDownTimerListener
import com.module.common.util.countDownTimer.TimeFormatUtils
import com.module.common.view.SuffixTextView
import com.module.common.weight.guideview.GuideBuilder
import com.module.common.weight.shapeview.shape.ShapeTextView
import com.module.common.weight.xpopup.XPopup

/**
 * Implements OnCountDownTimerListener so the activity itself receives the ticks and the finish
 * event of the countdown created in initData.
 */
class BrushQuestionDetailsActivity : BaseViewModelActivity<BrushQuestionDetailsViewModel>(),
    OnCountDownTimerListener {

    /**
     * Picks the loader in initData and the navigation rules; read from the extra of the same name
     * in initView. Only "1" shows the submit button on the last page and starts the exam timer,
     * and only "1" can block a plain back exit with a dialog.
     */
    var state = "1" //1:顺序 2:收藏 3:错题
    var paperId = ""
    /**
     * Compared with "6" by isExam. It starts as the extra, and in state "1" each successful
     * response overwrites it with cateId. It is also forwarded to the report screen after
     * submitting.
     */
    private var paperType = "4" //6:机考
    /**
     * Only used in state "4", where it is passed with paperId to getPagerDetailReportMerge.
     */
    var number = ""
    /**
     * One inflated page per question, index-aligned with mViewData. The pager adapter is built on
     * this same list, so clearing and refilling it followed by notifyDataSetChanged is how pages
     * are replaced.
     */
    val mViews = ArrayList<View>()
    /**
     * Question entities of the current paper. Their answerStatus, isShowParse, ifStore and
     * optionResult fields are changed in place as the user works, and the answer sheet popup is
     * built on this same list.
     */
    val mViewData = ArrayList<ExamPagerDetailDataEntity>()
    /**
     * Cleared for 500 ms after an answer-sheet jump so the last-question toast in onPageScrolled
     * stays off while the pager scrolls to the chosen page.
     */
    private var canJumpPage = true
    /**
     * Index of the visible page, kept by onPageSelected and reset to 0 on each load. Previous,
     * next, analysis and collect all act on this index.
     */
    var mPosition = 0
    var viewPagerAdatper: MyViewPagerAdapter? = null
    /**
     * Index captured when collect is tapped, so the mPagerStore response flips the flag of that
     * question even if the user has moved to another page in between.
     */
    var collectPos = 0
    /**
     * setIntent must come before initView so that the new extras are read. Clearing isInit keeps
     * the following onResume from sending getPagerSetbegin. initData observes each LiveData only
     * once, so the observers of the first call take the new responses.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        isInit= false
        initView(null)
        initData(null)
    }
    /**
     * Each extra falls back to the field's current value when absent, so a missing extra keeps the
     * default, for example state "1". The pager adapter is created here on the still empty mViews,
     * so the observers in initData normally take their notifyDataSetChanged branch.
     */
    override fun initView(savedInstanceState: Bundle?) {
        state = intent.getStringExtra("state") ?: state
        paperId = intent.getStringExtra("paperId") ?: paperId
        paperType = intent.getStringExtra("paperType") ?: paperType
        number = intent.getStringExtra("number") ?: number
        // Goes through onBackPressed so the exit rules there apply to the toolbar arrow as well as
        // to the system back key.
        findViewById<AppCompatImageView>(R.id.back_aciv).click {
            //返回键
            onBackPressed()

        }

        // Moves one page back; on the first page, mPosition 0, the tap is ignored.
        findViewById<AppCompatImageView>(R.id.pre_aciv).setOnClickListener {
            if (mPosition == 0) {
                return@setOnClickListener
            }
            findViewById<ViewPager>(R.id.viewPager).currentItem = mPosition - 1
        }
        // Moves one page forward; on the last page, for example mPosition 9 with 10 pages, the tap
        // is ignored.
        findViewById<AppCompatImageView>(R.id.next_aciv).setOnClickListener {
            if (mPosition == mViews.size - 1) {
                return@setOnClickListener
            }
            findViewById<ViewPager>(R.id.viewPager).currentItem = mPosition + 1
        }

        // Opens the answer sheet over mViewData with the exam flag; with no data loaded the tap
        // does nothing. Picking an entry closes the popup and jumps directly to that question's
        // page.
        findViewById<AppCompatTextView>(R.id.answer_sheet_actv).click {
            if (mViewData.size == 0) return@click
            val cardPopupView = BrushQuestionCardPopupView(this, mViewData, isExam())
            cardPopupView.setOnItemClickListener(object : BrushQuestionCardPopupView.OnItemClickListener {
                override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                    cardPopupView.dismiss()
                    // The jump scrolls the pager, so the last-page toast is blocked until the
                    // delayed UI task turns canJumpPage back on after 500 ms.
                    canJumpPage = false
                    findViewById<ViewPager>(R.id.viewPager).currentItem = position
                    AppUtils.runOnUIDelayed({
                        canJumpPage = true
                    }, 500)
                }
            })
            XPopup.Builder(this).asCustom(cardPopupView).show()
        }

        // Scans for any question with answerStatus 0. If one is found a confirmation dialog of
        // type 2 appears and only its right button submits; if every question has a status, the
        // paper is submitted at once.
        findViewById<AppCompatTextView>(R.id.carry_out_assignment_aciv).click {
            var hasUnanswered = false
            for (i in 0 until mViewData.size) {
                if (mViewData[i].answerStatus == 0) {
                    hasUnanswered = true
                    break
                }
            }
            if (hasUnanswered) {
                showExitDialog(2, "还有题目未作答", "确定交卷吗？", "继续答题", "交卷")
            } else {
                viewModel.getPagerSubmit(paperId)
            }
        }

        // Sends the inverse of the current flag: ifStore "1" is sent as "0", and "0" or any other
        // value is sent as "1". The local flag and the icon change only when mPagerStore delivers
        // its response.
        findViewById<AppCompatTextView>(R.id.collect_aciv).click {
            if (mViewData.size == 0) return@click
            collectPos = mPosition
            val pagerDetailDataEntity = mViewData[collectPos]
            var store = "1"
            if (pagerDetailDataEntity.ifStore == "1") {
                store = "0"
            }
            viewModel.getPagerStore(paperId, pagerDetailDataEntity.id.toString(), store)
        }

        // Toggles the analysis panel of the visible page. When shown, the page's submit button is
        // hidden and the toolbar icon turns red; when hidden, the submit button returns only for
        // type "2", since the other types answer by tapping an option.
        findViewById<AppCompatTextView>(R.id.parse_actv).click {
            if (mViewData.size == 0) return@click
            // The flag is kept on the entity, so onPageSelected and later page rebuilds restore
            // the same state for this question.
            mViewData[mPosition].isShowParse = !mViewData[mPosition].isShowParse
            if (mViewData[mPosition].isShowParse) {
                mViews[mPosition].findViewById<ConstraintLayout>(R.id.cl).visibility = View.VISIBLE
                mViews[mPosition].findViewById<ShapeTextView>(R.id.submit_stv).visibility =
                    View.GONE
                findViewById<AppCompatTextView>(R.id.parse_actv).setTextColor(
                    ResourcesUtil.getColor(
                        R.color.color_FF3737
                    )
                )
                findViewById<AppCompatTextView>(R.id.parse_actv).setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    ResourcesUtil.getDrawable(R.mipmap.aura_jiexi_yixuanzhong),
                    null,
                    null
                )
            } else {
                mViews[mPosition].findViewById<ConstraintLayout>(R.id.cl).visibility = View.GONE
                if (mViewData[mPosition].type == "2") {
                    mViews[mPosition].findViewById<ShapeTextView>(R.id.submit_stv).visibility =
                        View.VISIBLE
                } else {
                    mViews[mPosition].findViewById<ShapeTextView>(R.id.submit_stv).visibility =
                        View.GONE
                }
                findViewById<AppCompatTextView>(R.id.parse_actv).setTextColor(
                    ResourcesUtil.getColor(
                        R.color.color_333333
                    )
                )
                findViewById<AppCompatTextView>(R.id.parse_actv).setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    ResourcesUtil.getDrawable(R.mipmap.aura_jiexi_weixuanzhong),
                    null,
                    null
                )
            }
            // Redraws the option list with the status and the new analysis flag; the cast relies
            // on initItemView having set a BrushQuestionDetailsAnswerListAdapter on every page.
            val recyclerView = mViews[mPosition].findViewById<RecyclerView>(R.id.recyclerView)
            val adapter = recyclerView.adapter
            if (adapter != null) {
                (adapter as BrushQuestionDetailsAnswerListAdapter).notifyAnswerStatus(
                    mViewData[mPosition].answerStatus,
                    mViewData[mPosition].isShowParse
                )
            }
        }

        // The adapter is given mViews itself, so the observers in initData can refill that list
        // and only notify.
        viewPagerAdatper = MyViewPagerAdapter(mViews)
        findViewById<ViewPager>(R.id.viewPager).adapter = viewPagerAdatper
        findViewById<ViewPager>(R.id.viewPager).addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            /**
             * vp左滑或右滑时执行(如果不滑动切换页面不会调用该方法)，position当前页的索引项，
             * 滑动百分比positionOffset，滑动像素positionOffsetPixels
             */
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                // The toast needs all of: the last page, a drag in progress, positionOffsetPixels
                // of 0 and canJumpPage on, so it is skipped during the 500 ms after an
                // answer-sheet jump.
                if (isLastPage) {
                    //最后一页拖拽到最右侧反馈提示
                    if (isDragPage) {
                        if (positionOffsetPixels == 0 && canJumpPage) {
                            ToastUtils.show("已是最后一道题")
                        }
                    }
                }
            }

            /**
             * 当前vp显示的页面为position属性标识的页面
             */
            override fun onPageSelected(position: Int) {
                // Records the page and whether it is the last one, which onPageScrolled reads. The
                // title shows the 1-based index over the count, for example position 2 of 10 gives
                // "3/10".
                isLastPage = position == mViewData.size - 1
                mPosition = position
                findViewById<AppCompatTextView>(R.id.title_actv).text =
                    "${mPosition + 1}/${mViewData.size}"
                //判断收藏状态
                val pagerDetailDataEntity = mViewData[mPosition]
                val itemContent = mViews[mPosition]
                // Only "1" shows the collected icon; "0" and any other value show the uncollected
                // one.
                if (pagerDetailDataEntity.ifStore == "0") {
                    findViewById<AppCompatTextView>(R.id.collect_aciv).setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        ResourcesUtil.getDrawable(R.mipmap.aura_shoucang),
                        null,
                        null
                    )
                } else if (pagerDetailDataEntity.ifStore == "1") {
                    findViewById<AppCompatTextView>(R.id.collect_aciv).setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        ResourcesUtil.getDrawable(R.mipmap.aura_yishoucang),
                        null,
                        null
                    )
                } else {
                    findViewById<AppCompatTextView>(R.id.collect_aciv).setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        ResourcesUtil.getDrawable(R.mipmap.aura_shoucang),
                        null,
                        null
                    )
                }
                if (isExam()) {

                } else {
                    // Outside exams this restores the page's analysis state from its entity,
                    // because isShowParse is kept per question while the toolbar toggle is shared
                    // by all pages.
                    if (pagerDetailDataEntity.isShowParse) {
                        itemContent.findViewById<ConstraintLayout>(R.id.cl).visibility =
                            View.VISIBLE
                        itemContent.findViewById<ShapeTextView>(R.id.submit_stv).visibility =
                            View.GONE
                        findViewById<AppCompatTextView>(R.id.parse_actv).setTextColor(
                            ResourcesUtil.getColor(
                                R.color.color_FF3737
                            )
                        )
                        findViewById<AppCompatTextView>(R.id.parse_actv).setCompoundDrawablesWithIntrinsicBounds(
                            null,
                            ResourcesUtil.getDrawable(R.mipmap.aura_jiexi_yixuanzhong),
                            null,
                            null
                        )
                    } else {
                        itemContent.findViewById<ConstraintLayout>(R.id.cl).visibility = View.GONE
                        if (pagerDetailDataEntity.type == "2") {
                            itemContent.findViewById<ShapeTextView>(R.id.submit_stv).visibility =
                                View.VISIBLE
                        } else {
                            itemContent.findViewById<ShapeTextView>(R.id.submit_stv).visibility =
                                View.GONE
                        }
                        findViewById<AppCompatTextView>(R.id.parse_actv).setTextColor(
                            ResourcesUtil.getColor(
                                R.color.color_333333
                            )
                        )
                        findViewById<AppCompatTextView>(R.id.parse_actv).setCompoundDrawablesWithIntrinsicBounds(
                            null,
                            ResourcesUtil.getDrawable(R.mipmap.aura_jiexi_weixuanzhong),
                            null,
                            null
                        )
                    }
                }
                // In state "1" the last page swaps the next arrow for the submit button; INVISIBLE
                // keeps the arrow's space in the layout. Other states never show submit and show
                // aura_bukedian_right on the last page, where the next click handler ignores taps.
                if (state == "1") {
                    //顺序
                    findViewById<AppCompatImageView>(R.id.next_aciv).setImageResource(R.mipmap.aura_xiayiti)
                    if (mPosition == mViews.size - 1) {
                        findViewById<AppCompatImageView>(R.id.next_aciv).visibility = View.INVISIBLE
                        findViewById<AppCompatTextView>(R.id.carry_out_assignment_aciv).visibility =
                            View.VISIBLE
                    } else {
                        findViewById<AppCompatImageView>(R.id.next_aciv).visibility = View.VISIBLE
                        findViewById<AppCompatTextView>(R.id.carry_out_assignment_aciv).visibility =
                            View.GONE
                    }
                } else {
                    if (mPosition == mViews.size - 1) {
                        findViewById<AppCompatTextView>(R.id.carry_out_assignment_aciv).visibility =
                            View.GONE
                        findViewById<AppCompatImageView>(R.id.next_aciv).visibility = View.VISIBLE
                        findViewById<AppCompatImageView>(R.id.next_aciv).setImageResource(R.mipmap.aura_bukedian_right)
                    } else {
                        findViewById<AppCompatTextView>(R.id.carry_out_assignment_aciv).visibility =
                            View.GONE
                        findViewById<AppCompatImageView>(R.id.next_aciv).visibility = View.VISIBLE
                        findViewById<AppCompatImageView>(R.id.next_aciv).setImageResource(R.mipmap.aura_xiayiti)
                    }
                }
                // The image changes only; it is the click handler that blocks moving before page
                // 0.
                if (mPosition == 0) {
                    findViewById<AppCompatImageView>(R.id.pre_aciv).setImageResource(R.mipmap.aura_bukedian)
                } else {
                    findViewById<AppCompatImageView>(R.id.pre_aciv).setImageResource(R.mipmap.aura_shangyiti)
                }
            }

            /**
             * vp滑动状态改变时调用
             */
            override fun onPageScrollStateChanged(state: Int) {
                /**
                 * vp滑动的不同状态state
                 * SCROLL_STATE_IDLE 静止状态                      值为0
                 * SCROLL_STATE_DRAGGING 正在被拖动中状态            值为1
                 * SCROLL_STATE_SETTLING 停止拖动后被固定好自己位置的状态  值为2
                 */
                isDragPage = state == 1
            }
        })
    }

    /**
     * Registers, once per LiveData, the observer for the loader chosen by state and starts that
     * load. The hasObservers guards keep a second call from onNewIntent from adding more
     * observers. A state outside "1" to "4" starts no load, while the store and submit observers
     * are registered in every case.
     */
    override fun initData(savedInstanceState: Bundle?) {

        when (state) {
            "1" -> {
                //顺序
                if (!viewModel.mPagerDetail.hasObservers()) viewModel.mPagerDetail.observe(this) {
                    // A response is dropped with a toast when errorCode is "-1", when code is not
                    // 1, or when data is empty; in each of these cases the pages already shown
                    // stay as they were.
                    if (it.errorCode == "-1") {
                        ToastUtils.show("数据异常,请稍后再试")
                        return@observe
                    }
                    if (it.code != 1) {
                        ToastUtils.show(it.msg)
                        return@observe
                    }
                    if (it.data.isEmpty()) {
                        ToastUtils.show("暂无数据,请稍后再试")
                    } else {
                        val data = it.data
                        // paperType comes from this response's cateId, so isExam for the pages
                        // built below follows the loaded list rather than the extra.
                        paperType = it.cateId?.toString()!!
                        mPosition = 0
                        // mViewData must be filled before the loop, because initItemView reads
                        // mViewData[i]; mViews is rebuilt from empty so both lists keep the same
                        // length and order.
                        mViewData.clear()
                        mViewData.addAll(data)
                        mViews.clear()
                        for (i in data.indices) {
                            val mItemView = initItemView(i)
                            mViews.add(mItemView)
                        }
                        // The adapter already exists from initView, so this normally takes the
                        // notify branch.
                        if (viewPagerAdatper == null) {
                            viewPagerAdatper = MyViewPagerAdapter(mViews)
                            findViewById<ViewPager>(R.id.viewPager).adapter = viewPagerAdatper
                        } else {
                            viewPagerAdatper!!.notifyDataSetChanged()
                        }
                        // Written with mPosition 0; when it.pos differs from the current page,
                        // setCurrentItem fires onPageSelected, which rewrites the title for that
                        // page.
                        findViewById<AppCompatTextView>(R.id.title_actv).text =
                            "${mPosition + 1}/${mViewData.size}"
                        // it.pos is the start page from the response. ViewPager does not call
                        // onPageSelected when it.pos is already the current item, so the lines
                        // below repeat that callback's work for it.pos: collect icon, analysis
                        // state and arrows.
                        findViewById<ViewPager>(R.id.viewPager).setCurrentItem(it.pos)
                        //判断收藏状态
                        val pagerDetailDataEntity = mViewData[it.pos]
                        if (pagerDetailDataEntity.ifStore == "0") {
                            findViewById<AppCompatTextView>(R.id.collect_aciv).setCompoundDrawablesWithIntrinsicBounds(
                                null,
                                ResourcesUtil.getDrawable(R.mipmap.aura_shoucang),
                                null,
                                null
                            )
                        } else if (pagerDetailDataEntity.ifStore == "1") {
                            findViewById<AppCompatTextView>(R.id.collect_aciv).setCompoundDrawablesWithIntrinsicBounds(
                                null,
                                ResourcesUtil.getDrawable(R.mipmap.aura_yishoucang),
                                null,
                                null
                            )
                        } else {
                            findViewById<AppCompatTextView>(R.id.collect_aciv).setCompoundDrawablesWithIntrinsicBounds(
                                null,
                                ResourcesUtil.getDrawable(R.mipmap.aura_shoucang),
                                null,
                                null
                            )
                        }
                        val itemContent = mViews[it.pos]
                        if (isExam()) {

                        } else {
                            if (mViewData[it.pos].isShowParse) {
                                itemContent.findViewById<ConstraintLayout>(R.id.cl).visibility =
                                    View.VISIBLE
                                itemContent.findViewById<ShapeTextView>(R.id.submit_stv).visibility =
                                    View.GONE
                                findViewById<AppCompatTextView>(R.id.parse_actv).setTextColor(
                                    ResourcesUtil.getColor(
                                        R.color.color_FF3737
                                    )
                                )
                                findViewById<AppCompatTextView>(R.id.parse_actv).setCompoundDrawablesWithIntrinsicBounds(
                                    null,
                                    ResourcesUtil.getDrawable(R.mipmap.aura_jiexi_yixuanzhong),
                                    null,
                                    null
                                )
                            } else {
                                itemContent.findViewById<ConstraintLayout>(R.id.cl).visibility =
                                    View.GONE
                                if (mViewData[it.pos].type == "2") {
                                    itemContent.findViewById<ShapeTextView>(R.id.submit_stv).visibility =
                                        View.VISIBLE
                                } else {
                                    itemContent.findViewById<ShapeTextView>(R.id.submit_stv).visibility =
                                        View.GONE
                                }
                                findViewById<AppCompatTextView>(R.id.parse_actv).setTextColor(
                                    ResourcesUtil.getColor(
                                        R.color.color_333333
                                    )
                                )
                                findViewById<AppCompatTextView>(R.id.parse_actv).setCompoundDrawablesWithIntrinsicBounds(
                                    null,
                                    ResourcesUtil.getDrawable(R.mipmap.aura_jiexi_weixuanzhong),
                                    null,
                                    null
                                )
                            }
                        }
                        // Same rule as onPageSelected for state "1": on the last page the next
                        // arrow becomes invisible and the submit button appears.
                        findViewById<AppCompatImageView>(R.id.next_aciv).setImageResource(R.mipmap.aura_xiayiti)
                        if (it.pos == mViews.size - 1) {
                            findViewById<AppCompatImageView>(R.id.next_aciv).visibility =
                                View.INVISIBLE
                            findViewById<AppCompatTextView>(R.id.carry_out_assignment_aciv).visibility =
                                View.VISIBLE
                        } else {
                            findViewById<AppCompatImageView>(R.id.next_aciv).visibility = View.VISIBLE
                            findViewById<AppCompatTextView>(R.id.carry_out_assignment_aciv).visibility =
                                View.GONE
                        }
                        if (it.pos == 0) {
                            findViewById<AppCompatImageView>(R.id.pre_aciv).setImageResource(R.mipmap.aura_bukedian)
                        } else {
                            findViewById<AppCompatImageView>(R.id.pre_aciv).setImageResource(R.mipmap.aura_shangyiti)
                        }
                        //判断考试状态
                        if (isExam()) {
                            // In exams the timer row is shown and the analysis toggle is removed
                            // from the toolbar; otherwise the timer row is INVISIBLE and the
                            // toggle visible.
                            findViewById<ConstraintLayout>(R.id.llTimer).visibility = View.VISIBLE
                            findViewById<AppCompatTextView>(R.id.parse_actv).visibility = View.GONE
                            // answerTime (seconds) becomes the countdown total in ms. toLong()
                            // throws if it is not numeric. A fresh timer replaces the previous one,
                            // which is stopped, on each load of the sequential list.
                            examAllTime = it.answerTime.toString()
                            Logger.e("Activity  time:   ${examAllTime.toLong()}")
                            timer?.stop()
                            timer = CountDownTimerSupport(examAllTime.toLong() * 1000).apply {
                                setOnCountDownTimerListener(this@BrushQuestionDetailsActivity)
                            }
                            timer?.start()
                        } else {
                            findViewById<ConstraintLayout>(R.id.llTimer).visibility = View.INVISIBLE
                            findViewById<AppCompatTextView>(R.id.parse_actv).visibility = View.VISIBLE
                        }
                    }
                }
                // Starts the sequential load; its response arrives through mPagerDetail and the
                // observer above.
                viewModel.getPagerDetailMerge(paperId)
            }
            "2" -> {
                //收藏
                if (!viewModel.mPagerStoreDetail.hasObservers()) viewModel.mPagerStoreDetail.observe(this) {
                    // Same checks and page rebuild as state "1", except that paperType is not
                    // replaced and no timer is started or stopped.
                    if (it.errorCode == "-1") {
                        ToastUtils.show("数据异常,请稍后再试")
                        return@observe
                    }
                    if (it.code != 1) {
                        ToastUtils.show(it.msg)
                        return@observe
                    }
                    if (it.data.isEmpty()) {
                        ToastUtils.show("暂无数据,请稍后再试")
                    } else {
                        val data = it.data
                        mPosition = 0
                        mViewData.clear()
                        mViewData.addAll(data)
                        mViews.clear()
                        for (i in data.indices) {
                            val mItemView = initItemView(i)
                            mViews.add(mItemView)
                        }
                        if (viewPagerAdatper == null) {
                            viewPagerAdatper = MyViewPagerAdapter(mViews)
                            findViewById<ViewPager>(R.id.viewPager).adapter = viewPagerAdatper
                        } else {
                            viewPagerAdatper!!.notifyDataSetChanged()
                        }
                        findViewById<AppCompatTextView>(R.id.title_actv).text =
                            "${mPosition + 1}/${mViewData.size}"
                        findViewById<ViewPager>(R.id.viewPager).setCurrentItem(it.pos)
                        //判断收藏状态
                        val pagerDetailDataEntity = mViewData[it.pos]
                        if (pagerDetailDataEntity.ifStore == "0") {
                            findViewById<AppCompatTextView>(R.id.collect_aciv).setCompoundDrawablesWithIntrinsicBounds(
                                null,
                                ResourcesUtil.getDrawable(R.mipmap.aura_shoucang),
                                null,
                                null
                            )
                        } else if (pagerDetailDataEntity.ifStore == "1") {
                            findViewById<AppCompatTextView>(R.id.collect_aciv).setCompoundDrawablesWithIntrinsicBounds(
                                null,
                                ResourcesUtil.getDrawable(R.mipmap.aura_yishoucang),
                                null,
                                null
                            )
                        } else {
                            findViewById<AppCompatTextView>(R.id.collect_aciv).setCompoundDrawablesWithIntrinsicBounds(
                                null,
                                ResourcesUtil.getDrawable(R.mipmap.aura_shoucang),
                                null,
                                null
                            )
                        }
                        val itemContent = mViews[it.pos]
                        if (isExam()) {

                        } else {
                            if (mViewData[it.pos].isShowParse) {
                                itemContent.findViewById<ConstraintLayout>(R.id.cl).visibility =
                                    View.VISIBLE
                                itemContent.findViewById<ShapeTextView>(R.id.submit_stv).visibility =
                                    View.GONE
                                findViewById<AppCompatTextView>(R.id.parse_actv).setTextColor(
                                    ResourcesUtil.getColor(
                                        R.color.color_FF3737
                                    )
                                )
                                findViewById<AppCompatTextView>(R.id.parse_actv).setCompoundDrawablesWithIntrinsicBounds(
                                    null,
                                    ResourcesUtil.getDrawable(R.mipmap.aura_jiexi_yixuanzhong),
                                    null,
                                    null
                                )
                            } else {
                                itemContent.findViewById<ConstraintLayout>(R.id.cl).visibility =
                                    View.GONE
                                if (mViewData[it.pos].type == "2") {
                                    itemContent.findViewById<ShapeTextView>(R.id.submit_stv).visibility =
                                        View.VISIBLE
                                } else {
                                    itemContent.findViewById<ShapeTextView>(R.id.submit_stv).visibility =
                                        View.GONE
                                }
                                findViewById<AppCompatTextView>(R.id.parse_actv).setTextColor(
                                    ResourcesUtil.getColor(
                                        R.color.color_333333
                                    )
                                )
                                findViewById<AppCompatTextView>(R.id.parse_actv).setCompoundDrawablesWithIntrinsicBounds(
                                    null,
                                    ResourcesUtil.getDrawable(R.mipmap.aura_jiexi_weixuanzhong),
                                    null,
                                    null
                                )
                            }
                        }
                        // Outside state "1" the submit button stays gone even on the last page,
                        // where the next arrow shows aura_bukedian_right instead.
                        if (it.pos == mViews.size - 1) {
                            findViewById<AppCompatTextView>(R.id.carry_out_assignment_aciv).visibility =
                                View.GONE
                            findViewById<AppCompatImageView>(R.id.next_aciv).visibility = View.VISIBLE
                            findViewById<AppCompatImageView>(R.id.next_aciv).setImageResource(R.mipmap.aura_bukedian_right)
                        } else {
                            findViewById<AppCompatTextView>(R.id.carry_out_assignment_aciv).visibility =
                                View.GONE
                            findViewById<AppCompatImageView>(R.id.next_aciv).visibility = View.VISIBLE
                            findViewById<AppCompatImageView>(R.id.next_aciv).setImageResource(R.mipmap.aura_xiayiti)
                        }
                        if (it.pos == 0) {
                            findViewById<AppCompatImageView>(R.id.pre_aciv).setImageResource(R.mipmap.aura_bukedian)
                        } else {
                            findViewById<AppCompatImageView>(R.id.pre_aciv).setImageResource(R.mipmap.aura_shangyiti)
                        }
                    }
                }
                // Fetches the collected questions inside a coroutine; the result is delivered
                // through mPagerStoreDetail.
                launch { viewModel.pagerStoreDetailFetch(paperId) }
            }
            "3" -> {
                //错题
                if (!viewModel.mPagerWrongDetail.hasObservers()) viewModel.mPagerWrongDetail.observe(this) {
                    if (it.errorCode == "-1") {
                        ToastUtils.show("数据异常,请稍后再试")
                        return@observe
                    }
                    // This loader's success code is 200, not 1 as for the other three lists.
                    if (it.code != 200) {
                        ToastUtils.show(it.msg)
                        return@observe
                    }
                    if (it.data.isEmpty()) {
                        ToastUtils.show("暂无数据,请稍后再试")
                    } else {
                        val data = it.data
                        mPosition = 0
                        mViewData.clear()
                        mViewData.addAll(data)
                        mViews.clear()
                        for (i in data.indices) {
                            val mItemView = initItemView(i)
                            mViews.add(mItemView)
                        }
                        if (viewPagerAdatper == null) {
                            viewPagerAdatper = MyViewPagerAdapter(mViews)
                            findViewById<ViewPager>(R.id.viewPager).adapter = viewPagerAdatper
                        } else {
                            viewPagerAdatper!!.notifyDataSetChanged()
                        }
                        findViewById<AppCompatTextView>(R.id.title_actv).text =
                            "${mPosition + 1}/${mViewData.size}"
                        findViewById<ViewPager>(R.id.viewPager).setCurrentItem(it.pos)
                        //判断收藏状态
                        val pagerDetailDataEntity = mViewData[it.pos]
                        if (pagerDetailDataEntity.ifStore == "0") {
                            findViewById<AppCompatTextView>(R.id.collect_aciv).setCompoundDrawablesWithIntrinsicBounds(
                                null,
                                ResourcesUtil.getDrawable(R.mipmap.aura_shoucang),
                                null,
                                null
                            )
                        } else if (pagerDetailDataEntity.ifStore == "1") {
                            findViewById<AppCompatTextView>(R.id.collect_aciv).setCompoundDrawablesWithIntrinsicBounds(
                                null,
                                ResourcesUtil.getDrawable(R.mipmap.aura_yishoucang),
                                null,
                                null
                            )
                        } else {
                            findViewById<AppCompatTextView>(R.id.collect_aciv).setCompoundDrawablesWithIntrinsicBounds(
                                null,
                                ResourcesUtil.getDrawable(R.mipmap.aura_shoucang),
                                null,
                                null
                            )
                        }
                        val itemContent = mViews[it.pos]
                        if (isExam()) {

                        } else {
                            if (mViewData[it.pos].isShowParse) {
                                itemContent.findViewById<ConstraintLayout>(R.id.cl).visibility =
                                    View.VISIBLE
                                itemContent.findViewById<ShapeTextView>(R.id.submit_stv).visibility =
                                    View.GONE
                                findViewById<AppCompatTextView>(R.id.parse_actv).setTextColor(
                                    ResourcesUtil.getColor(
                                        R.color.color_FF3737
                                    )
                                )
                                findViewById<AppCompatTextView>(R.id.parse_actv).setCompoundDrawablesWithIntrinsicBounds(
                                    null,
                                    ResourcesUtil.getDrawable(R.mipmap.aura_jiexi_yixuanzhong),
                                    null,
                                    null
                                )
                            } else {
                                itemContent.findViewById<ConstraintLayout>(R.id.cl).visibility =
                                    View.GONE
                                if (mViewData[it.pos].type == "2") {
                                    itemContent.findViewById<ShapeTextView>(R.id.submit_stv).visibility =
                                        View.VISIBLE
                                } else {
                                    itemContent.findViewById<ShapeTextView>(R.id.submit_stv).visibility =
                                        View.GONE
                                }
                                findViewById<AppCompatTextView>(R.id.parse_actv).setTextColor(
                                    ResourcesUtil.getColor(
                                        R.color.color_333333
                                    )
                                )
                                findViewById<AppCompatTextView>(R.id.parse_actv).setCompoundDrawablesWithIntrinsicBounds(
                                    null,
                                    ResourcesUtil.getDrawable(R.mipmap.aura_jiexi_weixuanzhong),
                                    null,
                                    null
                                )
                            }
                        }
                        if (it.pos == mViews.size - 1) {
                            findViewById<AppCompatTextView>(R.id.carry_out_assignment_aciv).visibility =
                                View.GONE
                            findViewById<AppCompatImageView>(R.id.next_aciv).visibility = View.VISIBLE
                            findViewById<AppCompatImageView>(R.id.next_aciv).setImageResource(R.mipmap.aura_bukedian_right)
                        } else {
                            findViewById<AppCompatTextView>(R.id.carry_out_assignment_aciv).visibility =
                                View.GONE
                            findViewById<AppCompatImageView>(R.id.next_aciv).visibility = View.VISIBLE
                            findViewById<AppCompatImageView>(R.id.next_aciv).setImageResource(R.mipmap.aura_xiayiti)
                        }
                        if (it.pos == 0) {
                            findViewById<AppCompatImageView>(R.id.pre_aciv).setImageResource(R.mipmap.aura_bukedian)
                        } else {
                            findViewById<AppCompatImageView>(R.id.pre_aciv).setImageResource(R.mipmap.aura_shangyiti)
                        }
                    }
                }
                // Calls the view model extension imported under the alias wrongDetailLoader; its
                // result arrives through mPagerWrongDetail.
                viewModel.wrongDetailLoader(paperId)
            }
            "4" -> {
                //刷题
                if (!viewModel.mPagerReportCardDetail.hasObservers()) viewModel.mPagerReportCardDetail.observe(this) {
                    if (it.errorCode == "-1") {
                        ToastUtils.show("数据异常,请稍后再试")
                        return@observe
                    }
                    if (it.code != 1) {
                        ToastUtils.show(it.msg)
                        return@observe
                    }
                    if (it.data.isEmpty()) {
                        ToastUtils.show("暂无数据,请稍后再试")
                    } else {
                        // Rebuilt the same way as the other lists; paperType keeps the value from
                        // the extra and no timer is touched.
                        val data = it.data
                        mPosition = 0
                        mViewData.clear()
                        mViewData.addAll(data)
                        mViews.clear()
                        for (i in data.indices) {
                            val mItemView = initItemView(i)
                            mViews.add(mItemView)
                        }
                        if (viewPagerAdatper == null) {
                            viewPagerAdatper = MyViewPagerAdapter(mViews)
                            findViewById<ViewPager>(R.id.viewPager).adapter = viewPagerAdatper
                        } else {
                            viewPagerAdatper!!.notifyDataSetChanged()
                        }
                        findViewById<AppCompatTextView>(R.id.title_actv).text =
                            "${mPosition + 1}/${mViewData.size}"
                        findViewById<ViewPager>(R.id.viewPager).setCurrentItem(it.pos)
                        //判断收藏状态
                        val pagerDetailDataEntity = mViewData[it.pos]
                        if (pagerDetailDataEntity.ifStore == "0") {
                            findViewById<AppCompatTextView>(R.id.collect_aciv).setCompoundDrawablesWithIntrinsicBounds(
                                null,
                                ResourcesUtil.getDrawable(R.mipmap.aura_shoucang),
                                null,
                                null
                            )
                        } else if (pagerDetailDataEntity.ifStore == "1") {
                            findViewById<AppCompatTextView>(R.id.collect_aciv).setCompoundDrawablesWithIntrinsicBounds(
                                null,
                                ResourcesUtil.getDrawable(R.mipmap.aura_yishoucang),
                                null,
                                null
                            )
                        } else {
                            findViewById<AppCompatTextView>(R.id.collect_aciv).setCompoundDrawablesWithIntrinsicBounds(
                                null,
                                ResourcesUtil.getDrawable(R.mipmap.aura_shoucang),
                                null,
                                null
                            )
                        }
                        val itemContent = mViews[it.pos]
                        if (isExam()) {

                        } else {
                            if (mViewData[it.pos].isShowParse) {
                                itemContent.findViewById<ConstraintLayout>(R.id.cl).visibility =
                                    View.VISIBLE
                                itemContent.findViewById<ShapeTextView>(R.id.submit_stv).visibility =
                                    View.GONE
                                findViewById<AppCompatTextView>(R.id.parse_actv).setTextColor(
                                    ResourcesUtil.getColor(
                                        R.color.color_FF3737
                                    )
                                )
                                findViewById<AppCompatTextView>(R.id.parse_actv).setCompoundDrawablesWithIntrinsicBounds(
                                    null,
                                    ResourcesUtil.getDrawable(R.mipmap.aura_jiexi_yixuanzhong),
                                    null,
                                    null
                                )
                            } else {
                                itemContent.findViewById<ConstraintLayout>(R.id.cl).visibility =
                                    View.GONE
                                if (mViewData[it.pos].type == "2") {
                                    itemContent.findViewById<ShapeTextView>(R.id.submit_stv).visibility =
                                        View.VISIBLE
                                } else {
                                    itemContent.findViewById<ShapeTextView>(R.id.submit_stv).visibility =
                                        View.GONE
                                }
                                findViewById<AppCompatTextView>(R.id.parse_actv).setTextColor(
                                    ResourcesUtil.getColor(
                                        R.color.color_333333
                                    )
                                )
                                findViewById<AppCompatTextView>(R.id.parse_actv).setCompoundDrawablesWithIntrinsicBounds(
                                    null,
                                    ResourcesUtil.getDrawable(R.mipmap.aura_jiexi_weixuanzhong),
                                    null,
                                    null
                                )
                            }
                        }
                        if (it.pos == mViews.size - 1) {
                            findViewById<AppCompatTextView>(R.id.carry_out_assignment_aciv).visibility =
                                View.GONE
                            findViewById<AppCompatImageView>(R.id.next_aciv).visibility = View.VISIBLE
                            findViewById<AppCompatImageView>(R.id.next_aciv).setImageResource(R.mipmap.aura_bukedian_right)
                        } else {
                            findViewById<AppCompatTextView>(R.id.carry_out_assignment_aciv).visibility =
                                View.GONE
                            findViewById<AppCompatImageView>(R.id.next_aciv).visibility = View.VISIBLE
                            findViewById<AppCompatImageView>(R.id.next_aciv).setImageResource(R.mipmap.aura_xiayiti)
                        }
                        if (it.pos == 0) {
                            findViewById<AppCompatImageView>(R.id.pre_aciv).setImageResource(R.mipmap.aura_bukedian)
                        } else {
                            findViewById<AppCompatImageView>(R.id.pre_aciv).setImageResource(R.mipmap.aura_shangyiti)
                        }
                    }
                }
                // Loads with paperId and number; number is used by no other state.
                viewModel.getPagerDetailReportMerge(paperId, number)
            }
        }
        // Flips the cached ifStore of the question at collectPos and swaps the toolbar collect
        // icon to match, then shows the message carried in the response's data.
        if (!viewModel.mPagerStore.hasObservers()) viewModel.mPagerStore.observe(this) {
            if (mViewData[collectPos].ifStore == "1") {
                mViewData[collectPos].ifStore = "0"
                findViewById<AppCompatTextView>(R.id.collect_aciv).setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    ResourcesUtil.getDrawable(R.mipmap.aura_shoucang),
                    null,
                    null
                )
            } else {
                mViewData[collectPos].ifStore = "1"
                findViewById<AppCompatTextView>(R.id.collect_aciv).setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    ResourcesUtil.getDrawable(R.mipmap.aura_yishoucang),
                    null,
                    null
                )
            }
            ToastUtils.show(it.data?.msg.toString())
        }
        // On code 1 the report screen opens only when data is present; on any other code it opens
        // as well. Both paths post true to the sticky FlowBus key used here and then finish this
        // screen.
        if (!viewModel.mPagerSubmit.hasObservers()) viewModel.mPagerSubmit.observe(this) {
            if (it.code == 1) {
                it.data?.let { data ->
                    ToastUtils.show(data.msg)
                    BrushQuestionReportDetailsActivity.start(this, hashMapOf(Pair("paperId", paperId), Pair("paperType", paperType)))
                    FlowBus.withStick<Boolean>("刷新答题列表状态").post(this, true)
                    finish()
                }
            } else {
                BrushQuestionReportDetailsActivity.start(this, hashMapOf(Pair("paperId", paperId), Pair("paperType", paperType)))
                FlowBus.withStick<Boolean>("刷新答题列表状态").post(this, true)
                finish()
            }
        }
    }

    /**
     * True only for paperType "6". It decides whether a wrong answer opens the analysis or moves
     * to the next page, and, in state "1", whether the countdown runs.
     */
    fun isExam(): Boolean {
        return paperType == "6"
    }

    /**
     * Inflates the page for mViewData[position], so the entity must already be in that list. The
     * option adapter starts from the entity's stored status and analysis flag, which is how
     * reloaded pages show earlier answers. position is captured by the click handlers to decide
     * whether a next page exists.
     */
    private fun initItemView(position: Int): View {
        val bean = mViewData[position]
        val itemContent =
            layoutInflater.inflate(R.layout.pager_brush_question_details_item, null)
        //选项列表
        val brushQuestionDetailsAnswerListAdapter = BrushQuestionDetailsAnswerListAdapter(
            bean.optionsList,
            bean.answerStatus,
            bean.isShowParse,
            isExam()
        )
        // Picks on a multiple-choice page that are not yet submitted. It lives only in this page's
        // handlers and starts empty even when bean.optionResult holds an earlier answer. Insertion
        // order is kept, so picking C then A joins to "CA".
        val optionResultSet = LinkedHashSet<String>()
        // Types "1" to "4" set the badge text; only type "2" shows the submit button and gets a
        // submit handler, and every other type hides it.
        if (bean.type == "1") {
            itemContent.findViewById<ShapeTextView>(R.id.state_stv).text = "单选题"
            itemContent.findViewById<ShapeTextView>(R.id.state_stv)
                .setTextColor(ResourcesUtil.getColor(R.color.color_FF3737))
            // When shapeBuilder is null the colour change is skipped and the badge keeps its
            // layout colours.
            itemContent.findViewById<ShapeTextView>(R.id.state_stv).shapeBuilder?.apply {
                setShapeSolidColor(ResourcesUtil.getColor(R.color.color_FFEBEB))
                into(itemContent.findViewById(R.id.state_stv))
            }
            itemContent.findViewById<ShapeTextView>(R.id.submit_stv).visibility = View.GONE
        } else if (bean.type == "2") {
            itemContent.findViewById<ShapeTextView>(R.id.state_stv).text = "多选题"
            itemContent.findViewById<ShapeTextView>(R.id.state_stv)
                .setTextColor(ResourcesUtil.getColor(R.color.color_FF7C00))
            itemContent.findViewById<ShapeTextView>(R.id.state_stv).shapeBuilder?.apply {
                setShapeSolidColor(ResourcesUtil.getColor(R.color.color_FFF4DE))
                into(itemContent.findViewById(R.id.state_stv))
            }
            itemContent.findViewById<ShapeTextView>(R.id.submit_stv).visibility = View.VISIBLE

            // With no option picked the button only shows a toast; nothing is stored or written.
            itemContent.findViewById<ShapeTextView>(R.id.submit_stv).click {
                if (optionResultSet.isEmpty()) {
                    ToastUtils.show("请选择答案")
                    return@click
                }
                // Sets answerStatus to 1 only when the picks are exactly bean.answer, and to 2
                // otherwise (a missing or an extra pick). If bean.answer is empty the status stays
                // 0, which the branch below treats as unanswered and opens the analysis.
                if (bean.answer.isNotEmpty()) {
                    // Sets compare without order: with answer entries A and C, picks C then A are
                    // equal and give 1, while A alone or A, B, C give 2.
                    bean.answerStatus = if (optionResultSet == bean.answer.toSet()) 1 else 2
                }
                // The submitted picks replace any stored answer; the footer text and later page
                // rebuilds read optionResult.
                bean.optionResult.clear()
                bean.optionResult.addAll(optionResultSet)
                // A wrong multiple-choice answer opens the analysis outside exams; in an exam it
                // advances instead, as a correct one does, so nothing is revealed.
                if (bean.answerStatus == 2) {
                    bean.isShowParse = true
                    if (!isExam()) {
                        itemContent.findViewById<ConstraintLayout>(R.id.cl).visibility = View.VISIBLE
                    } else if (position < mViews.size - 1) {
                        findViewById<ViewPager>(R.id.viewPager).setCurrentItem(position + 1)
                    }
                    itemContent.findViewById<ShapeTextView>(R.id.submit_stv).visibility = View.GONE
                    findViewById<AppCompatTextView>(R.id.parse_actv).setTextColor(
                        ResourcesUtil.getColor(
                            R.color.color_FF3737
                        )
                    )
                    findViewById<AppCompatTextView>(R.id.parse_actv).setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        ResourcesUtil.getDrawable(R.mipmap.aura_jiexi_yixuanzhong),
                        null,
                        null
                    )
                } else if (!isExam()) {
                    // Outside exams a correct answer closes the analysis, and status 0 opens it;
                    // both hide the submit button and turn the toolbar toggle red.
                    if (bean.answerStatus == 1) {
                        bean.isShowParse = false
                        itemContent.findViewById<ConstraintLayout>(R.id.cl).visibility = View.GONE
                    } else if (bean.answerStatus == 0) {
                        bean.isShowParse = true
                        itemContent.findViewById<ConstraintLayout>(R.id.cl).visibility =
                            View.VISIBLE
                    }
                    itemContent.findViewById<ShapeTextView>(R.id.submit_stv).visibility = View.GONE
                    findViewById<AppCompatTextView>(R.id.parse_actv).setTextColor(
                        ResourcesUtil.getColor(
                            R.color.color_FF3737
                        )
                    )
                    findViewById<AppCompatTextView>(R.id.parse_actv).setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        ResourcesUtil.getDrawable(R.mipmap.aura_jiexi_yixuanzhong),
                        null,
                        null
                    )
                } else if (isExam()) {
                    // In an exam a non-wrong answer moves to the next page unless this is the last
                    // one.
                    if (position < mViews.size - 1) {
                        findViewById<ViewPager>(R.id.viewPager).setCurrentItem(position + 1)
                    }
                }
                // Multiple-choice answers are written like single-choice ones, in exams too. The
                // last argument follows the same state rule as the single-choice path.
                viewModel.getPagerWrite(paperId, bean.id.toString(), optionResultSet.joinToString(""),
                    if (state == "1" || state == "3") "0" else "1")
                brushQuestionDetailsAnswerListAdapter.notifyAnswerStatus(
                    bean.answerStatus,
                    false
                )
                // Rebuilds the footer's my-answer text: status 0 shows the fixed unanswered label
                // in red, 1 shows the joined picks in green, 2 shows them in red. The same block
                // follows single-choice answers and the initial build of the page.
                var optionResult = StringBuilder()
                for (x in bean.optionResult) {
                    optionResult.append(x)
                }
                when (bean.answerStatus) {
                    0 -> {
                        itemContent.findViewById<SuffixTextView>(R.id.my_answer_stv)
                            .setContentTextColor(
                                ResourcesUtil.getColor(
                                    R.color.color_FE5A5A
                                )
                            )
                        optionResult = StringBuilder("未答")
                    }
                    1 -> {
                        itemContent.findViewById<SuffixTextView>(R.id.my_answer_stv)
                            .setContentTextColor(
                                ResourcesUtil.getColor(
                                    R.color.color_02CDA2
                                )
                            )
                    }
                    2 -> {
                        itemContent.findViewById<SuffixTextView>(R.id.my_answer_stv)
                            .setContentTextColor(
                                ResourcesUtil.getColor(
                                    R.color.color_FE5A5A
                                )
                            )
                    }
                }
                itemContent.findViewById<SuffixTextView>(R.id.my_answer_stv)
                    .setContentText(optionResult.toString())
            }
        } else if (bean.type == "3") {
            itemContent.findViewById<ShapeTextView>(R.id.state_stv).text = "判断题"
            itemContent.findViewById<ShapeTextView>(R.id.state_stv)
                .setTextColor(ResourcesUtil.getColor(R.color.color_4697FF))
            itemContent.findViewById<ShapeTextView>(R.id.state_stv).shapeBuilder?.apply {
                setShapeSolidColor(ResourcesUtil.getColor(R.color.color_E3F3FF))
                into(itemContent.findViewById(R.id.state_stv))
            }
            itemContent.findViewById<ShapeTextView>(R.id.submit_stv).visibility = View.GONE
        } else if (bean.type == "4") {
            itemContent.findViewById<ShapeTextView>(R.id.state_stv).text = "问答题"
            itemContent.findViewById<ShapeTextView>(R.id.submit_stv).visibility = View.GONE
        } else {
            itemContent.findViewById<ShapeTextView>(R.id.submit_stv).visibility = View.GONE
        }
        //设置自定义悬挂缩进的前导边缘跨度
        val title = bean.sortNum.toString() + "." + bean.title
        // Hanging indent: the first line starts at 0 and every wrapped line is indented by the
        // width of the prefix, e.g. "12." for sortNum 12, measured with the title's own paint, so
        // wrapped text lines up after the number.
        val spanSting = SpannableString(title)
        spanSting.setSpan(
            LeadingMarginSpan.Standard(
                0,
                Layout.getDesiredWidth(
                    bean.sortNum.toString() + ".",
                    itemContent.findViewById<AppCompatTextView>(R.id.title_actv).paint
                ).toInt()
            ), 0, title.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )
        itemContent.findViewById<AppCompatTextView>(R.id.title_actv).text = spanSting
        // The title image is loaded only when titleImg is non-empty; otherwise the view is GONE
        // and takes no space. The banner placeholder is used while loading and on error.
        if (!bean.titleImg.isNullOrEmpty()) {
            itemContent.findViewById<AppCompatImageView>(R.id.title_aciv).visibility = View.VISIBLE
            val params = ImgLoadParams(this)
                .load(bean.titleImg)
                .error(R.drawable.placeholder_bitmap_banner)
                .placeholder(R.drawable.placeholder_bitmap_banner)
                .into(itemContent.findViewById<AppCompatImageView>(R.id.title_aciv))
            RXImageLoader.loadImage(params)
        } else {
            itemContent.findViewById<AppCompatImageView>(R.id.title_aciv).visibility = View.GONE
        }
        itemContent.findViewById<RecyclerView>(R.id.recyclerView).run {
            layoutManager = LinearLayoutManager(this@BrushQuestionDetailsActivity)
            adapter = brushQuestionDetailsAnswerListAdapter
        }
        // Option taps are accepted only while the question has answerStatus 0 and its analysis is
        // closed; once a single-choice question is answered or the analysis is open, taps do
        // nothing.
        brushQuestionDetailsAnswerListAdapter.setOnItemClickListener { adapter, view, optionPosition ->
            //获取当前答题状态来判断是否能点击
            if (bean.answerStatus != 0) {
                return@setOnItemClickListener
            }
            //判断当前是否在解析页
            if (bean.isShowParse) {
                return@setOnItemClickListener
            }
            val optionsItem = adapter.getItem(optionPosition) as ExamPagerDetailOptionsItemEntity
            // Types "1" and "3" answer on the first tap: the pick is written at once, checked
            // against bean.answer, and the new status then locks the page.
            if (bean.type == "1" || bean.type == "3") {
                //如果是单选则直接将我的答案预置并刷新当前答题状态
                viewModel.getPagerWrite(
                    paperId,
                    bean.id.toString(),
                    optionsItem.option.toString(),
                    if (state == "1" || state == "3") "0" else "1"
                )
                //判断是否答对
                for (x in bean.answer) {
                    // Marks the tapped option correct when it equals any entry of bean.answer; the
                    // guard keeps a match from being undone by a later entry, and isReal is never
                    // cleared here.
                    if (!optionsItem.isReal) {
                        optionsItem.isReal = optionsItem.option == x
                    }
                }
                // The tapped option becomes the only recorded pick, so optionResult holds exactly
                // one entry afterwards.
                optionsItem.isMyAnswer = true
                bean.optionResult.clear()
                bean.optionResult.add(optionsItem.option.toString())
                // Correct gives status 1 and moves on unless this is the last page. Wrong gives
                // status 2 with the analysis flag set; outside exams the analysis panel opens and
                // the page stays, in exams the pager moves on as for a correct answer.
                if (optionsItem.isReal) {
                    bean.answerStatus = 1
                    if (position < mViews.size - 1) {
                        findViewById<ViewPager>(R.id.viewPager).setCurrentItem(position + 1)
                    }
                } else {
                    //答错了自动展开解析
                    bean.answerStatus = 2
                    bean.isShowParse = true
                    if (!isExam()) {
                        itemContent.findViewById<ConstraintLayout>(R.id.cl).visibility =
                            View.VISIBLE
                    } else {
                        if (position < mViews.size - 1) {
                            findViewById<ViewPager>(R.id.viewPager).setCurrentItem(position + 1)
                        }
                    }
                    itemContent.findViewById<ShapeTextView>(R.id.submit_stv).visibility =
                        View.GONE
                    findViewById<AppCompatTextView>(R.id.parse_actv).setTextColor(
                        ResourcesUtil.getColor(
                            R.color.color_FF3737
                        )
                    )
                    findViewById<AppCompatTextView>(R.id.parse_actv).setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        ResourcesUtil.getDrawable(R.mipmap.aura_jiexi_yixuanzhong),
                        null,
                        null
                    )
                }
                brushQuestionDetailsAnswerListAdapter.notifyAnswerStatus(
                    bean.answerStatus
                )
                var optionResult = StringBuilder()
                for (x in bean.optionResult) {
                    optionResult.append(x)
                }
                when (bean.answerStatus) {
                    0 -> {
                        itemContent.findViewById<SuffixTextView>(R.id.my_answer_stv)
                            .setContentTextColor(
                                ResourcesUtil.getColor(
                                    R.color.color_FE5A5A
                                )
                            )
                        optionResult = StringBuilder("未答")
                    }
                    1 -> {
                        itemContent.findViewById<SuffixTextView>(R.id.my_answer_stv)
                            .setContentTextColor(
                                ResourcesUtil.getColor(
                                    R.color.color_02CDA2
                                )
                            )
                    }
                    2 -> {
                        itemContent.findViewById<SuffixTextView>(R.id.my_answer_stv)
                            .setContentTextColor(
                                ResourcesUtil.getColor(
                                    R.color.color_FE5A5A
                                )
                            )
                    }
                }
                itemContent.findViewById<SuffixTextView>(R.id.my_answer_stv)
                    .setContentText(optionResult.toString())
            } else if (bean.type == "2") {
                //如果是多选则重点在右上角的确定按钮
                if (optionsItem.isMyAnswer) {
                    optionsItem.isMyAnswer = false
                    optionResultSet.remove(optionsItem.option.toString())
                } else {
                    optionsItem.isMyAnswer = true
                    optionResultSet.add(optionsItem.option.toString())
                }
                brushQuestionDetailsAnswerListAdapter.notifyDataSetChanged()
            } else if (bean.type == "4") {
                //问答题

            }
        }

        //记录答案
        var optionResult = StringBuilder()
        // Builds the footer from stored state: my answer from optionResult, or the unanswered
        // label for status 0, and the correct answer by joining bean.answer without separators,
        // e.g. entries A and C give "AC".
        val answer = StringBuilder()
        for (x in bean.optionResult) {
            optionResult.append(x)
        }
        for (x in bean.answer) {
            answer.append(x)
        }
        when (bean.answerStatus) {
            0 -> {
                itemContent.findViewById<SuffixTextView>(R.id.my_answer_stv)
                    .setContentTextColor(
                        ResourcesUtil.getColor(
                            R.color.color_FE5A5A
                        )
                    )
                optionResult = StringBuilder("未答")
            }
            1 -> {
                itemContent.findViewById<SuffixTextView>(R.id.my_answer_stv)
                    .setContentTextColor(
                        ResourcesUtil.getColor(
                            R.color.color_02CDA2
                        )
                    )
            }
            2 -> {
                itemContent.findViewById<SuffixTextView>(R.id.my_answer_stv)
                    .setContentTextColor(
                        ResourcesUtil.getColor(
                            R.color.color_FE5A5A
                        )
                    )
            }
        }
        itemContent.findViewById<SuffixTextView>(R.id.my_answer_stv)
            .setContentText(optionResult.toString())
        itemContent.findViewById<SuffixTextView>(R.id.answer_stv)
            .setContentText(answer.toString())
        // The analysis text sits inside the cl panel, which the analysis toggle and wrong answers
        // show or hide.
        itemContent.findViewById<AppCompatTextView>(R.id.parse_context_actv).text =
            bean.analyse
        return itemContent
    }

    /**
     * Created on each successful sequential load in exam mode; the previous one is stopped first,
     * and onDestroy stops the last.
     */
    var timer: CountDownTimerSupport? = null
    /**
     * Latest remaining time in milliseconds as text, rewritten on every tick.
     */
    var examTime = ""
    /**
     * Total answer time in seconds as text, copied from the response's answerTime before the timer
     * is built.
     */
    var examAllTime = ""
    /**
     * False until the first onResume ends, so that resume does not send getPagerSetbegin;
     * onNewIntent sets it back to false for the same effect.
     */
    var isInit = false

    /**
     * On a later resume getPagerSetbegin is sent when no leave time is stored, or when more than
     * 600000 ms passed since onPause stored one; eleven minutes away is 660000 ms and sends it,
     * five minutes away does not. The guide is scheduled 500 ms later while isFirstBrushQuestions
     * is false.
     */
    override fun onResume() {
        super.onResume()
        if (SetManager.instance.brushQuestionsStayTimeStamp.isEmpty()) {
            if (isInit) {
                viewModel.getPagerSetbegin(paperId)
            }
        } else {
            //距上次离开超过10分钟
            if (System.currentTimeMillis() - SetManager.instance.brushQuestionsStayTimeStamp.toLong() > 600000L) {
                if (isInit) {
                    viewModel.getPagerSetbegin(paperId)
                }
            }
        }
        if(!SetManager.instance.isFirstBrushQuestions){
            AppUtils.runOnUIDelayed({
                // Setting the flag keeps later resumes from scheduling the guide again.
                SetManager.instance.isFirstBrushQuestions = true
                showGuideView()
            }, 500)
        }
        // Set after the checks, so only resumes after the first can send getPagerSetbegin.
        isInit = true
    }

    /**
     * Set by onPageScrollStateChanged, true only while the scroll state is 1 (dragging).
     */
    private var isDragPage = false // 是否是拖拽动作
    /**
     * Set by onPageSelected when the selected index equals mViewData.size - 1.
     */
    private var isLastPage = false // 是否是最后一页


    /**
     * Overlays the pager with a guide layer at alpha 150 and adds GuideBrushQuestionComponent; the
     * visibility callbacks take no action.
     */
    private fun showGuideView() {
        val guideBuilder = GuideBuilder()
        guideBuilder.setTargetView(findViewById<ViewPager>(R.id.viewPager))
            .setAlpha(150)
            .setOverlayTarget(true)
        guideBuilder.setOnVisibilityChangedListener(object : GuideBuilder.OnVisibilityChangedListener {
            override fun onShown() {
            }

            override fun onDismiss() {
            }
        })
        guideBuilder.addComponent(GuideBrushQuestionComponent())
        val guide = guideBuilder.createGuide()
        guide.show(this)
    }

    /**
     * Stores the leave time in milliseconds as text, which onResume compares with the current
     * time.
     */
    override fun onPause() {
        super.onPause()
        SetManager.instance.brushQuestionsStayTimeStamp = System.currentTimeMillis().toString()
    }

    /**
     * Exits at once when no pages were built, in states "2", "3" and "4", or in state "1" when
     * every question still has status 0. Otherwise a three-button dialog appears: top posts the
     * sticky refresh flag and leaves, middle submits and the submit observer then leaves, bottom
     * has no action.
     */
    override fun onBackPressed() {
        //三种状态可以直接退出  如果一道题都没做也可以退出
        if (mViews.isEmpty()) {
            finish()
            return
        }
        if (state == "4" || state == "3" || state == "2") {
            finish()
            return
        }
        var canExit = true
        for (i in 0 until mViewData.size) {
            if (mViewData[i].answerStatus != 0) {
                //有做题 不能直接退出
                canExit = false
                break
            }
        }
        if (canExit) {
            finish()
            return
        }
        val popupView = this.let {
            XPopup.Builder(it)
                .asCustom(
                    ThreeButtonCenterDialog(it, object : ThreeButtonCenterDialog.OnClickListener {
                        override fun onTopClick() {
                            FlowBus.withStick<Boolean>("刷新答题列表状态")
                                .post(this@BrushQuestionDetailsActivity, true)
                            finish()
                        }

                        override fun onMiddleClick() {
                            viewModel.getPagerSubmit(paperId)
                        }

                        override fun onBottomClick() {
                        }

                    })
                )
        }
        popupView.show()
    }

    /**
     * Only type 2 has an action: the right button submits the paper, while the left button runs no
     * code here.
     */
    private fun showExitDialog(
        type: Int,
        title: String,
        content: String,
        left: String,
        right: String
    ) {
        val popupView = this.let {
            XPopup.Builder(it)
                .asCustom(
                    TwoButtonCenterDialog(
                        it,
                        object : TwoButtonCenterDialog.OnClickListener {
                            override fun onLeftClick() {
                            }

                            override fun onRightClick() {
                                if (type == 2) {
                                    viewModel.getPagerSubmit(paperId)
                                }
                            }
                        },
                        title,
                        content,
                        left,
                        right
                    )
                )
        }
        popupView.show()
    }

    /**
     * Shows whole seconds left, e.g. 125400 ms becomes 125 seconds by integer division, formatted
     * by TimeFormatUtils.
     */
    override fun onTimerTick(millisUntilFinished: Long) {
        this.findViewById<TextView>(R.id.tv_count_down_time)
            .setText(TimeFormatUtils.getTimeStrBySecond(millisUntilFinished / 1000))
        examTime = millisUntilFinished.toString()
    }

    /**
     * Outside exams the finish event does nothing; in an exam the label changes, a toast appears
     * and the paper is submitted without a confirmation dialog.
     */
    override fun onTimerFinish() {
        //倒计时结束处理
        if (isExam()) {
            this.findViewById<TextView>(R.id.tv_count_down_time).setText("考试时间到")
            ToastUtils.show("考试时间到，已为您强制交卷！")
            viewModel.getPagerSubmit(paperId)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the countdown when the screen is destroyed; with no timer created the safe call
        // does nothing.
        timer?.stop()
    }

    /**
     * Layout holding the toolbar, the ViewPager and the timer views that the methods above find by
     * id.
     */
    override fun layoutRes(): Int {
        return R.layout.activity_brush_question_details
    }

    companion object {
        /**
         * Each map value is put as a string extra through toString; a null value becomes a null
         * extra, which initView treats as absent and so keeps the field's default. A null map puts
         * no extras at all.
         */
        fun start(context: Context, keyValue: Map<String, Any?>? = hashMapOf()) {
            val intent = Intent(context, BrushQuestionDetailsActivity::class.java)
            keyValue?.forEach { intent.putExtra(it.key, it.value?.toString()) }
            context.startActivity(intent)
        }
    }


}
