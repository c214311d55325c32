/*
 * Drives a two-step password recovery: the user requests a verification code for a phone number,
 * then submits the phone and code for checking. Button clicks call getCode and checkCode on the
 * view model, and the observers in initData react to mGetCode and mCheckCode. A getCode response
 * whose status is not 0 starts a 60-second lock on the resend button. A checkCode response without
 * status 0 opens LoginSetNewPwdActivity with the trimmed phone and code.
 */
package com.privelor.exam.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import androidx.lifecycle.Observer
import com.privelor.exam.R
import com.privelor.exam.entity.LoginGetCodeEntity
import com.privelor.exam.manager.ActivityManager
import com.privelor.exam.ui.viewModel.LoginGetCodeViewModel
import com.module.base.activity.BaseViewModelActivity
import com.module.common.ext.click
import com.module.common.toast.ToastUtils
import kotlinx.android.synthetic.main.activity_forget_password.*

class LoginForgetPasswordActivity : BaseViewModelActivity<LoginGetCodeViewModel>() {
    override fun layoutRes() = R.layout.activity_forget_password
    companion object {
        /**
         * Copies every map entry into the intent as a string extra; a null map adds none, and a
         * null context starts nothing.
         */
        fun start(context: Context?, keyValue: HashMap<String, String>? = HashMap()) {
            val intent = Intent(context, LoginForgetPasswordActivity::class.java)
            keyValue?.forEach {
                intent.putExtra(it.key, it.value)
            }
            context?.startActivity(intent)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        ActivityManager.registerActivity( this)
        iv_clear.click {
            et_phone.setText("")
        }
        iv_close.click {
            onBackPressed()
        }

        //电话号码监听
        et_phone.addTextChangedListener(object : TextWatcher {
            // Runs after onTextChanged, so it sees the text with spaces already removed; an
            // all-space entry counts as empty and hides the clear icon.
            override fun afterTextChanged(editable: Editable) {
                //输入框内容不为空时显示清除按钮
                iv_clear.visibility =
                    if (et_phone.text.toString().trim().isNotEmpty()) View.VISIBLE else View.INVISIBLE
            }

            override fun beforeTextChanged(
                charSequence: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                charSequence: CharSequence,
                start: Int, before: Int, count: Int
            ) {
                //去除输入中的空格
                val s = charSequence.toString()
                // Rejoining the pieces of split(" ") deletes every space; setText re-enters this
                // watcher, which stops on the second pass because no space remains. Example:
                // typing a space after "138" gives "138 " with start 3, which becomes "138" with
                // the cursor back at 3.
                if (s.contains(" ")) {
                    val list = charSequence.toString().split(" ")
                    val stringBuffer = StringBuffer()
                    for (index in list.indices) {
                        stringBuffer.append(list[index])
                    }
                    et_phone.setText(stringBuffer.toString())
                    et_phone.setSelection(start)
                }
            }
        })

        et_code.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                // Only a trimmed length of exactly 6 enables the next button; any other length,
                // including 7, disables it and shows the unclickable background.
                if (et_code.text.toString().trim().length == 6) {
                    button_next.setBackgroundResource(R.drawable.shape_login_clickable_new)
                    button_next.isEnabled = true
                } else {
                    button_next.setBackgroundResource(R.drawable.shape_login_unclickable_new)
                    button_next.isEnabled = false
                }
            }

            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
                val s = charSequence.toString()
                // Same space-stripping as the phone field, so a pasted "12 34 56" becomes "123456"
                // and can enable the next button.
                if (s.contains(" ")){
                    val list=charSequence.toString().split(" ")
                    val stringBuffer=StringBuffer()
                    for (index in list.indices){
                        stringBuffer.append(list[index])
                    }
                    et_code.setText(stringBuffer.toString())
                    et_code.setSelection(start)
                }
            }
        })

        btn_get_code.click {
            // The request goes out only for a trimmed phone of exactly 11 characters; anything
            // else just shows a toast.
            if (et_phone.text.toString().trim().length == 11) {
                viewModel.getCode(et_phone.text.toString().trim())
            } else {
                ToastUtils.show("请输入正确手机号")
            }
        }
        button_next.click {
            if (et_phone.text.toString().trim().length != 11) {
                ToastUtils.show("请输入正确手机号")
                return@click
            }
            if (et_code.text.toString().trim().isEmpty()) {
                ToastUtils.show("验证码不能为空")
                return@click
            }
            viewModel.checkCode(
                et_phone.text.toString(),
                et_code.text.toString()
            )
        }
        //默认为不能点击
        button_next.isEnabled = false
    }

    // Counts down 60 seconds in one-second ticks; onTick shows whole seconds left, e.g. 45300 ms
    // remaining displays 45, and onFinish makes the button clickable again.
    private val countDownTimer = object : CountDownTimer(60000, 1000) {
        override fun onFinish() {
            btn_get_code.text = "重新获取"
            btn_get_code.isEnabled = true
            btn_get_code.setTextColor(resources.getColor(R.color.color_FF3737))
            btn_get_code.setBackgroundResource(R.drawable.shape_login_code_clickable_new)
        }

        override fun onTick(millisUntilFinished: Long) {
            btn_get_code.isEnabled = false
            btn_get_code.text = "重新获取" + millisUntilFinished / 1000 + "秒"
            btn_get_code.setTextColor(resources.getColor(R.color.color_999999))
            btn_get_code.setBackgroundResource(R.drawable.shape_login_code_unclickable_new)
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        viewModel.apply {
            mGetCode.observe(this@LoginForgetPasswordActivity, Observer {
                ToastUtils.show(it.msg)
                if (it.status == 0) {
                } else {
                    countDownTimer.start()
                }
            })
            mCheckCode.observe(this@LoginForgetPasswordActivity, Observer {
                if (it == null) return@Observer
                // A null status also takes the else branch, so only an explicit 0 keeps the user
                // on this screen.
                if (it.status != null && it.status == 0) {
                    ToastUtils.show(it.msg)
                } else {
                    //跳转重置密码界面
                    val map = HashMap<String, String>()
                    map["phone"] = et_phone.text.toString().trim()
                    map["code"] = et_code.text.toString().trim()
                    LoginSetNewPwdActivity.start(this@LoginForgetPasswordActivity, map)
                }
            })
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops pending ticks so the timer no longer touches the button after the
        // activity is destroyed.
        countDownTimer.cancel()
    }
}
