/*
 * Decodes the box battery level response: the first payload byte, read unsigned, becomes the level
 * logged as a percentage, and an empty payload gives 0.
 */
package com.syralix.protocol.core.sound.command.box

import com.syralix.protocol.core.data.IProtocolFrame
import com.syralix.protocol.core.data.ProtocolFrameContext
import com.syralix.protocol.core.sound.command.BaseSoundCmd
import com.syralix.protocol.core.sound.command.type.Command6201
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.util.LogUtil

class CmdBoxBatteryLevel : BaseSoundCmd() {
    override fun commandName(): String = Command6201.CMD_BOX_BATTERY_LEVEL_GET.value

    override fun <T> decodePayload(
        payload: ByteArray,
        context: ProtocolFrameContext<out IProtocolFrame>,
    ): T {
        // Masking keeps bytes above 127 positive, e.g. 0xC8 reads as 200 rather than -56.
        val level = payload.firstOrNull()?.toInt()?.and(0xFF) ?: 0
        LogUtil.i(TAG) {
            "decode ${Command6201.CMD_BOX_BATTERY_LEVEL_GET.value} raw=${payload.hex()} box_soc=$level%"
        }
        return ProtocolData.BoxBatteryLevelResponseData(level) as T
    }
}
