/*
 * Serializable holder for a large and a small image string, both nullable.
 */
package com.privelor.exam.entity

import java.io.Serializable

data class ImageDataEntity(
    var big_img:String ?= null,
    var small_img:String ?= null
) : Serializable {
}
