/*
 * Lists serial numbers and versions for a set of devices: the first half of the positions show
 * each entry's serial number and the second half its version. Labels come from getTitle according
 * to the device type. Offline devices and empty values show the shared unknown text, and the last
 * row hides its divider.
 */
package com.syralix.blemic.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.syralix.application.common.base.BaseListAdapter
import com.syralix.application.common.protocol.Protocol.HLDeviceType
import com.syralix.blemic.data.DeviceInfoEntity
import com.syralix.blemic.databinding.ItemVersionInfoBinding
import com.syralix.larkc1.shared_resource.R

class VersionInfoAdapter :
    BaseListAdapter<DeviceInfoEntity>() {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder<out ViewBinding, DeviceInfoEntity> {
        return object :
            ViewHolder<ItemVersionInfoBinding, DeviceInfoEntity>(
                ItemVersionInfoBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            ) {
            override fun bind(position: Int, item: DeviceInfoEntity) {
                binding.line.visibility = if (position == itemCount - 1) {
                    View.INVISIBLE
                } else {
                    View.VISIBLE
                }
                // Halving uses integer division: with 4 items positions 0-1 show serial numbers
                // and 2-3 versions; with 5 items only positions 0-1 fall in the first half.
                if (position < itemCount / 2) {
                    binding.deviceKey.text = getTitle(parent, item.deviceType, true)
                    binding.deviceValue.text = if (!item.isOnline || item.deviceSn == "") {
                        parent.context.getString(R.string.unknown_info)
                    } else {
                        item.deviceSn
                    }
                } else {
                    binding.deviceKey.text = getTitle(parent, item.deviceType, false)
                    binding.deviceValue.text = if (!item.isOnline || item.deviceVersion == "") {
                        parent.context.getString(R.string.unknown_info)
                    } else {
                        item.deviceVersion
                    }
                }
            }
        }
    }

    /**
     * Picks a serial or version label by device type; isSN selects between the two strings of each
     * pair, and types without a branch of their own reuse the box labels.
     */
    fun getTitle(parent: ViewGroup, deviceType: HLDeviceType, isSN: Boolean): CharSequence {
        return when (deviceType) {
            HLDeviceType.HL_DEVICE_TYPE_TX1 -> parent.context.getString(if (isSN) R.string.mic1_sn else R.string.mic1_version)
            HLDeviceType.HL_DEVICE_TYPE_TX2 -> parent.context.getString(if (isSN) R.string.mic2_sn else R.string.mic2_version)
            HLDeviceType.HL_DEVICE_TYPE_TX3 -> parent.context.getString(if (isSN) R.string.mic3_sn else R.string.mic3_version)
            HLDeviceType.HL_DEVICE_TYPE_TX4 -> parent.context.getString(if (isSN) R.string.mic4_sn else R.string.mic4_version)
            HLDeviceType.HL_DEVICE_TYPE_RX -> parent.context.getString(if (isSN) R.string.rx_sn else R.string.rx_version)
            HLDeviceType.HL_DEVICE_TYPE_BOX -> parent.context.getString(if (isSN) R.string.box_sn else R.string.box_version)
            else -> parent.context.getString(if (isSN) R.string.box_sn else R.string.box_version)
        }
    }
}
