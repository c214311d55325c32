// Stand-in for the Aliyun player demo UI (com.common.player.view.choice): a side panel dialog of the given
// width at the end of the screen, holding the view given by setContentView.
package com.common.player.view.choice

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window

class AlivcShowMoreDialog(context: Context, private val width: Int) : Dialog(context) {

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
    }

    override fun show() {
        super.show()
        window?.setLayout(width, ViewGroup.LayoutParams.MATCH_PARENT)
        window?.setGravity(Gravity.END)
    }
}
