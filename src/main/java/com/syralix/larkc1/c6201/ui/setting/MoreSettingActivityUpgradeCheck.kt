package com.syralix.larkc1.c6201.ui.setting

import com.syralix.larkc1.c6201.ui.setting.contract.MoreSettingIntent
import com.syralix.protocol.core.sound.data.HLSoundDeviceInfoEntity
import kotlinx.coroutines.delay

// Waits briefly, records the fingerprint of this check and asks the view model for upgrade info.
private suspend fun MoreSettingActivity.checkUpgrade(
    fingerprint: String,
    versionListForCheck: List<Pair<Int, HLSoundDeviceInfoEntity>>,
) {
    // Cancelling the calling coroutine during this delay skips both the fingerprint update and the
    // upgrade dispatch.
    delay(300)
    // The fingerprint is stored before dispatching, so it already holds this check's value when
    // the request goes out.
    upgradeCheckFingerprint = fingerprint
    viewModel.dispatch(
        MoreSettingIntent.CheckUpgradeInfo(
            versionListForCheck,
        ),
    )
}
