/*
 * Serializable list of ResultAuraCourse entries paired with an integer number field.
 */
package com.privelor.exam.entity

import java.io.Serializable

data class DataAuraCourse(
        val number: Int,
        val result: List<ResultAuraCourse>
) : Serializable
