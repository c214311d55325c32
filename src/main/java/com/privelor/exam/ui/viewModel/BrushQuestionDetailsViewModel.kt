/*
 * Loads an exam paper's questions and the signed-in user's saved answer record from the server,
 * merges them into one ExamPagerDetailEntity, grades each question and publishes the result
 * through LiveData for the screen. The suspend helpers each build an HttpRequest carrying paperId
 * and the uid from UserManager, then suspend until its typed response arrives. The four merge
 * methods start the detail and record requests together, copy the record's fields onto the detail
 * object, restore each question's chosen options, then mark every option as correct answer and/or
 * user's pick. The simpler methods send one request and assign its response straight to their
 * LiveData. Each public method returns the same LiveData field on every call, so an observer
 * attached once sees every later response.
 */
package com.privelor.exam.ui.viewModel

import androidx.lifecycle.MutableLiveData

import com.privelor.exam.entity.ExamPagerDetailEntity
import com.privelor.exam.entity.ExamPagerDetailRecordEntity
import com.privelor.exam.entity.ExamPagerDetailReportEntity
import com.privelor.exam.entity.ExamPagerSetbeginEntity
import com.privelor.exam.entity.ExamPagerStoreEntity
import com.privelor.exam.entity.ExamPagerSubmitEntity
import com.privelor.exam.entity.ExamPagerWriteEntity
import com.privelor.exam.R
import com.privelor.exam.http.ExamHttpPath
import com.privelor.exam.manager.UserManager
import com.module.base.model.BaseViewModel
import com.module.common.http.CommonEntity
import com.module.common.http.HttpRequest
import com.module.common.toast.ToastUtils

import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

/**
 * 刷题详情vm
 */
class BrushQuestionDetailsViewModel : BaseViewModel<ExamHttpPath>() {
    //刷题详情
    val mPagerDetail = MutableLiveData<ExamPagerDetailEntity>()

    //报告卡详情
    val mPagerReportCardDetail = MutableLiveData<ExamPagerDetailEntity>()

    //收藏详情
    val mPagerStoreDetail = MutableLiveData<ExamPagerDetailEntity>()

    //做错详情
    val mPagerWrongDetail = MutableLiveData<ExamPagerDetailEntity>()

    //刷题记录详情
    val mPagerDetailRecord = MutableLiveData<ExamPagerDetailRecordEntity>()

    //报告卡详情
    val mPagerDetailReport = MutableLiveData<ExamPagerDetailReportEntity>()

    //提交保存答案
    val mPagerWrite = MutableLiveData<ExamPagerWriteEntity>()

    //收藏
    val mPagerStore = MutableLiveData<ExamPagerStoreEntity>()

    //交卷
    val mPagerSubmit = MutableLiveData<ExamPagerSubmitEntity>()

    //继续作答
    val mPagerSetbegin = MutableLiveData<ExamPagerSetbeginEntity>()

    //删除
    val mCommonDeleteEntity = MutableLiveData<CommonEntity>()

    val mCommonResetEntity = MutableLiveData<CommonEntity>()

    //刷题详情接口
    internal suspend fun getPagerDetailScope(paperId: String = ""): ExamPagerDetailEntity {
        // uid comes from UserManager.instance.userId at call time, so the request always targets
        // the currently signed-in user; the default empty paperId is sent as-is.
        val httpRequest: HttpRequest = ExamHttpPath.HOME_EXAM_PAPER_DETAIL_REQUEST.putParam(
            "paperId",
            paperId
        ).putParam("uid", UserManager.instance.userId.toString())

        // The caller suspends until the response arrives; an exception thrown by execute inside
        // async cancels this scope and is rethrown to the caller, which lets the merge methods'
        // error callback handle it.
        return coroutineScope {
            val detailDeferred = async {
                httpRequest.execute<ExamPagerDetailEntity>()
            }

            detailDeferred.await()
        }

    }

    //刷题记录接口
    internal suspend fun getPagerDetailRecordScope(paperId: String = ""): ExamPagerDetailRecordEntity {
        // Same request pattern as the detail call; this response holds the user's saved answers,
        // remaining time and submit flag for the paper.
        val httpRequest: HttpRequest = ExamHttpPath.HOME_EXAM_PAPER_RECORD_REQUEST.putParam("paperId", paperId)
            .putParam("uid", UserManager.instance.userId.toString())
        return coroutineScope {
            val recordDeferred = async {
                httpRequest.execute<ExamPagerDetailRecordEntity>()
            }
            recordDeferred.await()
        }
    }


    //删除接口
    internal suspend fun deleteRecord(paperId: String = ""): CommonEntity {
        // Used only by deleteRecordAndResetBegin, which always calls it before resetBegin.
        val httpRequest: HttpRequest = ExamHttpPath.DELETE_RECORD
            .putParam("uid", UserManager.instance.userId.toString())
            .putParam("paperId", paperId)
        return coroutineScope {
            val resultDeferred = async {
                httpRequest.execute<CommonEntity>()
            }
            resultDeferred.await()
        }
    }

    //重新开始接口
    internal suspend fun resetBegin(paperId: String = ""): CommonEntity {
        // Sent after deleteRecord has returned; any exception from execute propagates to the
        // caller.
        val httpRequest: HttpRequest = ExamHttpPath.RESET_BEGIN
            .putParam("uid", UserManager.instance.userId.toString())
            .putParam("paperId", paperId)
        return coroutineScope {
            val resultDeferred = async {
                httpRequest.execute<CommonEntity>()
            }
            resultDeferred.await()
        }
    }

    //合并试卷详情与刷题记录
    fun getPagerDetailMerge(paperId: String = ""): MutableLiveData<ExamPagerDetailEntity> {
        // The first lambda does the work; the second receives the error object and shows its
        // errMsg as a toast.
        launchGo({
            // Both requests are started before either is awaited, so the detail and record calls
            // are in flight at the same time instead of one after the other.
            var detailAll = async {
                //试卷详情接口
                getPagerDetailScope(paperId)
            }

            var detailRecordAll = async {
                //刷题记录接口
                getPagerDetailRecordScope(paperId)
            }

            // All merging below mutates the detail response object.
            val paperEntity = detailAll.await()
            val recordEntity = detailRecordAll.await()
            // Record fields are merged only when the record response reports code 1; otherwise the
            // paper is still graded below using whatever optionResult each question already
            // carries.
            if (recordEntity.code == 1) {
                paperEntity.uid = recordEntity.data?.uid
                paperEntity.ifSubmit = recordEntity.data?.ifSubmit
                paperEntity.updateTime = recordEntity.data?.updateTime

                paperEntity.spareTime = recordEntity.data?.spareTime
                paperEntity.cateId = recordEntity.data?.cateId

                if (!recordEntity.data?.spareTime.isNullOrEmpty()) {

                    // spareTime is parsed with toInt, so a non-numeric string throws here.
                    // Example: maxTime 3600 and spareTime "1200" give answerTime 2400; a null
                    // maxTime gives a null answerTime.
                    var spareTime = recordEntity.data?.spareTime?.toInt()!!
                    paperEntity.answerTime = recordEntity.data?.maxTime?.minus(spareTime)

                } else {
                    // No remaining time on the record means the full maxTime is taken as the
                    // answer time.
                    paperEntity.answerTime = recordEntity.data?.maxTime
                }

                // Each question's picks are cleared first so nothing stale survives. Saved answers
                // are restored only while ifSubmit is not "1", so a submitted paper reopens with
                // every question unanswered. pos ends as the index of the last question in paper
                // order that has a saved answer: answers at indices 0, 1 and 4 give pos 4.
                paperEntity.data?.forEachIndexed { pos, questionDataEntity ->
                    questionDataEntity.optionResult.clear()
                    if (recordEntity.data?.ifSubmit != "1") {
                        recordEntity.data?.let {
                            it.userAnswer?.forEach {
                                if (questionDataEntity.id == it.id) {
                                    questionDataEntity.optionResult = it.optionResult
                                    paperEntity.pos = pos
                                }

                            }
                        }
                    }

                }
            }

            // Grading compares picks and answer as sets, ignoring order and duplicates. Example:
            // answer [A, C] with picks [C, A] gives 1; picks [A] give 2 and show the explanation;
            // no picks give 0.
            paperEntity.data.forEach { questionDataEntity ->
                val myAnswerSet: MutableSet<String> = mutableSetOf()
                val answerSet: MutableSet<String> = mutableSetOf()
                myAnswerSet.addAll(questionDataEntity.optionResult.toHashSet())
                answerSet.addAll((questionDataEntity.answer.toHashSet()))
                if (myAnswerSet.size == 0) {
                    questionDataEntity.answerStatus = 0
                } else if (myAnswerSet == answerSet) {
                    questionDataEntity.answerStatus = 1
                } else {
                    questionDataEntity.answerStatus = 2
                    questionDataEntity.isShowParse = true
                }

                // The guard keeps a flag true once any answer entry matched, so a later
                // non-matching entry cannot reset it. Example: answer [A, C] and option C: A sets
                // false, C sets true. A flag already true on the response object also stays true.
                questionDataEntity.optionsList.forEach { listSub ->
                    questionDataEntity.answer.forEach {
                        if (!listSub.isReal) {
                            listSub.isReal = listSub.option == it
                        }
                    }

                    // Same one-way marking for the user's own picks, so an option can be both
                    // isReal and isMyAnswer.
                    questionDataEntity.optionResult.forEach {
                        if (!listSub.isMyAnswer) {
                            listSub.isMyAnswer = listSub.option == it
                        }
                    }
                    // Each option receives its question's type, so option items can render by
                    // question type.
                    listSub.type = questionDataEntity.type
                }
            }

            // LiveData.setValue must be called on the main thread, so this block has to resume
            // there when it publishes.
            mPagerDetail.value = paperEntity
        }, {
            ToastUtils.show(it.errMsg)
        }, {
        }, false)


        // Returns at once, before the requests finish; the merged paper arrives later through this
        // LiveData.
        return mPagerDetail
    }

    //合并试卷详情与刷题记录（报告卡）
    fun getPagerDetailReportMerge(
        paperId: String = "",
        pos: String,
    ): MutableLiveData<ExamPagerDetailEntity> {
        // Report card variant: saved answers are restored whatever ifSubmit says, pos comes from
        // the caller instead of the last answered question, and every question shows its
        // explanation.
        launchGo({
            var detailAll = async {
                //试卷详情接口
                getPagerDetailScope(paperId)
            }

            var detailRecordAll = async {
                //刷题记录接口
                getPagerDetailRecordScope(paperId)
            }
            val paperEntity = detailAll.await()
            val recordEntity = detailRecordAll.await()
            // As in getPagerDetailMerge, record data is merged only when the record response
            // reports code 1.
            if (recordEntity.code == 1) {
                paperEntity.uid = recordEntity.data?.uid
                paperEntity.ifSubmit = recordEntity.data?.ifSubmit
                paperEntity.updateTime = recordEntity.data?.updateTime

                paperEntity.spareTime = recordEntity.data?.spareTime
                paperEntity.cateId = recordEntity.data?.cateId

                if (!recordEntity.data?.spareTime.isNullOrEmpty()) {

                    // Same derivation as the practice merge: answerTime is maxTime minus the
                    // parsed spareTime, or maxTime when spareTime is null or empty.
                    var spareTime = recordEntity.data?.spareTime?.toInt()!!
                    paperEntity.answerTime = recordEntity.data?.maxTime?.minus(spareTime)

                } else {
                    paperEntity.answerTime = recordEntity.data?.maxTime
                }


                paperEntity.data?.forEach { questionDataEntity ->
                    questionDataEntity.optionResult.clear()
                    recordEntity.data?.let {
                        it.userAnswer?.forEach {
                            if (questionDataEntity.id == it.id) {
                                questionDataEntity.optionResult = it.optionResult
                            }

                        }
                    }
                    // pos.toInt() throws for a non-numeric string. It runs once per question with
                    // the same value, so pos is set only when code is 1 and the paper has at least
                    // one question.
                    paperEntity.pos = pos.toInt()

                }


            }

            paperEntity.data.forEach { questionDataEntity ->
                val myAnswerSet: MutableSet<String> = mutableSetOf()
                val answerSet: MutableSet<String> = mutableSetOf()
                myAnswerSet.addAll(questionDataEntity.optionResult.toHashSet())
                answerSet.addAll((questionDataEntity.answer.toHashSet()))
                // Set before grading, so the explanation is visible even for correct or unanswered
                // questions.
                questionDataEntity.isShowParse = true
                if (myAnswerSet.size == 0) {
                    questionDataEntity.answerStatus = 0
                } else if (myAnswerSet == answerSet) {
                    questionDataEntity.answerStatus = 1
                } else {
                    questionDataEntity.answerStatus = 2
                }

                questionDataEntity.optionsList.forEach { listSub ->
                    questionDataEntity.answer.forEach {
                        if (!listSub.isReal) {
                            listSub.isReal = listSub.option == it
                        }
                    }

                    questionDataEntity.optionResult.forEach {
                        if (!listSub.isMyAnswer) {
                            listSub.isMyAnswer = listSub.option == it
                        }
                    }
                    listSub.type = questionDataEntity.type
                }
            }

            mPagerReportCardDetail.value = paperEntity
        }, {
            ToastUtils.show(it.errMsg)
        }, {
        }, false)


        return mPagerReportCardDetail
    }


    //收藏详情接口（填充答案）
    fun getPagerStoreDetail(paperId: String = ""): MutableLiveData<ExamPagerDetailEntity> {
        // Favourites variant: record fields are copied without checking the record's code, and
        // answers are restored whatever ifSubmit says. Options get no type copied from their
        // question here.
        launchGo({
            var detailAll = async {
                //试卷详情接口
                getPagerDetailScope(paperId)
            }

            var detailRecordAll = async {
                //刷题记录接口
                getPagerDetailRecordScope(paperId)
            }

            val paperEntity = detailAll.await()
            val recordEntity = detailRecordAll.await()
            // If record data is null, every copied field becomes null, and the spareTime check
            // below falls through to a null answerTime.
            paperEntity.uid = recordEntity.data?.uid
            paperEntity.ifSubmit = recordEntity.data?.ifSubmit
            paperEntity.updateTime = recordEntity.data?.updateTime

            paperEntity.spareTime = recordEntity.data?.spareTime
            paperEntity.cateId = recordEntity.data?.cateId
            if (!recordEntity.data?.spareTime.isNullOrEmpty()) {

                var spareTime = recordEntity.data?.spareTime?.toInt()!!
                paperEntity.answerTime = recordEntity.data?.maxTime?.minus(spareTime)

            } else {
                paperEntity.answerTime = recordEntity.data?.maxTime
            }

            // pos again ends at the index of the last question in paper order with a saved answer;
            // with no saved answers it keeps the value from the detail response.
            paperEntity.data.forEachIndexed { pos, questionDataEntity ->
                questionDataEntity.optionResult.clear()
                recordEntity.data?.let {
                    it.userAnswer?.forEach {
                        if (questionDataEntity.id == it.id) {
                            questionDataEntity.optionResult = it.optionResult
                            paperEntity.pos = pos

                        }
                    }
                }

            }

            paperEntity.data?.forEach { questionDataEntity ->
                val myAnswerSet: MutableSet<String> = mutableSetOf()
                val answerSet: MutableSet<String> = mutableSetOf()
                myAnswerSet.addAll(questionDataEntity.optionResult.toHashSet())
                answerSet.addAll((questionDataEntity.answer.toHashSet()))
                // Only wrongly answered questions (status 2) get isShowParse set to true here;
                // correct and unanswered ones keep their existing value.
                if (myAnswerSet.size == 0) {
                    questionDataEntity.answerStatus = 0
                } else if (myAnswerSet == answerSet) {
                    questionDataEntity.answerStatus = 1
                } else {
                    questionDataEntity.answerStatus = 2
                    questionDataEntity.isShowParse = true
                }

                questionDataEntity.optionsList.forEach { listSub ->
                    questionDataEntity.answer.forEach {
                        if (!listSub.isReal) {
                            listSub.isReal = listSub.option == it
                        }
                    }

                    questionDataEntity.optionResult.forEach {
                        if (!listSub.isMyAnswer) {
                            listSub.isMyAnswer = listSub.option == it
                        }
                    }
                }
            }

            mPagerStoreDetail.value = paperEntity
        }, {
            ToastUtils.show(it.errMsg)
        }, {
            // Third callback shows the generic exam error string instead of a server message.
            ToastUtils.show(R.string.examError)
        }, false)


        return mPagerStoreDetail
    }


    //做错详情接口（填充答案）
    fun getPagerWrongDetail(paperId: String = ""): MutableLiveData<ExamPagerDetailEntity> {
        // Wrong-questions variant with the same merge, restore and grading steps as
        // getPagerStoreDetail; only the target LiveData differs.
        launchGo({
            var detailAll = async {
                //试卷详情接口
                getPagerDetailScope(paperId)
            }

            var detailRecordAll = async {
                //刷题记录接口
                getPagerDetailRecordScope(paperId)
            }

            val paperEntity = detailAll.await()
            val recordEntity = detailRecordAll.await()
            // Copied whatever code the record response reports; a null data object nulls these
            // fields.
            paperEntity.uid = recordEntity.data?.uid
            paperEntity.ifSubmit = recordEntity.data?.ifSubmit
            paperEntity.updateTime = recordEntity.data?.updateTime

            paperEntity.spareTime = recordEntity.data?.spareTime
            paperEntity.cateId = recordEntity.data?.cateId

            if (!recordEntity.data?.spareTime.isNullOrEmpty()) {

                var spareTime = recordEntity.data?.spareTime?.toInt()!!
                paperEntity.answerTime = recordEntity.data?.maxTime?.minus(spareTime)

            } else {
                paperEntity.answerTime = recordEntity.data?.maxTime
            }

            // Picks are cleared, then restored by question id from the record; pos ends at the
            // last question with a saved answer.
            paperEntity.data.forEachIndexed { pos, questionDataEntity ->
                questionDataEntity.optionResult.clear()
                recordEntity.data?.let {
                    it.userAnswer?.forEach {
                        if (questionDataEntity.id == it.id) {
                            questionDataEntity.optionResult = it.optionResult
                            paperEntity.pos = pos

                        }
                    }
                }

            }
            paperEntity.data?.forEach { questionDataEntity ->
                val myAnswerSet: MutableSet<String> = mutableSetOf()
                val answerSet: MutableSet<String> = mutableSetOf()
                myAnswerSet.addAll(questionDataEntity.optionResult.toHashSet())
                answerSet.addAll((questionDataEntity.answer.toHashSet()))
                if (myAnswerSet.size == 0) {
                    questionDataEntity.answerStatus = 0
                } else if (myAnswerSet == answerSet) {
                    questionDataEntity.answerStatus = 1
                } else {
                    // Only incorrect answers have their explanation turned on.
                    questionDataEntity.answerStatus = 2
                    questionDataEntity.isShowParse = true
                }

                questionDataEntity.optionsList.forEach { listSub ->
                    questionDataEntity.answer.forEach {
                        if (!listSub.isReal) {
                            listSub.isReal = listSub.option == it
                        }
                    }
                    questionDataEntity.optionResult.forEach {
                        if (!listSub.isMyAnswer) {
                            listSub.isMyAnswer = listSub.option == it
                        }
                    }
                }
            }

            // Published to mPagerWrongDetail, so observers of the favourites detail do not receive
            // this paper.
            mPagerWrongDetail.value = paperEntity
        }, {
            ToastUtils.show(it.errMsg)
        }, {
            // Third callback shows the generic exam error string, as in the favourites variant.
            ToastUtils.show(R.string.examError)
        }, false)


        return mPagerWrongDetail
    }

    //提交保存答案
    fun getPagerWrite(
        paperId: String = "", questionId: String = "", myAnswer: String = "",
        ifStoreScene: String = "0",
        uid: String = "",
    ): MutableLiveData<ExamPagerWriteEntity> {
        launchGo({
            // Saves one question's answer; myAnswer and ifStoreScene ("0" by default) are sent
            // verbatim. Each response replaces the previous value, so observers see only the
            // latest save.
            mPagerWrite.value = ExamHttpPath.HOME_EXAM_PAPER_WRITE_REQUEST
                .putParam("paperId", paperId)
                .putParam("questionId", questionId)
                .putParam("myAnswer", myAnswer)
                .putParam("ifStoreScene", ifStoreScene)
                .putParam("uid", UserManager.instance.userId.toString())
                .execute<ExamPagerWriteEntity>()
        }, {
            ToastUtils.show(it.errMsg)
        }, {
        }, false)


        return mPagerWrite
    }


    //收藏
    fun getPagerStore(
        paperId: String = "",
        questionId: String = "",
        action: String = "",
        uid: String = "",
    ): MutableLiveData<ExamPagerStoreEntity> {
        launchGo({
            // action is forwarded as given; this method does not choose between adding and
            // removing.
            mPagerStore.value = ExamHttpPath.HOME_EXAM_PAPER_STORE_REQUEST
                .putParam("paperId", paperId)
                .putParam("questionId", questionId)
                .putParam("action", action)
                .putParam("uid", UserManager.instance.userId.toString())
                .execute<ExamPagerStoreEntity>()
        }, {
            ToastUtils.show(it.errMsg)
        }, {
        }, false)


        return mPagerStore
    }

    //交卷
    fun getPagerSubmit(
        paperId: String = "",
        ifSubmit: String = "1",
        uid: String = "",
    ): MutableLiveData<ExamPagerSubmitEntity> {
        launchGo({
            // ifSubmit defaults to "1", the same value getPagerDetailMerge checks to stop
            // restoring saved answers when the paper is reopened.
            mPagerSubmit.value = ExamHttpPath.HOME_EXAM_PAPER_SUBMIT_REQUEST
                .putParam("paperId", paperId)
                .putParam("ifSubmit", ifSubmit)
                .putParam("uid", UserManager.instance.userId.toString())
                .execute<ExamPagerSubmitEntity>()
        }, {
            ToastUtils.show(it.errMsg)
        }, {
        }, false)


        return mPagerSubmit
    }

    //继续作答
    fun getPagerSetbegin(
        paperId: String = "",
        uid: String = "",
    ): MutableLiveData<ExamPagerSetbeginEntity> {
        launchGo({
            // Response replaces any earlier value in mPagerSetbegin; the uid sent comes from
            // UserManager.
            mPagerSetbegin.value = ExamHttpPath.HOME_EXAM_PAPER_SETBEGIN_REQUEST
                .putParam("paperId", paperId)
                .putParam("uid", UserManager.instance.userId.toString())
                .execute<ExamPagerSetbeginEntity>()
        }, {
            ToastUtils.show(it.errMsg)
        }, {
        }, false)
        return mPagerSetbegin
    }

    //报告卡数据
    fun getReportData(
        paperId: String = "",
    ): MutableLiveData<ExamPagerDetailReportEntity> {
        launchGo({
            // Report data is fetched for the signed-in user and assigned as one response object;
            // errors show the server message, and the third callback shows the generic exam error.
            mPagerDetailReport.value = ExamHttpPath.ANSWER_REPORT
                .putParam("paperId", paperId)
                .putParam("uid", UserManager.instance.userId.toString())
                .execute<ExamPagerDetailReportEntity>()
        }, {
            ToastUtils.show(it.errMsg)
        }, {
            ToastUtils.show(R.string.examError)
        }, true)
        return mPagerDetailReport
    }


    /**
     * 重新开始刷题(删除+重新开始接口合并)
     */
    fun deleteRecordAndResetBegin(
        paperId: String,
        result: () -> Unit,
    ) {
        // The two calls run in sequence because each suspends until its response returns, so the
        // delete completes before the reset starts. result() runs only if neither call throws,
        // whatever code their CommonEntity responses carry.
        launchGo({
            deleteRecord(paperId)
            resetBegin(paperId)
            result()
        }, {
            ToastUtils.show(it.errMsg)
        }, {
        }, false)
    }


}
