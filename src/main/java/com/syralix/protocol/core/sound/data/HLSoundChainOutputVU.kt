/*
 * Holds eight 16-bit VU readings, a left and a right value for each of four outputs, each
 * defaulting to -187, and gets a Moshi-generated JSON adapter.
 */
package com.syralix.protocol.core.sound.data

import com.syralix.protocol.core.data.IProtocolData
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HLSoundChainOutputVU(
    var masterUacLVu: Short = -187,
    var masterUacRVu: Short = -187,
    var slaveUacLVu: Short = -187,
    var slaveUacRVu: Short = -187,
    var dacUacLVu: Short = -187,
    var dacUacRVu: Short = -187,
    var owsUacLVu: Short = -187,
    var owsUacRVu: Short = -187,
): IProtocolData
