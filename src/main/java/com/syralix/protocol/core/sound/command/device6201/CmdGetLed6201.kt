/*
 * Reads LED states from a 6201 device by splitting the reply into 3-byte blocks of on/off flag,
 * effect id and colour id. Each complete block becomes one HLLEDStatusEntity. If any block is
 * found, the list is returned as LedLightListData; otherwise a default HLLEDStatusEntity is
 * returned as LedLightData. No encodePayload is defined here, so the request body is whatever
 * BaseSoundCmd provides.
 */
package com.syralix.protocol.core.sound.command.device6201

import com.syralix.protocol.core.data.IProtocolFrame
import com.syralix.protocol.core.data.ProtocolFrameContext
import com.syralix.protocol.core.sound.command.BaseSoundCmd
import com.syralix.protocol.core.sound.command.type.Command6201
import com.syralix.protocol.core.sound.data.HLLEDStatusEntity
import com.syralix.protocol.core.sound.data.HLLEDStatusListEntity
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.util.LogUtil

/**
 *获取led状态
 */
class CmdGetLed6201 : BaseSoundCmd() {
    override fun commandName(): String {
        return Command6201.CMD_APP_LED_LIGHT_GET.value
    }

    override fun <T : Any?> decodePayload(payload: ByteArray, context:  ProtocolFrameContext<out IProtocolFrame>): T {
        LogUtil.i(TAG) { "CMD_APP_LED_LIGHT_GET parsePayload: " }
        val ledList = mutableListOf<HLLEDStatusEntity>()
        // i indexes the middle byte of each block, so blocks start at i - 1. For a 7-byte payload,
        // i takes 1 and 4, giving blocks at bytes 0..2 and 3..5, and the leftover byte 6 is
        // ignored.
        for (i in 1 until payload.size step 3) { // 步长为3，表示每个block的长度
            // This skips a trailing partial block. With an 8-byte payload, i = 7 gives i + 1 = 8,
            // which is not below the size, so bytes 6 and 7 are dropped.
            if (i + 1 < payload.size) {
                // Any non-zero first byte counts as on.
                val status = payload[i - 1].toInt() != 0
                // Masking with 0xFF reads the byte as unsigned, so 0x80 gives 128 rather than
                // -128. The colour id below is read the same way.
                val effectId = payload[i].toInt() and 0xFF
                val colorId = payload[i + 1].toInt() and 0xFF
                ledList.add(HLLEDStatusEntity(status, effectId, colorId))
            }
        }
        // A payload shorter than 3 bytes, including an empty one, yields no blocks. It takes the
        // else branch and returns a single default entity instead of an empty list.
        if (ledList.isNotEmpty()) {
            val statusList = HLLEDStatusListEntity()
            statusList.ledStatusList = ledList
            return ProtocolData.LedLightListData(statusList) as T
        } else {
            val statusEntity = HLLEDStatusEntity()
            return ProtocolData.LedLightData(statusEntity) as T
        }
    }


}
