/*
 * Centered popup from dialog_test_stay whose two buttons both close it. Only tv_cancel notifies
 * the caller, through onCancelClick before dismissing, while tv_sure closes it with no callback.
 */
package com.privelor.exam.ui.dialog

import android.content.Context
import android.widget.TextView
import com.privelor.exam.R
import com.module.common.ext.click
import com.module.common.weight.xpopup.core.CenterPopupView

class TestStayDialog(context: Context, var onClick: OnClickListener?) :
    CenterPopupView(context) {

    override fun onShow() {
        // With a null listener this button only closes the popup.
        findViewById<TextView>(R.id.tv_cancel).click {
            onClick?.onCancelClick()
            dismiss()
        }
        findViewById<TextView>(R.id.tv_sure).click {
            dismiss()
        }
        super.onShow()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_test_stay
    }

    interface OnClickListener {
        fun onCancelClick()
    }
}
