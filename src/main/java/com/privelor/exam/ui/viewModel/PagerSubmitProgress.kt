/*
 * Progress callback for the submit request; its invoke ignores every value it receives.
 */
package com.privelor.exam.ui.viewModel

object PagerSubmitProgress : ((Double) -> Unit) {
    override fun invoke(progress: Double) {

    }
}
