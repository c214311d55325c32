/*
 * Ties a paper ID to the view model's getPagerDetailScope and returns the paper's detail entity
 * when invoked.
 */
package com.privelor.exam.ui.viewModel

import com.privelor.exam.entity.ExamPagerDetailEntity

/**
 * 获取试卷详情
 */
internal class PagerDetailCall(
    private val model: BrushQuestionDetailsViewModel,
    private val paperId: String
) {
    internal suspend operator fun invoke(): ExamPagerDetailEntity {
        return model.getPagerDetailScope(paperId)
    }
}
