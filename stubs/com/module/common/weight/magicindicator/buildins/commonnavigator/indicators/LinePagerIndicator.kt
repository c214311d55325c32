// Stands in for the MagicIndicator library's line indicator; own code written from the app's callers.
package com.module.common.weight.magicindicator.buildins.commonnavigator.indicators

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.view.View
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator
import com.module.common.weight.magicindicator.buildins.commonnavigator.abs.IPagerIndicator

/**
 * A line along the bottom under the selected title that slides with the pager: its start edge
 * moves by startInterpolator and its end edge by endInterpolator. In MODE_EXACTLY the line is
 * lineWidth wide and centred on the title; otherwise it spans the title.
 */
class LinePagerIndicator(context: Context) : View(context), IPagerIndicator {
    var mode = MODE_MATCH_EDGE
    var lineHeight = resources.displayMetrics.density * 3
    var lineWidth = resources.displayMetrics.density * 10
    var roundRadius = 0f
    var startInterpolator: Interpolator = LinearInterpolator()
    var endInterpolator: Interpolator = LinearInterpolator()
    private var colors = intArrayOf(Color.RED)
    private var titles: List<View> = emptyList()
    private var position = 0
    private var offset = 0f
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rect = RectF()

    fun setColors(vararg colors: Int) {
        if (colors.isNotEmpty()) this.colors = colors
        invalidate()
    }

    override fun onTitlesProvide(titles: List<View>) {
        this.titles = titles
        invalidate()
    }

    override fun onPageScrolled(position: Int, positionOffset: Float) {
        this.position = position
        offset = positionOffset
        invalidate()
    }

    override fun onPageSelected(position: Int) {
        this.position = position
        offset = 0f
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        if (titles.isEmpty() || position !in titles.indices) return
        val current = titles[position]
        val next = titles[minOf(position + 1, titles.size - 1)]
        val start = edge(current, false) + (edge(next, false) - edge(current, false)) * startInterpolator.getInterpolation(offset)
        val end = edge(current, true) + (edge(next, true) - edge(current, true)) * endInterpolator.getInterpolation(offset)
        paint.color = colors[position % colors.size]
        rect.set(start, height - lineHeight, end, height.toFloat())
        canvas.drawRoundRect(rect, roundRadius, roundRadius, paint)
    }

    private fun edge(title: View, end: Boolean): Float = when {
        mode == MODE_EXACTLY -> (title.left + title.right) / 2f + (if (end) lineWidth else -lineWidth) / 2
        end -> title.right.toFloat()
        else -> title.left.toFloat()
    }

    companion object {
        const val MODE_MATCH_EDGE = 0
        const val MODE_EXACTLY = 2
    }
}
