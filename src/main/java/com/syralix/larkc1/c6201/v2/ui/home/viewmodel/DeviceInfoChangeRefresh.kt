/*
 * Runs two ordered steps for each device info update, the second gated on login.
 */
package com.syralix.larkc1.c6201.v2.ui.home.viewmodel

import com.syralix.larkc1.c6201.data.sync.PresetSyncCoordinator
import com.syralix.protocol.core.sound.data.HLSoundDeviceInfoEntity

/** deviceObserver 中设备信息变化：检查升级提示，登录有效时处理设备信息变化。 */
internal class DeviceInfoChangeRefresh(
    private val model: HLDeviceVolTrack6201V2ViewModel,
    private val devices: Map<Int, HLSoundDeviceInfoEntity>?
) {
    suspend operator fun invoke() {
        // Runs even when the login check below fails.
        model.checkPendingHomeUpgradePromptIfReady()
        val loggedIn = PresetSyncCoordinator.checkAndRefreshLogin(false)
        // A false result drops this update, so the map, which may be null, is not forwarded.
        if (loggedIn) {
            model.handleDeviceInfoChange(devices)
        }
    }
}
