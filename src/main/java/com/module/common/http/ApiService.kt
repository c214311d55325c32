/*
 * Retrofit endpoints that all take a full or relative URL through @Url and extra headers through
 * @HeaderMap, returning the raw ResponseBody so callers parse it themselves. An empty url resolves
 * to the client's base URL. get and download share one signature.
 */
package com.module.common.http

import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Url

interface ApiService {
    @GET
    suspend fun get(
        @Url url: String = "",
        @HeaderMap header: Map<String, String>
    ): ResponseBody


    @POST
    suspend fun postJson(
        @Url url: String = "",
        @HeaderMap header: Map<String, String>,
        @Body body: RequestBody
    ): ResponseBody


    /**
     * Each params entry is URL-encoded as a form field in the request body.
     */
    @FormUrlEncoded
    @POST
    suspend fun post(
        @Url url: String = "",
        @HeaderMap header: Map<String, String>,
        @FieldMap params: Map<String, String>
    ): ResponseBody


    @POST
    suspend fun form(
        @Url url: String = "",
        @HeaderMap header: Map<String, String>,
        @Body body: MultipartBody
    ): ResponseBody


    @GET
    suspend fun download(
        @Url url: String = "",
        @HeaderMap header: Map<String, String>
    ): ResponseBody


}
