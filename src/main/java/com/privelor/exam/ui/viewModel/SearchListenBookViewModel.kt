/*
 * Runs a listen-book search for a book name and page, then publishes the parsed result through one
 * LiveData field.
 */
package com.privelor.exam.ui.viewModel

import androidx.lifecycle.MutableLiveData
import com.privelor.exam.entity.SearchListenBookEntity
import com.privelor.exam.http.ForumHttpPath
import com.module.base.model.BaseViewModel
import com.module.common.http.CoroutineHttp

class SearchListenBookViewModel : BaseViewModel<ForumHttpPath>() {

    val mSearchListenBook = MutableLiveData<SearchListenBookEntity>()

    fun getSearchListenBook(book_name: String, page: String): MutableLiveData<SearchListenBookEntity> {
        launchGo({
            mSearchListenBook.value = CoroutineHttp.instance().get(
                ForumHttpPath.LISTEN_BOOK_SEARCH
                    .putQuery("book_name", book_name)
                    .putQuery("page", page),
                SearchListenBookEntity::class.java,
                {}
            )
        }, {}, {}, false)
        // Returns the same LiveData instance that is held in the field, so a caller can observe it
        // right away and gets the result once the request body assigns it.
        return mSearchListenBook
    }
}
