/*
 * Fetches a listening book's detail and posts its completion progress, publishing each response
 * into a LiveData field that callers observe. Both requests run inside launchGo with empty second
 * and third lambdas, and each method returns the same shared LiveData instance, so every later
 * call overwrites the previous value.
 */
package com.privelor.exam.ui.viewModel

import androidx.lifecycle.MutableLiveData
import com.privelor.exam.entity.ListenBookDetailEntity
import com.privelor.exam.http.ForumHttpPath
import com.module.base.model.BaseViewModel
import com.module.common.http.CommonEntity
import com.module.common.http.CoroutineHttp

class ListenBookViewModel : BaseViewModel<ForumHttpPath>() {

    val bookDetail = MutableLiveData<ListenBookDetailEntity>()
    val reportBean = MutableLiveData<CommonEntity>()



    /**
     * 获取听力书详情
     */
    fun getBookDetail(id: String = ""): MutableLiveData<ListenBookDetailEntity> {
        launchGo({
            // With the default argument, the id query parameter is sent as an empty string.
            bookDetail.value = CoroutineHttp.instance().get(
                ForumHttpPath.LISTEN_BOOK_DETAIL.putQuery("id", id),
                ListenBookDetailEntity::class.java
            ) { }
        }, {

        }, {
        }, false)
        // This returns before the request completes, so observers receive the detail
        // asynchronously.
        return bookDetail
    }

    /**
     * 听力书完成进度上报
     */
    fun requestProgressReport(
        book_id: String, past: String
    ): MutableLiveData<CommonEntity> {
        launchGo({
            // The past value goes through unchanged as a string parameter beside book_id.
            reportBean.value = CoroutineHttp.instance().post(
                ForumHttpPath.LISTEN_BOOK_PROGRESS_REPORT.putParam("book_id", book_id)
                    .putParam("past", past),
                CommonEntity::class.java
            ) { }
        }, {

        }, {
        }, false)
        return reportBean
    }




}
