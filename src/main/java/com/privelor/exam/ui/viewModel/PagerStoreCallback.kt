/*
 * This stateless (Double) -> Unit singleton has the same shape as PagerSetbeginCallback, and its
 * invoke ignores each value.
 */
package com.privelor.exam.ui.viewModel

object PagerStoreCallback : (Double) -> Unit {
    override fun invoke(value: Double) {

    }
}
