/*
 * Bottom sheet offering six fixed playback speeds from 0.75 to 2.0. onCreate highlights the option
 * matching currentSpeed and wires each option to report its own value through speedClickListener,
 * then close the sheet. The caller passes the current speed to the constructor and should set the
 * listener before the sheet is used.
 */
package com.privelor.exam.ui.dialog

import android.content.Context
import android.widget.TextView
import com.privelor.exam.R
import com.module.common.weight.xpopup.core.BottomPopupView

class RadioStationSpeedDialog(context: Context, var currentSpeed:Float) : BottomPopupView(context) {

    /**
     * Optional: when it is left null, tapping a speed only closes the sheet and the chosen value
     * is not reported anywhere.
     */
    var speedClickListener: SpeedClickListener? = null

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_radio_station_speed
    }

    override fun onCreate() {
        super.onCreate()
        // Exact float equality: only a currentSpeed of exactly 0.75, 1.0, 1.25, 1.5, 1.75 or 2.0
        // marks an option selected, and any other value leaves none selected.
        findViewById<TextView>(R.id.tv_075)?.isSelected=currentSpeed==0.75f
        findViewById<TextView>(R.id.tv_10)?.isSelected=currentSpeed==1.0f
        findViewById<TextView>(R.id.tv_125)?.isSelected=currentSpeed==1.25f
        findViewById<TextView>(R.id.tv_15)?.isSelected=currentSpeed==1.5f
        findViewById<TextView>(R.id.tv_175)?.isSelected=currentSpeed==1.75f
        findViewById<TextView>(R.id.tv_20)?.isSelected=currentSpeed==2.0f

        // The listener is called before dismiss, so it gets the value while the sheet is still
        // open; tapping tv_125, for example, passes 1.25f.
        findViewById<TextView>(R.id.tv_075)?.setOnClickListener {
            speedClickListener?.onSpeedClick(0.75f)
            dismiss()
        }
        findViewById<TextView>(R.id.tv_10)?.setOnClickListener {
            speedClickListener?.onSpeedClick(1.0f)
            dismiss()
        }
        findViewById<TextView>(R.id.tv_125)?.setOnClickListener {
            speedClickListener?.onSpeedClick(1.25f)
            dismiss()
        }
        findViewById<TextView>(R.id.tv_15)?.setOnClickListener {
            speedClickListener?.onSpeedClick(1.5f)
            dismiss()
        }
        findViewById<TextView>(R.id.tv_175)?.setOnClickListener {
            speedClickListener?.onSpeedClick(1.75f)
            dismiss()
        }
        findViewById<TextView>(R.id.tv_20)?.setOnClickListener {
            speedClickListener?.onSpeedClick(2.0f)
            dismiss()
        }
    }


    interface SpeedClickListener {
        fun onSpeedClick(speedValue:Float)
    }

}
