/*
 * Reads the per-channel transmit gains from a 6201 device. The request has no body, so
 * encodePayload reads none of its arguments and returns an empty array. decodePayload maps the
 * reply bytes through HLIndependentTxGainEntitySerializer into IndependentTxGainData.
 */
package com.syralix.protocol.core.sound.command.device6201

import com.syralix.protocol.core.data.ICommandConfig
import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.data.IProtocolFrame
import com.syralix.protocol.core.data.ProtocolFrameContext
import com.syralix.protocol.core.sound.command.BaseSoundCmd
import com.syralix.protocol.core.sound.command.type.Command6201
import com.syralix.protocol.core.sound.data.HLIndependentTxGainEntitySerializer
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.util.LogUtil

/**
 *  APP获取各通道增益
 */
class CmdGetIndependentTxGain6201 : BaseSoundCmd() {
    override fun commandName(): String {
        return Command6201.CMD_APP_INDEPENDENT_TX_GAIN_GET.value
    }

    override fun <T : Any?> decodePayload(
        payload: ByteArray,
        context: ProtocolFrameContext<out IProtocolFrame>
    ): T {
        LogUtil.i(TAG) { "CMD_APP_INDEPENDENT_TX_GAIN_GET parseNotifyResult:-----}" }
        // This result is used only for the console print below. The returned data comes from a
        // second deserialize call on the same payload, so the payload is parsed twice.
        val gainEntity = (HLIndependentTxGainEntitySerializer.deserialize(payload))
        println("testxxxxx CmdGetIndependentTxGain6201 $gainEntity")
        return ProtocolData.IndependentTxGainData(HLIndependentTxGainEntitySerializer.deserialize(payload)) as T
    }

    override fun encodePayload(
        data: IProtocolData?,
        extraData: Any?,
        config: ICommandConfig?
    ): ByteArray {
        LogUtil.i(TAG) { "CMD_APP_INDEPENDENT_TX_GAIN_GET encodePayload:-----}" }
        // A zero-length array sends the command with no payload bytes, whatever data, extraData
        // and config hold.
        return ByteArray(0)
    }
}
