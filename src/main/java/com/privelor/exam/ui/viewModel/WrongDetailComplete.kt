/*
 * Completion lambda handed to launch1 by getPagerWrongDetail; its body is empty.
 */
package com.privelor.exam.ui.viewModel

import kotlinx.coroutines.CoroutineScope

internal val WrongDetailComplete: suspend CoroutineScope.() -> Unit = {

}
