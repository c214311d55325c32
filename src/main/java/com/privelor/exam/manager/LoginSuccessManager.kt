/*
 * Finishes a login made with a phone number and verification code. It shows a success tip, and
 * when the tip is dismissed it saves the user info, opens account creation on a first login,
 * finishes all registered activities and this activity, resumes the check waiting in
 * LoginInterceptNewManager through loginFinished, and posts the sticky "is_login_or_register"
 * event.
 */
package com.privelor.exam.manager

import android.app.Activity

import androidx.appcompat.app.AppCompatActivity

import com.privelor.exam.entity.LoginUserInfoEntity
import com.privelor.exam.ui.activity.CreateAuraAccountActivity
import com.chuanglan.shanyan_sdk.OneKeyLoginManager
import com.kongzue.dialog.v3.TipDialog
import com.kongzue.dialog.v3.WaitDialog
import com.module.common.bus.FlowBus
import com.module.common.logger.Logger

import kotlinx.coroutines.CoroutineScope

/**
 *  Description:登录成功逻辑处理
 */
object LoginSuccessManager {
    fun loginSuccess(
        userInfoBean: LoginUserInfoEntity,
        context: Activity,
        sourceJson: String,
        phone: String,
        vCode: String
    ) {
        val if_send_card = userInfoBean.is_send_card
        // An is_send_card of 1 selects the rights tip; anything else shows the plain success tip.
        val tip = if (if_send_card == 1) "您的七天研学营权益已开通~" else "登录成功"
        Logger.e(tip)
        OneKeyLoginManager.getInstance().finishAuthActivity()
        WaitDialog.dismiss()
        TipDialog.show(context as AppCompatActivity, tip, TipDialog.TYPE.SUCCESS)
            .setOnDismissListener {
                Logger.e("onDismissListener")

                UserManager.getInstance().saveLogin(userInfoBean)//保存登录后用户信息
                // Without userinfo, activities close and the waiting check is resumed, but no
                // account creation opens.
                val ifFirstLogin =
                    userInfoBean.userinfo?.if_first_login ?: run {
                        context.finish()
                        ActivityManager.finishAllActivity()
                        LoginInterceptNewManager.get().loginFinished()
                        FlowBus.withStick<Boolean>("is_login_or_register").post(context as CoroutineScope, true)
                        return@setOnDismissListener
                    }
                // Any value other than "0" opens account creation, passing along the phone and
                // verification code the user entered.
                if (ifFirstLogin != "0") {
                    CreateAuraAccountActivity.start(
                        context, hashMapOf(
                            Pair("phone", phone),
                            Pair("code", vCode)
                        )
                    )
                }
                // loginFinished resumes the suspended checkLogin with isLogin, which now reads the
                // credentials just saved by saveLogin.
                ActivityManager.finishAllActivity()
                LoginInterceptNewManager.get().loginFinished()//告知登录成功,恢复挂起的协程
                FlowBus.withStick<Boolean>("is_login_or_register")
                    .post(context as CoroutineScope, true)
                context.finish()
            }
    }
}
