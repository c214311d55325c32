// Stands in for the MagicIndicator library's ViewPager binding; own code written from the app's callers.
package com.module.common.weight.magicindicator

import androidx.viewpager.widget.ViewPager

object ViewPagerHelper {
    /** Makes the indicator follow the pager's swipes and page changes. */
    @JvmStatic
    fun bind(magicIndicator: MagicIndicator, viewPager: ViewPager) {
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                magicIndicator.onPageSelected(position)
            }
        })
    }
}
