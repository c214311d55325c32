package com.module.common.ext

import android.view.View

fun View.click(block: (View) -> Unit) {
    setOnClickListener { block(it) }
}

fun click(vararg views: View, block: (View) -> Unit) {
    views.forEach { it.click(block) }
}
