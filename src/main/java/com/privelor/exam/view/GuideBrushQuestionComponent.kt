package com.privelor.exam.view

import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation

import androidx.appcompat.widget.AppCompatImageView

import com.privelor.exam.R
import com.module.common.weight.guideview.Component

/**
 * Supplies the guide overlay's view: a hand image that slides back and forth with no end, placed
 * over the target and fitted to its end with no offset.
 */
class GuideBrushQuestionComponent : Component {

    override fun getView(inflater: LayoutInflater): View? {
        val layout = inflater.inflate(R.layout.guide_brush_question, null)
        // X moves from 80 px left to 80 px right of the image's laid-out spot and Y stays fixed;
        // with a 1000 ms duration and reverse mode, each pass in either direction takes one
        // second.
        val translateAnimation = TranslateAnimation(-80f, 80f, 0f, 0f)
        translateAnimation.duration = 1000
        translateAnimation.repeatCount = Animation.INFINITE
        translateAnimation.repeatMode = Animation.REVERSE
        val imageView = layout.findViewById<AppCompatImageView>(R.id.hand_aciv)
        imageView.animation = translateAnimation
        translateAnimation.start()
        return layout
    }

    override fun getAnchor(): Int {
        return Component.ANCHOR_OVER
    }

    override fun getFitPosition(): Int {
        return Component.FIT_END
    }

    override fun getXOffset(): Int {
        return 0
    }

    override fun getYOffset(): Int {
        return 0
    }
}
