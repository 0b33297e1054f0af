/*
 * Lists effect nodes as a single-selection chain, with each row showing the node's name and an
 * arrow toward the next row. A click moves the selection flags in dataList and reports the new
 * node and the previously selected one to onItemClick.
 */
package com.syralix.larkc1.c6201.ui.professional.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.syralix.application.common.base.BaseListAdapter
import com.syralix.larkc1.c6201.databinding.AdapterProfessionalEffectChainBinding
import com.syralix.larkc1.c6201.ui.professional.catalog.ProfessionalEffectNode
import com.syralix.larkc1.c6201.util.ProfessionalDialogPadScaler
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class ProfessionalEffectChainAdapter(
    val onItemClick: ((ProfessionalEffectNode, ProfessionalEffectNode?) -> Unit)?
) : BaseListAdapter<ProfessionalEffectNode>() {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder<out ViewBinding, ProfessionalEffectNode> {
        return object :
            ViewHolder<AdapterProfessionalEffectChainBinding, ProfessionalEffectNode>(
                AdapterProfessionalEffectChainBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
            ) {
            override fun bind(position: Int, item: ProfessionalEffectNode) {
                // Only the last row hides its arrow, so with 3 items position 2 has none.
                binding.effectArrow.visibility =
                    if (position == itemCount - 1) View.GONE else View.VISIBLE
                // A string resource id, when present, takes priority over the raw name.
                binding.effectName.text =
                    item.nameResId?.let { binding.root.context.getString(it) } ?: item.name
                binding.effectName.isSelected = item.selected

                ProfessionalDialogPadScaler.scaleViewTree(binding.root)

                binding.root.setOnClickListener { view ->
                    if (item.selected) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(view)
                        return@setOnClickListener
                    }

                    // The old selection is read before the flags are cleared, so the callback can
                    // still receive it; it is null when no node was selected.
                    val originItem = dataList.firstOrNull { it.selected }

                    // The flags are changed in place and nothing here rebinds the rows, so other
                    // rows keep their old highlight until they are rebound.
                    dataList.forEach { it.selected = false }
                    item.selected = true
                    onItemClick?.invoke(item, originItem)
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                }
            }
        }
    }
}
