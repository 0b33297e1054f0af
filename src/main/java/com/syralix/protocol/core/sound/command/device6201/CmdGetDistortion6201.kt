/*
 * Handles the distortion parameter get command. encodePayload serializes the control entity
 * carried in ProtocolData.HlControlGet with cmdSerialize to build the request. decodePayload runs
 * the reply through HLSoundDistortionEntitySerializer and returns
 * ProtocolData.HlDistortionDataSet.
 */
package com.syralix.protocol.core.sound.command.device6201

import com.syralix.protocol.core.data.ICommandConfig
import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.data.IProtocolFrame
import com.syralix.protocol.core.data.ProtocolFrameContext
import com.syralix.protocol.core.sound.command.BaseSoundCmd
import com.syralix.protocol.core.sound.command.type.Command6201
import com.syralix.protocol.core.sound.data.HLSoundDistortionEntitySerializer
import com.syralix.protocol.core.sound.data.cmdSerialize
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.util.LogUtil

class CmdGetDistortion6201 : BaseSoundCmd() {
    override fun commandName(): String {
        return Command6201.CMD_DISTORTION_PARAM_GET.value
    }

    override fun <T> decodePayload(payload: ByteArray, context: ProtocolFrameContext<out IProtocolFrame>): T {
        LogUtil.i(TAG) { "CMD_DISTORTION_PARAM_GET parsePayload: " }
        val distortionEntity = HLSoundDistortionEntitySerializer.deserialize(payload)
        return ProtocolData.HlDistortionDataSet(distortionEntity) as T
    }

    override fun encodePayload(data: IProtocolData?, extraData: Any?, config: ICommandConfig?): ByteArray {
        LogUtil.i(TAG) { "CMD_DISTORTION_PARAM_GET execResolveInner:-----}" }
        // Unlike the parameterless get commands, this request carries a control entity, so data
        // must be a non-null HlControlGet or the cast throws.
        return (data as ProtocolData.HlControlGet).ctrlEntity.cmdSerialize()
    }
}
