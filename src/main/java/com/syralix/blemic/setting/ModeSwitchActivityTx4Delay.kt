/*
 * After a 500 ms pause, adds one to the paired count if tx4Status is set.
 */
package com.syralix.blemic.setting

import com.syralix.usbmic.data.HeartInfoBean
import kotlinx.coroutines.delay

internal suspend fun ModeSwitchActivity.updatePairedCountForTx4(heartInfo: HeartInfoBean) {
    delay(500)
    if (heartInfo.tx4Status) updatePairedCount(1)
}
