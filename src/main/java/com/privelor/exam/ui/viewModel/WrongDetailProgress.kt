/*
 * Progress callback that getPagerWrongDetail gives to post; it ignores the Double it receives.
 */
package com.privelor.exam.ui.viewModel

object WrongDetailProgress : (Double) -> Unit {
    override fun invoke(progress: Double) {


    }
}
