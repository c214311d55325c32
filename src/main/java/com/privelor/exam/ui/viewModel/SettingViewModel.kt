/*
 * Requests an app version check and publishes the parsed result, which may be null, through one
 * LiveData field.
 */
package com.privelor.exam.ui.viewModel

import androidx.lifecycle.MutableLiveData
import com.privelor.exam.entity.AppVersionsCheckEntity
import com.privelor.exam.http.ForumHttpPath
import com.module.base.model.BaseViewModel
import com.module.common.http.CoroutineHttp

class SettingViewModel : BaseViewModel<ForumHttpPath>() {

    val mAppVersionCheck = MutableLiveData<AppVersionsCheckEntity?>()

    fun getAppVersionCheckNew(): MutableLiveData<AppVersionsCheckEntity?> {
        launchGo({
            // The query always sends platform "android" and the constant version "2.0.0", so every
            // call sends the same parameters.
            mAppVersionCheck.value = CoroutineHttp.instance().get(
                ForumHttpPath.APP_VERSIONS_CHECK_NEW_REQUEST
                    .putQuery("platform", "android")
                    .putQuery("version", "2.0.0"),
                AppVersionsCheckEntity::class.java,
                {}
            )
        }, {}, {}, false)
        // Returns the field's own instance, so observers of either reference see the same value.
        return mAppVersionCheck
    }
}
