/*
 * Draws the upper half of a circle as a seek bar: a track arc, a coloured arc for the progress
 * share, and a small triangle at the progress point. onDraw computes the geometry and stores the
 * thumb position and size, which onTouchEvent uses to decide whether a press starts a drag. During
 * a drag the touch angle becomes a progress value that passes through setProgress, so it is
 * clamped and redrawn before the listener hears it.
 */
package com.privelor.exam.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.math.PI
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

class SemiCircleSeekBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : View(context, attrs, defStyle) {

    private var progress: Int = 0
    // 总进度
    private var maxProgress: Int = 100

    /**
     * These fields must stay above the paints, whose initializers read them once at construction.
     */
    private var progressBarColor: Int = Color.BLUE  // 进度条颜色
    private var progressBackgroundColor: Int = Color.LTGRAY  // 背景颜色
    private var thumbRadius: Float = 0f  // 滑块的半径
    private var progressBarWidth: Float = 10f  // 进度条宽度

    private val progressPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = progressBarWidth
        strokeCap = Paint.Cap.ROUND
        color = progressBarColor
    }
    private val bgPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = progressBarWidth
        strokeCap = Paint.Cap.ROUND
        color = progressBackgroundColor
    }

    private val thumbPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL_AND_STROKE
        color = progressBarColor
    }
    private val thumbPath: Path = Path()

    private val ovalRect: RectF = RectF()  // 用于绘制圆弧的矩形

    private var isDragging: Boolean = false
    private var thumbX: Float = 0f
    private var thumbY: Float = 0f

    private var listener: OnProgressChangeListener? = null

    interface OnProgressChangeListener {
        fun onProgressChanged(progress: Int)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // 计算半圆的中心点
        val centerX = width / 2f
        val centerY = height / 2f
        // Half the stroke is subtracted so the stroke fits inside the view. The circle is centred
        // on the view's middle, so the upper arc uses only the top half of the height. For a 400
        // by 200 view with width 10, the centre is 200,100 and the radius is 95.
        val radius = minOf(centerX, centerY) - progressBarWidth / 2f

        // 确定圆弧的矩形区域
        ovalRect.left = centerX - radius
        ovalRect.top = centerY - radius
        ovalRect.right = centerX + radius
        ovalRect.bottom = centerY + radius

        // 滑块的坐标
        thumbRadius = progressBarWidth * 2
        // The thumb point lies on the drawn arc at 180 + 180 * progress / maxProgress degrees, with Y
        // growing downward: the left end at 0, the top at half.
        thumbX = centerX + radius * cos(Math.toRadians(180.0 + 180.0 * (progress.toFloat() / maxProgress)))
            .toFloat()
        thumbY = centerY + radius * sin(Math.toRadians(180.0 + 180.0 * (progress.toFloat() / maxProgress)))
            .toFloat()

        thumbPath.reset()
        // The apex sits on the arc, and the base lies thumbRadius above it and is thumbRadius
        // wide, so the triangle points down onto the arc.
        thumbPath.moveTo(thumbX, thumbY) // 三角形的顶点
        thumbPath.lineTo(thumbX - thumbRadius / 2, thumbY - thumbRadius) // 左侧顶点
        thumbPath.lineTo(thumbX + thumbRadius / 2, thumbY - thumbRadius) // 右侧顶点
        thumbPath.close() // 闭合路径

        // 绘制进度条背景
        canvas.drawArc(ovalRect, 180f, 180f, false, bgPaint)

        // 绘制进度条
        val sweepAngle = 180f * (progress.toFloat() / maxProgress)
        canvas.drawArc(ovalRect, 180f, sweepAngle, false, progressPaint)

        // 绘制滑块
        canvas.drawPath(thumbPath, thumbPaint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Uses the thumb stored by the last onDraw; before any draw it is at 0,0 with
                // radius 0. The default radius of 20 gives a 40 px hit circle.
                if (calculateDistance(event.x, event.y, thumbX, thumbY) <= thumbRadius * 2) {
                    isDragging = true
                }
            }

            MotionEvent.ACTION_MOVE -> {
                if (isDragging) {
                    val angle = calculateAngle(event.x, event.y)
                    // calculateAngle gives 0 to 360; directly above the centre it is 90, so 50 of
                    // 100. Below the centre line it exceeds maxProgress; the listener gets the
                    // clamped value that setProgress stores.
                    val newProgress = (angle / 180f * maxProgress).toInt()
                    setProgress(newProgress)
                    listener?.onProgressChanged(progress)
                }
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                isDragging = false
            }
        }
        // Returning true for every action, even a down that missed the thumb, keeps the later move
        // and up events coming to this view.
        return true
    }

    fun setOnProgressChangeListener(listener: OnProgressChangeListener) {
        this.listener = listener
    }

    /**
     * Only drags notify the listener; this setter does not. coerceIn throws if maxProgress is
     * negative.
     */
    fun setProgress(progress: Int) {
        this.progress = progress.coerceIn(0, maxProgress)
        invalidate()
    }

    fun setMaxProgress(maxProgress: Int) {
        this.maxProgress = maxProgress
        invalidate()
    }

    fun setProgressBarColor(color: Int) {
        this.progressBarColor = color
        progressPaint.color = color
        thumbPaint.color = color
        invalidate()
    }

    fun setProgressBackgroundColor(color: Int) {
        this.progressBackgroundColor = color
        bgPaint.color = color
        invalidate()
    }

    fun setProgressBarWidth(width: Float) {
        this.progressBarWidth = width
        progressPaint.strokeWidth = width
        bgPaint.strokeWidth = width
        invalidate()
    }

    private fun calculateDistance(x1: Float, y1: Float, x2: Float, y2: Float): Float {
        return sqrt((x1 - x2).pow(2) + (y1 - y2).pow(2))
    }

    private fun calculateAngle(x: Float, y: Float): Float {
        val centerX = width / 2f
        val centerY = height / 2f
        // atan2 gives -180 to 180 degrees with Y growing downward, so adding 180 maps points above
        // the centre line from 0 at the left to 180 at the right. With the centre at 200,100, a
        // touch at 100,0 gives -135, so 45, which is 25 of 100.
        val angle = (atan2(y - centerY, x - centerX) * 180 / PI).toFloat()
        return angle + 180
    }
}
