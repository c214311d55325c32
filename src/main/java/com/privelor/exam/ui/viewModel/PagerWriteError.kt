/*
 * Error lambda that takes a ResponseThrowable, used in getPagerWrite's launch1 call; its body is
 * empty.
 */
package com.privelor.exam.ui.viewModel

import com.module.base.network.ResponseThrowable
import kotlinx.coroutines.CoroutineScope

internal val PagerWriteError: suspend CoroutineScope.(ResponseThrowable) -> Unit = {

}
