/*
 * Hands a music style entity to PresetRuntimeCoordinator inside viewModelScope.
 */
package com.syralix.larkc1.c6201.ui.home.preset.my

import androidx.lifecycle.viewModelScope
import com.syralix.larkc1.c6201.data.runtime.PresetRuntimeCoordinator
import com.syralix.protocol.core.sound.data.HLMusicStyleEntity
import kotlinx.coroutines.launch

internal fun MyPresetHomeViewModel.applyDeviceCardPreset(runtimeTarget: HLMusicStyleEntity) {
    // The call returns at once, and viewModelScope cancels the work if the view model is cleared.
    viewModelScope.launch {
        PresetRuntimeCoordinator.setRuntimeData(runtimeTarget)
    }
}
