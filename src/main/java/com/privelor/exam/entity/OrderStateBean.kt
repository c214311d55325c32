package com.privelor.exam.entity

import java.io.Serializable

class OrderStateBean : Serializable {
    /**
     * pay_status 支付状态 1已付款，0未付款
     * info_id  抖音下单返回时的info_id
     */
    var pay_status : String? = null
    /**
     * pay_status is text, so compare it with "1", not 1. Both fields stay null until set.
     */
    var info_id : String? = null

}
