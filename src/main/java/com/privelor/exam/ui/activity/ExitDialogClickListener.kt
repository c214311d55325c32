/*
 * Runs one dialog action chosen by type: the left button exits the page when type is 1, the right
 * button submits the paper when type is 2, and any other click does nothing.
 */
package com.privelor.exam.ui.activity

import com.privelor.exam.ui.dialog.TwoButtonCenterDialog
import com.module.common.bus.FlowBus

/**
 * 功能概要: 通用弹窗点击的实现
 */
class ExitDialogClickListener(
    private val type: Int,//1-点击左侧按钮退出页面 2-点击右侧按钮交卷
    private val activity: BrushQuestionDetailsActivity
) : TwoButtonCenterDialog.OnClickListener {
    override fun onLeftClick() {
        if (type == 1) {
            FlowBus.withStick<Boolean>("刷新答题列表状态").post(activity, true)
            activity.finish()
        }
    }

    override fun onRightClick() {
        if (type == 2)
            activity.viewModel.getPagerSubmit(activity.paperId)
    }
}
