package com.privelor.exam

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.text.Spanned
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.module.common.bus.FlowBus
import com.module.common.http.CoroutineHttp
import com.privelor.exam.entity.UserInfoEntity
import com.privelor.exam.http.AppHttpPath
import com.privelor.exam.manager.LoginInterceptNewManager
import com.privelor.exam.manager.SetManager
import com.privelor.exam.manager.UserManager
import com.privelor.exam.tool.simplifyspan.customspan.CustomClickableSpan
import com.privelor.exam.ui.activity.*
import com.privelor.exam.ui.fragment.MineFragment
import com.privelor.exam.view.CustomSmsCodeInputLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import kotlinx.coroutines.runBlocking
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Issue 4: login, registration and the account, through the screens against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class LoginTest {
    private val user get() = UserManager.getInstance()
    private val seen = ArrayList<Intent>()

    @Before
    fun setUp() {
        StandIn.connect()
        user.quitLogin() // SpUtils keeps the first test's preferences for the whole run
        listOf("standin.onekey.phone", "standin.wechat.openid").forEach { System.clearProperty(it) }
    }

    private inline fun <reified A : Activity> open(intent: Intent? = null): A =
        Robolectric.buildActivity(A::class.java, intent).setup().get()

    /** Runs the main looper with its clock moving on (the login tip closes after 1.5 s) until [done] gives a value. */
    private fun <T> until(done: () -> T?): T {
        var v: T? = null
        StandIn.idleUntil({
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            v = done(); v != null && v != false
        })
        return v.takeIf { it != false } ?: throw AssertionError("timed out")
    }

    private fun started(cls: Class<*>): Intent? {
        generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }.toCollection(seen)
        return seen.lastOrNull { it.component?.className == cls.name }?.also { seen.remove(it) }
    }

    private fun toast() = ShadowToast.getTextOfLatestToast()?.toString()
    private fun Activity.v(id: Int): View = window.decorView.findViewById(id)
    private fun Activity.edit(id: Int, text: String) = (v(id) as EditText).setText(text)
    private fun Activity.text(id: Int) = (v(id) as TextView).text.toString()
    private fun wrong(code: String) = if (code == "000000") "000001" else "000000"

    /** The code login screen with [phone], the agreement ticked or not, and the get-code button tapped. */
    private fun askCode(phone: String, tick: Boolean): LoginCodeActivity = open<LoginCodeActivity>().apply {
        edit(R.id.et_phone, phone)
        (v(R.id.checkbox) as CheckBox).isChecked = tick
        v(R.id.button).performClick()
    }

    private fun typeCode(a: LoginCodeInputActivity, code: String) {
        val input = a.v(R.id.ll_sms_input) as CustomSmsCodeInputLayout
        input.clearAllInputValues()
        code.forEach { input.et_code!!.setText(it.toString()) }
    }

    private fun mineTab(): Fragment {
        SetManager.getInstance().isFirstOpenApp = false
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val titles = ArrayList<View>()
        main.window.decorView.findViewsWithText(titles, main.getString(R.string.aura_mine), View.FIND_VIEWS_WITH_TEXT)
        var tab = titles.first()
        while (!tab.hasOnClickListeners()) tab = tab.parent as View
        tab.performClick()
        return main.supportFragmentManager.fragments.first { it is MineFragment }
    }

    private fun Fragment.nick() = requireView().findViewById<TextView>(R.id.nick_name_actv).text.toString()

    @Test
    fun gate_runsNextAtOnceWhenLoggedIn_elseAsksForLoginAndRunsNextWhenItFinishes() {
        val host = open<SettingActivity>()
        var logins = 0
        var nexts = 0
        val gate = LoginInterceptNewManager.get()
        gate.checkLogin({ logins++ }, { nexts++ }, host)
        until { logins == 1 } // no operator number: one-key login fails over to the SMS login screen
        assertEquals(0, nexts)
        StandIn.login("13900000001")
        gate.loginFinished()
        until { nexts == 1 }
        gate.checkLogin({ logins++ }, { nexts++ }, host)
        until { nexts == 2 }
        assertEquals(1, logins)
    }

    @Test
    fun oneKey_tokenLogsInByFlashLogin_andTheGateContinues() {
        System.setProperty("standin.onekey.phone", "13900000002")
        var logins = 0
        var nexts = 0
        LoginInterceptNewManager.get().checkLogin({ logins++ }, { nexts++ }, open<SettingActivity>())
        until { nexts == 1 }
        assertEquals(0, logins)
        assertEquals("13900000002", user.phone)
        assertEquals("13900000002", started(CreateAuraAccountActivity::class.java)!!.getStringExtra("phone"))
    }

    @Test
    fun smsLogin_needsTheAgreement_sendsCode_countsDown_rejectsWrongCode_linksOpenWebPages() {
        val phone = "13900000003"
        val login = askCode(phone, tick = false)
        assertNull(StandIn.server.lastCode(phone)) // unticked agreement: only the agreement dialog
        login.v(R.id.tv_agree).performClick()
        assertTrue((login.v(R.id.checkbox) as CheckBox).isChecked)
        val input = open<LoginCodeInputActivity>(until { started(LoginCodeInputActivity::class.java) })
        assertEquals("已发送至$phone", input.text(R.id.tv_code_hint))
        assertFalse(input.v(R.id.btn_get_code).isEnabled)
        assertTrue(input.text(R.id.btn_get_code).matches(Regex("重新获取(60|59)秒")))
        typeCode(input, wrong(StandIn.server.lastCode(phone)!!))
        until { toast() == "验证码错误或已过期" }
        assertFalse(user.isLogin)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60))
        assertEquals("重新获取", input.text(R.id.btn_get_code))
        assertTrue(input.v(R.id.btn_get_code).isEnabled)
        val links = (login.v(R.id.textView) as TextView).text as Spanned
        val titles = links.getSpans(0, links.length, CustomClickableSpan::class.java).map {
            it.onClick(login.v(R.id.textView))
            started(WebDetailsActivity::class.java)!!.getStringExtra("title")
        }
        assertEquals(setOf("用户协议", "隐私政策"), titles.toSet())
    }

    @Test
    fun afterLogin_tipSaveFirstLoginPasswordClosesLoginScreensPostsEventAndResumesGate() {
        val phone = "13900000006"
        val login = askCode(phone, tick = true)
        var nexts = 0
        LoginInterceptNewManager.get().checkLogin({}, { nexts++ }, login)
        val events = ArrayList<Boolean>()
        FlowBus.withStick<Boolean>("is_login_or_register").post(false)
        FlowBus.withStick<Boolean>("is_login_or_register").register(login) { events.add(it) }
        val input = open<LoginCodeInputActivity>(until { started(LoginCodeInputActivity::class.java) })
        val code = StandIn.server.lastCode(phone)!!
        typeCode(input, code)
        until {
            val tip = ArrayList<View>()
            ShadowDialog.getLatestDialog()?.window?.decorView?.findViewsWithText(tip, "登录成功", View.FIND_VIEWS_WITH_TEXT)
            tip.isNotEmpty()
        }
        assertFalse(user.isLogin) // saved once the tip closes
        until { nexts == 1 }
        assertEquals(phone, user.phone)
        assertTrue(input.isFinishing && login.isFinishing)
        assertEquals(true, events.last())
        val create = started(CreateAuraAccountActivity::class.java)!!
        assertEquals(code, create.getStringExtra("code"))
        val account = open<CreateAuraAccountActivity>(create)
        account.edit(R.id.et_password, "abc12")
        assertFalse(account.v(R.id.button).isEnabled)
        account.edit(R.id.et_password, "abc123")
        account.v(R.id.button).performClick()
        until { toast() == "设置成功" }
        assertTrue(account.isFinishing)
    }

    @Test
    fun passwordLogin_rejectsShortPassword_togglesEye_asksAgreement_showsServerError() {
        val a = open<LoginPasswordActivity>()
        a.edit(R.id.et_phone, "13900000004")
        a.edit(R.id.et_password, "12345")
        a.v(R.id.button).performClick()
        assertEquals("密码不能为空且不得少于6位", toast())
        val password = a.v(R.id.et_password) as EditText
        a.v(R.id.iv_eye).performClick()
        assertTrue(password.transformationMethod is HideReturnsTransformationMethod)
        a.v(R.id.iv_eye).performClick()
        assertTrue(password.transformationMethod is PasswordTransformationMethod)
        a.edit(R.id.et_password, "123456")
        a.v(R.id.button).performClick()
        a.v(R.id.tv_agree).performClick()
        until { toast() == "该手机号未注册" }
        assertFalse(user.isLogin)
    }

    @Test
    fun weChat_unknownIdGoesToBindPhone_bindLogsIn_thenTheIdLogsInAlone() {
        val phone = "13900000005"
        System.setProperty("standin.wechat.openid", "wx-5")
        open<LoginCodeActivity>().apply { (v(R.id.checkbox) as CheckBox).isChecked = true }.v(R.id.iv_we_chat_login).performClick()
        val bind = open<BindPhoneActivity>(until { started(BindPhoneActivity::class.java) })
        bind.edit(R.id.et_phone, phone)
        bind.v(R.id.btn_get_code).performClick()
        bind.edit(R.id.et_code, until { StandIn.server.lastCode(phone) })
        bind.v(R.id.button_bind).performClick()
        until { user.isLogin }
        user.quitLogin()
        open<LoginCodeActivity>().apply { (v(R.id.checkbox) as CheckBox).isChecked = true }.v(R.id.iv_we_chat_login).performClick()
        until { user.isLogin }
        assertEquals(phone, user.phone)
    }

    @Test
    fun forgotPassword_codeThenNewPasswordOfSixOrMore_thenThePasswordLogsIn() {
        val phone = "13900000007"
        StandIn.login(phone)
        user.quitLogin()
        val forget = open<LoginForgetPasswordActivity>()
        forget.edit(R.id.et_phone, phone)
        forget.v(R.id.btn_get_code).performClick()
        forget.edit(R.id.et_code, until { StandIn.server.lastCode(phone) })
        forget.v(R.id.button_next).performClick()
        val set = open<LoginSetNewPwdActivity>(until { started(LoginSetNewPwdActivity::class.java) })
        set.edit(R.id.et_password, "abc12")
        assertFalse(set.v(R.id.button_next).isEnabled)
        set.edit(R.id.et_password, "abc123")
        set.v(R.id.button_next).performClick()
        until { toast() == "设置成功" }
        val login = open<LoginPasswordActivity>()
        login.edit(R.id.et_phone, phone)
        login.edit(R.id.et_password, "abc123")
        (login.v(R.id.checkbox) as CheckBox).isChecked = true
        login.v(R.id.button).performClick()
        until { user.isLogin }
    }

    @Test
    fun logOut_fromSettings_clearsTheLogin_andTheMineTabShowsLoggedOut() {
        StandIn.login("13900000008")
        val mine = mineTab()
        until { mine.nick() == "用户0008" }
        // the replayed login event asks for the user again; let that reply land before logging out
        StandIn.idleUntil({ false }, 500)
        val setting = open<SettingActivity>()
        setting.v(R.id.tv_log_out).performClick()
        assertFalse(user.isLogin)
        assertTrue(setting.isFinishing)
        until { mine.requireView().findViewById<View>(R.id.click_login_register_lly).visibility == View.VISIBLE }
        assertEquals("", mine.nick())
    }

    @Test
    fun mineTab_leftWhileItsRefreshWaits_doesNotCrash() {
        val mine = mineTab()
        shadowOf(Looper.getMainLooper()).idle()
        (mine as OnRefreshListener).onRefresh(mine.requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout))
        mine.parentFragmentManager.beginTransaction().remove(mine).commitNow()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
    }

    @Test
    fun failedLoginRequest_closesTheWaitDialogAndSaysWhy_onCodePasswordAndWeChatLogin() {
        fun failed() {
            until { toast() == "网络不可用" }
            assertFalse(ShadowDialog.getLatestDialog().isShowing)
            ShadowToast.reset()
        }
        val input = open<LoginCodeInputActivity>(Intent(RuntimeEnvironment.getApplication(), LoginCodeInputActivity::class.java).putExtra("phone", "13900000011"))
        StandIn.offline("网络不可用")
        typeCode(input, "123456")
        failed()
        val password = open<LoginPasswordActivity>()
        password.edit(R.id.et_phone, "13900000011")
        password.edit(R.id.et_password, "123456")
        (password.v(R.id.checkbox) as CheckBox).isChecked = true
        password.v(R.id.button).performClick()
        failed()
        System.setProperty("standin.wechat.openid", "wx-11")
        open<LoginCodeActivity>().apply { (v(R.id.checkbox) as CheckBox).isChecked = true }.v(R.id.iv_we_chat_login).performClick()
        failed()
        assertNull(started(BindPhoneActivity::class.java))
    }

    @Test
    fun deleteAccount_maskedPhone_wrongCodeStays_cancelReturns_confirmDeletesOnServerAndLocally() {
        val phone = "13900000009"
        StandIn.login(phone)
        val uid = user.userId!!
        open<LogoutNoticeActivity>().v(R.id.btn_click_confirm).performClick()
        val getCode = open<LogoutGetCodeActivity>(started(LogoutGetCodeActivity::class.java))
        assertTrue(getCode.text(R.id.tv_explain_content).startsWith("短信验证码已发送至139****0009"))
        val code = until { StandIn.server.lastCode(phone) }
        getCode.edit(R.id.et_code, wrong(code))
        getCode.v(R.id.btn_click_confirm).performClick()
        until { toast() == "验证码错误或已过期" }
        assertNull(started(LogoutConfirmActivity::class.java))
        getCode.edit(R.id.et_code, code)
        getCode.v(R.id.btn_click_confirm).performClick()
        val confirm = until { started(LogoutConfirmActivity::class.java) }
        val cancelled = open<LogoutConfirmActivity>(confirm)
        cancelled.v(R.id.btn_confirm_logout).performClick()
        cancelled.v(R.id.tv_logout_cancel).performClick()
        assertNotNull(started(LogoutNoticeActivity::class.java))
        assertTrue(cancelled.isFinishing && user.isLogin)
        val done = open<LogoutConfirmActivity>(confirm)
        done.v(R.id.btn_confirm_logout).performClick()
        done.v(R.id.tv_logout_confirm).performClick()
        until { toast() == "注销成功" }
        assertFalse(user.isLogin)
        assertNotNull(started(MainActivity::class.java))
        val info = runBlocking {
            CoroutineHttp.instance().get(AppHttpPath.USER_GETUSERINFO_REQUEST.putQuery("uid", uid), UserInfoEntity::class.java, null)
        }
        assertEquals(0, info.status)
    }

    @Test
    fun editProfile_nickMailPasswordPhoneAvatar_savedAndShownOnTheMineTab() {
        val phone = "13900000010"
        StandIn.login(phone)
        val e = open<EditUserInfoActivity>()
        e.v(R.id.tv_nick_name).performClick()
        e.edit(R.id.et_nick_name, "小明")
        e.v(R.id.tv_ok).performClick()
        until { e.text(R.id.tv_nick_name) == "小明" }
        e.v(R.id.tv_mail).performClick()
        e.edit(R.id.et_mail, "xm@example.com")
        e.v(R.id.tv_ok).performClick()
        until { user.email == "xm@example.com" && e.text(R.id.tv_mail) == "xm@example.com" }
        e.v(R.id.tv_password).performClick()
        e.edit(R.id.et_phone, phone)
        e.v(R.id.button_get_code).performClick()
        e.edit(R.id.et_code, until { StandIn.server.lastCode(phone) })
        e.edit(R.id.et_password, "newpw1")
        e.edit(R.id.et_confirm_password, "newpw1")
        ShadowToast.reset()
        e.v(R.id.tv_ok).performClick()
        until { toast() == "修改成功" }
        e.v(R.id.tv_phone).performClick()
        e.v(R.id.tv_call).performClick()
        assertEquals(Intent.ACTION_DIAL, shadowOf(e).nextStartedActivity.action)
        e.v(R.id.avatar_aciv).performClick()
        e.v(R.id.tv_take_photo).performClick()
        val photo = Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888))
        shadowOf(e).receiveResult(shadowOf(e).nextStartedActivityForResult.intent, Activity.RESULT_OK, photo)
        val avatar = until { user.avater?.takeIf { it.isNotEmpty() } }
        assertTrue(avatar.startsWith("http"))
        user.nickName = ""
        val mine = mineTab()
        until { mine.nick() == "小明" }
    }
}
