/*
 * Shows a bottom popup that offers take-photo and select-photo actions, each passed to the
 * optional listener, plus a cancel action that dismisses it.
 */
package com.privelor.exam.ui.dialog

import android.content.Context
import android.widget.TextView
import com.privelor.exam.R
import com.module.common.ext.click
import com.module.common.weight.xpopup.core.BottomPopupView

class ModifyUserIconDialog(context: Context, var onMClick: OnClickListener?) :
    BottomPopupView(context) {

    override fun onShow() {
        // Unlike cancel, the photo actions leave the popup open, so closing it after a choice is
        // up to the listener.
        findViewById<TextView>(R.id.tv_take_photo).click {
            onMClick?.onTakePhotoClick()
        }
        findViewById<TextView>(R.id.tv_select_photo).click {
            onMClick?.onSelectPhotoClick()
        }
        findViewById<TextView>(R.id.tv_cancel).click {
            dismiss()
        }

        super.onShow()
    }

    override fun dismiss() {
        super.dismiss()
    }

    interface OnClickListener {
        fun onTakePhotoClick()
        fun onSelectPhotoClick()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_modify_user_icon
    }
}
