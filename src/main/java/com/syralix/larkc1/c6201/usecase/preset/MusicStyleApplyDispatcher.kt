/*
 * Sends music style preset payloads and open or close status to the device through two injected
 * suspend callbacks. It also records the open state in PresetRuntimeCoordinator. Open and close
 * always write that state. A status command goes out only when the earlier state differs, so
 * repeated calls send nothing.
 */
package com.syralix.larkc1.c6201.usecase.preset

import com.syralix.larkc1.c6201.data.runtime.PresetRuntimeCoordinator
import com.syralix.protocol.core.sound.constant.DeviceControlConstant
import com.syralix.protocol.core.sound.data.HLAudioNoviceAndProfessionalMusicStyleEntity

class MusicStyleApplyDispatcher(
    private val sendPayload: suspend (HLAudioNoviceAndProfessionalMusicStyleEntity) -> Unit,
    private val sendMusicStyleStatus: suspend (Int) -> Unit
) {
    suspend fun dispatchPresetPayload(payload: HLAudioNoviceAndProfessionalMusicStyleEntity) {
        // The payload is forwarded as is and does not change the recorded open state.
        sendPayload(payload)
    }

    suspend fun dispatchOpenIfNeeded() {
        val value = DeviceControlConstant.MusicStyleStatus.OPEN.value
        // The earlier state is read before the write below, so the check compares against the
        // state before this call.
        val oldOpen = PresetRuntimeCoordinator.isMusicStyleOpen
        PresetRuntimeCoordinator.setMusicStyleOpenStatus(value)
        // Example: when the earlier state is closed, OPEN is sent. When it was already open,
        // nothing is sent.
        if (!oldOpen) {
            sendMusicStyleStatus(value)
        }
    }

    suspend fun dispatchCloseIfNeeded() {
        val value = DeviceControlConstant.MusicStyleStatus.CLOSE.value
        val oldOpen = PresetRuntimeCoordinator.isMusicStyleOpen
        PresetRuntimeCoordinator.setMusicStyleOpenStatus(value)
        // This mirrors open. CLOSE is sent only when the earlier state was open.
        if (oldOpen) {
            sendMusicStyleStatus(value)
        }
    }
}
