/*
 * Bottom popup for editing the nickname, working the same way as the mail popup. Spaces are
 * removed as they are typed. Ok refuses an empty or whitespace-only name with a toast; otherwise
 * it hands the text to the listener and closes.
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
 * 修改昵称
 * @property context Context
 * @property onMClick OnClickListener?
 * @constructor
 */
class ModifyNickNameDialog(context: Context, var onMClick: OnClickListener?) :
    BottomPopupView(context) {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_modify_nick_name
    }

    override fun onShow() {
        findViewById<ImageView>(R.id.iv_cancel).click {
            dismiss()
        }
        findViewById<AppCompatEditText>(R.id.et_nick_name).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                // Example: "Tom Li" splits on spaces into ["Tom","Li"] and is set back as "TomLi".
                // That setText runs this callback again with no space left, so nothing more
                // changes.
                if (charSequence.toString().contains(" ")) {
                    val tepStr = charSequence.toString().split(" ")
                    val buffer = StringBuffer()
                    for (i in tepStr) {
                        buffer.append(i)
                    }
                    findViewById<AppCompatEditText>(R.id.et_nick_name)?.setText(buffer.toString())
                    // The caret moves to start, the offset where the edit began, which after
                    // removing a single typed space is where that space had been.
                    findViewById<AppCompatEditText>(R.id.et_nick_name)?.setSelection(start)
                }

            }

            override fun afterTextChanged(editable: Editable) {
            }
        })
        findViewById<TextView>(R.id.tv_ok).click {
            // trim is applied only to this check; the text sent to onOkClick is not trimmed,
            // though the watcher has already removed plain spaces.
            if (findViewById<AppCompatEditText>(R.id.et_nick_name).text.toString().trim()
                    .isEmpty()
            ) {
                ToastUtils.show("昵称不能为空")
            } else {
                onMClick?.onOkClick(findViewById<AppCompatEditText>(R.id.et_nick_name).text.toString())
                // Dismissal happens only on the valid path; an empty name leaves the popup open
                // for another try.
                dismiss()
            }
        }
        super.onShow()
    }

    interface OnClickListener {
        /**
         * Receives the accepted nickname, called just before the popup dismisses.
         */
        fun onOkClick(nickName: String)
    }

    override fun dismiss() {
        super.dismiss()
    }


}
