/*
 * Turns VersionData rows into list items for a paired-device screen, formatting each name by
 * device type and showing a delete control only on main RX entries. Clicking that control passes
 * the row's deviceId to the listener given at construction.
 */
package com.syralix.larkc1.c6303.ui.setting.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.syralix.application.common.base.BaseListAdapter
import com.syralix.larkc1.c6303.databinding.ItemCancelPairDevice6303Binding
import com.syralix.larkc1.c6303.viewmodel.VersionData
import com.syralix.larkc1.shared_resource.R
import com.syralix.protocol.core.sound.constant.DeviceControlConstant
import com.syralix.util.LogUtil

class CancelPairDevice6303Adapter(val onItemPairDeviceClickListener: OnItemPairDeviceClickListener) :
    BaseListAdapter<VersionData>() {

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): ViewHolder<out ViewBinding, VersionData> {
        return object : ViewHolder<ItemCancelPairDevice6303Binding, VersionData>(
            ItemCancelPairDevice6303Binding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
        ) {
            override fun bind(position: Int, item: VersionData) {
                binding.tvName.text = when (item.type) {
                    // For main RX the trailing digits of deviceName are stripped before
                    // formatting, e.g. "Mic12" becomes "Mic". Sub RX uses the full name, and other
                    // types show the raw name.
                    DeviceControlConstant.Device6303Type.RX -> parent.context.getString(
                        R.string.main_rx_desc,
                        item.deviceName.replace("\\d+$".toRegex(), "")
                    )

                    DeviceControlConstant.Device6303Type.RX_SUB -> parent.context.getString(
                        R.string.sub_rx_desc,
                        item.deviceName
                    )

                    else -> item.deviceName
                }
                // Both branches are set because recycled rows keep the visibility of the item they
                // showed before.
                if (item.isMainRx) {
                    binding.tvDeleteDevice.visibility = View.VISIBLE
                } else {
                    binding.tvDeleteDevice.visibility = View.GONE
                }

                // Set again on every bind so the lambda captures this row's item, replacing the
                // listener of the earlier item a recycled row held.
                binding.tvDeleteDevice.setOnClickListener {
                    LogUtil.i("CancelPairDevice6303Adapter") { "delete device ${item.deviceId}" }
                    onItemPairDeviceClickListener.onItemClick(item.deviceId)
                }
            }

        }
    }


    interface OnItemPairDeviceClickListener {
        fun onItemClick(deviceId: Int)
    }
}
