/*
 * Mutable serializable option row; isSelect defaults to false, and the other fields default to
 * null.
 */
package com.privelor.exam.entity

import java.io.Serializable

data class TestListEntity(var id:Int?=null, var option:String?=null,var name:String?=null,var isSelect:Boolean = false):
    Serializable
