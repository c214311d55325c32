// Stand-in for the SimplifySpan library's SpecialTextUnit, written from the app's callers: text with an
// optional colour, size (px) and click.
package com.privelor.exam.tool.simplifyspan.unit

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import com.privelor.exam.tool.simplifyspan.customspan.CustomClickableSpan

class SpecialTextUnit(text: String) : BaseSpecialUnit(text) {
    private var clickableUnit: SpecialClickableUnit? = null
    private var textColor: Int? = null
    private var textSize = 0f

    fun setClickableUnit(clickableUnit: SpecialClickableUnit): SpecialTextUnit = apply { this.clickableUnit = clickableUnit }

    fun setTextColor(color: Int): SpecialTextUnit = apply { textColor = color }

    /** Size in pixels. */
    fun setTextSize(size: Float): SpecialTextUnit = apply { textSize = size }

    override fun appendTo(builder: SpannableStringBuilder) {
        val start = builder.length
        builder.append(text)
        val end = builder.length
        textColor?.let { builder.setSpan(ForegroundColorSpan(it), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
        if (textSize > 0) builder.setSpan(AbsoluteSizeSpan(textSize.toInt()), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        clickableUnit?.let {
            builder.setSpan(CustomClickableSpan(it, textColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
}
