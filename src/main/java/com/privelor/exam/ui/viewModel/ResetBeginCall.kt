/*
 * Ties a paper ID to the view model's resetBegin and returns its CommonEntity response when
 * invoked.
 */
package com.privelor.exam.ui.viewModel

import com.module.common.http.CommonEntity

/**
 * 重新开始
 */
internal class ResetBeginCall(
    private val model: BrushQuestionDetailsViewModel,
    private val paperId: String
) {
    internal suspend operator fun invoke(): CommonEntity {
        return model.resetBegin(paperId)
    }
}
