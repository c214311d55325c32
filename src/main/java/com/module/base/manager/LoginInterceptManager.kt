package com.module.base.manager

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.privelor.exam.manager.LoginInterceptNewManager
import java.lang.ref.WeakReference

/**
 * The older login gate: it hands checkLogin to LoginInterceptNewManager with the activity last
 * resumed among the screens that observe it.
 */
class LoginInterceptManager private constructor() : DefaultLifecycleObserver {

    private var current: WeakReference<Context>? = null

    companion object {
        private val instance by lazy { LoginInterceptManager() }

        fun get(): LoginInterceptManager = instance
    }

    override fun onResume(owner: LifecycleOwner) {
        val context = (owner as? Fragment)?.activity ?: owner as? Context ?: return
        current = WeakReference(context)
    }

    fun checkLogin(loginAction: () -> Unit, nextAction: () -> Unit) {
        LoginInterceptNewManager.get().checkLogin(loginAction, nextAction, current?.get())
    }
}
