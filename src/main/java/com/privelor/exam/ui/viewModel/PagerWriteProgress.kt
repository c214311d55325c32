/*
 * Callback of type (Double) -> Unit whose invoke ignores each progress value passed to it.
 */
package com.privelor.exam.ui.viewModel

object PagerWriteProgress : ((Double) -> Unit) {
    override fun invoke(progress: Double) {

    }
}
