/*
 * Sends the 6201 command that clears pairing for the microphone type in
 * ProtocolData.ClearTXPairData, encoding that type through NumberUtil.otherType2Bytes, and reads
 * the reply status byte as a success flag.
 */
package com.syralix.protocol.core.sound.command.device6201

import com.syralix.protocol.core.data.ICommandConfig
import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.data.IProtocolFrame
import com.syralix.protocol.core.data.ProtocolFrameContext
import com.syralix.protocol.core.sound.command.BaseSoundCmd
import com.syralix.protocol.core.sound.command.type.Command6201
import com.syralix.protocol.core.sound.constant.DeviceControlConstant
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.protocol.core.sound.util.NumberUtil
import com.syralix.util.LogUtil

import java.io.IOException

/**
 *Des: 清除接收端已配对与发射端的配对
 */
class CmdSetMicClearPair6201 : BaseSoundCmd() {
    override fun commandName(): String = Command6201.CMD_APP_TX_CLEAR_PAIR_SET.value

    /**
     * The annotation exposes IOException to Java callers of encodePayload as a checked exception.
     */
    @Throws(IOException::class)
    override fun encodePayload(data: IProtocolData?, extraData: Any?, config: ICommandConfig?): ByteArray {
        return NumberUtil.otherType2Bytes((data as ProtocolData.ClearTXPairData).micType)
    }

    override fun <T : Any?> decodePayload(payload: ByteArray, context: ProtocolFrameContext<out IProtocolFrame>): T {
        LogUtil.i(TAG) { "CMD_APP_TX_CLEAR_PAIR_SET parsePayload: " }
        // An empty payload throws an index error here; otherwise only the first byte decides
        // success.
        val code = NumberUtil.byteToInt(payload[0]) == DeviceControlConstant.SetResult.SUCCESS.value
        // Because the cast is unchecked, a caller that expects another result type fails only
        // where it uses the value.
        @Suppress("UNCHECKED_CAST")
        return ProtocolData.SetResponseData(code) as T
    }
}
