/*
 * Shows paired devices as rows of a label and the device serial number, each item being a label
 * paired with a DeviceInfoEntity.
 */
package com.syralix.blemic.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.syralix.application.common.base.BaseListAdapter
import com.syralix.blemic.data.DeviceInfoEntity
import com.syralix.blemic.databinding.ItemSnInfoBinding
import kotlin.Pair

class DevicePairedAdapter :
    BaseListAdapter<Pair<String, DeviceInfoEntity>>() {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder<out ViewBinding, Pair<String, DeviceInfoEntity>> {
        return object :
            ViewHolder<ItemSnInfoBinding, Pair<String, DeviceInfoEntity>>(
                ItemSnInfoBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            ) {

            override fun bind(position: Int, item: Pair<String, DeviceInfoEntity>) {
                binding.pairedDeviceKey.text = item.first
                // Unlike the other info adapters, the serial is shown as is, with no online check
                // and no unknown fallback.
                binding.pairedDeviceValue.text = item.second.deviceSn
            }
        }
    }

}
