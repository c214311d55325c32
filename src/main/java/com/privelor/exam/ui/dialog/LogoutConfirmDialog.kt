/*
 * Centered popup that confirms logout. The confirm and cancel buttons each report to the optional
 * listener and then dismiss. With a null listener, both buttons only close the popup.
 */
package com.privelor.exam.ui.dialog

import android.content.Context
import android.widget.TextView
import com.privelor.exam.R
import com.module.common.ext.click
import com.module.common.weight.xpopup.core.CenterPopupView

/**
 * 退出确认
 * @property context Context
 * @property onMClick OnClickListener?
 * @constructor
 */
class LogoutConfirmDialog(context: Context, var onMClick: OnClickListener?) :
    CenterPopupView(context) {
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_logout_confirm
    }

    override fun onShow() {
        findViewById<TextView>(R.id.tv_logout_confirm).click {
            onMClick?.onConfirmClick()
            dismiss()
        }
        findViewById<TextView>(R.id.tv_logout_cancel).click {
            onMClick?.onCancelClick()
            dismiss()
        }
        super.onShow()
    }

    /**
     * The host implements this to act on the user's choice; each callback fires just before the
     * popup dismisses.
     */
    interface OnClickListener {
        fun onConfirmClick()
        fun onCancelClick()
    }


}
