/*
 * Contract for a server reply: payload, status code, message and success flag.
 */
package com.module.base.model

interface IBaseResponse<out T : Any> {


    fun data(): T?

    fun code(): Int

    fun msg(): String

    /**
     * 网络调用是否成功
     */
    fun isSuccess(): Boolean
}
