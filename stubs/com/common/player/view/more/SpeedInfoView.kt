// Stand-in for the Aliyun player demo UI (com.common.player.view.more): a radio group with one button per
// speed, ids rb_speed_onequartern / normal / onepointtwofive / onehalf / twice.
package com.common.player.view.more

import android.content.Context
import android.graphics.Color
import android.widget.RadioButton
import android.widget.RadioGroup
import com.common.player.R

class SpeedInfoView(context: Context) : RadioGroup(context) {

    init {
        setBackgroundColor(0xE6222222.toInt())
        SpeedValue.values().forEach {
            addView(RadioButton(context).apply {
                id = idOf(it)
                text = "${it.value}X"
                setTextColor(Color.WHITE)
            })
        }
    }

    /** Checks the button of the given speed without telling the listener if it is already checked. */
    fun setSpeed(speed: SpeedValue) = check(idOf(speed))

    fun setOnSpeedCheckedChangedListener(listener: OnCheckedChangeListener?) = setOnCheckedChangeListener(listener)

    private fun idOf(speed: SpeedValue) = when (speed) {
        SpeedValue.ZeroPointSevenFive -> R.id.rb_speed_onequartern
        SpeedValue.One -> R.id.rb_speed_normal
        SpeedValue.OnePointTwoFive -> R.id.rb_speed_onepointtwofive
        SpeedValue.OneHalf -> R.id.rb_speed_onehalf
        SpeedValue.Twice -> R.id.rb_speed_twice
    }
}
