/*
 * Turns heartbeat data and numeric device type codes into device rows and localized names for the
 * UI. createDevicesFromHeartBeat maps one heartbeat into a fixed list. getDeviceName picks a
 * string resource, or hands mics to getMicName. getDeviceOffline wraps that name in a disconnect
 * message.
 */
package com.syralix.larkc1.c6201.mapper

import android.content.Context
import com.syralix.larkc1.c6201.data.runtime.deviceInfoRuntimeData
import com.syralix.larkc1.c6201.ui.remote.model.PairedDeviceInfo
import com.syralix.larkc1.shared_resource.R
import com.syralix.protocol.core.sound.constant.DeviceControlConstant
import com.syralix.protocol.core.sound.constant.DeviceControlConstant.DeviceType
import com.syralix.protocol.core.sound.data.HLSoundHeartEntity

object DeviceInfoDisplayMapper {

    /**
     * Returns six entries in the order master, TX1, TX2, EP1, EP2, remote. A battery level below
     * 11 is flagged low, so 10 is low and 11 is not.
     */
    fun createDevicesFromHeartBeat(heartData: HLSoundHeartEntity): List<PairedDeviceInfo> =
        buildList {
            // The master counts as online whenever rxPower is above 0, so its battery level also
            // decides whether it shows as connected.
            add(
                PairedDeviceInfo(
                    deviceType = DeviceType.SOUND_CARD_MASTER,
                    isOnline = heartData.rxPower > 0,
                    batteryLevel = heartData.rxPower,
                    isLowBattery = heartData.rxPower < 11,
                )
            )
            add(
                PairedDeviceInfo(
                    deviceType = DeviceType.TX1,
                    isOnline = heartData.mic1Online,
                    batteryLevel = heartData.mic1Power,
                    isLowBattery = heartData.mic1Power < 11,
                )
            )
            add(
                PairedDeviceInfo(
                    deviceType = DeviceType.TX2,
                    isOnline = heartData.mic2Online,
                    batteryLevel = heartData.mic2Power,
                    isLowBattery = heartData.mic2Power < 11,
                )
            )
            // EP1 is online for earConnectState 1 or 3 and EP2 for 2 or 3, so 3 shows both online
            // and any other value neither.
            add(
                PairedDeviceInfo(
                    deviceType = DeviceType.EP1,
                    isOnline = heartData.earConnectState == 1 || heartData.earConnectState == 3,
                    batteryLevel = heartData.earLPower,
                    isLowBattery = heartData.earLPower < 11,
                )
            )
            add(
                PairedDeviceInfo(
                    deviceType = DeviceType.EP2,
                    isOnline = heartData.earConnectState == 2 || heartData.earConnectState == 3,
                    batteryLevel = heartData.earRPower,
                    isLowBattery = heartData.earRPower < 11,
                )
            )
            // The remote reports no level, so batteryLevel is null and its low flag comes straight
            // from rcIsLowVabt.
            add(
                PairedDeviceInfo(
                    deviceType = DeviceType.REMOTE_CONTROL,
                    isOnline = heartData.rcConnState,
                    batteryLevel = null,
                    isLowBattery = heartData.rcIsLowVabt,
                )
            )
        }

    /**
     * A suffixType of 1 selects mic 1, and any other value selects mic 2. Types 1 to 3 give the
     * type name plus the suffix: type 2 with suffix 1 gives the mic_type_2_name text followed by
     * "1". Other types fall back to the fixed mic title.
     */
    fun getMicName(
        context: Context,
        suffixType: Int,
        heartInfo: HLSoundHeartEntity? = null
    ): String {
        // A passed heartbeat takes priority over the values held in deviceInfoRuntimeData.
        val type = if (heartInfo != null) {
            if (suffixType == 1) heartInfo.mic1Type else heartInfo.mic2Type
        } else {
            if (suffixType == 1) deviceInfoRuntimeData.mic1Type else deviceInfoRuntimeData.mic2Type
        }
        return when (type) {
            1 -> context.getString(R.string.mic_type_1_name) + suffixType.toString()
            2 -> context.getString(R.string.mic_type_2_name) + suffixType.toString()
            3 -> context.getString(R.string.mic_type_3_name) + suffixType.toString()
            else -> context.getString(if (suffixType == 1) R.string.title_mic1_name else R.string.title_mic2_name)
        }
    }

    /**
     * Master and slave share one name. TX and MIC codes get a mic name from runtime data, since no
     * heartbeat is passed. Unmatched codes give the unknown-device string.
     */
    fun getDeviceName(context: Context, deviceType: Int): String =
        when (deviceType) {
            DeviceControlConstant.DeviceType.SOUND_CARD_MASTER.value,
            DeviceControlConstant.DeviceType.SOUND_CARD_SLAVE.value -> {
                context.getString(R.string.title_sound_card_name)
            }

            DeviceControlConstant.DeviceType.REMOTE_CONTROL.value -> {
                context.getString(R.string.title_remote_control_name)
            }

            DeviceControlConstant.DeviceType.TX1.value,
            DeviceControlConstant.DeviceType.MIC1.value -> {
                getMicName(context, 1)
            }

            DeviceControlConstant.DeviceType.TX2.value,
            DeviceControlConstant.DeviceType.MIC2.value -> {
                getMicName(context, 2)
            }

            DeviceControlConstant.DeviceType.EP1.value -> {
                context.getString(R.string.tws_monitor_earphone_l)
            }

            DeviceControlConstant.DeviceType.EP2.value -> {
                context.getString(R.string.tws_monitor_earphone_r)
            }

            else -> {
                context.getString(R.string.device_unknownd)
            }
        }

    /**
     * The device name fills the single format argument of the disconnect message.
     */
    fun getDeviceOffline(context: Context, deviceType: Int): String =
        context.getString(R.string.device_disconnect_by, getDeviceName(context, deviceType))
}
