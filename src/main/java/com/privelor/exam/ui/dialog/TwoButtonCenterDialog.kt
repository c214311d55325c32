/*
 * Configurable two-button confirmation popup. beforeShow copies the title, content and button
 * labels into dialog_two_button and shows or hides the close icon, then onShow wires the buttons.
 * The left button calls onLeftClick and the right one calls onRightClick, and both then dismiss.
 */
package com.privelor.exam.ui.dialog

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.privelor.exam.R
import com.module.common.ext.click
import com.module.common.weight.xpopup.core.CenterPopupView

class TwoButtonCenterDialog(
    context: Context,
    var onMClick: OnClickListener?,
    var title: String = "确认退出？",
    var content: String = "",
    var leftButtonText: String = "是",
    var rightButtonText: String = "否",
    var showCancel:Boolean=false
) :
    CenterPopupView(context) {

    override fun beforeShow() {
        super.beforeShow()
        // When showCancel is false the close icon is set GONE, so it takes no layout space and
        // cannot be tapped.
        if(showCancel){
            findViewById<ImageView>(R.id.iv_cancel).visibility = View.VISIBLE
        }else{
            findViewById<ImageView>(R.id.iv_cancel).visibility = View.GONE
        }
        findViewById<TextView>(R.id.tv_title).text = title
        // The default empty content is still assigned, which leaves this text view blank.
        findViewById<TextView>(R.id.tv_content).text = content
        findViewById<TextView>(R.id.tv_cancel).text = leftButtonText
        findViewById<TextView>(R.id.tv_sure).text = rightButtonText
    }

    override fun onShow() {
        super.onShow()
        findViewById<TextView>(R.id.tv_cancel).click {
            onMClick?.onLeftClick()
            dismiss()
        }
        findViewById<TextView>(R.id.tv_sure).click {
            onMClick?.onRightClick()
            dismiss()
        }

        // The close icon dismisses without calling either listener method.
        findViewById<ImageView>(R.id.iv_cancel).click {
            dismiss()
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_two_button
    }

    interface OnClickListener {
        fun onLeftClick()

        fun onRightClick()
    }
}
