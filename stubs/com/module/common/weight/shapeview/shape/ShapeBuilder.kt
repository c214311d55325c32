// Stand-in for the shape builder of the SuperTextView "shape" views, written from the app's callers:
// sets a solid fill on the view's shape background (keeping the corners and stroke of the layout's shape).
package com.module.common.weight.shapeview.shape

import android.graphics.drawable.GradientDrawable
import android.view.View

class ShapeBuilder {
    private var solidColor: Int? = null

    fun setShapeSolidColor(color: Int): ShapeBuilder {
        solidColor = color
        return this
    }

    fun into(view: View) {
        val drawable = view.background?.mutate() as? GradientDrawable ?: GradientDrawable()
        solidColor?.let { drawable.setColor(it) }
        view.background = drawable
    }
}
