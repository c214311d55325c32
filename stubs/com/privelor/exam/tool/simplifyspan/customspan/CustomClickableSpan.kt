// Stand-in for the SimplifySpan library's CustomClickableSpan, written from the app's callers: passes a
// click on its text to the unit's listener, with the unit's tag.
package com.privelor.exam.tool.simplifyspan.customspan

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.privelor.exam.tool.simplifyspan.unit.SpecialClickableUnit

class CustomClickableSpan(private val clickableUnit: SpecialClickableUnit, private val textColor: Int?) : ClickableSpan() {
    val tag: Any? get() = clickableUnit.getTag()

    override fun onClick(widget: View) {
        clickableUnit.listener.onClick(widget as? TextView, this)
    }

    override fun updateDrawState(ds: TextPaint) {
        textColor?.let { ds.color = it }
        ds.isUnderlineText = false
    }
}
