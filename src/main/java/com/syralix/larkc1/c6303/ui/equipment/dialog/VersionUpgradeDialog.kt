/*
 * Shows a version-upgrade prompt whose negative-button label depends on isForceUpdate and whose
 * title can be replaced by versionDesc. The caller sets these properties and the two click
 * listeners on the instance returned by newInstance(); onStart then reads the properties to fill
 * in the texts. Each button runs its stored callback, dismisses the dialog and reports the click
 * to the analytics helper. Back-key interception and disabling outside taps keep the buttons as
 * the way the dialog is closed.
 */
package com.syralix.larkc1.c6303.ui.equipment.dialog

import android.app.Dialog
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import com.blankj.utilcode.util.SizeUtils
import com.syralix.application.common.base.BaseDialogFragment
import com.syralix.larkc1.c6303.databinding.DialogVersionUpgradeBinding
import com.syralix.larkc1.shared_resource.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

/**
 * 版本更新弹框 Dialog
 * 功能：
 * 1. 提供版本升级提示，包含标题和两个按钮
 * 2. 左按钮（等会）：关闭对话框并回调
 * 3. 右按钮（立即更新）：关闭对话框并回调
 */
class VersionUpgradeDialog : BaseDialogFragment<DialogVersionUpgradeBinding>(DialogVersionUpgradeBinding::inflate) {

    /** 是否强制更新，强制更新时左按钮显示"退出"，否则显示"等会" */
    var isForceUpdate: Boolean = false

    /** 更新描述，为空则保持布局默认文案 */
    var versionDesc: String = ""

    /** 按钮点击回调 */
    private var onImmediateClick: (() -> Unit)? = null
    /**
     * Both callbacks are optional; when one is null, its button only dismisses the dialog and
     * reports the click.
     */
    private var onWaitClick: (() -> Unit)? = null

    /**
     * 设置"立即更新"回调
     * @param listener 点击"立即更新"按钮时的回调
     */
    fun setOnImmediateClickListener(listener: () -> Unit) {
        onImmediateClick = listener
    }

    /**
     * 设置"等会"回调
     * @param listener 点击"等会"按钮时的回调
     */
    fun setOnWaitClickListener(listener: () -> Unit) {
        onWaitClick = listener
    }

    override fun onStart() {
        // The properties are read on every start, so values assigned before the dialog starts take
        // effect; both branches make the negative button visible and differ only in its label.
        super.onStart()
        // 强制更新：左侧"退出已用"，非强制：左侧"等会"
        if (isForceUpdate) {
            binding.btnNegative.text = getString(R.string.exit_used)
            binding.btnNegative.visibility = View.VISIBLE
        } else {
            binding.btnNegative.text = getString(R.string.main_find_version_wait)
            binding.btnNegative.visibility = View.VISIBLE
        }
        
        // An empty versionDesc leaves the title text from the layout unchanged.
        if (versionDesc.isNotEmpty()) {
            binding.tvDialogTitle.text = versionDesc
        }
    }

    override fun onResume() {
        // The listener returns true only for the BACK key's ACTION_UP, marking it handled so back
        // does not cancel the dialog; ACTION_DOWN returns false and passes on. Each resume
        // installs it again, replacing any earlier listener.
        super.onResume()
        // 拦截返回键，避免做退出操作
        dialog?.setOnKeyListener { _, keyCode, event ->
            keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP
        }
    }

    override fun initView() {
        // 左按钮（等会）点击事件
        binding.btnNegative.setOnClickListener {
            // The callback runs before dismiss(), so it executes while the dialog is still
            // showing.
            onWaitClick?.invoke()
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        // 右按钮（立即更新）点击事件
        binding.btnPositive.setOnClickListener {
            onImmediateClick?.invoke()
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    override fun initWindow(dialog: Dialog?) {
        // Outside taps do not close the dialog, which matches the back-key interception in
        // onResume.
        dialog?.setCanceledOnTouchOutside(false)
        // 使用统一的透明背景主题
        setStyle(0, com.syralix.larkc1.c6303.R.style.BlurDialogTheme)
        dialog?.window?.apply {
            // 设置背景为透明，去除系统默认背景
            setBackgroundDrawableResource(android.R.color.transparent)
            val layoutParams = attributes
            // 宽度：屏幕宽度 - 两侧各32dp边距 - 最大300dp限制
            val margin = SizeUtils.dp2px(32f)
            val screenWidth = this@VersionUpgradeDialog.context?.resources?.displayMetrics?.widthPixels ?: 0
            val maxWidth = SizeUtils.dp2px(300f)
            // Example: on a 1080 px screen at density 3, margin is 96 and maxWidth is 900, so the
            // width is min(1080 - 192, 900) = 888 px; on wider screens the width stops at 300dp.
            layoutParams.width = minOf(screenWidth - margin * 2, maxWidth)
            // 高度：自适应
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
            attributes = layoutParams
        }
    }

    companion object {
        /** 日志标签 */
        const val TAG = "VersionUpgradeDialog"

        /**
         * 创建版本更新弹框实例
         * @return VersionUpgradeDialog 实例
         */
        fun newInstance(): VersionUpgradeDialog {
            return VersionUpgradeDialog()
        }
    }

}
