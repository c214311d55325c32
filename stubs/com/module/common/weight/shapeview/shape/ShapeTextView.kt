// Stand-in for the SuperTextView "shape" ShapeTextView, written from the app's callers.
package com.module.common.weight.shapeview.shape

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class ShapeTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    AppCompatTextView(context, attrs, defStyleAttr) {
    val shapeBuilder: ShapeBuilder? = ShapeBuilder()
}
