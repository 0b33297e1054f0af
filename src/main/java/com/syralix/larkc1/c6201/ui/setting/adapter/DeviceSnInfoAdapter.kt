/*
 * Fills each row of a device list with a display name, a serial number and a firmware version.
 * Each item is a pair of a device type code and its info entity. The name comes from
 * getDisplayDeviceName, which reads DeviceInfoRuntimeData's online flags for the two transmitter
 * types, so a row reflects that shared state at the moment it binds. An empty serial, or a version
 * that is empty or unusable, falls back to the shared unknown_info string.
 */
package com.syralix.larkc1.c6201.ui.setting.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.syralix.application.common.base.BaseListAdapter
import com.syralix.application.common.upgrade.DeviceOTAHelper
import com.syralix.larkc1.c6201.databinding.ItemDeviceSnInfoBinding
import com.syralix.larkc1.c6201.mapper.DeviceInfoDisplayMapper
import com.syralix.larkc1.c6201.state.DeviceInfoRuntimeData
import com.syralix.larkc1.shared_resource.R
import com.syralix.protocol.core.sound.constant.DeviceControlConstant
import com.syralix.protocol.core.sound.data.HLSoundDeviceInfoEntity

class DeviceSnInfoAdapter : BaseListAdapter<Pair<Int, HLSoundDeviceInfoEntity>>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder<*, Pair<Int, HLSoundDeviceInfoEntity>> {
        return object : ViewHolder<ItemDeviceSnInfoBinding, Pair<Int, HLSoundDeviceInfoEntity>>(
            ItemDeviceSnInfoBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        ) {
            override fun bind(position: Int, item: Pair<Int, HLSoundDeviceInfoEntity>) {
                // The pair's first value is the device type code, and the same code drives the
                // name lookup.
                val deviceType = item.first
                val deviceInfo = item.second

                binding.tvDeviceName.text = getDisplayDeviceName(parent, deviceType)
                // A serial is shown as it is whenever it is non-empty. Only an empty string
                // switches to unknown_info.
                binding.tvSnValue.text =
                    deviceInfo.sn.ifEmpty { parent.context.getString(R.string.unknown_info) }
                // The version is treated as unknown when it is empty, or when
                // DeviceOTAHelper.removeLettersAndDotsToInt reduces it to 0. Any other value is
                // shown unchanged.
                binding.tvFwValue.text =
                    if (deviceInfo.swVersion.isEmpty() ||
                        DeviceOTAHelper.removeLettersAndDotsToInt(
                            deviceInfo.swVersion, 0
                        ) == 0
                    ) {
                        parent.context.getString(R.string.unknown_info)
                    } else {
                        deviceInfo.swVersion
                    }
            }
        }
    }
    /**
     * TX1 and TX2 take the mapper's name only while their online flag in DeviceInfoRuntimeData is
     * set. While offline they get the fixed mic1 or mic2 title instead. Every other type goes
     * straight to DeviceInfoDisplayMapper. The parent is read only for its context.
     */
    fun getDisplayDeviceName(parent: ViewGroup, deviceType: Int): String {
        val context = parent.context
        return when (deviceType) {
            DeviceControlConstant.DeviceType.TX1.value -> {
                if (DeviceInfoRuntimeData.isTx1Online) {
                    DeviceInfoDisplayMapper.getDeviceName(context, deviceType)
                } else {
                    context.getString(R.string.title_mic1_name)
                }
            }
            DeviceControlConstant.DeviceType.TX2.value -> {
                if (DeviceInfoRuntimeData.isTx2Online) {
                    DeviceInfoDisplayMapper.getDeviceName(context, deviceType)
                } else {
                    context.getString(R.string.title_mic2_name)
                }
            }
            else -> DeviceInfoDisplayMapper.getDeviceName(context, deviceType)
        }
    }
}
