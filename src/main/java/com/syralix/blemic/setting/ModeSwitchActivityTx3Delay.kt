/*
 * After a 500 ms pause, adds one to the paired count if tx3Status is set.
 */
package com.syralix.blemic.setting

import com.syralix.usbmic.data.HeartInfoBean
import kotlinx.coroutines.delay

internal suspend fun ModeSwitchActivity.updatePairedCountForTx3(heartInfo: HeartInfoBean) {
    delay(500)
    if (heartInfo.tx3Status) updatePairedCount(1)
}
