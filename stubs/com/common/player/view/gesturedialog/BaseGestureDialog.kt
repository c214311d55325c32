// Stand-in for the Aliyun player demo UI (com.common.player.view.gesturedialog): a popup with an icon and a
// text line, base of the gesture dialogs.
package com.common.player.view.gesturedialog

import android.app.Activity
import android.graphics.Color
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

open class BaseGestureDialog(activity: Activity) : PopupWindow(activity) {
    @JvmField
    protected val mImageView = ImageView(activity)
    @JvmField
    protected val mTextView = TextView(activity)

    init {
        mTextView.setTextColor(Color.WHITE)
        contentView = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            setBackgroundColor(0xCC000000.toInt())
            addView(mImageView)
            addView(mTextView)
        }
        width = LinearLayout.LayoutParams.WRAP_CONTENT
        height = LinearLayout.LayoutParams.WRAP_CONTENT
    }
}
