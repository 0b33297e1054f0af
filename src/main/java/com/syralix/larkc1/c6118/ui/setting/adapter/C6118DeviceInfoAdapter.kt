/*
 * Shows one row per device with a readable device name, serial number and firmware version.
 * onCreateViewHolder inflates the row layout without attaching it to the parent, and bind fills
 * the three text views from the item, turning its device value into a localized name through
 * getDeviceName.
 */
package com.syralix.larkc1.c6118.ui.setting.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.syralix.application.common.base.BaseListAdapter
import com.syralix.larkc1.c6118.data.runtime.C6118RuntimeDevice
import com.syralix.larkc1.c6118.databinding.ItemC6118DeviceInfoBinding
import com.syralix.larkc1.c6118.ui.setting.contract.C6118DeviceInfoDisplayItem
import com.syralix.larkc1.shared_resource.R

class C6118DeviceInfoAdapter : BaseListAdapter<C6118DeviceInfoDisplayItem>() {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder<out ViewBinding, C6118DeviceInfoDisplayItem> {
        return object : ViewHolder<ItemC6118DeviceInfoBinding, C6118DeviceInfoDisplayItem>(
            ItemC6118DeviceInfoBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        ) {
            override fun bind(position: Int, item: C6118DeviceInfoDisplayItem) {
                // The name is resolved with the parent's context, which the anonymous holder
                // captures from onCreateViewHolder.
                binding.tvDeviceName.text = getDeviceName(parent, item.device)
                binding.tvSnValue.text = item.sn
                binding.tvFwValue.text = item.firmwareVersion
            }
        }
    }

    /**
     * The when has no else and covers RX, TX1 and TX2, so adding another constant to the device
     * type stops compilation until it is given a name here.
     */
    private fun getDeviceName(parent: ViewGroup, device: C6118RuntimeDevice): String {
        return when (device) {
            C6118RuntimeDevice.RX -> parent.context.getString(R.string.c6118_rx)
            C6118RuntimeDevice.TX1 -> parent.context.getString(R.string.c6118_mic1)
            C6118RuntimeDevice.TX2 -> parent.context.getString(R.string.c6118_mic2)
        }
    }
}
