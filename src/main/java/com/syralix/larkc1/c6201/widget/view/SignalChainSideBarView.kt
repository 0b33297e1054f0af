package com.syralix.larkc1.c6201.widget.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

/** The module list beside the signal-chain preview; the chosen module is highlighted. */
class SignalChainSideBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    var onModuleSelected: ((SignalChainGraphSpec.Module) -> Unit)? = null

    private val items = SignalChainGraphSpec.Module.entries.associateWith { module ->
        TextView(context).apply {
            text = context.getString(module.titleRes)
            gravity = Gravity.CENTER
            setPadding(24, 24, 24, 24)
            setOnClickListener { onModuleSelected?.invoke(module) }
        }
    }

    init {
        orientation = VERTICAL
        items.values.forEach { addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)) }
        setSelectedModule(SignalChainGraphSpec.Module.GLOBAL)
    }

    fun setSelectedModule(module: SignalChainGraphSpec.Module) {
        items.forEach { (m, view) ->
            view.isSelected = m == module
            view.setTextColor(if (m == module) SELECTED else Color.LTGRAY)
        }
    }

    private companion object {
        val SELECTED = Color.rgb(222, 43, 242)
    }
}
