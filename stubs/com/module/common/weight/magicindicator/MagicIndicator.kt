// Stands in for the MagicIndicator library's host view; own code written from the app's callers.
package com.module.common.weight.magicindicator

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.module.common.weight.magicindicator.buildins.commonnavigator.CommonNavigator

/** Hosts a navigator (the tab strip) and passes page changes on to it. */
class MagicIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    var navigator: CommonNavigator? = null
        set(value) {
            if (field === value) return
            removeAllViews()
            field = value
            if (value != null) addView(value, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        }

    fun onPageSelected(position: Int) {
        navigator?.onPageSelected(position)
    }

    fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        navigator?.onPageScrolled(position, positionOffset)
    }
}
