// Stand-in for the GuideView library's Component (binIoter shape), written from the app's callers:
// one view of a guide, placed against the target by anchor and fit position.
package com.module.common.weight.guideview

import android.view.LayoutInflater
import android.view.View

interface Component {
    fun getView(inflater: LayoutInflater): View?

    /** One of the ANCHOR_ constants. */
    fun getAnchor(): Int

    /** One of the FIT_ constants: where the view lines up along the target's side. */
    fun getFitPosition(): Int

    /** Offsets in dp. */
    fun getXOffset(): Int

    fun getYOffset(): Int

    companion object {
        const val ANCHOR_LEFT = 1
        const val ANCHOR_RIGHT = 2
        const val ANCHOR_BOTTOM = 3
        const val ANCHOR_TOP = 4
        const val ANCHOR_OVER = 5
        const val FIT_START = 16
        const val FIT_END = 32
        const val FIT_CENTER = 48
    }
}
