/*
 * Handles both directions for the room-parameter query. encodePayload serializes the control
 * entity carried in a ProtocolData.HlControlGet, and decodePayload parses the returned payload
 * with HLSoundRoomEntitySerializer into ProtocolData.HlRoomParamData.
 */
package com.syralix.protocol.core.sound.command.device6201

import com.syralix.protocol.core.data.ICommandConfig
import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.data.IProtocolFrame
import com.syralix.protocol.core.data.ProtocolFrameContext
import com.syralix.protocol.core.sound.command.BaseSoundCmd
import com.syralix.protocol.core.sound.command.type.Command6201
import com.syralix.protocol.core.sound.data.HLSoundRoomEntitySerializer
import com.syralix.protocol.core.sound.data.cmdSerialize
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.util.LogUtil

/**
 * 获取房间参数
 */
class CmdGetReverbRoomParam6201 : BaseSoundCmd() {

    override fun commandName(): String {
        return Command6201.CMD_ROOM_PARAM_GET.value
    }

    override fun <T> decodePayload(
        payload: ByteArray,
        context: ProtocolFrameContext<out IProtocolFrame>
    ): T {
        LogUtil.i(TAG) { "CMD_ROOM_PARAM_GET parsePayload:-----}" }
        // Layout and length checks are left to HLSoundRoomEntitySerializer; the entity is not
        // changed here.
        val entity = HLSoundRoomEntitySerializer.deserialize(payload)
        return ProtocolData.HlRoomParamData(entity) as T
    }

    /**
     * Only a non-null ProtocolData.HlControlGet is accepted as data; null or another subtype makes
     * the cast throw. extraData and config are not read.
     */
    override fun encodePayload(
        data: IProtocolData?,
        extraData: Any?,
        config: ICommandConfig?
    ): ByteArray {
        LogUtil.i(TAG) { "CMD_ROOM_PARAM_GET execResolveInner:-----}" }
        val ctrlEntity = (data as ProtocolData.HlControlGet).ctrlEntity
        // The request bytes come wholly from the cmdSerialize extension applied to the control
        // entity.
        return ctrlEntity.cmdSerialize()
    }

}
