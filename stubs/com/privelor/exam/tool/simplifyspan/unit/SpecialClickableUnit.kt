// Stand-in for the SimplifySpan library's SpecialClickableUnit, written from the app's callers: makes a
// unit clickable in the given TextView and carries a tag for the listener.
package com.privelor.exam.tool.simplifyspan.unit

import android.graphics.Color
import android.text.method.LinkMovementMethod
import android.widget.TextView
import com.privelor.exam.tool.simplifyspan.other.OnClickableSpanListener

class SpecialClickableUnit(textView: TextView, val listener: OnClickableSpanListener) {
    private var tag: Any? = null

    init {
        textView.movementMethod = LinkMovementMethod.getInstance()
        textView.highlightColor = Color.TRANSPARENT
    }

    fun setTag(tag: Any): SpecialClickableUnit {
        this.tag = tag
        return this
    }

    fun getTag(): Any? = tag
}
