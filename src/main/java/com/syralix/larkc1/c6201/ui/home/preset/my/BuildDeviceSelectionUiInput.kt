/*
 * Packs the device snapshot, its original backup and the card-suppression flag into one
 * DeviceSelectionUiInput as given; either data value may be null.
 */
package com.syralix.larkc1.c6201.ui.home.preset.my

import com.syralix.larkc1.c6201.state.MusicStyleRuntimeData

internal suspend fun buildDeviceSelectionUiInput(
    deviceSnapshot: MusicStyleRuntimeData?,
    deviceOriginalBackup: MusicStyleRuntimeData?,
    deviceCardSuppressed: Boolean
): MyPresetHomeViewModel.DeviceSelectionUiInput {
    return MyPresetHomeViewModel.DeviceSelectionUiInput(
        deviceSnapshot = deviceSnapshot,
        deviceOriginalBackup = deviceOriginalBackup,
        deviceCardSuppressed = deviceCardSuppressed
    )
}
