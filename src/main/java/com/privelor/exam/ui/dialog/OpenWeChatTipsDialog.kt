/*
 * Centered confirmation popup built from dialog_open_wechat_tips. Cancel only closes it, while
 * confirm first calls the optional listener's onSureClick and then closes it. Both handlers are
 * attached in onShow before the base class's onShow runs.
 */
package com.privelor.exam.ui.dialog

import android.content.Context
import android.widget.TextView
import com.privelor.exam.R
import com.module.common.ext.click
import com.module.common.weight.xpopup.core.CenterPopupView

class OpenWeChatTipsDialog(context: Context, var onMClick: OnClickListener?) :
    CenterPopupView(context) {

    override fun onShow() {
        findViewById<TextView>(R.id.tv_cancel).click {
            dismiss()
        }
        findViewById<TextView>(R.id.tv_sure).click {
            onMClick?.onSureClick()
            dismiss()
        }
        super.onShow()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_open_wechat_tips
    }

    interface OnClickListener {
        fun onSureClick()
    }
}
