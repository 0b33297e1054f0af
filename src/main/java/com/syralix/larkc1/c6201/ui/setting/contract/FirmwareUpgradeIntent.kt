/*
 * Lists the requests a firmware upgrade screen can send. These cover device info, upgrade checks,
 * starting or retrying OTA, heartbeat control and box upgrade state. Most carry an
 * upgradeDeviceMode Int along with the device pairs or the OTA list.
 */
package com.syralix.larkc1.c6201.ui.setting.contract

import com.syralix.application.common.base.IUiIntent
import com.syralix.larkc1.c6201.data.firmware.FirmwareOtaInfoBean
import com.syralix.protocol.core.sound.constant.DeviceControlConstant
import com.syralix.protocol.core.sound.data.HLSoundDeviceInfoEntity
import kotlin.Pair

sealed interface FirmwareUpgradeIntent : IUiIntent {
    /**
     * 获取设备信息
     */
    class GetDeviceInfoIntent(val deviceType: DeviceControlConstant.DeviceType) : FirmwareUpgradeIntent

    /**
     * deviceVersionList pairs a type code with device info and is a var, so it can be replaced
     * after construction.
     */
    class GetUpgradeInfo(val upgradeDeviceMode : Int, var deviceVersionList: List<Pair<Int, HLSoundDeviceInfoEntity>>) : FirmwareUpgradeIntent

    /**
     * 开始设备升级
     */
    class StartDeviceOta(val upgradeDeviceMode : Int, val otaList: MutableList<FirmwareOtaInfoBean> = mutableListOf(), var isBoxInitState: Boolean = true) : FirmwareUpgradeIntent

    /**
     * Carries the mode and the box-init flag, but no OTA list.
     */
    class RetryCurrentOtaIntent(val upgradeDeviceMode : Int , val isBoxInitState : Boolean)  : FirmwareUpgradeIntent

    object StartHeartIntent : FirmwareUpgradeIntent

    /**
     * Pairs with StartHeartIntent to stop the heartbeat.
     */
    object StopHeartIntent: FirmwareUpgradeIntent

    // 检查音频盒的升级状态
    class CheckBoxUpgradeStateIntent(val deviceType: DeviceControlConstant.DeviceType) : FirmwareUpgradeIntent
}
