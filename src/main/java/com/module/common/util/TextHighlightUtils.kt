package com.module.common.util

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan

object TextHighlightUtils {

    /**
     * 把 text 中每一处 key（不区分大小写）标成 color
     */
    @JvmStatic
    fun findSearch(color: Int, text: String?, key: String?): CharSequence {
        val content = text ?: ""
        if (key.isNullOrEmpty()) return content
        val spannable = SpannableString(content)
        var index = content.indexOf(key, 0, true)
        while (index >= 0) {
            spannable.setSpan(ForegroundColorSpan(color), index, index + key.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            index = content.indexOf(key, index + key.length, true)
        }
        return spannable
    }
}
