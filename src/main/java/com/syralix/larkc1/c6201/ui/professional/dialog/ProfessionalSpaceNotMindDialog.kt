/*
 * Shows a confirm/cancel prompt with a toggleable "don't show again" row. Confirming saves that
 * row's selected state to shared preferences under professional_space_not_mind, then calls the
 * listener set through setConfirmButton and dismisses the dialog. Cancel only dismisses. The
 * window gets a transparent background and a scaled 311 dp width at construction, and again on
 * each show.
 */
package com.syralix.larkc1.c6201.ui.professional.dialog

import android.content.Context
import com.syralix.application.common.util.ImmersiveModeUtils
import com.syralix.application.common.util.SPUtils
import com.syralix.larkc1.c6201.databinding.DialogProfessionalSpaceNotMindBinding
import com.syralix.larkc1.c6201.util.ProfessionalDialogPadScaler
import com.syralix.sound.ui_component.dialog.AbsDialog

/**
 * 提示弹窗，确认时保存“不再提示”勾选状态（professional_space_not_mind）
 */
class ProfessionalSpaceNotMindDialog(
    context: Context,
    styleRes: Int = 0
) : AbsDialog(context) {

    val binding = DialogProfessionalSpaceNotMindBinding.inflate(layoutInflater)

    private var confirmButtonListener: (() -> Unit)? = null

    init {
        initView()
    }

    private fun initView() {
        ProfessionalDialogPadScaler.scaleViewTree(binding.root)

        binding.btnConfirm.setOnClickListener {
            // The value is saved before the listener runs, so the listener sees the new preference
            // value.
            SPUtils.getInstance("").put("professional_space_not_mind", binding.ivTipCheck.isSelected)
            confirmButtonListener?.invoke()
            dismiss()
        }

        binding.btnCancel.setOnClickListener {
            dismiss()
        }

        initWindow()
        setCancelable(true)
        // The back key cancels the dialog, but touches outside it do not.
        setCanceledOnTouchOutside(false)
        setContentView(binding.root)

        ImmersiveModeUtils.hideSystemUI(binding.root)

        binding.layoutNotTip.setOnClickListener {
            binding.ivTipCheck.isSelected = !binding.ivTipCheck.isSelected
        }

    }

    override fun setTitle(titleId: Int) {
        binding.tvDialogTitle.text = context.resources.getString(titleId)
    }

    override fun setTitle(title: CharSequence?) {
        binding.tvDialogTitle.text = title
    }

    fun setConfirmButton(listener: (() -> Unit)?) {
        this.confirmButtonListener = listener
    }

    override fun show() {
        super.show()
        // The window setup is applied again after the window is shown, in addition to the call
        // made in initView.
        initWindow()
    }

    private fun initWindow() {
        val dialogWindow = window
        if (dialogWindow != null) {
            dialogWindow.setBackgroundDrawableResource(android.R.color.transparent)
            // -2 is WRAP_CONTENT, so the height follows the content while the width stays fixed.
            dialogWindow.setLayout(ProfessionalDialogPadScaler.scaleDp(context, 311f), -2)
        }
    }
}
