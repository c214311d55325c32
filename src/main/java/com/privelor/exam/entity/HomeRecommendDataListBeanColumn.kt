/*
 * Holds an id, a name and a station_id, all nullable strings that default to null.
 */
package com.privelor.exam.entity

import java.io.Serializable

data class HomeRecommendDataListBeanColumn(
    var id: String? = null,
    var name: String? = null,
    var station_id: String? = null
) : Serializable
