/*
 * Inflates a tuning layout into this ConstraintLayout, then switches its seek bar to custom
 * indicator mode using a new HlSeekBarIndicatorView with a horizontal padding of 16f. The binding,
 * the seek bar and the indicator are all set once in init and exposed as public nullable fields.
 */
package com.syralix.larkc1.c6303.ui.canto.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.syralix.larkc1.c6303.databinding.ViewTuningParameterBinding
import com.syralix.sound.ui_component.base.HlAdvanceSeekbar
import com.syralix.sound.ui_component.base.HlSeekBarIndicatorView

class TuningParameterView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    var binding: ViewTuningParameterBinding? = null
    var seekBar: HlAdvanceSeekbar? = null
    var indicatorView: HlSeekBarIndicatorView? = null

    init {
        // Passing this with attachToParent true adds the inflated views directly as children of
        // this layout.
        binding = ViewTuningParameterBinding.inflate(LayoutInflater.from(context), this, true)
        seekBar = binding?.sv
        // 创建自定义指示器View
        indicatorView = HlSeekBarIndicatorView(context).apply {
            setHorizontalPadding(16f)
        }
        seekBar?.apply {
            // 启用自定义指示器模式
            setCustomIndicatorEnabled(true)
            // 设置自定义指示器View
            setCustomIndicatorView(indicatorView)
        }
    }
}
