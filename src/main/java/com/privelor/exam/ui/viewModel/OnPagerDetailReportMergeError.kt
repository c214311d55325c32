/*
 * This suspending CoroutineScope extension receives a ResponseThrowable and takes no action on it.
 */
package com.privelor.exam.ui.viewModel

import com.module.base.network.ResponseThrowable
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.onPagerDetailReportMergeError(throwable: ResponseThrowable) {

}
