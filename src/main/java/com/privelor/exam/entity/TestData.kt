/*
 * Serializable record grouping a title and cate_id with its QuestionArr list.
 */
package com.privelor.exam.entity

import java.io.Serializable

data class TestData(
    val cate_id: String,
    val questionArr: List<QuestionArr>,
    val title: String
): Serializable
