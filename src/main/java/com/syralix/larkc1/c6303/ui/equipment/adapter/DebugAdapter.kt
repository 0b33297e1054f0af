/*
 * Shows a list of strings, inflating one item binding per view holder and writing each string into
 * its title view on bind.
 */
package com.syralix.larkc1.c6303.ui.equipment.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.syralix.application.common.base.BaseListAdapter
import com.syralix.larkc1.c6303.databinding.ItemDebug6303Binding

class DebugAdapter(
    val context: Context
) : BaseListAdapter<String>() {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder<ItemDebug6303Binding, String> {
        val binding = ItemDebug6303Binding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        // The holder is an anonymous subclass that captures this binding, so bind writes into the
        // views inflated just above.
        return object : ViewHolder<ItemDebug6303Binding, String>(binding) {
            override fun bind(position: Int, data: String) {
                binding.tvDeviceTitle.text = data
            }
        }
    }

}
