package com.privelor.exam.view

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

/**
 * 带字数统计（已输入/上限）的多行输入框
 */
class LimitEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val editText = EditText(context)
    private val countText = TextView(context)

    /** 输入的内容 */
    val contentText: String?
        get() = editText.text?.toString()

    init {
        orientation = VERTICAL
        editText.gravity = Gravity.TOP or Gravity.START
        editText.minLines = 5
        editText.background = null
        editText.hint = "请输入您的反馈"
        editText.filters = arrayOf(InputFilter.LengthFilter(MAX_LENGTH))
        countText.gravity = Gravity.END
        countText.text = "0/$MAX_LENGTH"
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                countText.text = "${s?.length ?: 0}/$MAX_LENGTH"
            }
        })
        addView(editText, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(countText, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    companion object {
        private const val MAX_LENGTH = 200
    }
}
