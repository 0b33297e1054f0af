/*
 * Shows a confirm dialog with a title, a message and two buttons, inflated from
 * BaseDialogViewBinding when it is constructed. The init block wires the button clicks to nullable
 * listener fields, applies the window settings and sets the content view; show applies the window
 * settings again. Listeners are read at click time, so setting them after construction still takes
 * effect.
 */
package com.syralix.application.common.base

import android.content.Context
import android.view.View
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.syralix.application.common.R
import com.syralix.application.common.databinding.BaseDialogViewBinding
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class BaseDialog(
    context: Context,
    styleRes: Int = R.style.DefaultDialogStyle,
) : AbsDialog(context, styleRes) {
    /**
     * Declared above the init block because property initializers and init run in declaration
     * order, and initView reads the binding.
     */
    val binding: BaseDialogViewBinding = BaseDialogViewBinding.inflate(layoutInflater)

    init {
        initView()
    }

    private fun initView() {
        binding.apply {
            btnDialogCancel.setOnClickListener {
                negativeButtonListener?.invoke()
                // The click is reported after the caller's listener has run.
                SensorsDataAutoTrackHelper.trackViewOnClick(it);
            }
            btnDialogConfirm.setOnClickListener {
                positiveButtonListener?.invoke()
                SensorsDataAutoTrackHelper.trackViewOnClick(it);
            }
        }
        initWindow()
        // Back press can cancel the dialog, but a touch outside it does not.
        setCancelable(true)
        setCanceledOnTouchOutside(false)
        setContentView(binding.root)
    }

    override fun setTitle(title: CharSequence?) {
        binding.tvDialogTitle.text = title
    }

    fun setMessage(message: CharSequence?) {
        binding.tvDialogContent.text = message
    }

    fun setNegativeButton(text: CharSequence?, listener: (() -> Unit)?) {
        binding.btnDialogCancel.text = text
        negativeButtonListener = listener
    }

    fun setPositiveButton(text: CharSequence?, listener: (() -> Unit)?) {
        binding.btnDialogConfirm.text = text
        positiveButtonListener = listener
    }

    fun setNegativeButtonVisible(visible: Boolean) {
        binding.btnDialogCancel.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setPositiveButtonVisible(visible: Boolean) {
        binding.btnDialogConfirm.visibility = if (visible) View.VISIBLE else View.GONE
    }

    private var negativeButtonListener: (() -> Unit)? = null
    private var positiveButtonListener: (() -> Unit)? = null

    override fun show() {
        super.show()
        // Applied again after super.show so the shown window has the transparent background and
        // the width as well.
        initWindow()
    }

    private fun initWindow() {
        val window = window ?: return
        window.setBackgroundDrawableResource(android.R.color.transparent)
        window.attributes = window.attributes.apply {
            // Screen width minus 28 dp on each side, e.g. a 1080 px screen at density 3 gives 1080
            // − 2 × 84 = 912 px.
            width = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(28f) * 2
        }
    }

}
