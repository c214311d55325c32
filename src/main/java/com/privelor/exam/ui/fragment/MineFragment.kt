/*
 * Builds the personal page, whose click handlers open the profile, collection, feedback, about,
 * settings, membership card and questionnaire screens, with some of them gated on the login state
 * held in UserManager. Data loading has three triggers: the page becoming visible, a pull to
 * refresh, and the "is_login_or_register" bus event. Each trigger either asks MineViewModel for
 * answer statistics and user info or resets the page to its logged-out look. Two LiveData
 * observers fill in the statistics, copy the user info into UserManager and then call
 * displayLoginData, which reads it back.
 */
package com.privelor.exam.ui.fragment

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.privelor.exam.R
import com.privelor.exam.manager.LoginInterceptNewManager
import com.privelor.exam.manager.SetManager
import com.privelor.exam.manager.UserManager
import com.privelor.exam.ui.activity.AboutUsActivity
import com.privelor.exam.ui.activity.EditUserInfoActivity
import com.privelor.exam.ui.activity.FeedBackActivity
import com.privelor.exam.ui.activity.LoginCodeActivity
import com.privelor.exam.ui.activity.MyBrushQuestionsCollectActivity
import com.privelor.exam.ui.activity.SettingActivity
import com.privelor.exam.ui.activity.WebDetailsActivity
import com.privelor.exam.ui.viewModel.MineViewModel
import com.module.base.fragment.LazyViewModelFragment
import com.module.common.bus.FlowBus
import com.module.common.ext.click
import com.module.common.imageLoader.RXImageLoader
import com.module.common.imageLoader.imageUtils.ImgLoadParams
import com.module.common.view.CircleImageView
import com.module.common.view.SuffixTextView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

class MineFragment : LazyViewModelFragment<MineViewModel>(), OnRefreshListener {

    companion object {
        /**
         * Each map entry is copied into the argument Bundle as a string, so a null map or the
         * default empty map gives an empty Bundle.
         */
        fun newInstance(keyValue: HashMap<String, String>? = hashMapOf()): MineFragment {
            val args = Bundle()
            keyValue?.forEach { (key, value) -> args.putString(key, value) }
            val fragment = MineFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun layoutRes(): Int = R.layout.fragment_mine

    override fun initView(view: View, savedInstanceState: Bundle?) {
        // The fragment is its own refresh listener, so pulling down runs onRefresh below.
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnRefreshListener(this)
        //编辑个人信息。1、如果未登陆，触发登陆，2、登陆后进入到个人信息编辑页面
        requireView().findViewById<ConstraintLayout>(R.id.top_info_cl).click {
            // Logged-in users go straight to editing; otherwise checkLogin gets a lambda that
            // opens LoginCodeActivity and an empty second lambda.
            if (UserManager.instance.isLogin()) {
                EditUserInfoActivity.start(context)
            } else {
                LoginInterceptNewManager.get().checkLogin({
                    LoginCodeActivity.start(context)
                }, {
                }, context)
            }
        }
        //收藏习题。1、如果未登陆，触发登陆，2、登陆后，进入到收藏习题页面
        requireView().findViewById<AppCompatTextView>(R.id.collect_aciv).click {
            // This handler makes no isLogin check of its own, unlike the profile and feedback
            // handlers. It passes both the login-screen lambda and the collection-screen lambda to
            // checkLogin.
            LoginInterceptNewManager.get().checkLogin({
                LoginCodeActivity.start(context)
            }, {
                MyBrushQuestionsCollectActivity.start(context)
            }, context)
        }
        //意见反馈。1、如果未登陆，触发登陆，2、登陆后进入到意见反馈页面
        requireView().findViewById<AppCompatTextView>(R.id.feedback_aciv).click {
            if (UserManager.instance.isLogin()){
                FeedBackActivity.start(context)
            }else {
                //登陆操作
                LoginInterceptNewManager.get().checkLogin({
                    LoginCodeActivity.start(context)
                }, {
                }, context)
            }
        }
        //关于我们
        requireView().findViewById<AppCompatTextView>(R.id.about_us_aciv).click {
            AboutUsActivity.start(context)
        }
        //设置
        requireView().findViewById<AppCompatTextView>(R.id.setting_aciv).click {
            SettingActivity.start(context)
        }
        //vip卡片。如果未登陆，触发登陆
        requireView().findViewById<AppCompatImageView>(R.id.vip_card_aciv).click {
            // A tap from a logged-in user does nothing here; the mUserInfo observer replaces this
            // handler once exam_state is known.
            if (!UserManager.instance.isLogin()) {
                //登陆操作
                LoginInterceptNewManager.get().checkLogin({
                    LoginCodeActivity.start(context)
                }, {
                }, context)
            }
        }
        //有奖问卷。跳转到h5，优先使用freeInformation地址
        requireView().findViewById<AppCompatTextView>(R.id.award_aciv).click {
            // freeInformation is used when it is non-null and non-empty; otherwise the fixed
            // questionnaire address is opened. The host must be an AppCompatActivity for the cast
            // to succeed.
            WebDetailsActivity.start(context as AppCompatActivity, hashMapOf("webUrl" to if(SetManager.instance.freeInformation.isNullOrEmpty()) "https://portal.example/h5/freeInformation?type=2" else SetManager.instance.freeInformation.toString(), "title" to "有奖问卷"))
        }
    }

    override fun initData(view: View, savedInstanceState: Bundle?) {
        // The bus listener is registered before the observers, inside initData, so it is tied to
        // this fragment instance passed to register.
        super.initData(view, savedInstanceState)
        //登陆注册
        initBusEvent()
        //个人信息数据
        viewModel.mUserInfo.observe(viewLifecycleOwner, {
            // A response with null data skips the profile copy and the card update. It still calls
            // displayLoginData, which then shows whatever UserManager already holds.
            it.data?.let { u ->
                UserManager.instance.setPhone(u.phone.toString())
                UserManager.instance.setEmail(u.email.toString())
                UserManager.instance.setRealName(u.real_name.toString())
                UserManager.instance.setNickName(u.nick_name.toString())
                UserManager.instance.setAvater(u.avater.toString())
                //vip卡片状态判断类型：0：未开通。1：正在使用。其他：已到期
                when (u.exam_state) {
                    0 -> {
                        requireView().findViewById<AppCompatImageView>(R.id.vip_card_aciv).setImageResource(R.mipmap.mine_no_vip)
                        requireView().findViewById<SuffixTextView>(R.id.vip_card_actv).visibility = View.GONE
                        requireView().findViewById<AppCompatImageView>(R.id.vip_card_aciv).click {
                            //登陆操作
                            LoginInterceptNewManager.get().checkLogin({
                                LoginCodeActivity.start(context)
                            }, {
                            }, context)
                        }
                    }
                    1 -> {
                        //背景界面
                        requireView().findViewById<AppCompatImageView>(R.id.vip_card_aciv).setImageResource(R.mipmap.mine_vip)
                        //到期时间
                        requireView().findViewById<SuffixTextView>(R.id.vip_card_actv).visibility = View.VISIBLE
                        requireView().findViewById<SuffixTextView>(R.id.vip_card_actv).setSuffixText(u.expire_time)
                        //点击进入学籍卡页面
                        requireView().findViewById<AppCompatImageView>(R.id.vip_card_aciv).click {
                            // When study_card_url is null, tapping the active card does nothing.
                            u.study_card_url?.let { enterWebActivity(it) }
                        }
                    }
                    else -> {
                        requireView().findViewById<AppCompatImageView>(R.id.vip_card_aciv).setImageResource(R.mipmap.mine_vip_expired)
                        requireView().findViewById<SuffixTextView>(R.id.vip_card_actv).visibility = View.GONE
                        requireView().findViewById<AppCompatImageView>(R.id.vip_card_aciv).click {}
                    }

                }
            }
            displayLoginData()
        })
        //刷题统计数据
        viewModel.mAnswerCount.observe(viewLifecycleOwner, {
            // Missing data falls back to "0" and "0h 0min", the same defaults that
            // displayNoLoginData writes.
            requireView().findViewById<AppCompatTextView>(R.id.brush_count_actv).text = it.data?.answerNum ?: "0"
            requireView().findViewById<AppCompatTextView>(R.id.brush_time_actv).text = it.data?.answerTime ?: "0h 0min"
        })
    }

    /**
     * 登陆注册事件
     */
    private fun initBusEvent() {
        // 登陆注册
        FlowBus.withStick<Boolean>("is_login_or_register").register(this) {
            //登陆则请求数据，登出则清除界面数据
            if (it) {
                // A true event still checks isLogin again, so both requests go out only when
                // UserManager agrees. A false event clears the page.
                if (UserManager.instance.isLogin()) {
                    //答题统计接口
                    viewModel.getAnswerCount()
                    //个人信息数据设置接口（个人信息）
                    viewModel.getUserinfo()
                }
            } else {
                displayNoLoginData()
            }
        }
    }

    /**
     * 页面可见时：已登录则请求答题统计和个人信息，否则显示未登录界面
     */
    override fun onVisible(isFirstVisible: Boolean) {
        // This runs on every visibility change, not only the first, because isFirstVisible is not
        // read. Coming back to the page therefore repeats both requests.
        if (UserManager.instance.isLogin()) {
            viewModel.getAnswerCount()
            viewModel.getUserinfo()
        } else {
            displayNoLoginData()
        }
    }

    /**
     * 下拉刷新：延时后重新请求数据并结束刷新
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        // After the 1000 ms delay the same branch as onVisible runs. finishRefresh is called right
        // after it, so the spinner stops without waiting for either request to return.
        refreshLayout.layout.postDelayed({
            // The page may have been left during the delay; its view is gone then.
            view ?: return@postDelayed
            if (UserManager.instance.isLogin()) {
                viewModel.getAnswerCount()
                viewModel.getUserinfo()
            } else {
                displayNoLoginData()
            }
            refreshLayout.finishRefresh()
        }, 1000) //Delay 延时
    }

    /**
     * 1、界面数据赋值
     */
    private fun displayLoginData() {
        // Hides the login prompt and shows the profile block, the reverse of displayNoLoginData.
        requireView().findViewById<LinearLayout>(R.id.click_login_register_lly).visibility = View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.login_register_cl).visibility = View.VISIBLE
        requireView().findViewById<AppCompatTextView>(R.id.nick_name_actv).text = UserManager.instance.getNickName()
        // The image loads only while an activity is attached. The placeholder and the error image
        // are both the default avatar, so an empty or failing avatar address still shows it. If
        // into returns null, nothing is loaded.
        activity?.let { ImgLoadParams(it).load(UserManager.instance.getAvater()).placeholder(R.mipmap.aura_moren).error(R.mipmap.aura_moren).into(requireView().findViewById<CircleImageView>(R.id.avatar_aciv))?.let { params -> RXImageLoader.loadImage(params) } }
    }

    /**
     * 未登录状态，或者退出之后界面
     */
    private fun displayNoLoginData() {
        // Resets every field that the observers fill, so after logout no earlier user's name,
        // avatar, counts or card state stays on screen.
        requireView().findViewById<LinearLayout>(R.id.click_login_register_lly).visibility = View.VISIBLE
        requireView().findViewById<ConstraintLayout>(R.id.login_register_cl).visibility = View.GONE
        requireView().findViewById<AppCompatTextView>(R.id.nick_name_actv).text = ""
        requireView().findViewById<CircleImageView>(R.id.avatar_aciv).setImageResource(R.mipmap.aura_moren)
        //刷题数
        requireView().findViewById<AppCompatTextView>(R.id.brush_count_actv).text = "0"
        requireView().findViewById<AppCompatTextView>(R.id.brush_time_actv).text = "0h 0min"
        //vip卡片
        requireView().findViewById<AppCompatImageView>(R.id.vip_card_aciv).setImageResource(R.mipmap.mine_no_vip)
        requireView().findViewById<SuffixTextView>(R.id.vip_card_actv).visibility = View.GONE
        // Puts back the login-prompting click that the exam_state branches may have replaced.
        requireView().findViewById<AppCompatImageView>(R.id.vip_card_aciv).click {
            //登陆操作
            LoginInterceptNewManager.get().checkLogin({
                LoginCodeActivity.start(context)
            }, {
            }, context)
        }
    }

    /**
     * 进入网页详情
     */
    internal fun enterWebActivity(url: String) {
        // Like the questionnaire link, this casts the context to AppCompatActivity. Only the
        // active-card click calls it, with study_card_url.
        WebDetailsActivity.start(context as AppCompatActivity, hashMapOf("webUrl" to url, "title" to "学籍卡"))
    }
}
