/*
 * Fills one row per device in a firmware version list, where each item pairs a device type code
 * with that device's upgrade record. onCreateViewHolder inflates the row layout and returns a
 * holder whose bind sets the icon, name, current version and an optional new-version badge. It
 * also hides the row's content for some device types. getDeviceIconResId supplies the icon by type
 * code, and DeviceInfoDisplayMapper supplies the name.
 */
package com.syralix.larkc1.c6201.ui.setting.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.viewbinding.ViewBinding
import com.syralix.application.common.R
import com.syralix.application.common.base.BaseListAdapter
import com.syralix.application.common.upgrade.DeviceOTAHelper
import com.syralix.larkc1.c6201.data.firmware.FirmwareUpgradingBean
import com.syralix.larkc1.c6201.data.firmware.OtaInfoEnum
import com.syralix.larkc1.c6201.databinding.ItemDeviceVersionBinding
import com.syralix.larkc1.c6201.mapper.DeviceInfoDisplayMapper
import com.syralix.larkc1.shared_resource.R as SharedR
import com.syralix.protocol.core.sound.constant.DeviceControlConstant

class DeviceVersionAdapter : BaseListAdapter<Pair<Int, FirmwareUpgradingBean>>() {



    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder<out ViewBinding, Pair<Int, FirmwareUpgradingBean>> {
        val viewBinding =
            ItemDeviceVersionBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // The holder is an anonymous subclass, so bind uses parent.context from the time the
        // holder was created to resolve strings.
        return object : ViewHolder<ItemDeviceVersionBinding, Pair<Int, FirmwareUpgradingBean>>(
            viewBinding
        ) {
            override fun bind(position: Int, item: Pair<Int, FirmwareUpgradingBean>) {
                binding.ivDeviceIcon.setImageResource(getDeviceIconResId(item.first))
                binding.deviceName.text =
                    DeviceInfoDisplayMapper.getDeviceName(parent.context, item.first)
                // The row shows the unknown-info text when swVersion is null or empty, or when the
                // helper turns it into the integer 0. Otherwise it shows swVersion with a "V"
                // prefix. The `!!` is reached only when swVersion is non-empty, because `||` stops
                // at the first true test.
                binding.deviceVersion.text =
                    if (item.second.entity?.swVersion.isNullOrEmpty()
                        || DeviceOTAHelper.removeLettersAndDotsToInt(item.second.entity!!.swVersion) == 0
                    ) {
                        parent.context.getString(SharedR.string.unknown_info)
                    } else {
                        "V" + (item.second.entity?.swVersion
                            ?: "")
                    }

                // The badge shows only while the state is OTA_START and the trimmed target is
                // non-empty. Leading V/v letters are removed before formatting, so " V1.2.3 " is
                // passed to the string as "1.2.3".
                val targetVersionRaw = item.second.targetVersionName.trim()
                if (item.second.upgradingState == OtaInfoEnum.DeviceUpgradeState.OTA_START && targetVersionRaw.isNotEmpty()) {
                    binding.newVersionBadge.visibility = View.VISIBLE
                    binding.newVersionBadge.text = parent.context.getString(
                        SharedR.string.c6201_new_version_badge,
                        targetVersionRaw.trimStart('V', 'v')
                    )
                } else {
                    // The badge must be set to GONE here because recycled holders may still carry
                    // VISIBLE from an earlier item.
                    binding.newVersionBadge.visibility = View.GONE
                }

                // SOUND_CARD_SLAVE, BOX and DEVICE_UNKNOWN rows hide their inner layout, and every
                // other type shows it. Both branches set visibility for the same reason as the
                // badge: recycled holders keep their old state.
                when (item.first) {
                    DeviceControlConstant.DeviceType.SOUND_CARD_SLAVE.value -> {
                        binding.constraintLayoutDeviceVersionItem.visibility = View.GONE
                    }

                    DeviceControlConstant.DeviceType.BOX.value -> {
                        binding.constraintLayoutDeviceVersionItem.visibility = View.GONE

                    }

                    DeviceControlConstant.DeviceType.DEVICE_UNKNOWN.value -> {
                        binding.constraintLayoutDeviceVersionItem.visibility = View.GONE

                    }

                    else -> {
                        binding.constraintLayoutDeviceVersionItem.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    /**
     * Returns a mipmap id for a type code. MIC1/MIC2 share the TX icon with TX1/TX2, and any type
     * not listed falls back to the sound-card icon.
     */
    @DrawableRes
    private fun getDeviceIconResId(deviceType: Int): Int {
        return  when (deviceType) {
            DeviceControlConstant.DeviceType.SOUND_CARD_MASTER.value -> R.mipmap.ic_dev_info_sound_card
            DeviceControlConstant.DeviceType.MIC1.value, DeviceControlConstant.DeviceType.MIC2.value -> R.mipmap.ic_dev_info_tx
            DeviceControlConstant.DeviceType.REMOTE_CONTROL.value -> R.mipmap.ic_dev_info_rc
            DeviceControlConstant.DeviceType.TX1.value, DeviceControlConstant.DeviceType.TX2.value -> R.mipmap.ic_dev_info_tx
            DeviceControlConstant.DeviceType.EP1.value, DeviceControlConstant.DeviceType.EP2.value -> R.mipmap.ic_dev_info_ep
            else -> R.mipmap.ic_dev_info_sound_card
        }
    }
}
