/*
 * Builds the extended-info list for one sound card master from a map of device entries, putting
 * its peripherals' serial numbers into a single pairing config. Only the map's values are read;
 * the integer keys are ignored.
 */
package com.syralix.larkc1.c6201.data.mapper

import com.syralix.application.httpcommon.http.entites.device.DevExtInfo
import com.syralix.application.httpcommon.http.entites.device.DevInfoValue
import com.syralix.application.httpcommon.http.entites.device.PairingConfig
import com.syralix.protocol.core.sound.constant.DeviceControlConstant
import com.syralix.protocol.core.sound.data.HLSoundDeviceInfoEntity

object DeviceExtInfoMapper {
    /**
     * Returns an empty list when the map is null, has no master entry, or the master's serial is
     * empty; otherwise it returns exactly one element.
     */
    fun buildDevExtInfoList(deviceInfoMap: Map<Int, HLSoundDeviceInfoEntity>?): List<DevExtInfo> {
        if (deviceInfoMap == null) return emptyList()
        // If several entries share a device type, firstOrNull takes whichever comes first in the
        // map's value order.
        val master = deviceInfoMap.values.firstOrNull {
            it.deviceType == DeviceControlConstant.DeviceType.SOUND_CARD_MASTER.value
        } ?: return emptyList()
        if (master.sn.isEmpty()) return emptyList()

        // Each peripheral lookup may find nothing; a missing device becomes an empty serial in the
        // config below.
        val tx1 =
            deviceInfoMap.values.firstOrNull { it.deviceType == DeviceControlConstant.DeviceType.TX1.value }
        val tx2 =
            deviceInfoMap.values.firstOrNull { it.deviceType == DeviceControlConstant.DeviceType.TX2.value }
        val remote =
            deviceInfoMap.values.firstOrNull { it.deviceType == DeviceControlConstant.DeviceType.REMOTE_CONTROL.value }
        val ep1 =
            deviceInfoMap.values.firstOrNull { it.deviceType == DeviceControlConstant.DeviceType.EP1.value }
        val ep2 =
            deviceInfoMap.values.firstOrNull { it.deviceType == DeviceControlConstant.DeviceType.EP2.value }
        val mic1 =
            deviceInfoMap.values.firstOrNull { it.deviceType == DeviceControlConstant.DeviceType.MIC1.value }
        val mic2 =
            deviceInfoMap.values.firstOrNull { it.deviceType == DeviceControlConstant.DeviceType.MIC2.value }

        // The product model is a fixed literal, and the firmware version comes from the master
        // alone.
        return listOf(
            DevExtInfo(
                deviceSn = master.sn, productModel = "6201",
                infoValue = DevInfoValue(
                    listOf(
                        PairingConfig(
                            firmwareVersion = master.swVersion,
                            mic1SN = mic1?.sn ?: "",
                            mic2SN = mic2?.sn ?: "",
                            tx1SN = tx1?.sn ?: "",
                            tx2SN = tx2?.sn ?: "",
                            remoteSN = remote?.sn ?: "",
                            ep1SN = ep1?.sn ?: "",
                            ep2SN = ep2?.sn ?: ""
                        )
                    )
                )
            )
        )
    }
}
