/*
 * Shows a centered consent popup for the service agreement and privacy policy. onShow wires the
 * two buttons and builds styled text whose clickable parts call back into onClick, with this
 * dialog acting as the OnClickableSpanListener. onClick reads the span's integer tag, and
 * enterWebActivity turns it into a title and page address for WebDetailsActivity. Refusing ends
 * the process; accepting clears the first-open flag, runs App's initUMConfigure and dismisses.
 */
package com.privelor.exam.ui.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.privelor.exam.App
import com.privelor.exam.R
import com.privelor.exam.manager.SetManager
import com.privelor.exam.tool.simplifyspan.SimplifySpanBuild
import com.privelor.exam.tool.simplifyspan.customspan.CustomClickableSpan
import com.privelor.exam.tool.simplifyspan.other.OnClickableSpanListener
import com.privelor.exam.tool.simplifyspan.unit.SpecialClickableUnit
import com.privelor.exam.tool.simplifyspan.unit.SpecialTextUnit
import com.privelor.exam.ui.activity.WebDetailsActivity
import com.module.common.ext.click
import com.module.common.weight.xpopup.core.CenterPopupView
import kotlin.system.exitProcess

class UserAgreementDialog(context: Context) : CenterPopupView(context), OnClickableSpanListener {

    /**
     * The base popup inflates this layout, which must contain tv_disagree, tv_agree and textView
     * for the lookups in onShow.
     */
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_user_agreement
    }

    @SuppressLint("ResourceType")
    override fun onShow() {
        // Declining stops the whole process with status 0 rather than only closing the dialog.
        findViewById<TextView>(R.id.tv_disagree).click {
            //不同意
            exitProcess(0)
        }
        findViewById<TextView>(R.id.tv_agree).click {
            // The flag is written before initUMConfigure runs, so the choice is stored even if
            // that call fails.
            SetManager.getInstance().isFirstOpenApp = false
            App.getInstance().initUMConfigure()
            dismiss()
        }
        val listener = this
        // Each clickable unit gets a tag. Tags 1 and 3 reach the service-agreement branch and tag
        // 2 the privacy policy, so tapping the connecting text also opens the service agreement.
        val spanUnit = SimplifySpanBuild()
            .append(
                SpecialTextUnit("阅读完整版")
                    .setTextColor(ContextCompat.getColor(context, R.color.color_333333))
                    .setTextSize(resources.getDimension(R.dimen.s4_sp))
            ).append(
                SpecialTextUnit("《服务协议》")
                    .setClickableUnit(SpecialClickableUnit(findViewById(R.id.textView), listener).setTag(1))
                    .setTextColor(ContextCompat.getColor(context, R.color.color_FF3737))
                    .setTextSize(resources.getDimension(R.dimen.s4_sp))
            ).append(
                SpecialTextUnit("和").setClickableUnit(
                    SpecialClickableUnit(
                        findViewById(R.id.textView),
                        listener
                    ).setTag(3)
                )
                    .setTextColor(ContextCompat.getColor(context, R.color.color_333333))
                    .setTextSize(resources.getDimension(R.dimen.s4_sp))
            )
            .append(
                SpecialTextUnit("《隐私政策》").setClickableUnit(
                    SpecialClickableUnit(
                        findViewById(R.id.textView),
                        listener
                    ).setTag(2)
                )
                    .setTextColor(ContextCompat.getColor(context, R.color.color_FF3737))
                    .setTextSize(resources.getDimension(R.dimen.s4_sp))
            )

        // The text is set before super.onShow, so the spans are in place when the base class
        // finishes showing.
        findViewById<TextView>(R.id.textView).text = spanUnit.build()
        super.onShow()
    }


    override fun onClick(tv: TextView?, clickableSpan: CustomClickableSpan?) {
        // This is the Int set on the span's SpecialClickableUnit in onShow.
        val tag = clickableSpan?.tag as Int
        enterWebActivity(tag)
    }

    private fun enterWebActivity(tag: Int) {
        var map = HashMap<String, String>()
        // Only tag 2 selects the privacy policy. Every other value, such as 1 or 3, opens the
        // service agreement.
        if (tag == 2) {
            map.put(
                "webUrl",
                "https://agreement.example/index.php/personal/exam_privacy_policy.html"
            )
            map.put("title", "隐私政策")
        } else {
            map.put(
                "webUrl",
                "https://agreement.example/index.php/personal/exam_user_agreement.html"
            )
            map.put("title", "服务协议")
        }
        // The dialog's context must be an AppCompatActivity; any other Context makes this cast
        // throw.
        WebDetailsActivity.start(context as AppCompatActivity, map)
    }

}
