/*
 * Question heading with an image and a name, nested inside QuestionArr.
 */
package com.privelor.exam.entity

import java.io.Serializable

data class QuestionTitle(
    val title_img: String,
    val title_name: String
):Serializable
