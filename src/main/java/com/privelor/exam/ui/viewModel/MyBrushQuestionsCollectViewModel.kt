/*
 * Loads the exam category list for the current user and exposes it through one LiveData field,
 * which each call to the loader overwrites with the parsed response.
 */
package com.privelor.exam.ui.viewModel

import androidx.lifecycle.MutableLiveData
import com.privelor.exam.entity.ExamCateListEntity
import com.privelor.exam.http.ExamHttpPath
import com.privelor.exam.manager.UserManager
import com.module.base.model.BaseViewModel
import com.module.common.http.CoroutineHttp

class MyBrushQuestionsCollectViewModel : BaseViewModel<ExamHttpPath>() {


    val mExamClass: MutableLiveData<ExamCateListEntity> = MutableLiveData<ExamCateListEntity>()


    /**
     * Returns the field before the request finishes, so callers should read the results by
     * observing it.
     */
    fun getExamClass(): MutableLiveData<ExamCateListEntity> {

        launchGo({

            mExamClass.value = CoroutineHttp.instance().postJson(
                ExamHttpPath.HOME_EXAM_CATELIST_REQUEST.putParam(
                    "uid",
                    UserManager.getInstance().userId.toString()
                ), ExamCateListEntity::class.java, {}
            )

        }, {

        }, {

        }, false)
        return mExamClass
    }

}
