/*
 * Serializable book record with descriptive text, an editor, a hit count, two score strings and an
 * integer is_force_score flag.
 */
package com.privelor.exam.entity

import java.io.Serializable

data class BookData(
    val cover: String,
    val desp: String,
    val editor: String,
    val fake_score: String,
    val hits: Int,
    val id: Int,
    val is_force_score: Int,
    val name: String,
    val real_score: String
):Serializable
