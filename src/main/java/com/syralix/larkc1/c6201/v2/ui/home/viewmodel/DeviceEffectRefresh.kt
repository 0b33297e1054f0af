/*
 * Queries the device's music style through sendMsgToDevice, with an optional wait before it.
 */
package com.syralix.larkc1.c6201.v2.ui.home.viewmodel

import kotlinx.coroutines.delay

/** scheduleDeviceEffectRefresh：非立即时先延迟 400ms，首页在前台时查询设备音乐风格。 */
internal class DeviceEffectRefresh(
    private val immediate: Boolean,
    private val model: HLDeviceVolTrack6201V2ViewModel
) {
    suspend operator fun invoke() {
        if (!immediate) {
            delay(400)
        }
        // Checked after the delay, so leaving the foreground during the 400 ms wait still skips
        // the query.
        if (!model.isHomeForeground) {
            return
        }
        model.sendMsgToDevice {
            model.obtainMessenger().getAudioNoviceAndProfessionalMusicStyle()
        }
    }
}
