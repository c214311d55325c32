// Stand-in for the SimplifySpan library's SpecialLabelUnit, written from the app's callers: text drawn as a
// label on a rounded coloured background.
package com.privelor.exam.tool.simplifyspan.unit

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ReplacementSpan

/** [textSize] in pixels. */
class SpecialLabelUnit(text: String, private val textColor: Int, private val textSize: Int, private val bgColor: Int) :
    BaseSpecialUnit(text) {
    private var radius = 0
    private var padding = 0
    private var gravity = GRAVITY_CENTER

    fun setLabelBgRadius(radius: Int): SpecialLabelUnit = apply { this.radius = radius }

    /** Horizontal padding; the vertical padding is half of it. */
    fun setPadding(padding: Int): SpecialLabelUnit = apply { this.padding = padding }

    /** Vertical alignment in the line: [GRAVITY_TOP], [GRAVITY_CENTER] or [GRAVITY_BOTTOM]. */
    fun setGravity(gravity: Int): SpecialLabelUnit = apply { this.gravity = gravity }

    override fun appendTo(builder: SpannableStringBuilder) {
        val start = builder.length
        builder.append(text)
        builder.setSpan(LabelSpan(), start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    private inner class LabelSpan : ReplacementSpan() {
        private fun labelPaint(paint: Paint) = Paint(paint).also { it.textSize = textSize.toFloat() }

        override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int =
            (labelPaint(paint).measureText(this@SpecialLabelUnit.text) + 2 * padding).toInt()

        override fun draw(
            canvas: Canvas, text: CharSequence?, start: Int, end: Int,
            x: Float, top: Int, y: Int, bottom: Int, paint: Paint
        ) {
            val label = labelPaint(paint)
            val height = label.descent() - label.ascent() + padding
            val labelTop = when (gravity) {
                GRAVITY_TOP -> top.toFloat()
                GRAVITY_BOTTOM -> bottom - height
                else -> y + (paint.descent() + paint.ascent()) / 2 - height / 2
            }
            val rect = RectF(x, labelTop, x + getSize(paint, text, start, end, null), labelTop + height)
            label.color = bgColor
            canvas.drawRoundRect(rect, radius.toFloat(), radius.toFloat(), label)
            label.color = textColor
            canvas.drawText(this@SpecialLabelUnit.text, x + padding, rect.centerY() - (label.descent() + label.ascent()) / 2, label)
        }
    }

    companion object {
        const val GRAVITY_TOP = 1
        const val GRAVITY_CENTER = 2
        const val GRAVITY_BOTTOM = 3
    }
}
