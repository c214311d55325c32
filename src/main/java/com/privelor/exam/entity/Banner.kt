/*
 * Serializable banner record holding an image, a name and a link target under an integer id.
 */
package com.privelor.exam.entity

import java.io.Serializable

data class Banner(
    val id: Int,
    val img: String,
    val name: String,
    val url: String
) : Serializable
