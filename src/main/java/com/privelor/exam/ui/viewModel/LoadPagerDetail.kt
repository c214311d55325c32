/*
 * Passes paperId straight to the view model's getPagerDetailScope and returns that call's result.
 */
package com.privelor.exam.ui.viewModel

import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.loadPagerDetail(model: BrushQuestionDetailsViewModel, paperId: String) =
    model.getPagerDetailScope(paperId)
