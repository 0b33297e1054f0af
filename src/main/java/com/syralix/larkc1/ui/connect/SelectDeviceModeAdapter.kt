/*
 * Binds each SelectDeviceModelData into an ItemDeviceModelBinding row and reports taps through
 * onItemClick. In selection mode, the row whose resolved display name equals selectedProductModel
 * is highlighted with a check mark; otherwise every row shows a connect icon. When the item
 * supplies no icon or name, both fall back to DeviceCompat lookups by type.
 */
package com.syralix.larkc1.ui.connect

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.syralix.application.common.base.BaseListAdapter
import com.syralix.application.common.compatibility.DeviceCompat
import com.syralix.application.common.protocol.Product
import com.syralix.larkc1.R
import com.syralix.larkc1.databinding.ItemDeviceModelBinding

internal class SelectDeviceModeAdapter(
    private val selectionMode: Boolean = false,
    private val selectedProductModel: String? = null,
    val onItemClick: (SelectDeviceModelData) -> Unit,
) : BaseListAdapter<SelectDeviceModelData>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder<out ViewBinding, SelectDeviceModelData> {
        val binding = ItemDeviceModelBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return object : ViewHolder<ItemDeviceModelBinding, SelectDeviceModelData>(binding) {
            override fun bind(position: Int, item: SelectDeviceModelData) {
                // These two product types always use the default card icon, even if displayIconRes
                // is set.
                val displayIconRes = if (item.type == Product.PRODUCT_6301_CAMERA || item.type == Product.PRODUCT_6501_PRO) {
                    R.drawable.ic_device_card_default
                } else {
                    // An icon value of 0 means no icon was set, which matches the data class
                    // default.
                    item.displayIconRes.takeIf { it != 0 } ?: DeviceCompat.getDeviceModelIcon(item.type)
                }
                binding.imgDeviceIcon.setImageResource(displayIconRes)
                val displayName = item.displayName ?: parent.context.getString(DeviceCompat.getDeviceName(item.type))
                // The match compares the resolved name, so a name taken from resources must equal
                // selectedProductModel exactly.
                val isSelected = selectionMode && selectedProductModel == displayName
                binding.tvDeviceName.text = displayName
                binding.tvDeviceName.setTextColor(if (isSelected) Color.parseColor("#F66454") else Color.parseColor("#EEEEEE"))
                if (selectionMode) {
                    // INVISIBLE rather than GONE keeps the row layout the same whether or not the
                    // row is selected.
                    binding.clickOptionIcon.visibility = if (isSelected) View.VISIBLE else View.INVISIBLE
                    binding.clickOptionIcon.setImageResource(R.drawable.ic_check)
                    binding.clickOptionIcon.setColorFilter(Color.parseColor("#F66454"))
                } else {
                    binding.clickOptionIcon.visibility = View.VISIBLE
                    binding.clickOptionIcon.setImageResource(R.drawable.lc_main_device_connect_ic)
                    // Each branch sets visibility, image and tint, so a recycled holder never
                    // keeps the previous row's state.
                    binding.clickOptionIcon.clearColorFilter()
                }

                binding.root.setOnClickListener {
                    onItemClick.invoke(item)
                }
            }
        }
    }
}
