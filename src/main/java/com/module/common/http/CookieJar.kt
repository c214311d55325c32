/*
 * Bridges OkHttp to the WebView CookieManager so both use one cookie store: requests read its
 * cookies for the URL, and responses write theirs into it.
 */
package com.module.common.http

import android.webkit.CookieManager
import okhttp3.Cookie
import okhttp3.HttpUrl

class CookieJar : okhttp3.CookieJar {
    override fun loadForRequest(url: HttpUrl): List<Cookie> {
        val cookies = mutableListOf<Cookie>()
        val cookieValue = CookieManager.getInstance().getCookie(url.toString())
        if (!cookieValue.isNullOrEmpty()) {
            // CookieManager gives name=value pairs joined by semicolons; each pair is parsed
            // alone, and pairs that fail to parse are dropped.
            for (item in cookieValue.split(Regex(";"))) {
                Cookie.parse(url, item)?.let {
                    cookies.add(it)
                }
            }
        }
        return cookies
    }

    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        val manager = CookieManager.getInstance()
        manager.setAcceptCookie(true)
        cookies.forEach {
            manager.setCookie(url.toString(), it.toString())
        }
        // Writes the stored cookies to disk at once.
        manager.flush()
    }
}
