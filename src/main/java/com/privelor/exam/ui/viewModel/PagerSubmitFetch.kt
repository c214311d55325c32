/*
 * Posts the paper ID, the ifSubmit string and the current user ID to the submit endpoint. It
 * assigns the parsed ExamPagerSubmitEntity straight to mPagerSubmit for observers.
 */
package com.privelor.exam.ui.viewModel

import com.privelor.exam.entity.ExamPagerSubmitEntity
import com.privelor.exam.http.ExamHttpPath
import com.privelor.exam.manager.UserManager
import com.module.common.http.CoroutineHttp

suspend fun BrushQuestionDetailsViewModel.pagerSubmitFetch(
    paperId: String, ifSubmit: String
) {
    val api =
        ExamHttpPath.HOME_EXAM_PAPER_SUBMIT_REQUEST.putParam("paperId", paperId)
            .putParam("ifSubmit", ifSubmit)
            .putParam("uid", UserManager.instance.getUserId().toString())

    mPagerSubmit.value = CoroutineHttp.instance().postJson(
        api,
        ExamPagerSubmitEntity::class.java,
        PagerSubmitProgress,
    )

}
