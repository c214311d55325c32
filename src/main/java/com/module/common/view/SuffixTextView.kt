package com.module.common.view

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * 前缀 + 内容 + 后缀 的文本，内容可单独着色；布局里的 android:text 作为初始前缀
 */
class SuffixTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private var prefixText: CharSequence = text ?: ""
    private var contentText: CharSequence = ""
    private var suffixText: CharSequence = ""
    private var contentTextColor: Int? = null

    fun setPrefixText(prefix: CharSequence?) {
        prefixText = prefix ?: ""
        update()
    }

    fun setContentText(content: CharSequence?) {
        contentText = content ?: ""
        update()
    }

    fun setSuffixText(suffix: CharSequence?) {
        suffixText = suffix ?: ""
        update()
    }

    fun setContentTextColor(color: Int) {
        contentTextColor = color
        update()
    }

    private fun update() {
        val builder = SpannableStringBuilder(prefixText).append(contentText)
        contentTextColor?.let {
            builder.setSpan(ForegroundColorSpan(it), prefixText.length, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        text = builder.append(suffixText)
    }
}
