/*
 * Course record that is also an HttpResponse; as a data class, its equality compares only these
 * seven constructor fields.
 */
package com.privelor.exam.entity

import com.module.common.http.HttpResponse

import java.io.Serializable

data class ResultAuraCourse(
    val has_free: Int,
    val id: Int,// 课程id
    val img: String,// 封面
    val introduction: String,// 描述
    val name: String,// 名称
    val tags: List<String>,// 标签
    val teacher: String// 老师
) : HttpResponse(),
    Serializable
