/*
 * Resource lookups against the application context, usable where no activity is at hand.
 */
package com.module.base.tools

import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.module.common.util.AppUtils

object ResourcesUtil {
    fun getColor(id: Int): Int = ContextCompat.getColor(AppUtils.getApplication(), id)

    /**
     * The non-null assertion throws NullPointerException if the drawable cannot be loaded.
     */
    fun getDrawable(id: Int): Drawable = ContextCompat.getDrawable(AppUtils.getApplication(), id)!!

    fun getDimensionPixelSize(id: Int): Int = AppUtils.getApplication().resources.getDimensionPixelSize(id)

}
