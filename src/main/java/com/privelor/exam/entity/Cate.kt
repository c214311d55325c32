/*
 * Serializable category record carrying two description strings, an image and a name under an
 * integer id.
 */
package com.privelor.exam.entity

import java.io.Serializable

data class Cate(
    val desp1: String,
    val desp2: String,
    val id: Int,
    val img: String,
    val name: String
) : Serializable
