package com.syralix.larkc1.c6201.ui.professional.dialog

import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.blankj.utilcode.util.SizeUtils
import com.syralix.larkc1.c6201.ui.professional.catalog.ProfessionalEffectNode
import com.syralix.sound.ui_component.flow_layout.FlowAdapter

/**
 * One toggle per effect node of [ProfessionalEffectSelectDialog], checked when the node is on.
 */
class EffectChainAdapter(private val dataList: List<ProfessionalEffectNode>) : FlowAdapter() {
    override fun getCount(): Int = dataList.size

    override fun getView(parent: ViewGroup, position: Int): View {
        val item = dataList[position]
        return TextView(parent.context).apply {
            text = item.nameResId?.let { context.getString(it) } ?: item.name
            gravity = Gravity.CENTER
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            val padding = SizeUtils.dp2px(12f)
            setPadding(padding, padding / 2, padding, padding / 2)
            layoutParams = ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply { setMargins(padding / 2, padding / 2, padding / 2, padding / 2) }
        }
    }

    override fun isChecked(position: Int): Boolean = dataList[position].isChecked
}
