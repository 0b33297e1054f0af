/*
 * Sends a tone-file write request and reads the device's reply. encodePayload serializes the
 * HlToneWriteParamData value, and decodePayload extracts a result code and a sequence number.
 */
package com.syralix.protocol.core.sound.command.device6201

import com.syralix.protocol.core.data.ICommandConfig
import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.data.IProtocolFrame
import com.syralix.protocol.core.data.ProtocolFrameContext
import com.syralix.protocol.core.sound.command.BaseSoundCmd
import com.syralix.protocol.core.sound.command.type.Command6201
import com.syralix.protocol.core.sound.data.cmdSerialize
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.protocol.core.sound.util.NumberUtil
import com.syralix.util.LogUtil

class CmdToneFileWrite6201 : BaseSoundCmd() {

    override fun commandName(): String {
        return Command6201.HL_APP_TONE_FILE_WRITE.value
    }

    override fun encodePayload(
        data: IProtocolData?, extraData: Any?, config: ICommandConfig?
    ): ByteArray {
        val entity = (data as ProtocolData.HlToneWriteParamData).value
        return entity.cmdSerialize()
    }

    override fun <T> decodePayload(
        payload: ByteArray, context: ProtocolFrameContext<out IProtocolFrame>
    ): T {
        // The reply needs at least two bytes, with byte 0 as the result code and byte 1 as the
        // sequence number; a shorter payload throws.
        val code = NumberUtil.byteToInt(payload[0])
        val seqNum = NumberUtil.byteToInt(payload[1])
        LogUtil.i(TAG) { "HL_APP_TONE_FILE_WRITE parsePayload:-----code:$code seq:$seqNum" }
        // The constructor takes seqNum first and then code, the reverse of the read order. The raw
        // code is passed on without interpretation, so the caller decides what counts as success.
        return ProtocolData.ToneWriteResponseData(seqNum, code) as T
    }
}
