/*
 * A suspendable no-op action: invoking it does nothing and returns.
 */
package com.privelor.exam.ui.viewModel

internal class DeleteAndResetBeginEmptyAction {
    internal suspend operator fun invoke() {
        // Nothing to do.
    }
}
