/*
 * Ties one paper ID to the view model's deleteRecord so it can be invoked as a suspend call.
 */
package com.privelor.exam.ui.viewModel

import com.module.common.http.CommonEntity

/**
 * 删除练题记录
 */
internal class DeleteRecordCall(
    private val model: BrushQuestionDetailsViewModel,
    private val paperId: String
) {
    internal suspend operator fun invoke(): CommonEntity {
        return model.deleteRecord(paperId)
    }
}
