/*
 * Extension on BrushQuestionDetailsViewModel that receives a scope and a ResponseThrowable; its
 * empty body ignores both of them.
 */
package com.privelor.exam.ui.viewModel

import com.module.base.network.ResponseThrowable
import kotlinx.coroutines.CoroutineScope

suspend fun BrushQuestionDetailsViewModel.pagerStoreError(
    scope: CoroutineScope,
    throwable: ResponseThrowable
) {

}
