/*
 * Sends user-profile change requests (nickname, password, email, verification code, avatar upload,
 * image update and info sync) and publishes each parsed response through its own LiveData field.
 * Each method builds a request by chaining putParam or putFile on a path constant. It runs that
 * request inside launchGo with two empty callbacks and showProgress off, then assigns the result
 * to its field. The method returns that same field, so callers observe it, and a later call of the
 * same method overwrites the value that earlier observers see.
 */
package com.privelor.exam.ui.viewModel

import androidx.lifecycle.MutableLiveData

import com.privelor.exam.entity.LoginGetCodeEntity
import com.privelor.exam.entity.ModifyUserIconEntity
import com.privelor.exam.http.AppHttpPath
import com.privelor.exam.http.ForumHttpPath
import com.module.base.model.BaseViewModel
import com.module.common.http.CoroutineHttp

import java.io.File

class ModifyUserInfoViewModel : BaseViewModel<AppHttpPath>() {
    val mModifyNickName = MutableLiveData<LoginGetCodeEntity>()
    val mModifyPassword = MutableLiveData<LoginGetCodeEntity>()
    val mModifyMail = MutableLiveData<LoginGetCodeEntity>()
    val mGetCode = MutableLiveData<LoginGetCodeEntity>()
    /**
     * Nullable, unlike the other fields, because modifyUserIcon stores null when it is given no
     * file.
     */
    val mModifyUserIcon = MutableLiveData<ModifyUserIconEntity?>()
    val mUpdate = MutableLiveData<LoginGetCodeEntity>()
    val mSync = MutableLiveData<LoginGetCodeEntity>()

    fun modifyNickName(
        uid: String = "", nick_name: String = ""
    ): MutableLiveData<LoginGetCodeEntity> {
        // Both trailing lambdas are empty, so this method adds no failure or completion handling
        // of its own, and the field changes only through the assignment in the first block.
        launchGo({
            val request = AppHttpPath.MODIFY_NICK_NAME.putParam("uid", uid).putParam(
                    "nick_name", nick_name
                )
            mModifyNickName.value =
                CoroutineHttp.instance().post(request, LoginGetCodeEntity::class.java, {})
        }, {
        }, {
        }, showProgress = false)
        // The caller gets the field itself rather than a result, and reads the response by
        // observing it.
        return mModifyNickName
    }

    fun modifyPassword(
        phone: String = "", code: String = "", passwd: String = "", repasswd: String = ""
    ): MutableLiveData<LoginGetCodeEntity> {
        launchGo({
            // All four values go in one request, and passwd and repasswd are sent as given, with
            // no comparison here.
            val request = AppHttpPath.MODIFY_PASSWORD.putParam("phone", phone).putParam(
                    "code", code
                ).putParam("passwd", passwd).putParam("repasswd", repasswd)
            mModifyPassword.value =
                CoroutineHttp.instance().post(request, LoginGetCodeEntity::class.java, {})
        }, {
        }, {
        }, showProgress = false)
        return mModifyPassword
    }

    fun modifyMail(
        uid: String = "", email: String = ""
    ): MutableLiveData<LoginGetCodeEntity> {
        launchGo({
            val request = AppHttpPath.MODIFY_MAIL.putParam("uid", uid).putParam("email", email)
            mModifyMail.value =
                CoroutineHttp.instance().post(request, LoginGetCodeEntity::class.java, {})
        }, {
        }, {
        }, showProgress = false)
        return mModifyMail
    }

    fun getCode(
        phone: String = ""
    ): MutableLiveData<LoginGetCodeEntity> {
        launchGo({
            val request = AppHttpPath.LOGIN_GET_CODE_REQUEST.putParam("phone", phone)
            mGetCode.value =
                CoroutineHttp.instance().post(request, LoginGetCodeEntity::class.java, {})
        }, {
        }, {
        }, showProgress = false)
        return mGetCode
    }

    fun modifyUserIcon(
       file: File? = null
    ): MutableLiveData<ModifyUserIconEntity?> {
        launchGo({
            // A null file leaves request null, and the assignment below then sets the field to
            // null instead of skipping the update.
            val request = file?.let {
                AppHttpPath.MODIFY_USER_ICON.putFile("upfile", it)
            }
            mModifyUserIcon.value =
                request?.let {
                    // Uses form rather than post, because the image is sent as a file part named
                    // upfile.
                    CoroutineHttp.instance().form(it, ModifyUserIconEntity::class.java, {})
                }
        }, {
        }, {
        }, showProgress = false)
        return mModifyUserIcon
    }

    fun upDate(
        uid: String = "", bgImg: String = "", smallImg: String = ""
    ): MutableLiveData<LoginGetCodeEntity> {
        launchGo({
            val request = AppHttpPath.UPDATE_USER_ICON.putParam("uid", uid).putParam("bgImg", bgImg)
                .putParam("smallImg", smallImg)
            mUpdate.value =
                CoroutineHttp.instance().post(request, LoginGetCodeEntity::class.java, {})
        }, {
        }, {
        }, showProgress = false)
        return mUpdate
    }

    fun sync(
        id: String = "",
    ): MutableLiveData<LoginGetCodeEntity> {
        launchGo({
            // Uses ForumHttpPath, unlike the other methods, which use AppHttpPath, the same type
            // the class passes to BaseViewModel.
            val request = ForumHttpPath.SYNC_USER_INFORMATION.putParam("id", id)
            mSync.value =
                CoroutineHttp.instance().post(request, LoginGetCodeEntity::class.java, {})
        }, {
        }, {
        }, showProgress = false)
        return mSync
    }
}
