/*
 * Requests one page of question-bank papers for a category and series, and publishes the parsed
 * response through a single LiveData field that each call overwrites.
 */
package com.privelor.exam.ui.viewModel

import androidx.lifecycle.MutableLiveData
import com.privelor.exam.entity.ExamPagerStoreListEntity
import com.privelor.exam.http.ExamHttpPath
import com.privelor.exam.manager.UserManager
import com.module.base.model.BaseViewModel
import com.module.common.http.CoroutineHttp

/**
 * 需要根据分类进行获取题库列表
 * 根据分类ID获取该分类下的题库列表
 */
class MyBrushQuestionsCollectListViewModel : BaseViewModel<ExamHttpPath>() {
    val mExamPaperStoreList: MutableLiveData<ExamPagerStoreListEntity> = MutableLiveData<ExamPagerStoreListEntity>()

    /**
     * Defaults ask for page 1 with 10 items. The returned object is the field itself, filled when
     * the request block finishes, so callers should observe it rather than read its value at once.
     */
    fun getExamPaperStoreList(catId: String = "",page: String = "1",size:String = "10",seriesId:String = "",uid:String=""): MutableLiveData<ExamPagerStoreListEntity> {
        launchGo({
            mExamPaperStoreList.value = CoroutineHttp.instance().postJson(
                ExamHttpPath
                    .HOME_EXAM_PAPER_STORE_LISTS_REQUEST
                    .putParam("catId", catId)
                    .putParam("page", page)
                    .putParam("size", size)
                    .putParam("seriesId", seriesId)
                    .putParam("uid", UserManager.getInstance().userId.toString()),
                ExamPagerStoreListEntity::class.java,
                {}
            )
        }, {

        }, {

        }, false)
        return mExamPaperStoreList
    }
}
