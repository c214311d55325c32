/*
 * Completion lambda handed to launch1 by getReportData; its body is empty.
 */
package com.privelor.exam.ui.viewModel

import kotlinx.coroutines.CoroutineScope

internal val ReportDataComplete: suspend CoroutineScope.() -> Unit = {

}
