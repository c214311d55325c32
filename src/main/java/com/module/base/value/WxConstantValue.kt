/*
 * WeChat application and mini program identifiers and app secret as compile-time constants.
 */
package com.module.base.value

object WxConstantValue {
    const val WX_APP_ID = "YOUR_WX_APP_ID"
    const val WX_MINI_ID_MEANS = "YOUR_WX_MINI_PROGRAM_ID"
    const val WX_APP_SECRET = "YOUR_WX_APP_SECRET"
}
