/*
 * Sends the phone number, verification code and new password to the LOGIN_SET_PASSWORD request
 * through CoroutineHttp, then stores the parsed LoginGetCodeEntity in a LiveData held by the view
 * model.
 */
package com.privelor.exam.ui.viewModel

import androidx.lifecycle.MutableLiveData
import com.privelor.exam.entity.LoginGetCodeEntity
import com.privelor.exam.http.AppHttpPath
import com.module.base.model.BaseViewModel
import com.module.common.http.CoroutineHttp

class LoginSetPasswordViewModel : BaseViewModel<AppHttpPath>() {
    val mSetPassword = MutableLiveData<LoginGetCodeEntity>()

    /**
     * Every call returns the same mSetPassword field, so an observer attached to it sees the
     * results of later calls as well.
     */
    fun setPassword(phone: String = "", vcode: String = "", passwd: String = ""): MutableLiveData<LoginGetCodeEntity> {
        launchGo(
            {
                val request = AppHttpPath.LOGIN_SET_PASSWORD
                    .putParam("phone", phone)
                    .putParam("vcode", vcode)
                    .putParam("passwd", passwd)

                mSetPassword.value = CoroutineHttp.instance().post(request, LoginGetCodeEntity::class.java) {}
            },
            {},
            {},
            false
        )
        return mSetPassword
    }
}
