/*
 * Sends a paper ID, a question ID, an action string and the current user ID to the paper-store
 * endpoint. It stores the parsed ExamPagerStoreEntity in mPagerStore unchanged, unlike the detail
 * fetch, which rewrites the items first.
 */
package com.privelor.exam.ui.viewModel

import com.privelor.exam.entity.ExamPagerStoreEntity
import com.privelor.exam.http.ExamHttpPath
import com.privelor.exam.manager.UserManager
import com.module.common.http.CoroutineHttp

suspend fun BrushQuestionDetailsViewModel.pagerStoreFetch(paperId: String,
                                                          questionId: String, action: String) {
    val api =
        ExamHttpPath.HOME_EXAM_PAPER_STORE_REQUEST.putParam("paperId", paperId)
            .putParam("questionId", questionId)
            .putParam("action", action)
            .putParam("uid", UserManager.instance.getUserId().toString())

    mPagerStore.value = CoroutineHttp.instance().postJson(
        api,
        ExamPagerStoreEntity::class.java,
        PagerStoreProgress,
    )

}
