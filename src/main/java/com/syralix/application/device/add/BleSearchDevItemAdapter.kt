/*
 * Binds scanned devices into selectable list rows, showing each device's display name, a product
 * icon when its product id is positive, and a selected mark on one row. Clicking a row records its
 * position, hands the item to the click callback, then redraws every row so that only the clicked
 * one stays marked.
 */
package com.syralix.application.device.add

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.syralix.application.common.base.BaseListAdapter
import com.syralix.application.common.compatibility.DeviceCompat
import com.syralix.application.device.add.databinding.ItemDeviceSearchResult2Binding
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class BleSearchDevItemAdapter(
    val onItemClick: (DeviceShowInfo) -> Unit,
) : BaseListAdapter<DeviceShowInfo>() {

    /**
     * Position of the marked row, where -1 means none; the owning dialog overwrites it after each
     * list update.
     */
    var selectPosition: Int = -1

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder<out ViewBinding, DeviceShowInfo> {
        val binding =
            ItemDeviceSearchResult2Binding.inflate(LayoutInflater.from(parent.context), parent, false)
        return object : ViewHolder<ItemDeviceSearchResult2Binding, DeviceShowInfo>(binding) {
            override fun bind(position: Int, item: DeviceShowInfo) {
                val displayProductId = item.displayProductId
                binding.tvDeviceName.text = item.getDisplayName(parent.context)
                if (displayProductId > 0) {
                    binding.ivProduct.setImageResource(DeviceCompat.getDeviceIcon(displayProductId))
                }
                binding.imgSelect.isSelected = position == selectPosition
                binding.root.setOnClickListener {
                    binding.imgSelect.isSelected = true
                    selectPosition = position
                    onItemClick.invoke(item)
                    // A full redraw is needed so the previously marked row clears its mark.
                    notifyDataSetChanged()
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                }
            }
        }
    }
}
