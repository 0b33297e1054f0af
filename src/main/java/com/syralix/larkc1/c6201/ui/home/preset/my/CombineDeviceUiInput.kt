/*
 * Flattens the login, preset cache, runtime and device selection inputs plus the device preset
 * list into the single DeviceUiInput that publishMyPresetUiState consumes. Most fields are copied
 * across one by one; only the runtime and device data are unwrapped to their musicStyle.
 */
package com.syralix.larkc1.c6201.ui.home.preset.my

import com.syralix.larkc1.c6201.ui.home.preset.bean.PresetDisplayItem

internal suspend fun combineDeviceUiInput(
    loginInput: MyPresetHomeViewModel.LoginUiInput,
    presetInput: MyPresetHomeViewModel.PresetCacheUiInput,
    runtimeInput: MyPresetHomeViewModel.RuntimeUiInput,
    deviceSelectionInput: MyPresetHomeViewModel.DeviceSelectionUiInput,
    devicePresetList: List<PresetDisplayItem>
): MyPresetHomeViewModel.DeviceUiInput {
    val runtimeData = runtimeInput.runtimeData
    // The device snapshot and original backup may be null, so a missing one gives a null
    // musicStyle instead of failing. backupData is passed whole, not unwrapped.
    return MyPresetHomeViewModel.DeviceUiInput(
        accountId = loginInput.accountId,
        cores = presetInput.cores,
        presetCoresInitialized = presetInput.presetCoresInitialized,
        lastFailed = presetInput.lastFailed,
        runtimeData = runtimeData.musicStyle,
        isLogin = loginInput.isLogin,
        isLoginReady = loginInput.isLoginReady,
        backupData = runtimeInput.backupData,
        deviceSnapshot = deviceSelectionInput.deviceSnapshot?.musicStyle,
        deviceOriginalBackup = deviceSelectionInput.deviceOriginalBackup?.musicStyle,
        deviceCardSuppressed = deviceSelectionInput.deviceCardSuppressed,
        selectedPresetId = runtimeInput.selectedPresetId,
        selectedSource = runtimeInput.selectedSource,
        sceneItems = devicePresetList
    )
}
