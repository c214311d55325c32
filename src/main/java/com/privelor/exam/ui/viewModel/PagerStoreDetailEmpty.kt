/*
 * Extension on BrushQuestionDetailsViewModel that takes a CoroutineScope; its body is empty, so
 * calling it changes nothing.
 */
package com.privelor.exam.ui.viewModel

import kotlinx.coroutines.CoroutineScope

suspend fun BrushQuestionDetailsViewModel.pagerStoreDetailEmpty(scope: CoroutineScope) {

}
