/*
 * Receives a ResponseThrowable when invoked and does nothing with it.
 */
package com.privelor.exam.ui.viewModel

import com.module.base.network.ResponseThrowable

internal class PagerDetailMergeErrorHandler {
    internal suspend operator fun invoke(throwable: ResponseThrowable) {
        // Errors are ignored.
    }
}
