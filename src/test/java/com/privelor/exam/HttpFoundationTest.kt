package com.privelor.exam

import com.module.common.http.CookieJar
import com.module.common.http.CoroutineHttp
import com.module.common.util.countDownTimer.DateUtils
import com.privelor.exam.entity.LoginGetCodeEntity
import com.privelor.exam.entity.UserInfoEntity
import com.privelor.exam.http.AppHttpPath
import com.privelor.exam.manager.UserManager
import kotlinx.coroutines.runBlocking
import okhttp3.Cookie
import okhttp3.HttpUrl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HttpFoundationTest {

    @Test
    fun requestCarriesParamsAndHeadersAndIsParsed() {
        StandIn.login("13800000009")
        // getUserInfo finds the user by the apud header the app's request class adds
        val info = runBlocking {
            CoroutineHttp.instance().get(
                AppHttpPath.USER_GETUSERINFO_REQUEST.putQuery("uid", UserManager.getInstance().userId!!),
                UserInfoEntity::class.java, null
            )
        }
        assertEquals(1, info.status)
        assertEquals("13800000009", info.data?.phone)
    }

    @Test
    fun transportFailureComesBackAsMinusOne() {
        StandIn.offline()
        val entity = runBlocking {
            CoroutineHttp.instance().post(AppHttpPath.LOGIN_GET_CODE_REQUEST.putParam("phone", "1"), LoginGetCodeEntity::class.java, null)
        }
        assertEquals("-1", entity.errorCode)
        assertNotNull(entity.errorMsg)
    }

    @Test
    fun secureSessionCookieIsSentBackOverHttps() {
        val url = HttpUrl.get("https://app.example/Login/login")
        CookieJar().saveFromResponse(url, listOf(Cookie.parse(url, "sid=abc; Path=/; Secure")!!))
        assertEquals(listOf("sid=abc"), CookieJar().loadForRequest(url).map { "${it.name()}=${it.value()}" })
    }

    @Test
    fun agoLabelsAndStampsOfOtherForms() {
        assertEquals("5分钟前", DateUtils.convertTimeToFormat(System.currentTimeMillis() - 5 * 60_000L, 1))
        assertEquals(0L, DateUtils.dateToStamp("2024/01/02"))
        assertEquals(0L, DateUtils.dateToStamp("2024/01/02", "yyyy-MM-dd"))
    }
}
