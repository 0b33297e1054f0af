/*
 * Carries one integer sum for a hot-shop OTA finish message.
 */
package com.syralix.protocol.core.sound.data

class HLHotShopOtaFinishEntity(
    var sum: Int = 0
)
