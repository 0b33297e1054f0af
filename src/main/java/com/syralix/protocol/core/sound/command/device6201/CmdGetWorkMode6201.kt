/*
 * Decodes the work mode read response, accepting only a payload of exactly four bytes and
 * returning either the decoded work mode or an Empty result.
 */
package com.syralix.protocol.core.sound.command.device6201

import com.syralix.protocol.core.data.IProtocolFrame
import com.syralix.protocol.core.data.ProtocolFrameContext
import com.syralix.protocol.core.sound.command.BaseSoundCmd
import com.syralix.protocol.core.sound.command.type.Command6201
import com.syralix.protocol.core.sound.data.HLWorkModeEntitySerializer
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.util.LogUtil

/**
 * @Desc: 读取当前工作模式
 * 回包 4byte：int
 */
class CmdGetWorkMode6201 : BaseSoundCmd() {

    private companion object {
        const val WORK_MODE_PAYLOAD_SIZE = 4
    }

    override fun commandName(): String {
        return Command6201.CMD_HL_AUDIO_APP_WORK_MODE_SWITCH_GET.value
    }

    override fun <T> decodePayload(payload: ByteArray, context: ProtocolFrameContext<out IProtocolFrame>): T {
        // A payload of 3 or 5 bytes, for example, is logged as an error here and never reaches the
        // serializer.
        if (payload.size != WORK_MODE_PAYLOAD_SIZE) {
            LogUtil.e(TAG) { "HL_AUDIO_APP_WORK_MODE_SWITCH_GET response: invalid payload size=${payload.size}" }
            return ProtocolData.Empty() as T
        }
        val entity = HLWorkModeEntitySerializer.deserialize(payload)
        val workMode = entity.workMode
        LogUtil.i(TAG) { "HL_AUDIO_APP_WORK_MODE_SWITCH_GET response: workMode=$workMode" }
        // Callers must handle both GetWorkModeResponseData and Empty, since the unchecked cast to
        // T does not narrow the result.
        return ProtocolData.GetWorkModeResponseData(workMode) as T
    }
}
