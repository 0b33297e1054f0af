/*
 * Sends an HL_RF_BT_GET_PD_NAME query built from a ProtocolData.HLBtGetPdName and reads back a
 * length-prefixed UTF-8 name, returned inside HLBtGetPdNameResponse.
 */
package com.syralix.protocol.core.sound.command.device6303

import com.syralix.protocol.core.data.ICommandConfig
import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.data.IProtocolFrame
import com.syralix.protocol.core.data.ProtocolFrameContext
import com.syralix.protocol.core.sound.command.BaseSoundCmd
import com.syralix.protocol.core.sound.command.type.Command6303
import com.syralix.protocol.core.sound.data.cmdSerialize
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.util.LogUtil

/**
 * @desc: 查询指定设备的设备名称
 */
class CmdBtGetPdName6303 : BaseSoundCmd() {

    override fun commandName(): String {
        return Command6303.HL_RF_BT_GET_PD_NAME.value
    }

    override fun encodePayload(
        data: IProtocolData?,
        extraData: Any?,
        config: ICommandConfig?
    ): ByteArray {
        LogUtil.i(TAG){"CmdBtGetPdName6303 encodePayload"}
        return (data as ProtocolData.HLBtGetPdName).data.cmdSerialize()
    }

    override fun <T> decodePayload(
        payload: ByteArray,
        context: ProtocolFrameContext<out IProtocolFrame>
    ): T {
        LogUtil.i(TAG){"CmdBtGetPdName6303 decodePayload"}
        // The first byte is the name length. Masking with 0xFF reads it as 0 to 255, so a byte of
        // 0x83 gives 131 rather than -125. An empty payload throws here.
        val length = payload[0].toInt() and 0xFF
        val name =if (length > 0) {
            // Copies bytes 1 through length; for example, payload 03 61 62 63 decodes to "abc". A
            // payload shorter than 1 + length makes copyOfRange throw, and bytes after the name
            // are ignored.
            String(payload.copyOfRange(1, 1 + length), Charsets.UTF_8)
        } else {
            ""
        }
        return ProtocolData.HLBtGetPdNameResponse(name) as T
    }
}
