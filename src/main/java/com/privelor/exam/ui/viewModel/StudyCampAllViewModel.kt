/*
 * Fetches a column list and a club course list over HTTP inside launchGo and puts each result into
 * a LiveData field for callers to observe. Each request method returns its field at once, before
 * any response arrives.
 */
package com.privelor.exam.ui.viewModel

import androidx.lifecycle.MutableLiveData

import com.privelor.exam.entity.ClubCourseListBeanEntity
import com.privelor.exam.entity.ColumnBeanEntity
import com.privelor.exam.http.ExamHttpPath
import com.module.base.model.BaseViewModel
import com.module.common.http.CoroutineHttp

class StudyCampAllViewModel:BaseViewModel<ExamHttpPath>(){
    val mColumnBean = MutableLiveData<ColumnBeanEntity>()
    val mClubCourseListBean = MutableLiveData<ClubCourseListBeanEntity>()
    /**
     * Holds the position passed to requestClubCourse. It is set in the third block given to
     * launchGo, not in the request block.
     */
    var mPosition =  MutableLiveData<Int>()

    /**
     * Every call returns the same mColumnBean instance, so repeated calls update one shared value.
     */
    fun getColumnBean(type:Int):MutableLiveData<ColumnBeanEntity>{
        launchGo({
            val url = ExamHttpPath.AURA_COLUMN_LIST
                .putQuery("type",type.toString())
            mColumnBean.value = CoroutineHttp.instance().get(url, ColumnBeanEntity::class.java){
            }
        }, {}, {}, isDecode = false)

        return mColumnBean
    }

    fun requestClubCourse(column_id:String,position:Int):MutableLiveData<ClubCourseListBeanEntity>{
        launchGo({
            val url = ExamHttpPath.AURA_STUDY_CLUB_COURSE_LIST
                .putQuery("column_id",column_id)
                .putQuery("catid","0")
            mClubCourseListBean.value = CoroutineHttp.instance().get(url, ClubCourseListBeanEntity::class.java){
            }
        }, {}, {mPosition.value = position}, isDecode = false)

        return mClubCourseListBean
    }

}
