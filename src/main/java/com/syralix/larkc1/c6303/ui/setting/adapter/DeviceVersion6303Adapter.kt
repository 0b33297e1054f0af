/*
 * Binds firmware-version rows: it marks the current receiver, names the device by its type, shows
 * the installed version or a placeholder, and shows the new version only when the item needs an
 * upgrade.
 */
package com.syralix.larkc1.c6303.ui.setting.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.syralix.application.common.base.BaseListAdapter
import com.syralix.larkc1.c6303.databinding.ItemDeviceVersion6303Binding
import com.syralix.larkc1.c6303.ui.setting.entity.FirmwareUpgrading6303Bean
import com.syralix.larkc1.shared_resource.R
import com.syralix.protocol.core.sound.constant.DeviceControlConstant

class DeviceVersion6303Adapter : BaseListAdapter<FirmwareUpgrading6303Bean>() {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder<out ViewBinding, FirmwareUpgrading6303Bean> {
        val binding = ItemDeviceVersion6303Binding.inflate(
            LayoutInflater.from(parent.context),
            parent, false
        )
        return object : ViewHolder<ItemDeviceVersion6303Binding, FirmwareUpgrading6303Bean>(binding) {
            override fun bind(position: Int, item: FirmwareUpgrading6303Bean) {
                val itemBinding = binding
                val bean = item as FirmwareUpgrading6303Bean
                // GONE rather than INVISIBLE, so rows without the marker take up no room for it.
                if (bean.isCurrentRx) {
                    itemBinding.ivDeviceCurrent.visibility = View.VISIBLE
                } else {
                    itemBinding.ivDeviceCurrent.visibility = View.GONE
                }
                itemBinding.deviceName.text = when (bean.deviceType) {
                    // The main RX strips trailing digits from the name before formatting, so "RX2"
                    // becomes "RX". A sub RX keeps its full name, and any other type shows the raw
                    // name.
                    DeviceControlConstant.Device6303Type.RX -> parent.context.getString(R.string.main_rx_desc, bean.deviceName.replace(("\\d+$").toRegex(), ""))
                    DeviceControlConstant.Device6303Type.RX_SUB -> parent.context.getString(R.string.sub_rx_desc, bean.deviceName)
                    else -> bean.deviceName
                }

                itemBinding.deviceVersion.text = if (bean.version.isEmpty() || bean.version == "0.0.0.0") {
                    "--"
                } else {
                    "V${bean.version}"
                }
                if (bean.isNeedUpgrade) {
                    itemBinding.deviceVersionNew.visibility = View.VISIBLE
                    // Here the new version gets no "V" prefix; the label is text_new, a space,
                    // then newVersion as stored.
                    itemBinding.deviceVersionNew.text = "${parent.context.getString(R.string.text_new)} ${bean.newVersion}"
                } else {
                    itemBinding.deviceVersionNew.visibility = View.GONE
                }
            }
        }
    }
}
