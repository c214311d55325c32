// Stand-in for the GuideView library's Guide (binIoter shape), written from the app's callers: a mask over
// the activity with each component's view placed against the target view; a tap dismisses it.
package com.module.common.weight.guideview

import android.app.Activity
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.graphics.Region
import android.view.ViewGroup

class Guide internal constructor(private val builder: GuideBuilder) {
    private var mask: MaskView? = null

    fun show(activity: Activity) {
        if (mask != null) return
        val maskView = MaskView(activity)
        builder.components.forEach { component ->
            component.getView(activity.layoutInflater)?.let {
                it.tag = component
                maskView.addView(it)
            }
        }
        // Only a tap dismisses in this stub; the library's Guide also listens for the back key on
        // the mask and dismisses on it.
        maskView.setOnClickListener { dismiss() }
        (activity.window.decorView as ViewGroup).addView(
            maskView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        mask = maskView
        builder.onVisibilityChangedListener?.onShown()
    }

    fun dismiss() {
        val maskView = mask ?: return
        (maskView.parent as? ViewGroup)?.removeView(maskView)
        mask = null
        builder.onVisibilityChangedListener?.onDismiss()
    }

    private inner class MaskView(context: Context) : ViewGroup(context) {
        private val targetRect = Rect()

        private fun updateTargetRect() {
            val target = builder.targetView ?: return targetRect.setEmpty()
            val own = IntArray(2).also { getLocationInWindow(it) }
            val at = IntArray(2).also { target.getLocationInWindow(it) }
            targetRect.set(at[0] - own[0], at[1] - own[1], at[0] - own[0] + target.width, at[1] - own[1] + target.height)
        }

        override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec))
            measureChildren(widthMeasureSpec, heightMeasureSpec)
        }

        override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
            updateTargetRect()
            val density = resources.displayMetrics.density
            for (i in 0 until childCount) {
                val child = getChildAt(i)
                val component = child.tag as Component
                val w = child.measuredWidth
                val h = child.measuredHeight
                val rect = targetRect
                fun fit(start: Int, end: Int, size: Int) = when (component.getFitPosition()) {
                    Component.FIT_END -> end - size
                    Component.FIT_CENTER -> (start + end - size) / 2
                    else -> start
                }
                val x = when (component.getAnchor()) {
                    Component.ANCHOR_LEFT -> rect.left - w
                    Component.ANCHOR_RIGHT -> rect.right
                    else -> fit(rect.left, rect.right, w)
                } + (component.getXOffset() * density).toInt()
                val y = when (component.getAnchor()) {
                    Component.ANCHOR_TOP -> rect.top - h
                    Component.ANCHOR_BOTTOM -> rect.bottom
                    Component.ANCHOR_OVER -> rect.centerY() - h / 2
                    else -> fit(rect.top, rect.bottom, h)
                } + (component.getYOffset() * density).toInt()
                child.layout(x, y, x + w, y + h)
            }
        }

        override fun dispatchDraw(canvas: Canvas) {
            canvas.save()
            @Suppress("DEPRECATION")
            if (!builder.overlayTarget) canvas.clipRect(targetRect, Region.Op.DIFFERENCE)
            canvas.drawColor(Color.argb(builder.alpha, 0, 0, 0))
            canvas.restore()
            super.dispatchDraw(canvas)
        }
    }
}
