/*
 * Plain mutable holder for a search record's id, order_id and keyword.
 */
package com.privelor.exam.entity

class SearchRecordBean (var id:Int,var order_id:Int,var keyword:String)
