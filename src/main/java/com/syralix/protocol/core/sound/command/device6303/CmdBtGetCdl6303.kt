/*
 * Pairs the HL_RF_BT_GET_CDL request with its reply. encodePayload serializes the data of a
 * ProtocolData.HLBtGetCdl. decodePayload hands the full reply to HLBtGetCdlEntitySerializer and
 * wraps the result in HLBtGetCdlResponse.
 */
package com.syralix.protocol.core.sound.command.device6303

import com.syralix.protocol.core.data.ICommandConfig
import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.data.IProtocolFrame
import com.syralix.protocol.core.data.ProtocolFrameContext
import com.syralix.protocol.core.sound.command.BaseSoundCmd
import com.syralix.protocol.core.sound.command.type.Command6303
import com.syralix.protocol.core.sound.data.HLBtGetCdlEntitySerializer
import com.syralix.protocol.core.sound.data.cmdSerialize
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.util.LogUtil

/**
 * @desc: 获取与CD连接的设备地址列表
 */
class CmdBtGetCdl6303: BaseSoundCmd() {

    override fun commandName(): String {
        return Command6303.HL_RF_BT_GET_CDL.value
    }

    override fun encodePayload(
        data: IProtocolData?,
        extraData: Any?,
        config: ICommandConfig?
    ): ByteArray {
        LogUtil.i(TAG){"CmdBtGetCdl6303 encodePayload"}
        // Passing null or anything but an HLBtGetCdl as data makes this cast throw; extraData and
        // config play no part.
        return (data as ProtocolData.HLBtGetCdl).data.cmdSerialize()
    }

    override fun <T> decodePayload(
        payload: ByteArray,
        context: ProtocolFrameContext<out IProtocolFrame>
    ): T {
        LogUtil.i(TAG){"CmdBtGetCdl6303 decodePayload"}
        // No bytes are read here. The serializer gets the complete payload, including whatever
        // count or entries it holds.
        val struct = HLBtGetCdlEntitySerializer.deserialize(payload)

        return ProtocolData.HLBtGetCdlResponse(struct) as T
    }
}
