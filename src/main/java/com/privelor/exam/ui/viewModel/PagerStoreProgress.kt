/*
 * Progress callback for the store request; its invoke ignores every value it receives.
 */
package com.privelor.exam.ui.viewModel

object PagerStoreProgress : ((Double) -> Unit) {
    override fun invoke(progress: Double) {

    }
}
