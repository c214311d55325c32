/*
 * Serializable holder of five nullable String properties, each defaulting to null, so any field
 * left unset stays null.
 */
package com.privelor.exam.entity

import java.io.Serializable

data class ExamCateListDataEntity(
        var id: String? = null,
        var img: String? = null,
        var imgSelected: String? = null,
        var name: String? = null
        , var name2: String? = null
) : Serializable
