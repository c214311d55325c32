/*
 * Completion lambda handed to launch1 by getPagerWrite; its body is empty.
 */
package com.privelor.exam.ui.viewModel

import kotlinx.coroutines.CoroutineScope

internal val PagerWriteComplete: suspend CoroutineScope.() -> Unit = {

}
