package com.privelor.exam.http

/**
 * Every entry is an AppHttpRequest and goes to the app host. Each is built once, when this object
 * is first used, and is then shared by all callers.
 */
object AppHttpPath {

    /*
    ----------登录注册 start ----------
     */

    //app, 获取验证码（登录注册通用）
    val LOGIN_GET_CODE_REQUEST = AppHttpRequest("/Login/msgSend")

    //app，登录接口. 用户密码登录与手机验证码登录通用
    val LOGIN_REQUEST = AppHttpRequest("/Login/login")

    // 用户登录
    val LOGIN_FLASH = AppHttpRequest("/Login/flashLogin")

    //app, 微信登录接口
    val LOGIN_WE_CHAT = AppHttpRequest("/Login/wechatLogin")
    val THIRD_LOGIN_BIND = AppHttpRequest("/Login/thirdLoginBind")

    //app，用户信息
    val USER_GETUSERINFO_REQUEST = AppHttpRequest("/User/getUserInfo")

    /*
    ----------登录注册 end ----------
     */

    /*
    ------------用户中心 start-----------
     */

    //app, 重置密码
    val LOGIN_SET_PASSWORD = AppHttpRequest("/user/resetPassword")

    //app, 校验验证码
    val LOGIN_CHECK_CODE = AppHttpRequest("/user/checkVcode")

    val LOGOUT_CHECK_CODE = AppHttpRequest("/Login/checkCode")

    val LOGOUT_DEL_USER = AppHttpRequest("/Login/delUser")
    // app, 修改昵称
    val MODIFY_NICK_NAME = AppHttpRequest("/User/editNickname")

    val MODIFY_PASSWORD = AppHttpRequest("/User/resetPwd") // app, 修改密码
    val MODIFY_MAIL = AppHttpRequest("/User/editEmail") // app, 修改邮箱
    val MODIFY_USER_ICON = AppHttpRequest("/Upload/upImageV2") // app, 修改头像，上传图片
    val UPDATE_USER_ICON = AppHttpRequest("/User/upAvater") // app, 修改头像，更新头像URL

    /*
    ------------用户中心 end-----------
     */


}
