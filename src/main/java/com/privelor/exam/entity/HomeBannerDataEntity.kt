/*
 * Holds one banner record, the element type of HomeBannerEntity's data list; it implements
 * Serializable and every field is non-null.
 */
package com.privelor.exam.entity

import java.io.Serializable

/**
 * create_time, remark and update_time are typed Any, so they take a value of any non-null type,
 * while the other time fields are Int.
 */
data class HomeBannerDataEntity(
    val admin_id: Int,
    val class_id: Int,
    val class_id2: String,
    val column_id: Int,
    val content_type: Int,
    val creat_at: Int,
    val create_time: Any,
    val effective: Int,
    val end_time: Int,
    val hits: Int,
    val id: Int,
    val img: String,
    val is_del: Int,
    val is_show: Int,
    val name: String,
    val new_url: String,
    val order: Int,
    val pos_id: Int,
    val remark: Any,
    val small_column_id: Int,
    val start_time: Int,
    val type: Int,
    val type_date: Int,
    val update_time: Any,
    val url: String
) : Serializable
