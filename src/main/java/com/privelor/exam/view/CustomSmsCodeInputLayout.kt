/*
 * Shows an SMS verification code as four or six single-character boxes fed by one EditText. Each
 * non-blank change to that field is cleared back out and appended to the codes list, and the
 * delete key removes the last entry. After every change, showCode copies the entries into the
 * boxes and setColor moves the focus underline and center line to the next empty box. callBack
 * then reports progress, or the joined code once the entry count reaches the chosen length.
 * Because codes, defaultInputNum and the color fields are shared by these steps, most setters only
 * take full effect on the next refresh.
 */
package com.privelor.exam.view

import android.annotation.SuppressLint
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.privelor.exam.R

/**
 * Both constructors call initView, which inflates the layout and looks up every child view before
 * any listener is attached.
 */
@SuppressLint("ViewConstructor")
class CustomSmsCodeInputLayout : RelativeLayout, View.OnClickListener {
    private lateinit var mContext: Context
    /**
     * Each entry is the text of one accepted change to et_code with whitespace removed. The list
     * size is the index of the next box to fill, and adding stops once it reaches the limit of
     * defaultInputNum.
     */
    var codes: ArrayList<String>? = ArrayList() // 输入值的集合容器

    var et_code: EditText? = null
    var tv_view_top_tip: TextView? = null
    var tv_get_sms_code: TextView? = null // 获取验证码选中的
    var tv_code1: TextView? = null
    var tv_code2: TextView? = null
    var tv_code3: TextView? = null
    var tv_code4: TextView? = null
    var tv_code5: TextView? = null
    var tv_code6: TextView? = null

    var v1: View? = null
    var v2: View? = null
    var v3: View? = null
    var v4: View? = null
    var v5: View? = null
    var v6: View? = null

    var v1_center_line: View? = null
    var v2_center_line: View? = null
    var v3_center_line: View? = null
    var v4_center_line: View? = null
    var v5_center_line: View? = null
    var v6_center_line: View? = null

    var ll5_parent: LinearLayout? = null
    var ll6_parent: LinearLayout? = null

    private var imm: InputMethodManager? = null

    private var onInputListener: OnInputListener? = null
    private var onClickSmsCodeTvListener: OnClickListener? = null

    // 默认颜色
    private var color_default: Int = context.resources.getColor(R.color.color_DDDDDD)

    // 聚焦时颜色
    private var color_focus: Int = context.resources.getColor(R.color.color_DDDDDD)

    // 中间线颜色
    private var color_centerLine: Int = context.resources.getColor(R.color.color_DDDDDD)
    private var isVisibleCenterLine = true // 是否可见中间线
    /**
     * Sets both the entry limit, through its num, and the length that triggers onSuccess. It is
     * changed only through setShowInputNum.
     */
    private var defaultInputNum = InputLineNum.SIX // 默认显示输入数量, 默认是六数字

    constructor(context: Context) : super(context) {
        // mContext must be set before initView, which uses it for the input method service and the
        // inflater.
        mContext = context
        initView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        mContext = context
        initView()
    }

    @SuppressLint("InflateParams")
    private fun initView() {
        imm = mContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        LayoutInflater.from(mContext).inflate(R.layout.view_sms_code_input_layout, this)
        et_code = findViewById(R.id.et_code)
        tv_view_top_tip = findViewById(R.id.tv_view_top_tip)
        tv_get_sms_code = findViewById(R.id.tv_get_sms_code)

        tv_code1 = findViewById(R.id.tv_code1)
        tv_code2 = findViewById(R.id.tv_code2)
        tv_code3 = findViewById(R.id.tv_code3)
        tv_code4 = findViewById(R.id.tv_code4)
        tv_code5 = findViewById(R.id.tv_code5)
        tv_code6 = findViewById(R.id.tv_code6)
        v1 = findViewById(R.id.v1)
        v2 = findViewById(R.id.v2)
        v3 = findViewById(R.id.v3)
        v4 = findViewById(R.id.v4)
        v5 = findViewById(R.id.v5)
        v6 = findViewById(R.id.v6)
        v1_center_line = findViewById(R.id.v1_center_line)
        v2_center_line = findViewById(R.id.v2_center_line)
        v3_center_line = findViewById(R.id.v3_center_line)
        v4_center_line = findViewById(R.id.v4_center_line)
        v5_center_line = findViewById(R.id.v5_center_line)
        v6_center_line = findViewById(R.id.v6_center_line)
        ll5_parent = findViewById(R.id.ll5_parent)
        ll6_parent = findViewById(R.id.ll6_parent)
        // initEvent runs last so the watcher and key listener are attached only after et_code has
        // been looked up.
        initEvent()
    }

    private fun initEvent() {
        et_code?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(editable: Editable?) {
                // Clearing the field re-enters this callback with an empty editable, which the
                // guard ignores, so the field does not build up digits and each change is passed
                // on as one entry.
                if (editable != null && editable.trim().isNotEmpty()) {
                    et_code?.setText("")
                    when (defaultInputNum) {
                        InputLineNum.FOUR -> regexMaxInputSize(editable, InputLineNum.FOUR.num)
                        InputLineNum.SIX -> regexMaxInputSize(editable, InputLineNum.SIX.num)
                    }
                }
            }
        })
        et_code?.setOnKeyListener { view: View, keyCode: Int, keyEvent: KeyEvent ->
            if (keyCode == KeyEvent.KEYCODE_DEL && keyEvent.action == KeyEvent.ACTION_DOWN) {
                // Only a key-down of delete with at least one entry is consumed: it drops the last
                // entry, hides the tip and refreshes. With no entries it returns false, so the key
                // gets its normal handling.
                if (codes?.size!! > 0) {
                    codes!!.removeAt(codes?.size!! - 1)
                    if (tv_view_top_tip?.visibility == VISIBLE) {
                        tv_view_top_tip?.visibility = INVISIBLE
                    }
                    showCode()
                    return@setOnKeyListener true
                }
            }
            return@setOnKeyListener false
        }

        tv_get_sms_code?.setOnClickListener(this)
    }

    // 显示输入内容
    private fun regexMaxInputSize(editable: Editable?, maxSize: Int) {
        // The limit counts entries, not characters, so text arriving in one change fills only one
        // box. Once the limit is reached, further input is dropped without a refresh; in SIX mode
        // with 6 entries, 6 is not below 6 and nothing is added.
        if (codes?.size!! < maxSize) {
            val input = editable.toString().replace("\\s*".toRegex(), "")
            codes?.add(input)
            showCode()
        }
    }

    private fun showCode() {
        // Box n shows entry n-1 when it exists and an empty string otherwise. With 2 entries,
        // boxes 1 and 2 show them and boxes 3 to 6 are blanked, which also clears a box emptied by
        // a delete.
        val size = codes?.size!!
        val code1Text = if (size >= 1) codes?.get(0) else ""
        val code2Text = if (size >= 2) codes?.get(1) else ""
        val code3Text = if (size >= 3) codes?.get(2) else ""
        val code4Text = if (size >= 4) codes?.get(3) else ""
        val code5Text = if (size >= 5) codes?.get(4) else ""
        val code6Text = if (size >= 6) codes?.get(5) else ""
        tv_code1?.text = code1Text
        tv_code2?.text = code2Text
        tv_code3?.text = code3Text
        tv_code4?.text = code4Text
        tv_code5?.text = code5Text
        tv_code6?.text = code6Text
        // Colors follow the text refresh, and callBack runs last so listeners see the finished
        // state.
        setColor()
        callBack()
    }

    private fun setColor() {
        // Every underline is reset to the default color first. Then only the box at index
        // codes.size, the next one to fill, gets the focus color and its center line; with 3
        // entries that is v4, and with 6 none is highlighted.
        v1?.setBackgroundColor(color_default)
        v2?.setBackgroundColor(color_default)
        v3?.setBackgroundColor(color_default)
        v4?.setBackgroundColor(color_default)
        v5?.setBackgroundColor(color_default)
        v6?.setBackgroundColor(color_default)
        if (codes?.size == 0) {
            v1?.setBackgroundColor(color_focus)
            v1_center_line?.let { updateCenterLineColor(it) }
        }
        if (codes?.size == 1) {
            v2?.setBackgroundColor(color_focus)
            v2_center_line?.let { updateCenterLineColor(it) }
        }
        if (codes?.size == 2) {
            v3?.setBackgroundColor(color_focus)
            v3_center_line?.let { updateCenterLineColor(it) }
        }
        if (codes?.size!! == 3) {
            v4?.setBackgroundColor(color_focus)
            v4_center_line?.let { updateCenterLineColor(it) }
        }
        if (codes?.size == 4) {
            v5?.setBackgroundColor(color_focus)
            v5_center_line?.let { updateCenterLineColor(it) }
        }
        if (codes?.size!! == 5) {
            v6?.setBackgroundColor(color_focus)
            v6_center_line?.let { updateCenterLineColor(it) }
        }

        // 四个数字或者六个数字类型，输入满后隐藏所有中间线
        when (defaultInputNum) {
            // Below the full count the method returns and keeps the center line just shown. In
            // FOUR mode a fourth entry still shows v5's center line above, and the hiding step
            // below clears it.
            InputLineNum.SIX -> if (codes?.size!! < 6) return
            InputLineNum.FOUR -> if (codes?.size!! < 4) return
        }
        invisibleAllCenterLine()
    }

    private fun callBack() {
        // Nothing is reported without a listener. FOUR with 4 entries or SIX with 6 gives
        // onSuccess; any other count, including 0 after clearAllInputValues, gives onInput.
        val listener = onInputListener ?: return
        if (defaultInputNum == InputLineNum.FOUR && codes?.size == 4) {
            listener.onSuccess(getPhoneCode())
            return
        }

        if (defaultInputNum == InputLineNum.SIX && codes?.size == 6) {
            listener.onSuccess(getPhoneCode())
        } else {
            listener.onInput()
        }
    }

    /**
     * 显示软键盘
     */
    fun showSoftInput() {
        if (imm != null && et_code != null) {
            et_code?.requestFocus()
            // Focus is requested at once, but the keyboard is shown only after a 200 ms post, and
            // only if both the service and the field exist.
            et_code?.postDelayed({ imm?.showSoftInput(et_code, InputMethodManager.SHOW_FORCED) }, 200)
        }
    }

    /**
     * 隐藏软键盘
     */
    fun dismissSoftInput() {
        et_code?.requestFocus()
        // Hiding is also delayed by 200 ms and uses the field's window token as it is when the
        // post runs.
        et_code?.postDelayed({ imm?.hideSoftInputFromWindow(et_code?.windowToken, 0) }, 200)
    }

    /**
     * 获取输入框的内容
     */
    fun getPhoneCode(): String {
        // Entries are joined in order with no separator, so ["1","2","3","4"] gives "1234"; an
        // empty list gives an empty string.
        val builder = StringBuilder()
        if (codes!!.isNotEmpty()) {
            for (s in codes!!) {
                builder.append(s)
            }
            return builder.toString()
        }
        return ""
    }

    private fun updateCenterLineColor(currentCenterLine: View) {
        // With the flag off this does nothing. With it on, all six center lines are hidden and
        // only the given one is made visible.
        if (isVisibleCenterLine) {
            invisibleAllCenterLine()
            currentCenterLine.visibility = VISIBLE
        }
    }

    private fun invisibleAllCenterLine() {
        v1_center_line?.visibility = INVISIBLE
        v2_center_line?.visibility = INVISIBLE
        v3_center_line?.visibility = INVISIBLE
        v4_center_line?.visibility = INVISIBLE
        v5_center_line?.visibility = INVISIBLE
        v6_center_line?.visibility = INVISIBLE
    }

    /**
     * 设置topTip是否可见
     *
     * @param isVisible true:可见，false:不可见
     */
    fun setTopTipVisible(isVisible: Boolean) {
        tv_view_top_tip?.visibility = if (isVisible) VISIBLE else INVISIBLE
    }

    /**
     * 设置初始中间线是否可见
     */
    fun setCurrentCenterLineVisible(isVisible: Boolean) {
        // updateCenterLineColor reads the flag on later refreshes; here only the first box's
        // center line is updated, which matches the empty state.
        isVisibleCenterLine = isVisible
        v1_center_line?.visibility = if (isVisibleCenterLine) VISIBLE else INVISIBLE
    }

    /**
     * 设置获取验证码布局是否可见
     */
    fun setBottomSmsTvVisible(isVisible: Boolean) {
        tv_get_sms_code?.visibility = if (isVisible) VISIBLE else GONE
    }

    /**
     * 设置提示文本内容
     */
    fun setTopTipText(text: String) {
        tv_view_top_tip?.text = text
    }

    /**
     * 设置提示文本颜色
     */
    fun setTopTipTextColor(textColor: Int) {
        tv_view_top_tip?.setTextColor(textColor)
    }

    fun setCurrentIndexLineColor(underlineColor: Int) {
        // The new focus color is painted on v1 at once, the box focused when nothing is entered;
        // other boxes get it on the next setColor.
        color_focus = underlineColor
        v1?.setBackgroundColor(color_focus)
    }

    fun setCenterLineColor(centerLineColor: Int) {
        // The color is applied to the first box's center line only.
        color_centerLine = centerLineColor
        v1_center_line?.setBackgroundColor(color_centerLine)
    }

    fun setAnotherIndexLineColor(underlineColor: Int) {
        // Stored only; the boxes show it after the next refresh, when setColor paints every
        // underline with it.
        color_default = underlineColor
    }

    fun setTopTextAndColor(text: String, textColor: Int) {
        tv_view_top_tip?.text = text
        tv_view_top_tip?.setTextColor(textColor)
    }

    fun setInputType(type: Int) {
        et_code?.inputType = type
    }

    fun updateGetSmsTvEnable(isEnable: Boolean) {
        tv_get_sms_code?.isEnabled = isEnable
        // Besides enabling or disabling the view, this switches its text color between two color
        // resources.
        tv_get_sms_code?.setTextColor(mContext.resources.getColor(if (isEnable) R.color.color_FF3737 else R.color.color_999999))
    }

    fun setShowInputNum(num: InputLineNum) {
        // Hides or shows ll5_parent and ll6_parent; existing entries are neither trimmed nor
        // redrawn here.
        defaultInputNum = num
        when (num) {
            InputLineNum.FOUR -> {
                ll5_parent?.visibility = GONE
                ll6_parent?.visibility = GONE
            }
            InputLineNum.SIX -> {
                ll5_parent?.visibility = VISIBLE
                ll6_parent?.visibility = VISIBLE
            }
        }
    }

    /**
     * 清除所有输入的验证码数字内容
     */
    fun clearAllInputValues() {
        // Clearing ends in showCode, so the boxes go blank, focus returns to the first box and a
        // listener gets onInput.
        setTopTipVisible(false)
        codes?.clear()
        showCode()
    }

    fun setOnInputListener(onInputListener: OnInputListener) {
        this.onInputListener = onInputListener
    }

    override fun onClick(v: View?) {
        // The input is cleared before the outer listener runs, and that listener receives
        // tv_get_sms_code rather than v.
        if (v != null && v.id == R.id.tv_get_sms_code) {
            clearAllInputValues()
            if (onClickSmsCodeTvListener != null) {
                onClickSmsCodeTvListener!!.onClick(tv_get_sms_code)
            }
        }
    }

    fun setOnClickSmsCodeTvListener(onClickSmsCodeTvListener: OnClickListener) {
        this.onClickSmsCodeTvListener = onClickSmsCodeTvListener
    }

    /**
     * 开启计时器
     */
    fun startCountDownTimer() {

    }

    /**
     * 取消倒计时
     */
    fun cancelCountDownTimer() {

    }

    /**
     * 抖动提示
     */
    fun startShakeTip() {

    }

    /**
     * 短信验证码弹窗提示
     *
     * @param msg   提示文本
     * @param title 标题
     */
    fun showSmsCodeDialogTip(msg: String, title: String) {

    }

    /**
     * onInput follows every refresh that does not complete the code; onSuccess gets the joined
     * code once the count matches the chosen length.
     */
    interface OnInputListener {
        fun onInput()
        fun onSuccess(code: String)
    }

    /**
     * 显示输入数量类型，默认六数字
     */
    enum class InputLineNum(var num: Int) {
        /**
         * num is the entry limit passed to regexMaxInputSize and the count that callBack treats as
         * complete.
         */
        FOUR(4), // 四数字
        SIX(6) // 六数字
    }

}
