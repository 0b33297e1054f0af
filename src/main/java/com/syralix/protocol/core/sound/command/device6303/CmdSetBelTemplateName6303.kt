/*
 * Sends a template name under HL_AUDIO_SET_BEL_TEMPLATE_NAME and decodes the reply. Unlike the
 * flag-only commands, decodePayload hands the whole payload to
 * HLSetBelTemplateNameResponseEntitySerializer and wraps the resulting entity in
 * HLSetBelTemplateNameResponse. How many bytes it reads, and how it treats short input, is up to
 * that serializer.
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

import unnamed.cmdSerialize
import unnamed.HLSetBelTemplateNameResponseEntitySerializer

class CmdSetBelTemplateName6303:BaseSoundCmd() {
    override fun commandName(): String =
        Command6303.HL_AUDIO_SET_BEL_TEMPLATE_NAME.value

    override fun encodePayload(
        data: IProtocolData?,
        extraData: Any?,
        config: ICommandConfig?
    ): ByteArray {
        LogUtil.i(TAG) { "CmdSetBelTemplateName6303 encodePayload" }
        // Serializes the data field of HLSetBelTemplateName with cmdSerialize, and any other input
        // type fails the cast.
        return (data as ProtocolData.HLSetBelTemplateName).data.cmdSerialize()
    }

    override fun <T> decodePayload(
        payload: ByteArray,
        context: ProtocolFrameContext<out IProtocolFrame>
    ): T {
        LogUtil.i(TAG) { "CmdSetBelTemplateName6303 decodePayload" }
        val data = HLSetBelTemplateNameResponseEntitySerializer.deserialize(payload)
        return ProtocolData.HLSetBelTemplateNameResponse(data) as T
    }
}
