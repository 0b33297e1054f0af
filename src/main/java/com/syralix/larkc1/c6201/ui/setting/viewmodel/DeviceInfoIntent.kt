/*
 * User intents for DeviceInfoViewModel: an init carrying a device type, plus starting or stopping
 * the heartbeat loop.
 */
package com.syralix.larkc1.c6201.ui.setting.viewmodel

import com.syralix.application.common.base.IUiIntent
import com.syralix.protocol.core.sound.constant.DeviceControlConstant

sealed interface DeviceInfoIntent : IUiIntent {
    class InitIntent(val deviceType: DeviceControlConstant.DeviceType) : DeviceInfoIntent
    object StartHeartIntent : DeviceInfoIntent
    object StopHeartIntent : DeviceInfoIntent
}
