/*
 * Implements the HL_AUDIO_BEL_SET_PAGE_HEART exchange. The request carries no payload bytes. Every
 * reply becomes the same default response entity, whatever it contains.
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

import unnamed.HLAudioBelSetPageHeartResponseEntity

class CmdAudioBelSetPageHeart6303:BaseSoundCmd() {
    override fun commandName(): String {
        return Command6303.HL_AUDIO_BEL_SET_PAGE_HEART.value
    }

    override fun encodePayload(
        data: IProtocolData?,
        extraData: Any?,
        config: ICommandConfig?
    ): ByteArray {
        LogUtil.i(TAG){"CmdAudioBelSetPageHeart6303 encodePayload"}
        // The request ignores data, extraData and config and sends an empty payload.
        return byteArrayOf()
    }

    override fun <T> decodePayload(payload: ByteArray, context: ProtocolFrameContext<out IProtocolFrame>): T {
        LogUtil.i(TAG){"CmdAudioBelSetPageHeart6303 decodePayload"}
        // The payload is never read, so even an empty reply decodes without error into a newly
        // built default entity.
        return ProtocolData.HLAudioBelSetPageHeartResponse(HLAudioBelSetPageHeartResponseEntity()) as T
    }
}
