/*
 * Shows a modal dialog asking whether to save a model change. The save button runs the confirm
 * callback. The other button shows a long toast and runs the cancel callback. Both buttons then
 * dismiss. Outside taps and the back key do not close it, leaving the two buttons as the way out.
 * The window setup matches the edit-name dialog.
 */
package com.syralix.larkc1.c6303.ui.canto.dialog

import android.app.Dialog
import android.view.KeyEvent
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.syralix.application.common.base.BaseDialogFragment
import com.syralix.larkc1.c6303.databinding.DialogCantoSnycModelBinding
import com.syralix.larkc1.shared_resource.R

class CantoSyncModelDialog :
    BaseDialogFragment<DialogCantoSnycModelBinding>(DialogCantoSnycModelBinding::inflate) {
    private var onSyncClick: (() -> Unit)? = null
    private var onCancelClick: (() -> Unit)? = null

    companion object {
        const val TAG = "CantoSyncModelDialog"

        fun newInstance(): CantoSyncModelDialog {
            return CantoSyncModelDialog()
        }
    }

    /**
     * 点击保存按钮
     */
    fun setOnConfirmClickListener(listener: (() -> Unit)) {
        onSyncClick = listener
    }

    /**
     * 取消按钮的点击事件
     */
    fun setOnCancelClickListener(listener: (() -> Unit)) {
        onCancelClick = listener
    }

    override fun initView() {
        //初始化点击事件
        dialog?.setCanceledOnTouchOutside(false)
        // Each callback runs before dismiss. An unset callback leaves only the dismiss.
        binding.tvSyncSave.setOnClickListener {
            onSyncClick?.invoke()
            dismiss()
        }

        binding.tvSyncNoSave.setOnClickListener {
            ToastUtils.showLong(getString(R.string.canto_model_not_sync))
            onCancelClick?.invoke()
            dismiss()
        }
    }

    override fun onResume() {
        super.onResume()
        // Consumes the back key's release so back does not cancel. Other key events pass through.
        dialog?.setOnKeyListener { _, keyCode, event ->
            //监听返回键
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                return@setOnKeyListener true
            }
            return@setOnKeyListener false
        }
    }

    override fun initWindow(dialog: Dialog?) {
        setStyle(STYLE_NORMAL, com.syralix.larkc1.c6303.R.style.BlurDialogTheme)
        //设置背景透明
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog?.window?.let { window ->
            val lp = window.attributes
            // Same width rule: screen width minus 64dp, no wider than 300dp.
            lp.width = Math.min(
                (context?.resources?.displayMetrics?.widthPixels ?: 0) - SizeUtils.dp2px(32f) * 2,
                SizeUtils.dp2px(300f)
            );
            window.attributes = lp
        }
    }
}
