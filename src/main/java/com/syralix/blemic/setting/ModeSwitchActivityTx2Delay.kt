/*
 * After a 500 ms pause, adds one to the paired count if tx2Status is set.
 */
package com.syralix.blemic.setting

import com.syralix.usbmic.data.HeartInfoBean
import kotlinx.coroutines.delay

internal suspend fun ModeSwitchActivity.updatePairedCountForTx2(heartInfo: HeartInfoBean) {
    delay(500)
    if (heartInfo.tx2Status) updatePairedCount(1)
}
