/*
 * Lists the requests a device-version screen can send. It can fetch info for one device type or
 * pass a list of (type code, device info) pairs to check for upgrades. It can also start or stop
 * the heartbeat.
 */
package com.syralix.larkc1.c6201.ui.setting.contract

import com.syralix.application.common.base.IUiIntent
import com.syralix.protocol.core.sound.constant.DeviceControlConstant
import com.syralix.protocol.core.sound.data.HLSoundDeviceInfoEntity
import kotlin.Pair

sealed interface DeviceVersionUpgradeIntent : IUiIntent {
    /**
     * 获取设备信息
     */
    class GetDeviceInfoIntent(val deviceType: DeviceControlConstant.DeviceType) :
        DeviceVersionUpgradeIntent

    /**
     * deviceVersionList is a var, so it can be replaced after the intent is built.
     */
    class GetUpgradeInfo(var deviceVersionList: List<Pair<Int, HLSoundDeviceInfoEntity>>) :
        DeviceVersionUpgradeIntent

    object StartHeartIntent : DeviceVersionUpgradeIntent

    object StopHeartIntent : DeviceVersionUpgradeIntent
}
