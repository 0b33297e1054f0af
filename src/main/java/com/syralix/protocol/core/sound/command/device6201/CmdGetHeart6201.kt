/*
 * Decodes the device's heartbeat reply with HLSoundHeartEntitySerializer and returns it as
 * HeartBeatData. Only decodePayload is overridden, so the outgoing request uses the encodePayload
 * inherited from BaseSoundCmd.
 */
package com.syralix.protocol.core.sound.command.device6201

import com.syralix.protocol.core.data.IProtocolFrame
import com.syralix.protocol.core.data.ProtocolFrameContext
import com.syralix.protocol.core.sound.command.BaseSoundCmd
import com.syralix.protocol.core.sound.command.type.Command6201
import com.syralix.protocol.core.sound.data.HLSoundHeartEntitySerializer
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.util.LogUtil

class CmdGetHeart6201 : BaseSoundCmd() {

    override fun commandName(): String =
        Command6201.CMD_APP_HEART_BEAT_GET.value

    override fun <T> decodePayload(payload: ByteArray, context: ProtocolFrameContext<out IProtocolFrame>): T? {
        LogUtil.i(TAG) { "CMD_APP_HEART_BEAT_GET parsePayload:-----}" }
        // No length check is made: the whole payload goes to the serializer, and the wrapper is
        // cast to T unchecked.
        return ProtocolData.HeartBeatData(HLSoundHeartEntitySerializer.deserialize(payload)) as T
    }

}
