// Stand-in for the SimplifySpan library's click listener, written from the app's callers.
package com.privelor.exam.tool.simplifyspan.other

import android.widget.TextView
import com.privelor.exam.tool.simplifyspan.customspan.CustomClickableSpan

interface OnClickableSpanListener {
    fun onClick(tv: TextView?, clickableSpan: CustomClickableSpan?)
}
