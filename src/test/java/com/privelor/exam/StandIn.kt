package com.privelor.exam

import com.aliyun.player.AliPlayerFactory
import com.module.common.http.CoroutineHttp
import com.privelor.exam.manager.UserManager
import org.robolectric.shadows.ShadowLooper
import server.StandInServer

/** Test helper: the in-process stand-in server, joined to the app through its own setHttpClient. */
object StandIn {
    val server: StandInServer by lazy { StandInServer.start(0) }

    fun connect(): StandInServer {
        val client = StandInServer.httpClient(server)
        CoroutineHttp.instance().setHttpClient(client)
        AliPlayerFactory.httpClient = client
        System.setProperty("standin.upload.url", "http://localhost:${server.port()}/Upload/ossUpload")
        return server
    }

    /** Logs [phone] in by SMS code through the app's own request classes, as LoginCodeInputActivity does. */
    fun login(phone: String = "13800000001") {
        connect()
        val http = CoroutineHttp.instance()
        kotlinx.coroutines.runBlocking {
            http.post(com.privelor.exam.http.AppHttpPath.LOGIN_GET_CODE_REQUEST.putParam("phone", phone),
                com.privelor.exam.entity.LoginGetCodeEntity::class.java, null)
            val entity = http.post(com.privelor.exam.http.AppHttpPath.LOGIN_REQUEST.putParam("phone", phone)
                .putParam("pwd", "").putParam("vcode", server.lastCode(phone)).putParam("type", "2")
                .putParam("lesson_id", "").putParam("device_id", "test"),
                com.privelor.exam.entity.LoginUserInfoEntity::class.java, null)
            UserManager.getInstance().saveLogin(entity)
        }
    }

    /** Hands the app a client whose every request fails with [message], as with no network. */
    fun offline(message: String = "offline") = CoroutineHttp.instance()
        .setHttpClient(okhttp3.OkHttpClient.Builder().addInterceptor { throw java.io.IOException(message) }.build())

    /** Lets the app's coroutines and HTTP calls finish: runs the main looper until [done] or 10 s. */
    fun idleUntil(done: () -> Boolean = { false }, millis: Long = 10_000) {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            if (done()) return
            Thread.sleep(20)
        }
    }
}
