/*
 * Shows the user's collected questions, split into one tab per exam category. initData observes
 * the view model's category result and then requests it. When a non-empty list arrives, initPager
 * builds one list fragment per category and initTab builds a tab strip bound to the same
 * ViewPager. A state view moves between loading, retry, empty and content, and a retry only
 * refetches while no categories are loaded. Other screens open this one through start, which
 * copies string pairs into the intent extras.
 */
package com.privelor.exam.ui.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.privelor.exam.R
import com.privelor.exam.entity.ExamCateListDataEntity
import com.privelor.exam.ui.adapter.MyFragmentPagerAdapter
import com.privelor.exam.ui.fragment.MyBrushQuestionsCollectListFragment
import com.privelor.exam.ui.viewModel.MyBrushQuestionsCollectViewModel
import com.module.base.activity.BaseViewModelActivity
import com.module.base.tools.ResourcesUtil
import com.module.common.ext.click
import com.module.common.weight.magicindicator.MagicIndicator
import com.module.common.weight.magicindicator.ViewPagerHelper
import com.module.common.weight.magicindicator.buildins.commonnavigator.CommonNavigator
import com.module.common.weight.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import com.module.common.weight.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import com.module.common.weight.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import com.module.common.weight.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import com.module.common.weight.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

class MyBrushQuestionsCollectActivity : BaseViewModelActivity<MyBrushQuestionsCollectViewModel>() {
    /**
     * Category entries in tab order: entry i is shown by page i of the ViewPager and by tab i of
     * the navigator.
     */
    private val mTitleTextList: ArrayList<ExamCateListDataEntity> = ArrayList()
    private val mFragmentList = ArrayList<Fragment>()
    /**
     * One argument map reused for every fragment in initPager; its "state" key is rewritten for
     * each category.
     */
    private val map = HashMap<String, String>()

    override fun layoutRes(): Int {
        return R.layout.activity_my_brush_questions_collect
    }

    override fun injectTarget(): View {
        return findViewById<ConstraintLayout>(R.id.cl)
    }

    /**
     * A retry tap refetches only when no categories are loaded.
     */
    override fun onStateViewRetryClick() {
        if (mTitleTextList.isEmpty()) {
            viewModel.getExamClass()
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<AppCompatImageView>(R.id.back_aciv).click {
            onBackPressed()
        }
        stateView?.showLoading()
    }

    override fun initData(savedInstanceState: Bundle?) {
        viewModel.mExamClass.observe(this) {
            // An error code of "-1" shows the retry view only while nothing has been loaded yet.
            if (it.errorCode == "-1" && mTitleTextList.size == 0) {
                stateView?.showRetry()
                return@observe
            }
            mTitleTextList.clear()
            mTitleTextList.addAll(it.data)
            // A successful response with zero categories shows the empty view and builds no pages
            // or tabs.
            if (mTitleTextList.size == 0) {
                stateView?.showEmpty()
                return@observe
            }
            // Pages are built before tabs because initTab binds the indicator to the pager whose
            // adapter initPager sets.
            initPager()
            initTab()
            stateView?.showContent()
        }
        // A network failure shows retry only on an empty screen; tabs that already exist stay in
        // place.
        viewModel.defUI.showNetworkError.observe(this) {
            if (mTitleTextList.size == 0) {
                stateView?.showRetry()
            }
        }
        viewModel.getExamClass()
    }

    private fun initPager() {
        for (item in mTitleTextList) {
            val fragment =
                MyBrushQuestionsCollectListFragment.newInstance(map.apply {
                    item.id?.let {
                        put("state", it)
                    }
                })
            mFragmentList.add(fragment)
        }
        findViewById<ViewPager>(R.id.viewPager).adapter =
            MyFragmentPagerAdapter(supportFragmentManager, mFragmentList)
        // Setting the limit to the category count keeps every page's fragment alive, so no page is
        // torn down while swiping between tabs.
        findViewById<ViewPager>(R.id.viewPager).offscreenPageLimit = mTitleTextList.size
    }

    private fun initTab() {
        val navigator = CommonNavigator(this)
        // Adjust mode spreads the tabs across the strip's width instead of letting the strip
        // scroll.
        navigator.setAdjustMode(true)
        navigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return mTitleTextList.size
            }

            @SuppressLint("InflateParams")
            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val colorTransitionPagerTitleView = CommonPagerTitleView(context)
                val rootView = LayoutInflater.from(context)
                    .inflate(R.layout.tab_my_collect_layout, null)
                val titleText = rootView.findViewById<AppCompatTextView>(R.id.title_text)
                // The tab layout is inflated with a null parent, which is why the lint warning is
                // suppressed; name2 supplies the label.
                titleText.text = mTitleTextList[index].name2
                colorTransitionPagerTitleView.setContentView(rootView)
                colorTransitionPagerTitleView.onPagerTitleChangeListener =
                    object : CommonPagerTitleView.OnPagerTitleChangeListener {
                        // The selected tab gets dark bold text and a deselected tab lighter normal
                        // text. onLeave and onEnter are empty, so colors switch at once rather
                        // than blending during a swipe.
                        override fun onSelected(index: Int, totalCount: Int) {
                            titleText.setTextColor(ResourcesUtil.getColor(R.color.color_333333))
                            titleText.setTypeface(null, Typeface.BOLD)
                        }

                        override fun onDeselected(index: Int, totalCount: Int) {
                            titleText.setTextColor(ResourcesUtil.getColor(R.color.color_666666))
                            titleText.setTypeface(null, Typeface.NORMAL)
                        }

                        override fun onLeave(
                            index: Int,
                            totalCount: Int,
                            leavePercent: Float,
                            leftToRight: Boolean
                        ) {
                        }

                        override fun onEnter(
                            index: Int,
                            totalCount: Int,
                            enterPercent: Float,
                            leftToRight: Boolean
                        ) {
                        }
                    }
                // Tapping a tab moves the pager, and the pager then drives the selection callbacks
                // through the binding made at the end of initTab.
                colorTransitionPagerTitleView.click {
                    findViewById<ViewPager>(R.id.viewPager).currentItem = index
                }
                return colorTransitionPagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                // MODE_EXACTLY draws the line at the fixed 20dp lineWidth instead of the title's
                // width. The two interpolators move the line's start and end edges at different
                // rates while it slides.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineHeight =
                    ResourcesUtil.getDimensionPixelSize(R.dimen.d2_dp)
                        .toFloat()
                indicator.lineWidth =
                    ResourcesUtil.getDimensionPixelSize(R.dimen.d20_dp)
                        .toFloat()
                indicator.roundRadius =
                    ResourcesUtil.getDimensionPixelSize(R.dimen.d1_dp)
                        .toFloat()
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(2.0f)
                indicator.setColors(ResourcesUtil.getColor(R.color.color_FF3737))
                return indicator
            }
        }
        findViewById<MagicIndicator>(R.id.magicIndicator).navigator = navigator
        // Binding passes the pager's scroll and selection events to the indicator, so swipes and
        // tab taps stay in sync.
        ViewPagerHelper.bind(
            findViewById<MagicIndicator>(R.id.magicIndicator),
            findViewById<ViewPager>(R.id.viewPager)
        )
    }

    companion object {
        /**
         * Returns without starting anything when context is null; a null or empty map starts the
         * screen with no extras.
         */
        fun start(context: Context?, keyValue: HashMap<String, String>? = HashMap()) {
            val intent = Intent(context ?: return, MyBrushQuestionsCollectActivity::class.java)
            keyValue?.let {
                // mapValues is used only for its side effect: each pair becomes a String extra on
                // the intent, and the resulting map is discarded.
                it.mapValues { entry ->
                    intent.putExtra(entry.key, entry.value)
                }
            }
            context.startActivity(intent)
        }
    }

    /**
     * Opts into the base class's state view, which the loading, retry, empty and content calls
     * above use.
     */
    override fun isOpenStateView(): Boolean {
        return true
    }
}
