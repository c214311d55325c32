// Stand-in for the ShanYan one-key operator login SDK (com.chuanglan.shanyan_sdk), no registry serves it: own code written from the app's callers.
package com.chuanglan.shanyan_sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

/**
 * Answers with the phone number in the system property standin.onekey.phone: init and prefetch 1022,
 * auth 1000 with {"token": "onekey:PHONE"}. With no number set, init and prefetch report 1023, so
 * the app falls back to SMS login.
 */
public class OneKeyLoginManager {
    private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static OneKeyLoginManager getInstance() {
        return INSTANCE;
    }

    private static String phone() {
        String phone = System.getProperty("standin.onekey.phone");
        return phone == null || phone.isEmpty() ? null : phone;
    }

    public void init(Context context, String appId, InitListener listener) {
        boolean ok = phone() != null;
        main.post(() -> listener.getInitStatus(ok ? 1022 : 1023, ok ? "init ok" : "no operator number on this device"));
    }

    public void setAuthThemeConfig(ShanYanUIConfig portrait, ShanYanUIConfig landscape) {
    }

    public void getPhoneInfo(GetPhoneInfoListener listener) {
        boolean ok = phone() != null;
        main.post(() -> listener.getPhoneInfoStatus(ok ? 1022 : 1023, ok ? "prefetch ok" : "no operator number on this device"));
    }

    public void openLoginAuth(boolean finishOnLogin, OpenLoginAuthListener openListener, OneKeyLoginListener loginListener) {
        String phone = phone();
        main.post(() -> {
            if (phone == null) {
                openListener.getOpenLoginAuthStatus(1023, "no operator number on this device");
                return;
            }
            openListener.getOpenLoginAuthStatus(1000, "auth page opened");
            loginListener.getOneKeyLoginStatus(1000, "{\"token\":\"onekey:" + phone + "\"}");
        });
    }

    /** The stand-in opens no auth page. */
    public void finishAuthActivity() {
    }
}
