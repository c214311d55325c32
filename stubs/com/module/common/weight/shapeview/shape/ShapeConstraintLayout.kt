// Stand-in for the SuperTextView "shape" ShapeConstraintLayout, written from the app's callers.
package com.module.common.weight.shapeview.shape

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout

class ShapeConstraintLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr) {
    private val shapeBuilder = ShapeBuilder()

    fun getShapeBuilder(): ShapeBuilder? = shapeBuilder
}
