/*
 * Shows a full-width selection dialog, anchored to the top of the screen, that lists the given
 * effect nodes in a flow layout. Each tap flips isChecked on the matching ProfessionalEffectNode
 * inside dataList itself, so a caller holding the same list reads the choices after the dialog
 * closes. The dialog hands back nothing else. onCreate builds and wires the views before
 * setContentView, and sets up the window afterwards.
 */
package com.syralix.larkc1.c6201.ui.professional.dialog

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import com.syralix.application.common.base.AbsDialog
import com.syralix.larkc1.c6201.R
import com.syralix.larkc1.c6201.databinding.DialogProfessionalEffectSelectBinding
import com.syralix.larkc1.c6201.ui.professional.catalog.ProfessionalEffectNode
import com.syralix.larkc1.c6201.util.ProfessionalDialogPadScaler
import com.syralix.sound.ui_component.flow_layout.HlFlowLayout

class ProfessionalEffectSelectDialog(
    context: Context,
    val dataList: List<ProfessionalEffectNode>
) : AbsDialog(context) {

    /**
     * Inflated at construction from the dialog's layoutInflater, so mBinding already exists when
     * onCreate styles and wires it.
     */
    private val mBinding = DialogProfessionalEffectSelectBinding.inflate(layoutInflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initData()
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        setContentView(mBinding.root)
        initWindow()
    }

    private fun initView() {
        mBinding.root.background = createRoundCornerDrawable(context, 16f)
        ProfessionalDialogPadScaler.scaleViewTree(mBinding.root)
    }

    private fun initData() {
        mBinding.effectChain.setOnMultipleCheckedChangeListener(object :
            HlFlowLayout.OnMultipleCheckedChangeListener {
            override fun onCheckedChanged(position: Int) {
                // position indexes dataList directly, so this relies on the adapter showing items
                // in the same order as the list given to it below. Each tap flips the stored flag,
                // so two taps restore the original state.
                dataList[position].isChecked = !dataList[position].isChecked
            }
        })
        mBinding.effectChain.setAdapter(EffectChainAdapter(dataList))
    }

    private fun createRoundCornerDrawable(context: Context, cornerRadius: Float): Drawable {
        val drawable = GradientDrawable()
        drawable.setShape(GradientDrawable.RECTANGLE)
        drawable.setColor(ContextCompat.getColor(context, R.color.profession_page_bg))
        val radiusPx = cornerRadius * context.resources.displayMetrics.density
        // The pairs run top-left, top-right, bottom-right, bottom-left, so only the bottom corners
        // are rounded, fitting a panel that hangs from the top edge. At 16dp and density 2.0, each
        // radius is 32px.
        drawable.cornerRadii = floatArrayOf(0f, 0f, 0f, 0f, radiusPx, radiusPx, radiusPx, radiusPx)
        return drawable
    }

    override fun show() {
        super.show()
    }

    private fun initWindow() {
        window?.let { window ->
            window.setGravity(Gravity.TOP)
            window.setWindowAnimations(R.style.dialog_anim_top_to_bottom)
            // A transparent window background lets the rounded root drawable show its corners
            // instead of a rectangular frame.
            window.setBackgroundDrawableResource(android.R.color.transparent)
            window.attributes.width = WindowManager.LayoutParams.MATCH_PARENT
            window.attributes.height = WindowManager.LayoutParams.WRAP_CONTENT
            window.setAttributes(window.attributes)
            // Short-edge cutout mode on API 28 and later, together with
            // setDecorFitsSystemWindows(false), lets the top-anchored dialog lay out into the
            // cutout and status bar area.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val lp: WindowManager.LayoutParams? = window.getAttributes()
                lp!!.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                window.setAttributes(lp)
            }
            WindowCompat.setDecorFitsSystemWindows(window, false)
        }
    }
}
