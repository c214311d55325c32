/*
 * Shows the About screen. It sets a fixed version label, the back icon finishes the activity, and
 * the agreement and privacy links each open WebDetailsActivity with a page URL and a title.
 */
package com.privelor.exam.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.privelor.exam.R
import com.privelor.exam.ui.viewModel.LoginGetCodeViewModel
import com.module.base.activity.BaseViewModelActivity
import com.module.common.ext.click

class AboutUsActivity : BaseViewModelActivity<LoginGetCodeViewModel>() {

    companion object {
        /**
         * Copies each map entry into the intent as a string extra. mapValues is used only for its
         * side effect, and its result is discarded. A null keyValue adds no extras, and a null
         * context starts nothing.
         */
        fun start(
            context: Context?,
            keyValue: HashMap<String, String>? = HashMap()
        ) {
            val intent = Intent(context, AboutUsActivity::class.java)
            keyValue?.mapValues { intent.putExtra(it.key, it.value) }
            context?.startActivity(intent)
        }
    }

    override fun layoutRes(): Int {
        return R.layout.activity_about_us
    }

    override fun initView(savedInstanceState: Bundle?) {
        // The version text is a fixed literal, so it is not read from the installed package.
        findViewById<TextView>(R.id.tv_version).text = "v2.0.0"

        findViewById<ImageView>(R.id.iv_left).click {
            finish()
        }
        findViewById<TextView>(R.id.tv_agreement).click {
            // The page address and header title are passed to WebDetailsActivity.start under the
            // keys webUrl and title.
            val params = HashMap<String, String>()
            params["webUrl"] = "https://pages.example/index.php/personal/exam_user_agreement.html"
            params["title"] = "服务协议"
            WebDetailsActivity.start(this, params)

        }
        findViewById<TextView>(R.id.tv_policy).click {
            // Uses the same two keys as the agreement link, with the privacy policy page and
            // title.
            val params = HashMap<String, String>()
            params["webUrl"] = "https://pages.example/index.php/personal/exam_privacy_policy.html"
            params["title"] = "隐私政策"
            WebDetailsActivity.start(this, params)

        }
    }
}
