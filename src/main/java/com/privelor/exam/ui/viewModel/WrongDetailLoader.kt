/*
 * Loads a paper's wrong answers, then marks up every question: each option is flagged as correct
 * and/or as the user's pick, and parse display is switched on. The finished entity is then
 * published to mPagerWrongDetail.
 */
package com.privelor.exam.ui.viewModel

import com.privelor.exam.entity.ExamPagerDetailEntity
import com.privelor.exam.http.ExamHttpPath
import com.privelor.exam.manager.UserManager
import com.module.common.http.CoroutineHttp

fun BrushQuestionDetailsViewModel.getPagerWrongDetail(paperId: String) {
    launch1({
        val data = CoroutineHttp.instance().post(
            ExamHttpPath.WRONG_ANSWER.putParam("paperId", paperId).putParam(
                "uid", UserManager.getInstance().userId.toString()
            ),
            ExamPagerDetailEntity::class.java, WrongDetailProgress
        )
        data.apply {
            pos = 0
            this.data.forEach {

                // A new list is filled from myAnswer, so changing optionResult later leaves
                // myAnswer untouched.
                it.optionResult = ArrayList<String>()
                it.optionResult.addAll(it.myAnswer)

                it.isShowParse = true

                // Each option is compared with every correct answer and every selected answer. The
                // !isReal and !isMyAnswer guards keep a flag true once any match sets it. For
                // example, with answer [A, C], option C ends with isReal true.
                it.optionsList.forEach { itemEntity ->
                    it.answer.forEach { answer ->
                        if (!itemEntity.isReal) {
                            itemEntity.isReal = itemEntity.option.equals(answer)
                        }
                    }
                    it.optionResult.forEach { result ->
                        if (!itemEntity.isMyAnswer) {
                            itemEntity.isMyAnswer = itemEntity.option.equals(result)

                        }
                    }
                    itemEntity.type = it.type

                }
                it.answerStatus = 2
            }
        }.run {
            mPagerWrongDetail.value = this
        }
    }, WrongDetailError, WrongDetailComplete)
}
