// Stand-in for the SimplifySpan library's unit base, written from the app's callers.
package com.privelor.exam.tool.simplifyspan.unit

import android.text.SpannableStringBuilder

abstract class BaseSpecialUnit(val text: String) {
    /** Appends the text with this unit's spans. */
    abstract fun appendTo(builder: SpannableStringBuilder)
}
