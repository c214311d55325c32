package com.privelor.exam.tool

import android.text.InputFilter
import android.text.Spanned

/**
 * 输入过滤：去掉表情符号
 */
class EmojiFilter : InputFilter {

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val result = StringBuilder()
        var changed = false
        var i = start
        while (i < end) {
            val codePoint = Character.codePointAt(source, i)
            val length = Character.charCount(codePoint)
            if (isEmoji(codePoint)) changed = true else result.append(source, i, i + length)
            i += length
        }
        return if (changed) result else null
    }

    private fun isEmoji(codePoint: Int): Boolean =
        codePoint in 0x1F000..0x1FAFF || codePoint in 0x2600..0x27BF || codePoint in 0x2B00..0x2BFF ||
                codePoint in 0xFE00..0xFE0F || codePoint == 0x200D || codePoint == 0x20E3
}
