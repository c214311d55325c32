package com.privelor.exam.entity

import com.module.common.http.HttpResponse
import java.io.Serializable
import java.util.ArrayList

/**
 * @description 书单 书籍列表
 */
data class ListenBookEntity(
    val code: Int,
    val data: ArrayList<BookData> = ArrayList(),
    val msg: String
): HttpResponse(), Serializable
