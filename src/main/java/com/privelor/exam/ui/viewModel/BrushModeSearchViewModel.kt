/*
 * Runs paged exam-paper searches: each getSearch call cancels the previous request, posts a JSON
 * search and puts the parsed reply into mSearch, which callers observe.
 */
package com.privelor.exam.ui.viewModel

import androidx.lifecycle.MutableLiveData
import com.privelor.exam.entity.ExamPagerSearchListEntity
import com.privelor.exam.http.ExamHttpPath
import com.privelor.exam.manager.UserManager
import com.module.base.model.BaseViewModel
import com.module.common.http.CoroutineHttp
import kotlinx.coroutines.Job

class BrushModeSearchViewModel : BaseViewModel<ExamHttpPath>() {

    val mSearch: MutableLiveData<ExamPagerSearchListEntity> = MutableLiveData()

    // The search in flight; a newer search cancels it, so a late reply can't overwrite a newer one.
    var searchJob: Job? = null

    fun getSearch(keyword: String = "", page: String = "1", size: String = "10", uid: String = ""
    ): MutableLiveData<ExamPagerSearchListEntity> {
        searchJob?.cancel()
        searchJob = launchGo({
            // The uid sent comes from UserManager's user id; page and size go as strings, by
            // default page 1 of 10.
            val request = ExamHttpPath.HOME_EXAM_PAPER_SEARCH_REQUEST
                .putParam("keyword", keyword)
                .putParam("page", page)
                .putParam("size", size)
                .putParam("uid", UserManager.getInstance().userId.toString())
            mSearch.value = CoroutineHttp.instance().postJson(request, ExamPagerSearchListEntity::class.java, {})
        }, { _ ->

        }, {

        }, false)
        // Returns the shared LiveData at once, before the reply arrives, so results reach callers
        // only through observing it.
        return mSearch
    }
}
