/*
 * Asks the user to confirm switching wireless monitoring on or off, choosing titles, texts, a
 * partly highlighted description and an image by isOpen and by Util.isOverseas(). The caller sets
 * isOpen and the confirm/cancel listeners before the dialog starts, and onStart fills in the views
 * from them. Each button runs its callback, dismisses and reports the click to analytics. On API
 * 33 and up, onStart registers an empty predictive-back callback and onStop removes it, with the
 * field onBackInvokedCallback tracking whether one is registered. For back key events, onResume
 * installs a key listener, and outside taps are disabled.
 */
package com.syralix.larkc1.c6303.ui.equipment.dialog

import android.app.Dialog
import android.graphics.Color
import android.os.Build
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.KeyEvent
import android.view.WindowManager
import android.window.OnBackInvokedCallback
import android.window.OnBackInvokedDispatcher
import com.blankj.utilcode.util.SizeUtils
import com.syralix.application.common.base.BaseDialogFragment
import com.syralix.application.httpcommon.utils.Util
import com.syralix.larkc1.c6303.databinding.DialogWirelessMoitoringSwitchBinding
import com.syralix.larkc1.shared_resource.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

/**
 * 无线监听模式切换确认弹框
 */
class WirelessMonitoringDialog : BaseDialogFragment<DialogWirelessMoitoringSwitchBinding>(
    DialogWirelessMoitoringSwitchBinding::inflate
) {
    /**
     * Read in onStart: true selects the "open" strings and the 2t2r image, false selects the
     * "close" strings and the 4t4r image.
     */
    var isOpen = false
    private var onConfirmClick: (() -> Unit)? = null
    private var onCancelClick: (() -> Unit)? = null
    /**
     * A non-null value means a callback is currently registered; setupPredictiveBack checks it to
     * avoid registering twice, and unregisterPredictiveBack clears it.
     */
    private var onBackInvokedCallback: OnBackInvokedCallback? = null

    private fun isPredictiveBackSupported(): Boolean {
        // OnBackInvokedDispatcher exists only from TIRAMISU (API 33), so both register and
        // unregister return early below that level.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
    }

    override fun initView() {
        binding.btnPositive.setOnClickListener {
            // The callback runs before dismiss(), while the dialog is still showing; a null
            // listener only dismisses.
            onConfirmClick?.invoke()
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        binding.btnNegative.setOnClickListener {
            onCancelClick?.invoke()
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    override fun onStart() {
        super.onStart()
        // Called on every start; the null check inside keeps repeated starts from stacking
        // callbacks.
        setupPredictiveBack()
        if (isOpen) {
            binding.tvDialogTitle.text = getString(R.string.wireless_title_open)
            binding.tvDialogContent.text = getString(R.string.wireless_content_open)
            setDescText(R.string.wireless_open_desc, R.string.wireless_open_desc_color)
            // When overseas, the "_oversea" variant of the same image is used.
            if (Util.isOverseas()) {
                binding.ivImage.setImageResource(com.syralix.larkc1.c6303.R.mipmap.ic_2t2r_device_switch_oversea)
            } else {
                binding.ivImage.setImageResource(com.syralix.larkc1.c6303.R.mipmap.ic_2t2r_device_switch)
            }
        } else {
            binding.tvDialogTitle.text = getString(R.string.wireless_title_close)
            binding.tvDialogContent.text = getString(R.string.wireless_content_close)
            setDescText(R.string.wireless_close_desc, R.string.wireless_close_desc_color)
            if (Util.isOverseas()) {
                binding.ivImage.setImageResource(com.syralix.larkc1.c6303.R.mipmap.ic_4t4r_device_switch_oversea)
            } else {
                binding.ivImage.setImageResource(com.syralix.larkc1.c6303.R.mipmap.ic_4t4r_device_switch)
            }
        }
    }

    override fun onResume() {
        // Returning true only for BACK ACTION_UP marks that event handled, so the key does not
        // cancel the dialog.
        super.onResume()
        // 拦截返回键，避免做退出操作
        dialog?.setOnKeyListener { _, keyCode, event ->
            keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP
        }
    }

    override fun onStop() {
        // Unregistering before super.onStop() clears the field, so the next onStart can register
        // again.
        unregisterPredictiveBack()
        super.onStop()
    }

    private fun setupPredictiveBack() {
        if (!isPredictiveBackSupported()) {
            return
        }
        if (onBackInvokedCallback != null) {
            return
        }
        // With no dialog or window yet, nothing is registered and the field stays null, so a later
        // onStart can retry.
        val dialogWindow = dialog?.window ?: return
        // 空回调：拦截预测性返回手势
        val callback = OnBackInvokedCallback { }
        onBackInvokedCallback = callback
        dialogWindow.onBackInvokedDispatcher.registerOnBackInvokedCallback(
            OnBackInvokedDispatcher.PRIORITY_DEFAULT,
            callback
        )
    }

    private fun unregisterPredictiveBack() {
        if (!isPredictiveBackSupported()) {
            return
        }
        val callback = onBackInvokedCallback ?: return
        dialog?.window?.onBackInvokedDispatcher?.unregisterOnBackInvokedCallback(callback)
        onBackInvokedCallback = null
    }

    /**
     * 将 textId 对应字符串中的 changeColorTextId 部分设置为 #FFF66454，其余为普通颜色
     */
    private fun setDescText(textId: Int, changeColorTextId: Int) {
        try {
            val text = getString(textId)
            val subText = getString(changeColorTextId)
            // Only the first occurrence is coloured. For example, text "Switch will restart
            // device" with subText "restart" gives start 12 and end 19.
            val start = text.indexOf(subText)
            // If the highlight string is absent, the full text is shown uncoloured.
            if (start < 0) {
                binding.tvDesc.text = text
                return
            }
            val spannable = SpannableString(text)
            val end = start + subText.length
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps the colour from spreading to text later inserted at
            // either edge of the range.
            spannable.setSpan(
                ForegroundColorSpan(Color.parseColor("#FFF66454")),
                start,
                end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            binding.tvDesc.text = spannable
        } catch (e: Exception) {
            // If building the span fails, the plain string is tried instead; if that fails too,
            // tvDesc keeps its previous text.
            try {
                binding.tvDesc.text = getString(textId)
            } catch (_: Exception) {
            }
        }
    }

    fun setOnConfirmClickListener(listener: () -> Unit) {
        onConfirmClick = listener
    }

    fun setOnCancelClickListener(listener: () -> Unit) {
        onCancelClick = listener
    }

    override fun initWindow(dialog: Dialog?) {
        dialog?.setCanceledOnTouchOutside(false)
        // 使用统一的透明背景主题
        setStyle(0, com.syralix.larkc1.c6303.R.style.BlurDialogTheme)
        dialog?.window?.apply {
            // 设置背景为透明，去除系统默认背景
            setBackgroundDrawableResource(android.R.color.transparent)
            val layoutParams = attributes
            // 宽度：屏幕宽度 - 两侧各32dp边距 - 最大300dp限制
            val margin = SizeUtils.dp2px(32f)
            val screenWidth = this@WirelessMonitoringDialog.context?.resources?.displayMetrics?.widthPixels ?: 0
            val maxWidth = SizeUtils.dp2px(300f)
            // Example: on a 1080 px screen at density 3, the width is min(1080 - 2*96, 900) = 888
            // px; on wider screens the width is capped at 300dp.
            layoutParams.width = minOf(screenWidth - margin * 2, maxWidth)
            // 高度：自适应
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
            attributes = layoutParams
        }
    }

    companion object {
        const val TAG = "WirelessMonitoringDialog"

        fun newInstance(): WirelessMonitoringDialog {
            return WirelessMonitoringDialog()
        }
    }
}
