/*
 * Fetches a page of exam papers by posting category, paging, series and user parameters as JSON,
 * then publishing the parsed list through LiveData.
 */
package com.privelor.exam.ui.viewModel

import androidx.lifecycle.MutableLiveData

import com.privelor.exam.entity.ExamPagerListEntity
import com.privelor.exam.http.ExamHttpPath
import com.privelor.exam.manager.UserManager
import com.module.base.model.BaseViewModel
import com.module.common.http.CoroutineHttp

/**
 * 刷题列表页面模型
 */
class BrushQuestionsListViewModel:BaseViewModel<ExamHttpPath>() {
    /**
     * Each successful getExamPaperList call replaces this value with the newest page.
     */
    val mExamPaperList = MutableLiveData<ExamPagerListEntity>()

    /**
     * 刷题列表
     */
    fun getExamPaperList(catId:String="",page:String="1",size:String="10",
                         seriesId:String="",uid:String=""):MutableLiveData<ExamPagerListEntity>{
        launchGo({
            mExamPaperList.value = CoroutineHttp.instance().postJson(ExamHttpPath.HOME_EXAM_PAPER_LISTS_REQUEST
                .putParam("catId",catId)
                .putParam("page",page)
                .putParam("size",size)
                .putParam("seriesId",seriesId)
                .putParam("uid", UserManager.getInstance().userId.toString()),
                ExamPagerListEntity::class.java,{

            })
        },{

        },{

        },false)
        // Returned at once, before the request finishes, so callers must observe it rather than
        // read its value.
        return mExamPaperList
    }
}
