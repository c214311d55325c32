package com.module.common.toast

import android.os.Looper
import android.widget.Toast
import androidx.annotation.StringRes
import com.module.common.util.AppUtils

/**
 * Short toasts on the application context; null or empty text shows nothing.
 */
object ToastUtils {

    fun show(text: CharSequence?) {
        if (text.isNullOrEmpty()) return
        val toast = Runnable { Toast.makeText(AppUtils.getAppContext(), text, Toast.LENGTH_SHORT).show() }
        if (Looper.myLooper() == Looper.getMainLooper()) toast.run() else AppUtils.runOnUI(toast)
    }

    fun show(@StringRes resId: Int) {
        show(AppUtils.getAppContext().getString(resId))
    }
}
