/*
 * One question: its ids, its type, a QuestionTitle and its list of Option values, all
 * Serializable.
 */
package com.privelor.exam.entity

import java.io.Serializable

data class QuestionArr(
    val id: String,
    val old_question_id: String,
    val option_list: List<Option>,
    val question_title: QuestionTitle,
    val question_type: String
):Serializable
