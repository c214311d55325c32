/*
 * Bottom popup that asks the user to accept the agreements before logging in. Its text has two
 * clickable links, tagged 1 and 2. A link tap comes back through onClick with its tag, and
 * enterWebActivity opens the matching page. The agree button calls the listener method picked by
 * type (1 for get code, 2 for WeChat login) and then dismisses.
 */
package com.privelor.exam.ui.dialog

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.privelor.exam.R
import com.privelor.exam.tool.simplifyspan.SimplifySpanBuild
import com.privelor.exam.tool.simplifyspan.customspan.CustomClickableSpan
import com.privelor.exam.tool.simplifyspan.other.OnClickableSpanListener
import com.privelor.exam.tool.simplifyspan.unit.SpecialClickableUnit
import com.privelor.exam.tool.simplifyspan.unit.SpecialTextUnit
import com.privelor.exam.ui.activity.WebDetailsActivity
import com.module.common.ext.click
import com.module.common.weight.xpopup.core.BottomPopupView

/**
 * 登录需要同意的协议
 * @property context Context
 * @property onMClick OnClickListener?
 * @property type Int
 * @constructor
 */
class LoginAgreementDialog(context: Context, var onMClick: OnAgreeClickListener?, var type: Int) :
    BottomPopupView(context), OnClickableSpanListener {
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_login_agreement
    }

    /**
     * Text and click handlers are set up before super.onShow, so they are in place by the time the
     * popup finishes showing.
     */
    override fun onShow() {
        //添加隐私协议可点击文本
        SimplifySpanBuild()
            .append("首次登录自动注册，且我已阅读并同意")
            .append(
                SpecialTextUnit("《用户协议》")
                    .setClickableUnit(
                        SpecialClickableUnit(findViewById(R.id.tv_agreement_content), this)
                            .setTag(1)
                    )
                    .setTextColor(ContextCompat.getColor(context, R.color.color_6585D8))
            ).append(
                SpecialTextUnit("《隐私政策》")
                    .setClickableUnit(
                        SpecialClickableUnit(findViewById(R.id.tv_agreement_content), this)
                            .setTag(2)
                    )
                    .setTextColor(ContextCompat.getColor(context, R.color.color_6585D8))
            )
            .build()
            .apply {
                // The built span text goes into the same TextView that both clickable units were
                // given, so taps on the links reach this dialog's onClick.
                findViewById<TextView>(R.id.tv_agreement_content).text = this
            }
        findViewById<ImageView>(R.id.iv_cancel).click {
            dismiss()
        }
        findViewById<TextView>(R.id.tv_agree).click {
            // Only type 1 and type 2 call the listener; any other type, or a null listener, just
            // dismisses the popup.
            if (type == 1) {
                onMClick?.onGetCodeClick()
            } else if (type == 2) {
                onMClick?.onWeChatLoginClick()
            }
            dismiss()
        }
        super.onShow()
    }

    /**
     * Callbacks for the agree button, one per login path chosen by type.
     */
    interface OnAgreeClickListener {
        fun onGetCodeClick()
        fun onWeChatLoginClick()
    }

    /**
     * The tag is the 1 or 2 set on the link units in onShow; the cast assumes an Int tag and a
     * non-null span.
     */
    override fun onClick(tv: TextView?, clickableSpan: CustomClickableSpan?) {
        //点击携带的数据类型
        enterWebActivity(clickableSpan?.tag as Int)
    }

    /**
     * 进入到网页
     */
    private fun enterWebActivity(tag: Int) {
        val params = HashMap<String, String>()
        // Tag 2 opens the privacy policy; any other tag, including 1, opens the user agreement.
        if (tag == 2) {
            params["webUrl"] =
                "https://docs.example/index.php/personal/exam_privacy_policy.html"
            params["title"] = "隐私政策"
        } else {
            params["webUrl"] =
                "https://docs.example/index.php/personal/exam_user_agreement.html"
            params["title"] = "用户协议"
        }
        // Context is cast to AppCompatActivity, so the dialog must be built with an activity
        // context or this throws ClassCastException.
        WebDetailsActivity.start(context as AppCompatActivity, params)

    }

    override fun dismiss() {
        super.dismiss()
    }


}
