/*
 * Builds the setbegin request for one paper and the current user, then posts it. The parsed
 * ExamPagerSetbeginEntity is stored in the view model's mPagerSetbegin.
 */
package com.privelor.exam.ui.viewModel

import com.privelor.exam.entity.ExamPagerSetbeginEntity
import com.privelor.exam.http.ExamHttpPath
import com.privelor.exam.manager.UserManager
import com.module.common.http.CoroutineHttp
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.loadPagerSetbegin(model: BrushQuestionDetailsViewModel, paperId: String) {
    // The user id is turned into text with toString, so it is sent as a string parameter next to
    // paperId.
    val httpRequest = ExamHttpPath.HOME_EXAM_PAPER_SETBEGIN_REQUEST
        .putParam("paperId", paperId)
        .putParam("uid", UserManager.instance.userId.toString())

    // The value is assigned only after the suspending post returns, so observers see only the
    // finished result; PagerSetbeginCallback fills postJson's (Double) -> Unit slot.
    model.mPagerSetbegin.value = CoroutineHttp.instance()
        .postJson(httpRequest,
            ExamPagerSetbeginEntity::class.java,
            PagerSetbeginCallback)

}
