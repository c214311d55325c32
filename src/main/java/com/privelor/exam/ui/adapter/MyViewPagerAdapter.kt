package com.privelor.exam.ui.adapter

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

/**
 * 以现成 View 为页面的 ViewPager 适配器；列表换成新 View 后 notifyDataSetChanged 会替换旧页面
 */
class MyViewPagerAdapter(private val mViews: List<View>) : PagerAdapter() {

    override fun getCount(): Int = mViews.size

    override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = mViews[position]
        (view.parent as? ViewGroup)?.removeView(view)
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    override fun getItemPosition(`object`: Any): Int =
        mViews.indexOf(`object`).let { if (it < 0) POSITION_NONE else it }
}
