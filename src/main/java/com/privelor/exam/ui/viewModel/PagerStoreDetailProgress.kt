/*
 * Progress callback for the detail request; its invoke ignores every value it receives.
 */
package com.privelor.exam.ui.viewModel

object PagerStoreDetailProgress : ((Double) -> Unit) {
    override fun invoke(progress: Double) {

    }
}
