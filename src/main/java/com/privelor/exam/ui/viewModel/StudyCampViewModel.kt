/*
 * Fetches the study-camp list and the current user's course card through CoroutineHttp inside
 * launchGo, storing each result in its own LiveData field. Each getter starts its request and
 * returns that field, so callers observe it for the result.
 */
package com.privelor.exam.ui.viewModel

import androidx.lifecycle.MutableLiveData
import com.privelor.exam.entity.CourseCardBeanEntity
import com.privelor.exam.entity.StudyCampListEntity
import com.privelor.exam.http.ExamHttpPath
import com.privelor.exam.http.ForumHttpPath
import com.privelor.exam.manager.UserManager
import com.module.base.model.BaseViewModel
import com.module.common.http.CoroutineHttp

class StudyCampViewModel : BaseViewModel<ForumHttpPath>() {
    val mDatas = MutableLiveData<StudyCampListEntity>()
    val mCourseCardBean = MutableLiveData<CourseCardBeanEntity>()

    fun getStudyCampList(): MutableLiveData<StudyCampListEntity> {
        launchGo(
            {
                // Assigning value notifies any observers of mDatas with the parsed list.
                mDatas.value = CoroutineHttp
                    .instance()
                    .get(ForumHttpPath.TAB_STUDY_CAMP, StudyCampListEntity::class.java) {}
            }, { _ ->

            }, {

            }, false
        )
        return mDatas
    }

    fun getCourseCardBean(): MutableLiveData<CourseCardBeanEntity> {
        launchGo(
            {
                // The current user's id is sent as uid; if getUserId() returns null, !! throws
                // NullPointerException before the request is made.
                mCourseCardBean.value = CoroutineHttp
                    .instance()
                    .post(ExamHttpPath.REQUEST_COURSE_CARD.putParam("uid",UserManager.instance.getUserId()!!), CourseCardBeanEntity::class.java) {}
            }, { _ ->

            }, {

            }, false
        )
        return mCourseCardBean
    }
}
