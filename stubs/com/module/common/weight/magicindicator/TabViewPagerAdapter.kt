// Stands in for the tab adapter of the MagicIndicator helpers the app shipped; own code written from the app's callers.
package com.module.common.weight.magicindicator

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.module.common.weight.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import com.module.common.weight.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import com.module.common.weight.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import com.module.common.weight.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import com.module.common.weight.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

/** One text tab per title; tapping a tab shows that page, and a red line marks the selected tab. */
class TabViewPagerAdapter(private val titles: List<String>, private val viewPager: ViewPager) :
    CommonNavigatorAdapter() {

    override fun getCount(): Int = titles.size

    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
        val text = TextView(context)
        text.text = titles[index]
        text.gravity = Gravity.CENTER
        val padding = (context.resources.displayMetrics.density * 12).toInt()
        text.setPadding(padding, 0, padding, 0)
        val titleView = CommonPagerTitleView(context)
        titleView.contentView = text
        titleView.onPagerTitleChangeListener = object : CommonPagerTitleView.OnPagerTitleChangeListener {
            override fun onSelected(index: Int, totalCount: Int) = text.setTextColor(SELECTED)

            override fun onDeselected(index: Int, totalCount: Int) = text.setTextColor(NORMAL)

            override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {}

            override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {}
        }
        titleView.setOnClickListener { viewPager.currentItem = index }
        return titleView
    }

    override fun getIndicator(context: Context): IPagerIndicator {
        val indicator = LinePagerIndicator(context)
        indicator.mode = LinePagerIndicator.MODE_EXACTLY
        indicator.setColors(SELECTED)
        return indicator
    }

    private companion object {
        val SELECTED = Color.parseColor("#FF3737")
        val NORMAL = Color.parseColor("#666666")
    }
}
