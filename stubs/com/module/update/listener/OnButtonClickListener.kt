// Stand-in for the AppUpdate library's OnButtonClickListener (azhon shape), written from the app's callers.
package com.module.update.listener

interface OnButtonClickListener {
    /** [id] is [UPDATE] or [CANCEL]. */
    fun onButtonClick(id: Int)

    companion object {
        const val UPDATE = 0
        const val CANCEL = 1
    }
}
