/*
 * Immutable serializable values; Kotlin requires all five at construction, none null.
 */
package com.privelor.exam.entity

import java.io.Serializable

data class WxConfig (
    val appId: String,
    val nonceStr: String,
    val signature: String,
    val timestamp: Int,
    val url: String
):Serializable
