package com.privelor.exam.tool

import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Request tokens for the aptk header: md5 of today's date, or of the user id and today's date.
 */
class TokenUtil {

    val dateToken: String
        get() = md5(today())

    fun getUidToken(uid: String): String = md5(uid + today())

    private fun today(): String = SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(Date())

    private fun md5(text: String): String =
        MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
}
