/*
 * Stores the signed-in user's credentials and profile fields in SpUtils key-value storage, with no
 * copy kept in memory. Each property reads and writes SpUtils directly under its own constant key.
 * The getters pass an empty-string default and cast the result to String. saveLogin writes only
 * the non-empty fields of a login response, and a null response clears everything, the same as
 * quitLogin. isLogin is computed from the stored userId and secret, so it follows whatever
 * saveLogin and quitLogin have left in storage.
 */
package com.privelor.exam.manager

import android.text.TextUtils
import com.privelor.exam.entity.LoginUserInfoEntity
import com.module.common.util.SpUtils

class UserManager private constructor() {
    companion object {
        /**
         * These strings are the literal SpUtils keys, so renaming one means data already saved
         * under the old key is no longer read.
         */
        const val KEY_USER_ID = "apud"
        const val KEY_APTK = "aptk"
        const val KEY_SECRET = "secret"

        const val KEY_USER_PHONE = "phone"
        const val KEY_USER_EMAIL = "email"
        const val KEY_USER_REAL_NAME = "real_name"
        const val KEY_USER_NICK_NAME = "nick_name"
        const val KEY_USER_AVATER = "avater"


        /**
         * Created on the first getInstance call and reused by every later call.
         */
        private var manager: UserManager? = null

        fun getInstance(): UserManager {
            if (manager == null) manager = UserManager()
            return manager!!
        }

        /**
         * Java sees this getter as instance(), which avoids a JVM signature clash with the
         * getInstance() function above.
         */
        @get:JvmName("instance")
        val instance get() = getInstance()
    }

    /**
     * Removes all eight keys. Afterwards userId and secret read back as "", so isLogin becomes
     * false.
     */
    fun quitLogin() {
        SpUtils.remove(KEY_USER_ID)
        SpUtils.remove(KEY_APTK)
        SpUtils.remove(KEY_SECRET)

        SpUtils.remove(KEY_USER_PHONE)
        SpUtils.remove(KEY_USER_EMAIL)
        SpUtils.remove(KEY_USER_REAL_NAME)
        SpUtils.remove(KEY_USER_NICK_NAME)
        SpUtils.remove(KEY_USER_AVATER)
    }

    /**
     * A null argument clears the same eight keys that quitLogin removes.
     */
    fun saveLogin(userBean: LoginUserInfoEntity?) {
        if (userBean == null) {
            SpUtils.remove(KEY_USER_ID)
            SpUtils.remove(KEY_APTK)
            SpUtils.remove(KEY_SECRET)

            SpUtils.remove(KEY_USER_PHONE)
            SpUtils.remove(KEY_USER_EMAIL)
            SpUtils.remove(KEY_USER_REAL_NAME)
            SpUtils.remove(KEY_USER_NICK_NAME)
            SpUtils.remove(KEY_USER_AVATER)
        } else {
            // Only non-empty values are written. An empty or null field keeps whatever was stored
            // before, so a response with an empty aptk leaves the previous aptk in place.
            if (!TextUtils.isEmpty(userBean.apud)) userId = userBean.apud
            if (!TextUtils.isEmpty(userBean.aptk)) aptk = userBean.aptk
            if (!TextUtils.isEmpty(userBean.secret)) secret = userBean.secret

            // If userinfo is null, each safe call yields null and all five profile fields are
            // skipped.
            if (!TextUtils.isEmpty(userBean.userinfo?.phone)) phone = userBean.userinfo?.phone
            if (!TextUtils.isEmpty(userBean.userinfo?.email)) email = userBean.userinfo?.email
            if (!TextUtils.isEmpty(userBean.userinfo?.real_name)) realName = userBean.userinfo?.real_name
            if (!TextUtils.isEmpty(userBean.userinfo?.nick_name)) nickName = userBean.userinfo?.nick_name
            if (!TextUtils.isEmpty(userBean.userinfo?.avater)) avater = userBean.userinfo?.avater

        }
    }


    /**
     * A key that was never stored reads back as the "" default rather than null.
     */
    var userId: String?
        get() = SpUtils.get(KEY_USER_ID, "") as String
        set(value) {
            SpUtils.put(KEY_USER_ID, value)
        }
    var aptk: String?
        get() = SpUtils.get(KEY_APTK, "") as String
        set(value) {
            SpUtils.put(KEY_APTK, value)
        }
    var secret: String?
        get() = SpUtils.get(KEY_SECRET, "") as String
        set(value) {
            SpUtils.put(KEY_SECRET, value)
        }

    var phone: String?
        get() = SpUtils.get(KEY_USER_PHONE, "") as String
        set(value) {
            SpUtils.put(KEY_USER_PHONE, value)
        }
    var email: String?
        get() = SpUtils.get(KEY_USER_EMAIL, "") as String
        set(value) {
            SpUtils.put(KEY_USER_EMAIL, value)
        }
    var realName: String?
        get() = SpUtils.get(KEY_USER_REAL_NAME, "") as String
        set(value) {
            SpUtils.put(KEY_USER_REAL_NAME, value)
        }
    var nickName: String?
        get() = SpUtils.get(KEY_USER_NICK_NAME, "") as String
        set(value) {
            SpUtils.put(KEY_USER_NICK_NAME, value)
        }
    var avater: String?
        get() = SpUtils.get(KEY_USER_AVATER, "") as String
        set(value) {
            SpUtils.put(KEY_USER_AVATER, value)
        }

    // Derived from the stored user id and secret; assigning has no effect
    var isLogin: Boolean
        get() {
            // True only when both values are non-empty. For example, userId "42" with secret ""
            // gives false.
            return !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(secret)
        }
        set(value) {}

    // Java-style accessor calls used across the app
    @JvmName("isLoginCall") fun isLogin() = isLogin
    /**
     * Each JvmName renames the function on the JVM so it does not clash with the property accessor
     * of the same name, such as the getter behind userId. The Elvis operator here guarantees a
     * non-null result.
     */
    @JvmName("getUserIdCall") fun getUserId() = userId ?: ""
    @JvmName("getPhoneCall") fun getPhone() = phone
    @JvmName("getNickNameCall") fun getNickName() = nickName
    @JvmName("getAvaterCall") fun getAvater() = avater
    /**
     * These setters write through the same SpUtils keys as the property setters above.
     */
    @JvmName("setPhoneCall") fun setPhone(value: String?) { phone = value }
    @JvmName("setEmailCall") fun setEmail(value: String?) { email = value }
    @JvmName("setRealNameCall") fun setRealName(value: String?) { realName = value }
    @JvmName("setNickNameCall") fun setNickName(value: String?) { nickName = value }
    @JvmName("setAvaterCall") fun setAvater(value: String?) { avater = value }
}
