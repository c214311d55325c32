/*
 * Runs a course search by keyword and page through the shared coroutine HTTP client and publishes
 * the parsed result on one LiveData that callers observe.
 */
package com.privelor.exam.ui.viewModel

import androidx.lifecycle.MutableLiveData
import com.privelor.exam.entity.SearchAuraCourseEntity
import com.privelor.exam.http.ForumHttpPath
import com.module.base.model.BaseViewModel
import com.module.common.http.CoroutineHttp

class SearchAuraCourseViewModel : BaseViewModel<ForumHttpPath>() {

    val mSearchAuraCourse: MutableLiveData<SearchAuraCourseEntity> = MutableLiveData()

    /**
     * 搜索课程
     */
    fun getSearchAuraCourse(keyword:String,page:String): MutableLiveData<SearchAuraCourseEntity> {
        launchGo({
            var request = ForumHttpPath.AURA_COURSE_SEARCH
                .putParam("keyword",keyword)
                .putParam("page",page)
            mSearchAuraCourse.value = CoroutineHttp.instance().post(request, SearchAuraCourseEntity::class.java) {
            }
        }, {}, {}, false)

        // Returns the same LiveData on every call, before the request started in launchGo has
        // finished; each completed search overwrites the previous value.
        return mSearchAuraCourse
    }

}
