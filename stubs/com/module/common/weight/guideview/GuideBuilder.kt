// Stand-in for the GuideView library's GuideBuilder (binIoter shape), written from the app's callers.
package com.module.common.weight.guideview

import android.view.View

class GuideBuilder {
    internal var targetView: View? = null
    internal var alpha = 150
    internal var overlayTarget = false
    internal var onVisibilityChangedListener: OnVisibilityChangedListener? = null
    internal val components = ArrayList<Component>()

    fun setTargetView(view: View): GuideBuilder = apply { targetView = view }

    /** Alpha (0-255) of the black mask. */
    fun setAlpha(alpha: Int): GuideBuilder = apply { this.alpha = alpha }

    /** True: the mask covers the target too; false: the target shows through a hole. */
    fun setOverlayTarget(overlay: Boolean): GuideBuilder = apply { overlayTarget = overlay }

    fun setOnVisibilityChangedListener(listener: OnVisibilityChangedListener): GuideBuilder =
        apply { onVisibilityChangedListener = listener }

    fun addComponent(component: Component): GuideBuilder = apply { components.add(component) }

    fun createGuide(): Guide = Guide(this)

    interface OnVisibilityChangedListener {
        fun onShown()
        fun onDismiss()
    }
}
