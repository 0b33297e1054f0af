package com.syralix.protocol.core.sound.data

import com.syralix.protocol.core.data.IProtocolData
import com.squareup.moshi.JsonClass

/**
 * CLASS: `HLSoundChainInputAndOutputVU`
 * 
 * 音效链路输入输出VU数据
 * 
 */
@JsonClass(generateAdapter = true)
data class HLSoundChainInputAndOutputVU(
    val inputVu: HLSoundChainInputVU,
    val outputVu: HLSoundChainOutputVU
): IProtocolData
