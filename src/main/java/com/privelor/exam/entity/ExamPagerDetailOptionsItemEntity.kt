/*
 * One exam answer option, serializable, that reports its list view type from which of code and img
 * are non-empty.
 */
package com.privelor.exam.entity

import com.module.common.adapter.base.entity.MultiItemEntity
import java.io.Serializable

data class ExamPagerDetailOptionsItemEntity(
    var code: String? = null,
    var img: String? = null,
    var option: String? = null,
    var type: String? = null,
    var isReal: Boolean = false,
    var isMyAnswer: Boolean = false

) : Serializable, MultiItemEntity {
    /**
     * 1: 文字选项结构
     * 2: 纯图片选项结构
     * 3: 文字+图片选项结构
     */
    override fun getItemType(): Int {
        // Example: code "A" with a null img gives 1, an img alone gives 2, and both filled give 3.
        return if (!code.isNullOrEmpty() && img.isNullOrEmpty()) {
            1
        } else if (code.isNullOrEmpty() && !img.isNullOrEmpty()) {
            2
        } else if (!code.isNullOrEmpty() && !img.isNullOrEmpty()) {
            3
        } else {
            // When both code and img are empty, it also falls back to 1.
            1
        }
    }
}
