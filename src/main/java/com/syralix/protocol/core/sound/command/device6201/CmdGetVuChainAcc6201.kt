/*
 * Decodes the ACC channel VU read response: the full payload goes to HLSoundChainACCVUSerializer
 * and the result is wrapped as HlVuChainAcc, with no length check or session state involved.
 */
package com.syralix.protocol.core.sound.command.device6201

import com.syralix.protocol.core.data.IProtocolFrame
import com.syralix.protocol.core.data.ProtocolFrameContext
import com.syralix.protocol.core.sound.command.BaseSoundCmd
import com.syralix.protocol.core.sound.command.type.Command6201
import com.syralix.protocol.core.sound.data.HLSoundChainACCVUSerializer
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.util.LogUtil

/**
 * @Desc: 音量通道 响应指令
 */

class CmdGetVuChainAcc6201 : BaseSoundCmd() {
    override fun commandName(): String {
        return Command6201.CMD_CHAIN_VU_ACC_GET.value
    }

    /**
     * The context argument is unused here, so decoding depends on the payload bytes alone.
     */
    override fun <T> decodePayload(payload: ByteArray, context: ProtocolFrameContext<out IProtocolFrame>): T {
        LogUtil.i(TAG) { "CMD_CHAIN_VU_ACC_GET parsePayload:-----}" }
        return ProtocolData.HlVuChainAcc(HLSoundChainACCVUSerializer.deserialize(payload)) as T
    }
}
