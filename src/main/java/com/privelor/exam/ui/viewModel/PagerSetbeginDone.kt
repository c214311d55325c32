/*
 * This suspending CoroutineScope extension takes no parameters, and its body takes no action.
 */
package com.privelor.exam.ui.viewModel

import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.pagerSetbeginDone() {

}
