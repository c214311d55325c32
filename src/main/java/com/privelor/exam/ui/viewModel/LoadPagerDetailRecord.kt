/*
 * Forwards paperId to the view model's getPagerDetailRecordScope and returns whatever that call
 * yields.
 */
package com.privelor.exam.ui.viewModel

import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.loadPagerDetailRecord(model: BrushQuestionDetailsViewModel, paperId: String) =
    model.getPagerDetailRecordScope(paperId)
