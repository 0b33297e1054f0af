/*
 * Sends the serialized data of an HLAudioEnterBelPage and deserializes the reply with
 * HLAudioEnterBelPageResponseEntitySerializer. A reply shorter than the entity's serialized size
 * is first padded with zero bytes, so a short reply can still be read.
 */
package com.syralix.protocol.core.sound.command.device6303

import com.syralix.protocol.core.data.ICommandConfig
import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.data.IProtocolFrame
import com.syralix.protocol.core.data.ProtocolFrameContext
import com.syralix.protocol.core.sound.command.BaseSoundCmd
import com.syralix.protocol.core.sound.command.type.Command6303
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.util.LogUtil

import unnamed.HLAudioEnterBelPageResponseEntity
import unnamed.HLAudioEnterBelPageResponseEntitySerializer
import unnamed.cmdSerialize
import unnamed.cmdSize

class CmdAudioEnterBelPage6303:BaseSoundCmd() {

    override fun commandName(): String {
        return Command6303.HL_AUDIO_ENTER_BEL_PAGE.value
    }

    override fun encodePayload(
        data: IProtocolData?,
        extraData: Any?,
        config: ICommandConfig?
    ): ByteArray {
        LogUtil.i(TAG){"CmdAudioEnterBelPage6303 encodePayload"}
        return (data as ProtocolData.HLAudioEnterBelPage).data.cmdSerialize()
    }

    override fun <T> decodePayload(payload: ByteArray, context: ProtocolFrameContext<out IProtocolFrame>): T {
        LogUtil.i(TAG){"CmdAudioEnterBelPage6303 decodePayload"}
        // A default-constructed entity supplies the byte length that a complete reply is expected
        // to have.
        val entitySize = HLAudioEnterBelPageResponseEntity().cmdSize()
        var tempPayload = payload
        // For example, with an entitySize of 8 and a 5-byte payload, 3 zero bytes are appended.
        // Payloads of equal or greater length pass through unchanged.
        if (payload.size < entitySize) {
            // 补0
            val tempArray = ByteArray(entitySize - payload.size) {
                (0).toByte()
            }
            tempPayload = payload + tempArray
        }
        // After padding, the deserializer gets at least entitySize bytes. Any trailing fields the
        // device left out are read from zero bytes.
        return ProtocolData.HLAudioEnterBelPageResponse(HLAudioEnterBelPageResponseEntitySerializer.deserialize(tempPayload)) as T
    }

}
