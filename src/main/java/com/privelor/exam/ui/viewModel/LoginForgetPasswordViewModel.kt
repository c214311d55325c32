/*
 * Sends a phone number and verification code to the LOGIN_CHECK_CODE request through
 * CoroutineHttp, then publishes the parsed LoginGetCodeEntity in a LiveData held by the view
 * model.
 */
package com.privelor.exam.ui.viewModel

import androidx.lifecycle.MutableLiveData
import com.privelor.exam.entity.LoginGetCodeEntity
import com.privelor.exam.http.AppHttpPath
import com.module.base.model.BaseViewModel
import com.module.common.http.CoroutineHttp

class LoginForgetPasswordViewModel : BaseViewModel<AppHttpPath>() {
    val mCheckCode = MutableLiveData<LoginGetCodeEntity>()

    /**
     * Returns the mCheckCode field itself rather than a new object, so results from repeated calls
     * all go to one LiveData.
     */
    fun checkCode(phone: String = "", vcode: String = ""): MutableLiveData<LoginGetCodeEntity> {
        launchGo(
            {
                val request = AppHttpPath.LOGIN_CHECK_CODE
                    .putParam("phone", phone)
                    .putParam("vcode", vcode)

                mCheckCode.value = CoroutineHttp.instance().post(request, LoginGetCodeEntity::class.java) {}
            },
            {},
            {},
            false
        )
        return mCheckCode
    }
}
