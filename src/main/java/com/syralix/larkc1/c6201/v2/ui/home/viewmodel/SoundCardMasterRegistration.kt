/*
 * Extracts device info from a protocol result and hands it to the preset sync coordinator's
 * conditional master registration.
 */
package com.syralix.larkc1.c6201.v2.ui.home.viewmodel

import com.syralix.larkc1.c6201.data.sync.PresetSyncCoordinator
import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.sound.entity.ProtocolData

/** handleNotification 中收到设备信息后按需注册声卡主设备。 */
internal class SoundCardMasterRegistration(private val result: IProtocolData) {
    suspend operator fun invoke() {
        // result must be a DeviceInfoData; any other type throws ClassCastException.
        val deviceInfoData = (result as ProtocolData.DeviceInfoData).deviceInfoData
        PresetSyncCoordinator.registerSoundCardMasterIfNeeded(deviceInfoData)
    }
}
