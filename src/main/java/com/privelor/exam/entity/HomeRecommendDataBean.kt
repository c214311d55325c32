package com.privelor.exam.entity

import com.module.common.adapter.base.entity.MultiItemEntity

import java.io.Serializable

data class HomeRecommendDataBean(
    var data: ArrayList<HomeRecommendDataListBean>? = null,
    var id: Int? = null,
    var navigation_name: String? = null
) : Serializable, MultiItemEntity {
    private var itemType: Int = -1
    fun setItemType(itemType: Int) {
        this.itemType = itemType
    }

    // The adapter item type is taken from the id, not from itemType
    override fun getItemType(): Int {
        // Throws NullPointerException while id is still null, its default, so set id first.
        return id!!
    }
}
