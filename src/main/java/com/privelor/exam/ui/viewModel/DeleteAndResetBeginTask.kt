/*
 * Deletes a paper's practice record and resets the paper to the beginning at the same time. It
 * then runs the callback only when both server responses report success.
 */
package com.privelor.exam.ui.viewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

internal class DeleteAndResetBeginTask(
    private val result: () -> Unit,
    private val model: BrushQuestionDetailsViewModel,
    private val paperId: String
) {
    internal suspend operator fun invoke(scope: CoroutineScope) {
        val deleteRecord = scope.async {
            DeleteRecordCall(model, paperId).invoke()
        }
        val resetBegin = scope.async {
            ResetBeginCall(model, paperId).invoke()
        }
        // Both async calls start before the first await, so they run in parallel.
        val deleteRecordResult = deleteRecord.await()
        val resetBeginResult = resetBegin.await()
        if (deleteRecordResult.success() && resetBeginResult.success()) {
            result.invoke()
        }
    }
}
