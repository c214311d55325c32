/*
 * This stateless (Double) -> Unit singleton is handed to postJson by loadPagerSetbegin, and its
 * invoke ignores each value.
 */
package com.privelor.exam.ui.viewModel

object PagerSetbeginCallback : (Double) -> Unit {
    override fun invoke(value: Double) {

    }
}
