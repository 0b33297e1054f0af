/*
 * Reads the tone-file state from the device. The whole reply payload goes to
 * HlToneFileStateResponseSerializer, and the resulting entity is wrapped in ToneStateResponseData.
 * encodePayload is not overridden here.
 */
package com.syralix.protocol.core.sound.command.device6201

import com.syralix.protocol.core.data.IProtocolFrame
import com.syralix.protocol.core.data.ProtocolFrameContext
import com.syralix.protocol.core.sound.command.BaseSoundCmd
import com.syralix.protocol.core.sound.command.type.Command6201
import com.syralix.protocol.core.sound.data.HlToneFileStateResponseSerializer
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.util.LogUtil

class CmdToneFileState6201 : BaseSoundCmd() {

    override fun commandName(): String {
        return Command6201.HL_APP_GET_TONE_FILE_STATE.value
    }

    override fun <T> decodePayload(
        payload: ByteArray, context: ProtocolFrameContext<out IProtocolFrame>
    ): T {
        // Any checks on the payload's length or layout are left to the serializer; this method
        // adds none of its own.
        val entity = HlToneFileStateResponseSerializer.deserialize(payload)
        LogUtil.i(TAG) { "HL_APP_GET_TONE_FILE_STATE parsePayload0:-----entity:$entity" }
        return ProtocolData.ToneStateResponseData(entity) as T
    }
}
