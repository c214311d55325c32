/*
 * Runs a phone-number one-key login as a chain of SDK callbacks and reports each stage to a single
 * listener. login initialises the SDK, and when init returns 1022 it sets the auth-page theme and
 * calls getPhoneInfo. On 1022, getPhoneInfo opens the auth page through authorizedLogin. That
 * page's second callback yields a token on code 1000, and requestUploadToken posts the token with
 * a device id to the server. Each stage reports a string event to the listener, and only a server
 * status of 1 ends in onLoginSuccess.
 */
package com.privelor.exam.manager

import android.content.Context
import com.privelor.exam.App
import com.privelor.exam.entity.LoginUserInfoEntity
import com.privelor.exam.http.AppHttpPath
import com.chuanglan.shanyan_sdk.OneKeyLoginManager
import com.module.base.model.BaseViewModel
import com.module.common.http.CoroutineHttp
import com.module.common.logger.Logger
import com.module.common.toast.ToastUtils
import com.module.common.util.AppUtil
import org.json.JSONObject

object OneKey: BaseViewModel<AppHttpPath>() {

    fun login(listener: OneKeyLoginListener) {
        //一键登录初始化SDK
        OneKeyLoginManager.getInstance().init(App.getInstance(), "YOUR_ONE_KEY_APP_ID") { code, result ->
            if (code == 1022) {  // 初始化成功之后可以调用预取号接口获取缓存手机号码
                //授权页面配置
                OneKeyLoginManager.getInstance().setAuthThemeConfig(ConfigUtils.getCConfig(App.getInstance(),listener), null)

                // The pre-fetch is requested before TYPE_INIT_FINISH is reported. TYPE_INIT_FINISH
                // is the only event in this object that passes a context.
                getPhoneInfo(listener)

                listener.onLoginCallback(OneKeyLoginListener.TYPE_INIT_FINISH,App.getInstance())
            } else {
                //初始化失败
                listener.onLoginCallback(OneKeyLoginListener.TYPE_INIT_ERROR)
            }
        }
    }

    private fun getPhoneInfo(listener: OneKeyLoginListener) {
        //预取号接口
        OneKeyLoginManager.getInstance().getPhoneInfo { cmccCode, cmccResult ->
            Logger.e("OneKey","OneKeyLoginManager.getInstance().getPhoneInfo",cmccCode,cmccResult)
            // Only 1022 continues the chain; any other code stops it after reporting
            // TYPE_GET_PHONE_CODE_ERROR.
            if (cmccCode == 1022) {
                //授权登录
                authorizedLogin(listener)
                listener.onLoginCallback(OneKeyLoginListener.TYPE_GET_PHONE_CODE_FINISH)
            } else {
                //获取电话号码失败
                listener.onLoginCallback(OneKeyLoginListener.TYPE_GET_PHONE_CODE_ERROR)
            }
        }
    }

    private fun authorizedLogin(listener: OneKeyLoginListener) {
        //拉起授权页
        Logger.e("OneKey：拉起授权页")
        // The first callback covers opening the auth page and only sends AUTHORIZED events. The
        // second callback carries the login outcome and is the only path that reaches the server
        // upload.
        OneKeyLoginManager.getInstance().openLoginAuth(true,
            { code, result ->
                Logger.e("OneKey"," OneKeyLoginManager.getInstance().openLoginAuth",code,result)
                when(code){
                    1000 -> {
                        listener.onLoginCallback(OneKeyLoginListener.TYPE_AUTHORIZED_FINISH)
                    }else -> {
                    Logger.e("OneKey：拉起授权页失败")
                    listener.onLoginCallback(OneKeyLoginListener.TYPE_AUTHORIZED_ERROR)
                }
                }
            }) { code, result ->
            Logger.e("OneKey"," OneKeyLoginManager.getInstance().openLoginAuth",code,result)
            when (code) {
                1011 -> {//用户取消
                    listener.onLoginCallback(OneKeyLoginListener.TYPE_USER_CANCEL)
                }
                1000 -> {
                    Logger.e("OneKey：获取token成功")
                    // The result must be a JSON object with a token string, or org.json throws
                    // JSONException. The upload is launched before TYPE_GET_TOKEN_FINISH is
                    // reported.
                    requestUploadToken(listener,JSONObject(result).getString("token"))
                    listener.onLoginCallback(OneKeyLoginListener.TYPE_GET_TOKEN_FINISH)
                }
                else -> {
                    Logger.e("OneKey：获取token失败   result："+result)
                    listener.onLoginCallback(OneKeyLoginListener.TYPE_GET_TOKEN_ERROR)
                }
            }
        }
    }


    /**
     * 闪验获取token成功后，客户端把token上传给服务端
     */
    private fun requestUploadToken(listener: OneKeyLoginListener,token:String) {
        launchGo({
            val param = AppHttpPath.LOGIN_FLASH
                .putParam("token",token)
                .putParam("device_id",AppUtil.getIMEIDeviceId(App.getInstance()))
            val entity = CoroutineHttp.instance().post<LoginUserInfoEntity>(param)
            // A status of 1 is the only success. Any other status shows msg as a toast and reports
            // TYPE_UPDATE_TOKEN_ERROR.
            if (entity.status==1) {
                listener.onLoginSuccess(entity)
            } else {
                ToastUtils.show(entity.msg)
                Logger.e("OneKey   用户信息失败："+entity.msg)
                listener.onLoginCallback(OneKeyLoginListener.TYPE_UPDATE_TOKEN_ERROR)
            }
        },{
            // Request failures end in the same TYPE_UPDATE_TOKEN_ERROR as a rejected status, so
            // the event alone does not tell the listener which of the two happened.
            ToastUtils.show(it.errMsg)
            Logger.e("OneKey   用户信息失败："+it.errMsg)
            listener.onLoginCallback(OneKeyLoginListener.TYPE_UPDATE_TOKEN_ERROR)
        },{

        }, false)
    }

    /**
     * Events are three-digit strings. Within each stage the error code is one below the success
     * code, for example TYPE_INIT_ERROR "001" and TYPE_INIT_FINISH "002".
     */
    interface OneKeyLoginListener{
        companion object{
            const val TYPE_INIT_FINISH = "002"
            const val TYPE_INIT_ERROR = "001"
            const val TYPE_GET_PHONE_CODE_FINISH = "004"
            const val TYPE_GET_PHONE_CODE_ERROR = "003"
            const val TYPE_AUTHORIZED_FINISH = "006"
            const val TYPE_AUTHORIZED_ERROR = "005"
            const val TYPE_GET_TOKEN_FINISH = "008"
            const val TYPE_GET_TOKEN_ERROR = "007"
            const val TYPE_UPDATE_TOKEN_FINISH = "010"
            const val TYPE_UPDATE_TOKEN_ERROR = "009"

            const val TYPE_JUMP_LOGIN = "011"
            const val TYPE_USER_CANCEL = "012"
        }

        /**
         * The context defaults to null; in this object only the TYPE_INIT_FINISH call supplies
         * one, the application instance.
         */
        fun onLoginCallback(type:String,context: Context? = null)

        fun onLoginSuccess(result: LoginUserInfoEntity)
    }

}
