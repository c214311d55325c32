/*
 * Loads the logged-in user's answer count and profile through launchGo, writing each result to its
 * own LiveData field, which the matching getter returns for callers to observe. The two requests
 * do not depend on each other and can be called in any order.
 */
package com.privelor.exam.ui.viewModel

import androidx.lifecycle.MutableLiveData
import com.privelor.exam.entity.ExamPagerAnswerCountEntity
import com.privelor.exam.entity.UserInfoEntity
import com.privelor.exam.http.AppHttpPath
import com.privelor.exam.http.ExamHttpPath
import com.privelor.exam.manager.UserManager
import com.module.base.model.BaseViewModel
import com.module.common.http.CoroutineHttp

class MineViewModel() : BaseViewModel<ExamHttpPath>() {
    val mAnswerCount = MutableLiveData<ExamPagerAnswerCountEntity>()
    val mUserInfo = MutableLiveData<UserInfoEntity>()

    // The uid argument is not sent; the request always uses the logged-in user's id.
    fun getAnswerCount(uid: String = ""): MutableLiveData<ExamPagerAnswerCountEntity> {
        launchGo({
            ExamHttpPath.HOME_EXAM_PAPER_ANSWERCOUNT_REQUEST.putParam(
                "uid",
                UserManager.instance.getUserId().toString()
            ).also {
                // The count request sends uid in a JSON body via postJson, unlike getUserinfo,
                // which puts uid in the query of a GET.
                mAnswerCount.value = CoroutineHttp.instance().postJson(it, ExamPagerAnswerCountEntity::class.java) { }
            }

        }, {

        }, {

        }, false)
        return mAnswerCount
    }

    // The uid argument is not sent; the request always uses the logged-in user's id.
    fun getUserinfo(uid: String = ""): MutableLiveData<UserInfoEntity> {
        launchGo({
                AppHttpPath.USER_GETUSERINFO_REQUEST.putQuery("uid",UserManager.instance.getUserId().toString()).also {
                    // If get throws, this assignment is skipped, leaving mUserInfo with its
                    // previous value.
                    mUserInfo.value =  CoroutineHttp.instance().get(it, UserInfoEntity::class.java) { }
                }

        }, {

        }, {

        }, false)
        return mUserInfo
    }


}
