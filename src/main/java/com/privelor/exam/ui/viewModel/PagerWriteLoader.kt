/*
 * Posts the user's answer to one paper question as JSON and publishes the parsed
 * ExamPagerWriteEntity to mPagerWrite, passing PagerWriteError and PagerWriteComplete as launch1's
 * other two arguments.
 */
package com.privelor.exam.ui.viewModel

import com.privelor.exam.entity.ExamPagerWriteEntity
import com.privelor.exam.http.ExamHttpPath
import com.privelor.exam.manager.UserManager
import com.module.common.http.CoroutineHttp

fun BrushQuestionDetailsViewModel.getPagerWrite(paperId: String, questionId: String, myAnswer: String, ifStoreScene: String) {
    launch1({
        // The uid is read from UserManager on every call, and mPagerWrite is set only after
        // postJson returns.
        mPagerWrite.value = CoroutineHttp.instance().postJson(
            ExamHttpPath.HOME_EXAM_PAPER_WRITE_REQUEST.putParam("paperId", paperId)
                .putParam("questionId", questionId).putParam("myAnswer", myAnswer)
                .putParam("uid", UserManager.getInstance().userId.toString())
                .putParam("ifStoreScene", ifStoreScene),
            ExamPagerWriteEntity::class.java, { }
        )
    }, PagerWriteError, PagerWriteComplete)
}
