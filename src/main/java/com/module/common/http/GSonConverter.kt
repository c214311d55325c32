/*
 * Implements CoroutineHttp.Converter with one Gson instance: converter streams a ResponseBody into
 * a T, and fromJson parses a string.
 */
package com.module.common.http

import com.google.gson.Gson
import okhttp3.ResponseBody

class GSonConverter : CoroutineHttp.Converter {

    private val gSon = Gson()

    companion object {
        fun create(): GSonConverter = GSonConverter()
    }

    override fun <T> converter(responseBody: ResponseBody, type: Class<T>): T {
        val reader = gSon.newJsonReader(responseBody.charStream())
        val adapter = gSon.getAdapter(type)
        // use closes the body after reading, also when parsing throws.
        responseBody.use {
            return adapter.read(reader)
        }
    }

    override fun <T> fromJson(json: String, classOfT: Class<T>): T =
        gSon.fromJson(json, classOfT)
}
