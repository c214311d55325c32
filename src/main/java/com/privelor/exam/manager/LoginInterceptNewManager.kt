/*
 * Gates an action behind login. checkLogin runs nextAction at once when both the stored user id
 * and the secret are non-empty. Otherwise it starts the one-key login flow and suspends on the
 * main scope until loginFinished resumes it with the current login state. The one-key listener
 * maps each result type to the CallBack hooks, and errors fall back to loginAction. On one-key
 * success a tip dialog is shown; when it is dismissed, the user info is saved, the registered
 * activities are finished, loginFinished resumes the waiting coroutine and a sticky
 * "is_login_or_register" event is posted. The single instance holds the last context weakly and
 * only one pending continuation, which onDestroy cancels.
 */
package com.privelor.exam.manager

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import com.privelor.exam.entity.LoginUserInfoEntity
import com.privelor.exam.ui.activity.CreateAuraAccountActivity
import com.chuanglan.shanyan_sdk.OneKeyLoginManager
import com.kongzue.dialog.v3.TipDialog
import com.kongzue.dialog.v3.WaitDialog
import com.module.common.bus.FlowBus
import com.module.common.logger.Logger
import com.module.common.toast.ToastUtils
import com.module.common.util.SpUtils

import java.lang.ref.WeakReference

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 *  Description:登录拦截单例
 */
@SuppressLint("StaticFieldLeak")
class LoginInterceptNewManager private constructor() : DefaultLifecycleObserver,
    CoroutineScope by MainScope() {
    /**
     * Weak so the singleton does not keep an Activity alive. The success handler reads it through
     * getContext to host the tip dialog, and skips everything when it has been collected.
     */
    private var sContext: WeakReference<Context?>? = null

    /**
     * Set when checkLogin suspends and read by loginFinished and onDestroy. A newer checkLogin
     * overwrites it, so only the latest wait can be resumed from here.
     */
    private var mCancellableContinuation: CancellableContinuation<Boolean>? = null

    companion object {
        /**
         * Preference keys under which userId and secret are stored through SpUtils.
         */
        const val KEY_USER_ID = "apud"
        const val KEY_SECRET = "secret"

        /**
         * Created on first read by the getter, so the non-null assertion in get() always holds.
         */
        private var instance: LoginInterceptNewManager? = null
            get() {
                if (field == null) {
                    field = LoginInterceptNewManager()
                }
                return field
            }

        fun get(): LoginInterceptNewManager {
            return instance!!
        }
    }

    fun checkLogin(loginAction: () -> Unit, nextAction: () -> Unit, context: Context?) {
        sContext = WeakReference(context)
        // Runs on MainScope, so nextAction, loginAction and the suspension all happen on the main
        // dispatcher.
        launch {
            //判断是否有登录（本地是否存储了登录信息）如果已经登录那么执行nextAction
            if (isLogin) {
                nextAction()
                return@launch
            }
            //未登录，执行loginAction过去登录
            oneKeyLogin(object : CallBack {
                @SuppressLint("CheckResult")
                override fun onLogin() {
                    loginAction()

                }

                override fun onSuccess() {
                }

                override fun onCancel() {
                }
            })
            //挂起当前协程，登录完成之后由loginFinished恢复
            val setLogin = suspendCancellableCoroutine<Boolean> {
                mCancellableContinuation = it
            }
            // False when the credentials are still incomplete at resume time, for example a stored
            // user id with an empty secret, in which case nextAction is skipped.
            if (setLogin) {
                nextAction()
            }
        }
    }


    //判断是否登录
    var isLogin: Boolean
        get() = !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(secret)
        set(value) {
        }




    var userId: String
        get() = SpUtils.get(KEY_USER_ID, "") as String
        set(value) {
            SpUtils.put(KEY_USER_ID, value as String?)
        }

    var secret: String
        get() = SpUtils.get(KEY_SECRET, "") as String
        set(value) {
            SpUtils.put(KEY_SECRET, value as String?)
        }


    //登录完成点了之后执行的动作
    fun loginFinished() {
        // Nothing to resume when no checkLogin is currently suspended.
        val continuation = mCancellableContinuation ?: return
        if (continuation.isCancelled) {
            return
        }
        // isActive is false after an earlier resume or a cancel, and resuming again would throw,
        // so repeated calls from the success paths are ignored.
        if (!continuation.isActive) {
            return
        }
        continuation.resume(isLogin)
    }

    fun getContext(): Context? = sContext?.get()


    /**
     * Takes effect only when this object is attached as a lifecycle observer. Cancelling makes the
     * suspended checkLogin end with a CancellationException, so nextAction never runs.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        mCancellableContinuation?.cancel()
    }

    /**
     * Hooks that checkLogin supplies to oneKeyLogin. There, only onLogin does anything, by calling
     * loginAction.
     */
    interface CallBack {
        //调用登录页面
        fun onLogin()

        //登录取消
        fun onCancel()

        //一键登录成功
        fun onSuccess()
    }

    fun oneKeyLogin(callBack: CallBack) {
        OneKey.login(@SuppressLint("CheckResult")
        object : OneKey.OneKeyLoginListener {
            override fun onLoginSuccess(result: LoginUserInfoEntity) {
                getContext()?.run {
                    // An is_send_card of 1 selects the tip about the opened study-camp rights; any
                    // other value shows the plain success tip.
                    val if_send_card = result.is_send_card
                    val tip = if (if_send_card == 1) "您的七天研学营权益已开通~" else "登录成功"
                    OneKeyLoginManager.getInstance().finishAuthActivity()
                    WaitDialog.dismiss()
                    TipDialog.show(this as AppCompatActivity, tip, TipDialog.TYPE.SUCCESS)
                        .setOnDismissListener {
                            // Runs only after the tip dialog is dismissed, so saving, finishing
                            // activities and resuming all wait for the user to close it.
                            UserManager.getInstance()
                                .saveLogin(result) //保存登录后用户信息
                            // With no userinfo, this path finishes the activities and returns
                            // before loginFinished and the event post are reached.
                            val ifFirstLogin = result.userinfo?.if_first_login ?: run {
                                ActivityManager.finishAllActivity()
                                return@setOnDismissListener
                            }
                            // Any value other than "0" counts as a first login and opens account
                            // creation with the returned phone and an empty code.
                            if (ifFirstLogin != "0") {
                                CreateAuraAccountActivity.start(
                                    this, hashMapOf(
                                        Pair("phone", result.userinfo?.phone!!),
                                        Pair("code", "")
                                    )
                                )
                            }
                            // Activities are finished before the waiting coroutine is resumed, and
                            // the sticky login event is posted last.
                            ActivityManager.finishAllActivity()
                            LoginInterceptNewManager.get()
                                .loginFinished() //告知登录成功,恢复挂起的协程
                            FlowBus.withStick<Boolean>("is_login_or_register").post(this as CoroutineScope, true)
                        }
                }
            }

            override fun onLoginCallback(type: String, context: Context?) {
                when (type) {

                    // Every error type falls back to callBack.onLogin, which checkLogin maps to
                    // loginAction for regular login.
                    OneKey.OneKeyLoginListener.TYPE_INIT_ERROR -> {
                        callBack.onLogin()
                        Logger.e("OneKey", "初始化失败")
                    }
                    OneKey.OneKeyLoginListener.TYPE_INIT_FINISH -> {
                        Logger.e("OneKey", "初始化成功")
                    }
                    OneKey.OneKeyLoginListener.TYPE_GET_PHONE_CODE_ERROR -> {
                        callBack.onLogin()
                        Logger.e("OneKey", "取号失败")
                    }
                    OneKey.OneKeyLoginListener.TYPE_GET_PHONE_CODE_FINISH -> {
                        Logger.e("OneKey", "取号成功")
                    }
                    OneKey.OneKeyLoginListener.TYPE_AUTHORIZED_ERROR -> {
                        callBack.onLogin()
                        Logger.e("OneKey", "拉起授权页失败")
                    }
                    OneKey.OneKeyLoginListener.TYPE_AUTHORIZED_FINISH -> {
                        Logger.e("OneKey", "拉起授权页成功")
                    }
                    OneKey.OneKeyLoginListener.TYPE_GET_TOKEN_ERROR -> {
                        callBack.onLogin()
                        Logger.e("OneKey", "获取Token")
                    }
                    OneKey.OneKeyLoginListener.TYPE_GET_TOKEN_FINISH -> {
                        Logger.e("OneKey", "拉起授权页成功")
                    }
                    OneKey.OneKeyLoginListener.TYPE_JUMP_LOGIN -> {
                        Logger.e("OneKey", "跳转登录")
                        callBack.onLogin()
                    }
                    // A failed token upload also shows a toast and closes the authorization page
                    // before switching to regular login.
                    OneKey.OneKeyLoginListener.TYPE_UPDATE_TOKEN_ERROR -> {

                        ToastUtils.show("一键登录失败，更换为常规登录")
                        OneKeyLoginManager.getInstance().finishAuthActivity()
                        callBack.onLogin()
                        Logger.e("OneKey", "上传Token失败")

                    }
                    // The authorization page is closed, but checkLogin's onCancel is empty, so
                    // nothing here resumes the suspended coroutine.
                    OneKey.OneKeyLoginListener.TYPE_USER_CANCEL -> {
                        Logger.e("OneKey", "用户取消点击了返回")
                        OneKeyLoginManager.getInstance().finishAuthActivity()
                        callBack.onCancel()
                    }
                    OneKey.OneKeyLoginListener.TYPE_UPDATE_TOKEN_FINISH -> {
                        Logger.e("MM", "一键登录成功了")
                        callBack.onSuccess()//按下一键登录之后告知是调用一键登录

                    }

                    else -> {

                    }
                }
            }
        })
    }
}
