/*
 * Suspends, then shows a short toast of the remaining time divided by ten as a float, for example
 * 125 shown as 12.5.
 */
package com.syralix.blemic.device

import com.syralix.application.common.util.AcToastUtils
import com.syralix.larkc1.shared_resource.R

import kotlinx.coroutines.delay

/**
 * 延迟 2 秒后提示 TX3 剩余录音时长（单位为 0.1）
 */
internal suspend fun HLBleDeviceActivity.showTx3RemainTime(tx3RemainTime: Int) {
    delay(2000L)

    AcToastUtils.showShortToast(getString(
        R.string.toast_record_time,
        getString(R.string.ble_device_mic3),
        tx3RemainTime / 10.0f
    ))

    // This is set only after the delay and toast, so a cancellation during the wait leaves
    // preTx3Time unchanged.
    preTx3Time = tx3RemainTime

}
