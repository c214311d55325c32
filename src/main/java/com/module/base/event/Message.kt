/*
 * Mutable message with a code, text, two integer arguments and an optional payload object.
 */
package com.module.base.event

class Message @JvmOverloads constructor(var code: Int = 0, var msg: String = "", var arg1: Int = 0, var arg2: Int = 0, var obj: Any? = null)
