/*
 * Suspends for four seconds, then toasts the remaining time as a float divided by ten, for example
 * 37 shown as 3.7.
 */
package com.syralix.blemic.device

import com.syralix.application.common.util.AcToastUtils
import com.syralix.larkc1.shared_resource.R

import kotlinx.coroutines.delay

/**
 * 延迟 4 秒后提示 TX4 剩余录音时长（单位为 0.1）
 */
internal suspend fun HLBleDeviceActivity.showTx4RemainTime(tx4RemainTime: Int) {
    delay(4000L)

    AcToastUtils.showShortToast(getString(
        R.string.toast_record_time,
        getString(R.string.ble_device_mic4),
        tx4RemainTime / 10.0f
    ))

    // This is stored only after the toast, so if the coroutine is cancelled during the delay,
    // preTx4Time keeps its old value.
    preTx4Time = tx4RemainTime

}
