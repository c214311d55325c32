/*
 * Fetches the answer report for a paper and the current user, and stores the resulting
 * ExamPagerDetailReportEntity in mPagerDetailReport, with ReportDataError and ReportDataComplete
 * as launch1's handlers.
 */
package com.privelor.exam.ui.viewModel

import com.privelor.exam.entity.ExamPagerDetailReportEntity
import com.privelor.exam.http.ExamHttpPath
import com.privelor.exam.manager.UserManager
import com.module.common.http.CoroutineHttp

fun BrushQuestionDetailsViewModel.getReportData(paperId: String) {

    launch1({
        // Passes null in the slot where getPagerWrongDetail passes WrongDetailProgress.
        mPagerDetailReport.value = CoroutineHttp.instance().post(
            ExamHttpPath.ANSWER_REPORT.putParam("paperId", paperId).putParam(
                "uid", UserManager.getInstance().userId.toString()
            ),
            ExamPagerDetailReportEntity::class.java, null
        )
    }, ReportDataError, ReportDataComplete)
}
