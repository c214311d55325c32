/*
 * Shows a centred popup with two actions: cancel only closes it, while call runs the listener's
 * onCallClick first and then closes the popup.
 */
package com.privelor.exam.ui.dialog

import android.content.Context
import android.widget.TextView
import com.privelor.exam.R
import com.module.common.ext.click
import com.module.common.weight.xpopup.core.CenterPopupView

class ModifyPhoneDialog(context: Context, var onMClick: OnClickListener?) :
    CenterPopupView(context) {

    override fun onShow() {
        findViewById<TextView>(R.id.tv_cancel).click {
            dismiss()
        }
        // With a null listener, call just closes the popup like cancel.
        findViewById<TextView>(R.id.tv_call).click {
            onMClick?.onCallClick()
            dismiss()
        }

        super.onShow()
    }

    interface OnClickListener {
        fun onCallClick()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_modify_phone
    }
}
