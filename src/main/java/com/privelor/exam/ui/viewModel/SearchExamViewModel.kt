/*
 * Runs an exam paper search through the shared coroutine HTTP client, sending it with postJson,
 * and publishes the parsed result on a LiveData that callers observe.
 */
package com.privelor.exam.ui.viewModel

import androidx.lifecycle.MutableLiveData
import com.privelor.exam.entity.SearchExamEntity
import com.privelor.exam.http.ExamHttpPath
import com.privelor.exam.manager.UserManager
import com.module.base.model.BaseViewModel
import com.module.common.http.CoroutineHttp

class SearchExamViewModel : BaseViewModel<ExamHttpPath>() {
    val mSearch : MutableLiveData<SearchExamEntity> = MutableLiveData()
    /**
     * With the defaults, a call asks for page 1 with 10 results per page; the returned LiveData is
     * the mSearch field, which is filled only once the launched request completes.
     */
    fun getSearch(keyword: String = "", page: String = "1",size:String = "10",uid:String = "") : MutableLiveData<SearchExamEntity> {
        launchGo({
            val request = ExamHttpPath.HOME_EXAM_PAPER_SEARCH_REQUEST
                .putParam("keyword", keyword)
                .putParam("page", page)
                .putParam("size", size)
                .putParam("uid", UserManager.instance.userId.toString())
            mSearch.value = CoroutineHttp.instance().postJson(request, SearchExamEntity::class.java) {

            }
        }, {}, {}, false)
        return mSearch
    }
}
