/*
 * Shows a list of effect nodes as rows, each with a name label, a toggle switch and an arrow on
 * every row but the last. Each bind copies the node's selected, enable and isChecked flags into
 * the views, and switch changes write isChecked back into the same node objects. Register
 * listeners through the two setters: user toggles report (node, false), taps on a disabled switch
 * report (node, true), and row taps report a selection only for checked, enabled nodes.
 */
package com.syralix.larkc1.c6201.ui.professional.popup

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.view.isVisible
import androidx.viewbinding.ViewBinding

import com.syralix.application.common.base.BaseListAdapterPayloads
import com.syralix.larkc1.c6201.databinding.PopupProfessionReverbChainListItemBinding
import com.syralix.larkc1.c6201.ui.professional.catalog.ProfessionalEffectNode
import com.syralix.larkc1.c6201.util.ProfessionalDialogPadScaler

internal class ProfessionReverbListAdapter() :
    BaseListAdapterPayloads<ProfessionalEffectNode>() {
    private var onItemSelected: ((ProfessionalEffectNode) -> Unit)? = null
    private var onItemChecked: ((ProfessionalEffectNode, Boolean) -> Unit)? = null

    fun setItemClickListener(onItemSelected: ((ProfessionalEffectNode) -> Unit)) {
        this.onItemSelected = onItemSelected
    }

    fun setItemCheckedListener(onItemChecked: ((ProfessionalEffectNode, Boolean) -> Unit)) {
        this.onItemChecked = onItemChecked
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder<out ViewBinding, ProfessionalEffectNode> {
        return object :
            ViewHolder<PopupProfessionReverbChainListItemBinding, ProfessionalEffectNode>(
                PopupProfessionReverbChainListItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false,
                )
            ) {
            override fun bind(position: Int, item: ProfessionalEffectNode, payloads: List<Any>) {
                // Only the last position hides the arrow; with three items, position 2 hides it.
                binding.iconArrow.isVisible = position != itemCount - 1
                binding.tvName.text = item.nameResId?.let { binding.root.context.getString(it) } ?: item.name
                binding.tvName.isSelected = item.selected
                binding.tvName.isEnabled = item.enable && item.isChecked
                // The handler is cleared first so that restoring a recycled row's checked state
                // does not run the write-back and notify logic below.
                binding.commonSwitch.onHlCheckedChangeListener = { _, _, _ -> }
                binding.commonSwitch.isChecked = item.enable && item.isChecked
                binding.commonSwitch.isEnabled = item.enable
                ProfessionalDialogPadScaler.scaleViewTree(binding.root)

                binding.commonSwitch.onHlCheckedChangeListener = { _, isChecked, fromUser ->
                    item.isChecked = isChecked
                    binding.tvName.isEnabled = item.isChecked
                    if (!item.isChecked) {
                        binding.tvName.isSelected = false
                    }
                    // Programmatic changes update the node but do not notify the listener; those
                    // made during bind reach no listener at all.
                    if (fromUser) {
                        this@ProfessionReverbListAdapter.onItemChecked?.invoke(item, false)
                    }
                    binding.tvName.post {
                        // Posting delays the full rebind until the current switch event is done.
                        // Every row then rereads the updated nodes, with 1 as the payload.
                        notifyItemRangeChanged(0, itemCount, 1)
                    }
                }
                binding.commonSwitch.onDisabledClickListener = {
                    this@ProfessionReverbListAdapter.onItemChecked?.invoke(item, true)
                }
                binding.root.setOnClickListener {
                    // This syncs the label from isChecked alone, so a disabled but checked node
                    // still shows an enabled label.
                    binding.tvName.isEnabled = item.isChecked
                    if (item.isChecked && item.enable) {
                        onItemSelected?.invoke(item)
                    }
                }
            }

        }
    }

}
