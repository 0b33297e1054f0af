/*
 * Forwards heartbeat start and stop, heartbeat data reads, device-info updates and low-battery
 * checks to DeviceRuntimeManager, keeping no state of its own. Each call passes its arguments
 * straight through.
 */
package com.syralix.larkc1.c6201.data.runtime

import com.syralix.protocol.core.sound.data.HLSoundDeviceInfoEntity
import com.syralix.protocol.core.sound.data.HLSoundHeartEntity
import com.syralix.protocol.core.sound.sender.ProtocolSender6201

object DeviceRuntimeCoordinator {

    fun startHeartBeat(sender: ProtocolSender6201, immediate: Boolean = true) {
        DeviceRuntimeManager.startHeartBeat(sender, immediate)
    }

    fun stopHeartBeat() = DeviceRuntimeManager.stopHeartBeat()

    fun getHeartBeatData(): HLSoundHeartEntity? = DeviceRuntimeManager.heartBeatData

    fun updateDeviceInfoList(deviceInfo: HLSoundDeviceInfoEntity) {
        DeviceRuntimeManager.updateDeviceInfoList(deviceInfo)
    }

    /**
     * Kotlin evaluates this default on every call, so leaving out the argument checks the current
     * earStatus from getDeviceInfoRuntimeData().
     */
    fun isEarLowBattery(
        earConnectState: Int = getDeviceInfoRuntimeData().earStatus
    ): Boolean = DeviceRuntimeManager.isEarLowBattery(earConnectState)
}
