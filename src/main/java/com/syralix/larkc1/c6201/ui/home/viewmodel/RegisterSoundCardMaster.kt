/*
 * Forwards device info from a protocol result to PresetSyncCoordinator so it can register the
 * sound card master when needed.
 */
package com.syralix.larkc1.c6201.ui.home.viewmodel

import com.syralix.larkc1.c6201.data.sync.PresetSyncCoordinator
import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.sound.entity.ProtocolData

suspend fun registerSoundCardMaster(result: IProtocolData) {
    // Any result that is not a ProtocolData.DeviceInfoData throws ClassCastException here, and
    // registration is skipped.
    val deviceInfoData = (result as ProtocolData.DeviceInfoData).deviceInfoData
    PresetSyncCoordinator.registerSoundCardMasterIfNeeded(deviceInfoData)
}
