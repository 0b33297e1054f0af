/*
 * Binds VersionData into rows that show a device's name, serial number, MAC and firmware version,
 * with a marker on the current RX. Names follow the same type rules as
 * CancelPairDevice6303Adapter.
 */
package com.syralix.larkc1.c6303.ui.setting.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.syralix.application.common.base.BaseListAdapter
import com.syralix.larkc1.c6303.databinding.ItemDeviceSnInfo6303Binding
import com.syralix.larkc1.c6303.viewmodel.VersionData
import com.syralix.larkc1.shared_resource.R
import com.syralix.protocol.core.sound.constant.DeviceControlConstant

class DeviceSnInfo6303Adapter : BaseListAdapter<VersionData>() {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder<out ViewBinding, VersionData> {
        return object :
            ViewHolder<ItemDeviceSnInfo6303Binding, VersionData>(
                ItemDeviceSnInfo6303Binding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            ) {
            override fun bind(position: Int, item: VersionData) {
                // Set in both branches so a recycled row does not keep the marker of an earlier
                // item.
                if (item.isCurrentRx) {
                    binding.ivDeviceCurrent.visibility = View.VISIBLE
                } else {
                    binding.ivDeviceCurrent.visibility = View.GONE
                }
                binding.tvDeviceName.text = when (item.type) {
                    // Trailing digits are removed only for main RX names, e.g. "Rx03" is passed
                    // into the format as "Rx".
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
                binding.tvSnValue.text = item.sn
                binding.tvVersion.text = if (item.version.isEmpty() || item.version == "0.0.0.0") {
                    "--"
                } else "V${item.version}"
                binding.tvMac.text = item.mac
            }
        }
    }
}
