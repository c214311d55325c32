/*
 * Asks the user to confirm deleting their account, using the "code" extra passed to start. The
 * confirm button opens LogoutConfirmDialog with this activity as its listener. Its confirm sends
 * the user id and code to LogoutDelUser and shows a wait dialog, and the mDelUser observer in
 * initData closes that dialog and handles the result.
 */
package com.privelor.exam.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import androidx.lifecycle.Observer
import com.privelor.exam.R
import com.privelor.exam.entity.LoginGetCodeEntity
import com.privelor.exam.manager.UserManager
import com.privelor.exam.ui.dialog.LogoutConfirmDialog
import com.privelor.exam.ui.viewModel.LoginGetCodeViewModel
import com.kongzue.dialog.v3.WaitDialog
import com.module.base.activity.BaseViewModelActivity
import com.module.common.bus.FlowBus
import com.module.common.ext.click
import com.module.common.toast.ToastUtils
import com.module.common.weight.xpopup.XPopup

/**
 * 确认注销页面
 */
class LogoutConfirmActivity : BaseViewModelActivity<LoginGetCodeViewModel>(), LogoutConfirmDialog.OnClickListener {

    companion object {
        /**
         * Copies each map entry into the intent as a string extra. This screen reads "code".
         */
        fun start(context: Context?, keyValue: HashMap<String, String>? = HashMap()) {
            val intent = Intent(context, LogoutConfirmActivity::class.java)
            keyValue?.let {
                for (key in keyValue.keys) {
                    intent.putExtra(key, keyValue[key])
                }
            }
            context?.startActivity(intent)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.iv_left).click {
            finish()
        }

        findViewById<Button>(R.id.btn_confirm_logout).click {
            // This activity is both the context and the listener, so the dialog's buttons land in
            // onConfirmClick and onCancelClick.
            XPopup.Builder(this).asCustom(LogoutConfirmDialog(this, this)).show()
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        // 删除用户结果
        viewModel.mDelUser.observe(this, Observer { entity: LoginGetCodeEntity ->
            WaitDialog.dismiss()
            // Status 1 ends the session with quitLogin, posts false on the sticky
            // "is_login_or_register" bus key, and opens MainActivity. Any other status shows the
            // server message and stays here.
            if (entity.status == 1) {
                ToastUtils.show("注销成功")
                UserManager.getInstance().quitLogin()
                FlowBus.withStick<Boolean>("is_login_or_register").post(this, false)
                MainActivity.start(this)
                finish()
            } else {
                ToastUtils.show(entity.msg)
            }
        })
    }

    override fun onConfirmClick() {
        // 确认退出登录
        val userId = UserManager.getInstance().getUserId() ?: return
        val code = intent.getStringExtra("code") ?: return
        viewModel.LogoutDelUser(userId, code)
        WaitDialog.show(this, "注销中")
    }

    override fun onCancelClick() {
        // Cancelling goes on to LogoutNoticeActivity rather than only closing this screen.
        LogoutNoticeActivity.start(this)
        finish()
    }

    override fun layoutRes(): Int {
        return R.layout.activity_logout_confirm
    }
}
