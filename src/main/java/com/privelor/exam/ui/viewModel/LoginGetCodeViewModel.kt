/*
 * ViewModel that sends login, code-check and account-deletion POST requests through CoroutineHttp.
 * Each method puts its arguments as params on an AppHttpPath entry and runs the post inside
 * launchGo. It stores the parsed entity in that method's own LiveData field and returns that
 * field. The fields are reused across calls, so a later call overwrites the value every observer
 * of that field sees. Only weChatLogin passes failures back to its caller.
 */
package com.privelor.exam.ui.viewModel

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.privelor.exam.entity.LoginGetCodeEntity
import com.privelor.exam.entity.LoginUserInfoEntity
import com.privelor.exam.http.AppHttpPath
import com.module.base.model.BaseViewModel
import com.module.common.http.CoroutineHttp

class LoginGetCodeViewModel : BaseViewModel<AppHttpPath>() {
    //获取验证码
    val mGetCode = MutableLiveData<LoginGetCodeEntity>()

    //用户登陆
    val mLogin = MutableLiveData<LoginUserInfoEntity>()

    //用户验证码验证
    val mCheckCode = MutableLiveData<LoginGetCodeEntity>()

    //用户登出验证码验证
    val mCheckCodeLogout = MutableLiveData<LoginGetCodeEntity>()

    //用户登出并注销
    val mDelUser = MutableLiveData<LoginGetCodeEntity>()

    fun getCode(phone: String = ""): MutableLiveData<LoginGetCodeEntity> {
        // The second lambda receives the failure and the third runs afterwards, as the log text
        // suggests; the trailing false is passed through to launchGo unchanged.
        launchGo(
            {
                // Assigning value uses LiveData.setValue, which must run on the main thread, so
                // this relies on launchGo running the block there.
                mGetCode.value = CoroutineHttp.instance().post(
                    AppHttpPath.LOGIN_GET_CODE_REQUEST.putParam("phone", phone),
                    LoginGetCodeEntity::class.java,
                    {
                        // The third argument to post receives a value that is only logged here.
                        Log.e("1111111", it.toString())
                    })
            },
            {
                Log.e("1111111", "错误")
            },
            {
                Log.e("1111111", "结束")
            }, false)
        // The LiveData is returned right away; callers must observe it rather than read value
        // immediately.
        return mGetCode
    }

    //用户验证码验证
    fun checkCode(phone: String = "", vcode: String = ""): MutableLiveData<LoginGetCodeEntity> {
        launchGo(
            {
                mCheckCode.value = CoroutineHttp.instance().post(
                    AppHttpPath.LOGIN_CHECK_CODE.putParam("phone", phone).putParam("vcode", vcode),
                    LoginGetCodeEntity::class.java,
                    {

                    })
            },
            {
            },
            {
            }, false)
        return mCheckCode
    }

    /**
     * Sends the code under the key "code", while checkCode and LogoutDelUser send "vcode".
     */
    fun checkCodeLogout(uid: String = "", code: String = ""): MutableLiveData<LoginGetCodeEntity> {
        launchGo(
            {
                mCheckCodeLogout.value = CoroutineHttp.instance().post(
                    AppHttpPath.LOGOUT_CHECK_CODE.putParam("uid", uid).putParam("code", code),
                    LoginGetCodeEntity::class.java,
                    {

                    })
            },
            {
            },
            {
            }, false)
        return mCheckCodeLogout
    }

    fun LogoutDelUser(uid: String = "", vcode: String = ""): MutableLiveData<LoginGetCodeEntity> {
        launchGo(
            {
                mDelUser.value = CoroutineHttp.instance().post(
                    AppHttpPath.LOGOUT_DEL_USER.putParam("uid", uid).putParam("vcode", vcode),
                    LoginGetCodeEntity::class.java,
                    {

                    })
            },
            {
            },
            {
            }, false)
        return mDelUser
    }

    //微信登陆
    fun weChatLogin(wechat_id: String, error: (String) -> Unit): MutableLiveData<LoginUserInfoEntity> {
        launchGo(
            {
                mLogin.value = CoroutineHttp.instance().post(
                    AppHttpPath.LOGIN_WE_CHAT.putParam("wechat_id", wechat_id),
                    LoginUserInfoEntity::class.java,
                    {

                    })
            },
            {
                // A null message is passed on as an empty string, so the callback always gets a
                // non-null String.
                error.invoke(it.message ?: "")
            },
            {
            }, false)
        return mLogin
    }
}
