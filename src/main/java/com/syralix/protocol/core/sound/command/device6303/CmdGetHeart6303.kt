package com.syralix.protocol.core.sound.command.device6303

import com.syralix.protocol.core.data.IProtocolFrame
import com.syralix.protocol.core.data.ProtocolFrameContext
import com.syralix.protocol.core.sound.command.BaseSoundCmd
import com.syralix.protocol.core.sound.command.type.Command6303
import com.syralix.protocol.core.sound.data.HLHeartInfo6303EntitySerializer
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.util.LogUtil

/**
 * 心跳信息；请求不带数据
 */
class CmdGetHeart6303 : BaseSoundCmd() {

    override fun commandName(): String = Command6303.CMD_APP_HEART_BEAT_GET.value

    override fun <T> decodePayload(payload: ByteArray, context: ProtocolFrameContext<out IProtocolFrame>): T? {
        LogUtil.i(TAG) { "CmdGetHeart6303 decodePayload" }
        return ProtocolData.HeartBeat6303Data(HLHeartInfo6303EntitySerializer.deserialize(payload)) as T
    }
}
