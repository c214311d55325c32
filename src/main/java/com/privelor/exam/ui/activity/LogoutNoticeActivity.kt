/*
 * Shows the notice step of account logout. The confirm button opens LogoutGetCodeActivity with no
 * extras. The notice text opens WebDetailsActivity with a fixed page address and title. The back
 * icon closes the screen.
 */
package com.privelor.exam.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.privelor.exam.R
import com.privelor.exam.ui.viewModel.LoginGetCodeViewModel
import com.module.base.activity.BaseViewModelActivity
import com.module.common.ext.click
import kotlinx.android.synthetic.main.activity_logout_notice.*
import java.util.HashMap

/**
 * @Description 注销流程------》提醒
 */
class LogoutNoticeActivity : BaseViewModelActivity<LoginGetCodeViewModel>() {
    override fun layoutRes(): Int {
        return R.layout.activity_logout_notice
    }

    override fun initView(savedInstanceState: Bundle?) {
        click(iv_left) {
            finish()
        }
        click(btn_click_confirm) {
            LogoutGetCodeActivity.start(this@LogoutNoticeActivity)
        }
        click(tv_logout_notice) {
            // The page address and title are passed as the string extras webUrl and title through
            // WebDetailsActivity.start.
            var mKeyValue = hashMapOf<String, String>()
            mKeyValue.put("webUrl", "https://h5.exam-portal.example/index.php/personal/exam_user_agreement.html")
            mKeyValue.put("title", "账号注销须知")
            WebDetailsActivity.start(this@LogoutNoticeActivity, mKeyValue)
        }
    }


    companion object {
        /**
         * Turns each map entry into a string extra. The default empty map and a null map add none,
         * and a null context starts nothing.
         */
        fun start(context: Context?, keyValue: HashMap<String, String>? = hashMapOf()) {
            context?.startActivity(Intent(context, LogoutNoticeActivity::class.java).apply {
                keyValue?.forEach {
                    putExtra(it.key, it.value)
                }
            })
        }
    }
}
