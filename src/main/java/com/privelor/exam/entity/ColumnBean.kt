package com.privelor.exam.entity

import java.io.Serializable

/**
 * 栏目
 */
data class ColumnBean(
        var id: String? = null,
        var name: String? = null,
        var isSelect: Boolean = false
) : Serializable
