/*
 * Implements the guide overlay's visibility callbacks, doing nothing when the guide is shown or
 * dismissed.
 */
package com.privelor.exam.ui.activity

import com.module.common.weight.guideview.GuideBuilder

class GuideVisibilityListener : GuideBuilder.OnVisibilityChangedListener {
    override fun onShown() {

    }

    override fun onDismiss() {

    }

}
