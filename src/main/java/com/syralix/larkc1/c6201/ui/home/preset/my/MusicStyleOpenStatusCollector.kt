/*
 * Turns each music style status into the fragment's open flag, then refreshes the selected state
 * to match.
 */
package com.syralix.larkc1.c6201.ui.home.preset.my

import com.syralix.protocol.core.sound.constant.DeviceControlConstant
import com.syralix.util.LogUtil
import kotlinx.coroutines.flow.FlowCollector

class MusicStyleOpenStatusCollector(
    private val fragment: MyPresetHomeListV2Fragment
) : FlowCollector<Int?> {
    override suspend fun emit(value: Int?) {
        // A null or any value other than OPEN leaves the flag false.
        fragment.isMusicStyleOpen = value == DeviceControlConstant.MusicStyleStatus.OPEN.value
        LogUtil.i("MyPresetV2Fragment") {
            "[DeviceCard] v2 music style status: $value, open=${fragment.isMusicStyleOpen}"
        }
        // The adapter is set up before the selected-state refresh runs.
        fragment.ensureAdapterInitialized()
        fragment.refreshSelectedState()
    }
}
