/*
 * Sends login-related POST requests inside `launchGo` and publishes each parsed response through
 * LiveData. `getCode` fills `mGetCode`, while `login`, `bindPhone` and `weChatLogin` all write to
 * the shared `mLogin`. Each method returns its LiveData at once, before the request finishes, so
 * callers must observe it for the result.
 */
package com.privelor.exam.ui.viewModel

import androidx.lifecycle.MutableLiveData
import com.privelor.exam.entity.LoginGetCodeEntity
import com.privelor.exam.entity.LoginUserInfoEntity
import com.privelor.exam.http.AppHttpPath
import com.kongzue.dialog.v3.WaitDialog
import com.module.base.model.BaseViewModel
import com.module.common.http.CoroutineHttp
import com.module.common.toast.ToastUtils

/**
 * 登录界面
 */
class LoginViewModel : BaseViewModel<AppHttpPath>() {

    /**
     * Written only by `getCode`; holds the parsed verification-code response.
     */
    val mGetCode = MutableLiveData<LoginGetCodeEntity>()
    /**
     * Shared by three login paths, so an observer receives whichever of `login`, `bindPhone` or
     * `weChatLogin` completed most recently.
     */
    val mLogin = MutableLiveData<LoginUserInfoEntity>()

    //获取验证码
    fun getCode(phone: String = ""): MutableLiveData<LoginGetCodeEntity> {
        launchGo({
            val mRequest = AppHttpPath.LOGIN_GET_CODE_REQUEST.putParam("phone", phone)
            // The value is assigned only after `post` returns a parsed entity; the trailing lambda
            // passed to `post` is empty.
            mGetCode.value = CoroutineHttp.instance().post(mRequest, LoginGetCodeEntity::class.java) {}
        }, {},{}, false)
        // Returned before the request completes; it holds a value only once the launched block has
        // run.
        return mGetCode
    }

    //登录
    fun login(
        phone: String = "",
        pwd: String = "",
        vcode: String = "",
        type: String = "",
        lesson_id:String="",
        device_id: String = ""
    ): MutableLiveData<LoginUserInfoEntity> {
        launchGo({
            val mRequest = AppHttpPath.LOGIN_REQUEST
                .putParam("phone", phone)
                .putParam("pwd", pwd)
                .putParam("vcode", vcode)
                .putParam("type", type)
                .putParam("lesson_id", lesson_id)
                .putParam("device_id", device_id)
            mLogin.value = CoroutineHttp.instance().post(mRequest, LoginUserInfoEntity::class.java) {}
        }, {
            // On a failed login the wait dialog is closed and `errMsg` is toasted, whereas
            // `getCode` and `bindPhone` pass empty handlers and show nothing.
            WaitDialog.dismiss()
            ToastUtils.show(it.errMsg)
        },{ }, false)
        return mLogin
    }

    //第三方绑定手机号
    fun bindPhone(
        unique_id: String = "",
        phone: String = "",
        code: String = "",
        nick_name: String = "",
        avater: String = "",
        device_id: String = ""
    ): MutableLiveData<LoginUserInfoEntity> {
        launchGo({
            val mRequest = AppHttpPath.THIRD_LOGIN_BIND
                .putParam("type", "1")
                .putParam("unique_id", unique_id)
                .putParam("phone", phone)
                .putParam("code", code)
                .putParam("nick_name", nick_name)
                .putParam("avater", avater)
                .putParam("device_id", device_id)
            mLogin.value = CoroutineHttp.instance().post(mRequest, LoginUserInfoEntity::class.java) {}
        }, {},{ }, false)
        return mLogin
    }

    //微信登录
    fun weChatLogin(
        wechat_id: String,
        error: (msg: String?) -> Unit
    ): MutableLiveData<LoginUserInfoEntity> {
        launchGo({
            val mRequest = AppHttpPath.LOGIN_WE_CHAT.putParam("wechat_id", wechat_id)
            mLogin.value = CoroutineHttp.instance().post(mRequest, LoginUserInfoEntity::class.java) {}
        }, {
            // Hands `it.message` back to the caller instead of showing a toast here.
            error.invoke(it.message)
        },{ }, false)
        return mLogin
    }


}
