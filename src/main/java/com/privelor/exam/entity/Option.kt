/*
 * One answer choice, made of a code, an image and the option text, all required non-null strings.
 */
package com.privelor.exam.entity

import java.io.Serializable

data class Option(
    val code: String,
    val img: String,
    val option: String
):Serializable
