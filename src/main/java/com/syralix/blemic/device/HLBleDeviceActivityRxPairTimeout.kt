/*
 * Calls updateRxPairState(false) after a 120-second delay, but only if rxPairLoading still has an
 * animation attached.
 */
package com.syralix.blemic.device

import com.syralix.blemic.databinding.ActivityDeviceBleBinding
import kotlinx.coroutines.delay

internal suspend fun HLBleDeviceActivity.checkRxPairTimeout(binding: ActivityDeviceBleBinding) {
    delay(120000) //120s倒计时超时
    if (binding.rxPairLoading.animation != null) {
        updateRxPairState(false)
    }
}
