/*
 * Fetches one paper's detail for the current user, resets each question's per-attempt state, flags
 * the correct options, and publishes the result through mPagerStoreDetail. The paper ID and user
 * ID go as request params, and the response is parsed into ExamPagerDetailEntity.
 */
package com.privelor.exam.ui.viewModel

import com.privelor.exam.entity.ExamPagerDetailEntity
import com.privelor.exam.http.ExamHttpPath
import com.privelor.exam.manager.UserManager
import com.module.common.http.CoroutineHttp

suspend fun BrushQuestionDetailsViewModel.pagerStoreDetailFetch(paperId: String) {
    val api =
        ExamHttpPath.HOME_EXAM_PAPER_STORE_DETAIL_REQUEST.putParam("paperId", paperId)
            .putParam("uid", UserManager.instance.getUserId().toString())

    val data = CoroutineHttp.instance().postJson(
        api,
        ExamPagerDetailEntity::class.java,
        PagerStoreDetailProgress,
    )
    // The position is reset to the first question on every fetch.
    data.pos = 0
    data.data.forEach { item ->
        item.optionResult = arrayListOf()
        item.isShowParse = false
        item.answerStatus = 0
        // Each option takes its question's type, and isMyAnswer is cleared so no earlier choice
        // carries over.
        item.optionsList.forEach { options ->
            item.answer.forEach { answer ->
                if (!options.isReal) {
                    // Once isReal is true, later answers cannot clear it; with answer [A, C],
                    // option C turns true on the second pass and stays true.
                    options.isReal = options.option.equals(answer)
                }
            }
            options.isMyAnswer = false
            options.type = item.type
        }
    }

    // Assigned only after all items are normalised, so observers never see the raw flags.
    mPagerStoreDetail.value = data

}
