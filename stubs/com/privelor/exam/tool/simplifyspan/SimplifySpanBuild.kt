// Stand-in for the SimplifySpan library's builder, written from the app's callers: joins plain text and
// styled units into one SpannableStringBuilder.
package com.privelor.exam.tool.simplifyspan

import android.text.SpannableStringBuilder
import com.privelor.exam.tool.simplifyspan.unit.BaseSpecialUnit

class SimplifySpanBuild {
    private val builder = SpannableStringBuilder()

    fun append(text: String): SimplifySpanBuild {
        builder.append(text)
        return this
    }

    fun append(unit: BaseSpecialUnit): SimplifySpanBuild {
        unit.appendTo(builder)
        return this
    }

    fun build(): SpannableStringBuilder = builder
}
