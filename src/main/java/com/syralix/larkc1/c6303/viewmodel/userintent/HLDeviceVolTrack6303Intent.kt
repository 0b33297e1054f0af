/*
 * Intents for a volume track screen: start with a time value, stop, start or stop canto, check
 * upgrade info by type, and read info for a DeviceType.
 */
package com.syralix.larkc1.c6303.viewmodel.userintent

import com.syralix.application.common.base.IUiIntent
import com.syralix.protocol.core.sound.constant.DeviceControlConstant

sealed interface HLDeviceVolTrack6303Intent : IUiIntent {
    class OnStartIntent(
        val time: Int
    ) : HLDeviceVolTrack6303Intent

    /**
     * OnStopIntent is an object while the canto cases are classes, so only it compares equal
     * across dispatches.
     */
    object OnStopIntent : HLDeviceVolTrack6303Intent

    class OnStartCantoIntent() : HLDeviceVolTrack6303Intent
    class OnStopCantoIntent() : HLDeviceVolTrack6303Intent


    class CheckUpgradeInfoIntent(val type: Int) : HLDeviceVolTrack6303Intent
    class GetDeviceInfoIntent(val deviceType: DeviceControlConstant.DeviceType) :
        HLDeviceVolTrack6303Intent
}
