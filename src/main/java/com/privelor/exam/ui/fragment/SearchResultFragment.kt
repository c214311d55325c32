/*
 * Shows search results in three tabs. String parameters from the arguments bundle are copied into
 * a map and passed to the exam, study-camp and reading child pages. Those pages sit in a view
 * pager, and a magic indicator tab strip follows it.
 */
package com.privelor.exam.ui.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.privelor.exam.R
import com.privelor.exam.ui.adapter.MyFragmentPagerAdapter
import com.privelor.exam.ui.viewModel.BrushQuestionsListViewModel
import com.module.base.fragment.LazyViewModelFragment
import com.module.common.weight.magicindicator.TabViewPagerAdapter
import com.module.common.weight.magicindicator.ViewPagerHelper
import com.module.common.weight.magicindicator.buildins.commonnavigator.CommonNavigator
import kotlinx.android.synthetic.main.fragment_search_result.*

/**
 * 搜索
 */
class SearchResultFragment : LazyViewModelFragment<BrushQuestionsListViewModel>() {

    companion object {
        /**
         * Each map entry becomes a string argument. A null map gives an empty bundle.
         */
        fun newInstance(map: HashMap<String, String>? = hashMapOf()) = SearchResultFragment().apply {
            val args = Bundle()
            map?.forEach {
                args.putString(it.key, it.value)
            }
            arguments = args
        }
    }


    // The page order here must match mTitles, because tab i selects page i.
    private val fragmentList = ArrayList<Fragment>()
    private val mTitles = arrayOf("考试", "研学营", "品读")
    // The spread operator turns the title array into the list that TabViewPagerAdapter takes.
    private val mDataList = listOf(*mTitles)
    private val map = hashMapOf<String, String>()


    override fun initView(view: View, savedInstanceState: Bundle?) {
        // All three pages get this same map, filled from the arguments.
        arguments?.let { args -> args.keySet().forEach { key -> args.getString(key)?.let { map[key] = it } } }
        val examFragment = SearchExamFragment.newInstance(map)
        val auraCourseFragment = SearchAuraCourseFragment.newInstance(map)
        val listenBookFragment = SearchListenBookFragment.newInstance(map)

        fragmentList.add(examFragment)
        fragmentList.add(auraCourseFragment)
        fragmentList.add(listenBookFragment)

        magic_indicator.setBackgroundColor(Color.WHITE)
        val commonNavigator = CommonNavigator(context)
        commonNavigator.scrollPivotX = 0.1f
        val adapter = TabViewPagerAdapter(mDataList, viewPager)
        commonNavigator.adapter = adapter
        magic_indicator.navigator = commonNavigator
        // With three pages the limit is 2, so all pages stay alive and are not rebuilt when the
        // user switches tabs.
        viewPager.offscreenPageLimit = fragmentList.size - 1
        viewPager.adapter = MyFragmentPagerAdapter(childFragmentManager, fragmentList)
        // Binding comes after both adapters are set, so the indicator tracks pager scrolling.
        ViewPagerHelper.bind(magic_indicator, viewPager)
    }

    override fun layoutRes(): Int {
        return R.layout.fragment_search_result
    }

}
