/*
 * Shows a fixed reverb effect chain as a wrap-content card with rounded corners. The caller pushes
 * state through setData. setData highlights room, delay and hall according to its three flags and
 * always highlights input, output and bus. Back presses and outside taps are disabled in init, so
 * the confirm button, which only dismisses, is the one way to close the dialog from its own views.
 */
package com.syralix.larkc1.c6201.ui.professional.dialog

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.syralix.larkc1.c6201.R
import com.syralix.larkc1.c6201.databinding.DialogProfessionalReverbChainBinding
import com.syralix.larkc1.c6201.util.ProfessionalDialogPadScaler
import com.syralix.sound.ui_component.dialog.AbsImmersiveDialog

class ProfessionalReverbEffectChainDialog(context: Context) : AbsImmersiveDialog<DialogProfessionalReverbChainBinding>(
    context, DialogProfessionalReverbChainBinding::inflate
) {

    override fun beforeInit() {

    }

    override fun initView() {
        binding.root.background = createRoundCornerDrawable(context, 16f)
        binding.btnConfirm.setOnClickListener {
            dismiss()
        }
        binding.tvEffectOutput.setSelected(true)
        ProfessionalDialogPadScaler.scaleViewTree(binding.root)
    }

    override fun initData() {

    }

    override fun setupListeners() {
    }
    /**
     * Each effect has a label and a companion view, and both get the same selected state. The
     * three flags are independent, so any combination, including none, can be shown.
     */
    fun setData(roomSelect: Boolean, delaySelected: Boolean, hallSelected: Boolean){
        binding.tvEffectRoom.setSelected(roomSelect)
        binding.notifyEffectRoom.setSelected(roomSelect)
        binding.tvEffectDelay.setSelected(delaySelected)
        binding.notifyEffectDelay.setSelected(delaySelected)
        binding.tvEffectHall.setSelected(hallSelected)
        binding.notifyEffectHall.setSelected(hallSelected)
        binding.tvEffectInput.setSelected(true)
        binding.tvEffectOutput.setSelected(true)
        binding.tvEffectBus.setSelected(true)
        binding.notifyEffectBus.setSelected(true)
    }

    /**
     * With both set to false, neither back nor a tap outside closes the dialog.
     */
    init {
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }

    private fun createRoundCornerDrawable(context: Context, cornerRadius: Float): Drawable {
        val drawable = GradientDrawable()
        drawable.setShape(GradientDrawable.RECTANGLE)
        drawable.setColor(ContextCompat.getColor(context,  R.color.white))
        val radiusPx = cornerRadius * context.resources.displayMetrics.density
        // A single radius rounds all four corners, because the card floats free of the screen
        // edges. At 16dp and density 3.0, each radius is 48px.
        drawable.cornerRadius = radiusPx
        return drawable
    }

    override fun setupWindow() {
        window?.let {
            // The transparent background leaves only the rounded root drawable visible around the
            // content.
            it.setBackgroundDrawableResource(android.R.color.transparent)
            it.attributes.width = ViewGroup.LayoutParams.WRAP_CONTENT
            it.attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT
            it.setAttributes(it.attributes)
        }
    }
}
