package com.module.common.ext

import android.view.View
import android.view.ViewGroup

/**
 * Only takes effect when the view already has MarginLayoutParams.
 */
fun View.margin(left: Int, top: Int, right: Int, bottom: Int) {
    (layoutParams as? ViewGroup.MarginLayoutParams)?.let {
        it.setMargins(left, top, right, bottom)
        layoutParams = it
    }
}
