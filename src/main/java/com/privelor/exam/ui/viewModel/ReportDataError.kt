/*
 * Error lambda that takes a ResponseThrowable, used in getReportData's launch1 call; its body is
 * empty.
 */
package com.privelor.exam.ui.viewModel

import com.module.base.network.ResponseThrowable
import kotlinx.coroutines.CoroutineScope

internal val ReportDataError: suspend CoroutineScope.(ResponseThrowable) -> Unit = {

}
