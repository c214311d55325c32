/*
 * Ties a paper ID to the view model's getPagerDetailRecordScope, so the paper's practice record
 * detail is fetched when invoked.
 */
package com.privelor.exam.ui.viewModel

import com.privelor.exam.entity.ExamPagerDetailRecordEntity

internal class PagerDetailRecordCall(
    private val model: BrushQuestionDetailsViewModel,
    private val paperId: String
) {
    /**
     * 获取刷题记录详情
     */
    internal suspend operator fun invoke(): ExamPagerDetailRecordEntity {
        return model.getPagerDetailRecordScope(paperId)
    }
}
