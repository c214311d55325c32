/*
 * Bottom popup for entering a new mail address. Spaces are stripped from the field as they are
 * typed. The ok button rejects blank input with a toast; otherwise it passes the text to the
 * listener and dismisses.
 */
package com.privelor.exam.ui.dialog

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import com.privelor.exam.R
import com.module.common.ext.click
import com.module.common.toast.ToastUtils
import com.module.common.weight.xpopup.core.BottomPopupView

/**
 * 修改邮箱
 * @property context Context
 * @property onMClick OnClickListener?
 * @constructor
 */
class ModifyMailDialog(context: Context, var onMClick: OnClickListener?) :
    BottomPopupView(context) {
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_modify_mail
    }

    override fun onShow() {
        findViewById<ImageView>(R.id.iv_cancel).click {
            dismiss()
        }
        findViewById<AppCompatEditText>(R.id.et_mail).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                // Typing "a b" splits into ["a","b"] and is rewritten as "ab". The setText call
                // fires this watcher again, but the new text has no space, so the rewrite stops
                // there.
                if (charSequence.toString().contains(" ")) {
                    val tepStr = charSequence.toString().split(" ")
                    val buffer = StringBuffer()
                    for (i in tepStr) {
                        buffer.append(i)
                    }
                    findViewById<AppCompatEditText>(R.id.et_mail)?.setText(buffer.toString())
                    // start is where the change began, so after one typed space is removed the
                    // caret sits where that space was: "ab" plus a space at 2 becomes "ab" with
                    // the caret at 2.
                    findViewById<AppCompatEditText>(R.id.et_mail)?.setSelection(start)
                }

            }

            override fun afterTextChanged(editable: Editable) {
            }
        })
        findViewById<TextView>(R.id.tv_ok).click {
            // Trimming is used only for this emptiness check; the listener gets the field text as
            // is, with just the spaces already removed by the watcher.
            if (findViewById<AppCompatEditText>(R.id.et_mail).text.toString().trim().isEmpty()) {
                ToastUtils.show("邮箱不能为空")
            } else {
                onMClick?.onMailOkClick(findViewById<AppCompatEditText>(R.id.et_mail).text.toString())
                // The popup closes only after valid input has been passed on; on empty input it
                // stays open.
                dismiss()
            }
        }
        super.onShow()
    }

    override fun dismiss() {
        super.dismiss()
    }

    interface OnClickListener {
        fun onMailOkClick(mail: String)
    }
}
