/*
 * Plain data holder pairing a ResultListenBook list with a total count; it is not Serializable.
 */
package com.privelor.exam.entity

data class DataListenBook(
        val result: List<ResultListenBook>,
        val total: Int
)
