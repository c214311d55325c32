/*
 * Immutable listen-book item record: cover, description, hit count, id, name.
 */
package com.privelor.exam.entity

data class ResultListenBook(
    val cover: String,
    val desp: String,
    val hits: Int,
    val id: Int,
    val name: String
)
