/*
 * A BaseViewModel typed to Any whose all-default constructor lets it be built without arguments.
 */
package com.module.base.model

import android.app.Application
import com.module.common.util.AppUtils

open class NoViewModel(application: Application = AppUtils.getApplication()) :
    BaseViewModel<Any>(application)
