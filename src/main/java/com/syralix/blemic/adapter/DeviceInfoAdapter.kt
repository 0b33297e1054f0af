/*
 * Lists device details as label/value rows, where each item pairs a label with a DeviceInfoEntity
 * and the row's position decides which field is shown. Items are split into equal groups for
 * serial number and version, plus MAC address when is6108Device is true. Offline devices and empty
 * values display the shared unknown text.
 */
package com.syralix.blemic.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.syralix.application.common.base.BaseListAdapter
import com.syralix.application.httpcommon.entities.HlDevice
import com.syralix.blemic.data.DeviceInfoEntity
import com.syralix.blemic.databinding.ItemVersionInfoBinding
import com.syralix.larkc1.shared_resource.R
import kotlin.Pair

class DeviceInfoAdapter :
    BaseListAdapter<Pair<String, DeviceInfoEntity>>() {

    companion object {
        fun getGroupCount(): Int {
            return if (HlDevice.is6108Device()) 3 else 2
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder<out ViewBinding, Pair<String, DeviceInfoEntity>> {
        return object :
            ViewHolder<ItemVersionInfoBinding, Pair<String, DeviceInfoEntity>>(
                ItemVersionInfoBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            ) {

            override fun bind(position: Int, item: Pair<String, DeviceInfoEntity>) {
                // Only the last row hides its divider line.
                binding.line.visibility = if (position == itemCount - 1) {
                    View.INVISIBLE
                } else {
                    View.VISIBLE
                }
                binding.deviceKey.text = item.first
                val unKnown = parent.context.getString(R.string.unknown_info)
                val judgeText: (text: String) -> String = { text ->
                    if (!item.second.isOnline || text.isEmpty()) {
                        unKnown
                    } else text
                }
                // Rows per group is itemCount divided by the group count; with 6 items and 3
                // groups, positions 0-1 show the serial, 2-3 the version and 4-5 the MAC.
                binding.deviceValue.text = when (position / (itemCount / getGroupCount())) {
                    0 -> judgeText(item.second.deviceSn)
                    1 -> judgeText(item.second.deviceVersion)
                    2 -> judgeText(item.second.deviceMac)
                    else -> unKnown
                }
            }
        }
    }

}
