/*
 * Binds paired-device entries into battery rows, each showing a device-type icon, a battery view
 * and a text label, with content chosen by online state and whether an exact battery level is
 * known. An optional fixed width, set through setItemWidth before view holders are created, is
 * applied to each new row's root layout params.
 */
package com.syralix.larkc1.c6201.ui.remote.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.syralix.application.common.base.BaseListAdapter
import com.syralix.larkc1.c6201.databinding.ItemDeviceBatteryBinding
import com.syralix.larkc1.c6201.ui.remote.model.PairedDeviceInfo
import com.syralix.larkc1.shared_resource.R
import com.syralix.protocol.core.sound.constant.DeviceControlConstant

class DeviceBatteryAdapter : BaseListAdapter<PairedDeviceInfo>() {

    /**
     * Zero means no override, so the inflated layout's own width is kept.
     */
    private var itemWidth: Int = 0

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder<out ViewBinding, PairedDeviceInfo> {
        val binding = ItemDeviceBatteryBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        // Only holders created after setItemWidth get this width; rows already created keep
        // theirs.
        if (itemWidth > 0) {
            val layoutParams = binding.root.layoutParams
            layoutParams.width = itemWidth
            binding.root.layoutParams = layoutParams
        }
        return object : ViewHolder<ItemDeviceBatteryBinding, PairedDeviceInfo>(binding) {
            override fun bind(position: Int, item: PairedDeviceInfo) {
                val info = item

                binding.ivSubIcon.setImageResource(getDeviceIcon(info.deviceType))
                // Offline devices show the icon dimmed to 40% opacity.
                binding.ivSubIcon.alpha = if (info.isOnline) 1f else 0.4f

                binding.batteryView.setDeviceType(info.deviceType.ordinal)
                // Cleared on every bind because holders are reused, so status text from a previous
                // item cannot stay visible.
                binding.batteryView.setCustomText(null)

                if (info.isOnline) {
                    if (info.batteryLevel != null) {
                        // With an exact level, progress and label show that value, e.g. 57 becomes
                        // "57%".
                        binding.batteryView.setProgress(info.batteryLevel, info.isLowBattery)

                        binding.tvSubBattery.text = "${info.batteryLevel}%"
                    } else {
                        // 没获取到精确电量：显示状态文本
                        val statusText = if (info.isLowBattery) {
                            binding.root.context.resources.getString(R.string.home_device_low_battery)
                        } else {
                            ""
                        }

                        // Without an exact level, a low device shows the low-battery string and an
                        // online device that is not low shows empty text.
                        binding.batteryView.setCustomText(statusText)

                        // 没有精确电量时，低电量按 20、否则按 100 显示进度
                        binding.batteryView.setProgress(
                            if (info.isLowBattery) 20 else 100,
                            info.isLowBattery
                        )

                        // The label mirrors the battery view's custom text, so it is blank unless
                        // the battery is low.
                        binding.tvSubBattery.text = statusText
                    }
                } else {
                    // 离线
                    binding.batteryView.setOnlineStatus(false)
                    // Offline rows show "--" whatever battery level the item holds.
                    binding.tvSubBattery.text = "--"
                }
            }
        }
    }

    fun setItemWidth(width: Int) {
        itemWidth = width
    }

    /**
     * Maps each known device type to its home-screen icon; any other type falls back to the
     * sound-card icon from this module's own resources.
     */
    private fun getDeviceIcon(deviceType: DeviceControlConstant.DeviceType): Int {
        return when (deviceType) {
            DeviceControlConstant.DeviceType.SOUND_CARD_MASTER -> R.mipmap.ic_home_device_scard
            DeviceControlConstant.DeviceType.TX1 -> R.mipmap.ic_home_device_tx1
            DeviceControlConstant.DeviceType.TX2 -> R.mipmap.ic_home_device_tx2
            DeviceControlConstant.DeviceType.EP1 -> R.mipmap.ic_home_device_ep1
            DeviceControlConstant.DeviceType.EP2 -> R.mipmap.ic_home_device_ep2
            DeviceControlConstant.DeviceType.REMOTE_CONTROL -> R.mipmap.ic_home_device_rc
            else -> com.syralix.larkc1.c6201.R.mipmap.ic_ota_device_sound_card
        }
    }

    companion object {
        private const val TAG = "DeviceBatteryAdapter"
    }
}
