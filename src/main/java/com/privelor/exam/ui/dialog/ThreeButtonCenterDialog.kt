/*
 * Centered popup from dialog_three_button with three actions, each of which calls one listener
 * method and then dismisses. The handlers are attached in onShow after the base class's onShow has
 * run.
 */
package com.privelor.exam.ui.dialog

import android.content.Context
import android.widget.TextView
import com.privelor.exam.R
import com.module.common.ext.click
import com.module.common.weight.xpopup.core.CenterPopupView

class ThreeButtonCenterDialog(context: Context, var onMClick: OnClickListener?) :
    CenterPopupView(context) {

    override fun beforeShow() {
        super.beforeShow()
    }

    override fun onShow() {
        super.onShow()
        // Ids and callbacks do not match by name: tv_cancel is the top button, tv_submit is the
        // middle one and tv_sure is the bottom one.
        findViewById<TextView>(R.id.tv_cancel).click {
            onMClick?.onTopClick()
            dismiss()
        }
        findViewById<TextView>(R.id.tv_sure).click {
            onMClick?.onBottomClick()
            dismiss()
        }
        findViewById<TextView>(R.id.tv_submit).click {
            onMClick?.onMiddleClick()
            dismiss()
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_three_button
    }

    interface OnClickListener {
        fun onBottomClick()//底部即第三个按钮点击

        fun onMiddleClick()//中间即第二个按钮点击

        fun onTopClick()
    }
}
