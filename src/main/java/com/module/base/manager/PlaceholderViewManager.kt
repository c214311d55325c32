package com.module.base.manager

import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.module.base.R
import com.module.common.util.AppUtils

/**
 * Inflates a new placeholder view on every call; a null activity inflates with the application.
 */
object PlaceholderViewManager {

    fun getErrorView(activity: AppCompatActivity?): View = inflate(activity, R.layout.placeholder_error)

    fun getLoadingView(activity: AppCompatActivity?): View = inflate(activity, R.layout.placeholder_loading)

    fun getNoDataView(activity: AppCompatActivity?): View = inflate(activity, R.layout.placeholder_empty)

    private fun inflate(activity: AppCompatActivity?, layout: Int): View =
        LayoutInflater.from(activity ?: AppUtils.getAppContext()).inflate(layout, null)
}
