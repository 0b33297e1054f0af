/*
 * Sends the HL_RF_BT_GET_PDL request, serialized from the data of a ProtocolData.HLBtGetPdl. The
 * reply is parsed by HLBtGetPdlEntitySerializer and wrapped in HLBtGetPdlResponse.
 */
package com.syralix.protocol.core.sound.command.device6303

import com.syralix.protocol.core.data.ICommandConfig
import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.data.IProtocolFrame
import com.syralix.protocol.core.data.ProtocolFrameContext
import com.syralix.protocol.core.sound.command.BaseSoundCmd
import com.syralix.protocol.core.sound.command.type.Command6303
import com.syralix.protocol.core.sound.data.HLBtGetPdlEntitySerializer
import com.syralix.protocol.core.sound.data.cmdSerialize
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.util.LogUtil

/**
 * @desc: 获取设备配对列表
 */
class CmdBtGetPdl6303: BaseSoundCmd() {

    override fun commandName(): String {
        return Command6303.HL_RF_BT_GET_PDL.value
    }

    override fun encodePayload(
        data: IProtocolData?,
        extraData: Any?,
        config: ICommandConfig?
    ): ByteArray {
        LogUtil.i(TAG){"CmdBtGetPdl6303 encodePayload"}
        // data must be an HLBtGetPdl, or the cast throws; extraData and config are ignored.
        return (data as ProtocolData.HLBtGetPdl).data.cmdSerialize()
    }

    override fun <T> decodePayload(
        payload: ByteArray,
        context: ProtocolFrameContext<out IProtocolFrame>
    ): T {
        LogUtil.i(TAG){"CmdBtGetPdl6303 decodePayload"}
        // The whole payload goes to the serializer without any check in this method.
        val struct = HLBtGetPdlEntitySerializer.deserialize(payload)
        // The cast to T is unchecked because of erasure, so the caller must expect
        // HLBtGetPdlResponse.
        return ProtocolData.HLBtGetPdlResponse(struct) as T
    }
}
