/*
 * Switches the device's work mode. encodePayload serializes the WorkModeSet entity, and
 * decodePayload turns the acknowledgement into SetWorkModeResponseData. Unlike the other set
 * commands here, decoding tolerates an empty reply instead of indexing into it directly.
 */
package com.syralix.protocol.core.sound.command.device6201

import com.syralix.protocol.core.data.ICommandConfig
import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.data.IProtocolFrame
import com.syralix.protocol.core.data.ProtocolFrameContext
import com.syralix.protocol.core.sound.command.BaseSoundCmd
import com.syralix.protocol.core.sound.command.type.Command6201
import com.syralix.protocol.core.sound.constant.DeviceControlConstant
import com.syralix.protocol.core.sound.data.cmdSerialize
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.protocol.core.sound.util.NumberUtil
import com.syralix.util.LogUtil

class CmdSetWorkMode6201 : BaseSoundCmd() {

    override fun commandName(): String {
        return Command6201.CMD_HL_AUDIO_APP_WORK_MODE_SWITCH_SET.value
    }

    override fun encodePayload(
        data: IProtocolData?, extraData: Any?, config: ICommandConfig?
    ): ByteArray {
        val entity = (data as ProtocolData.WorkModeSet).value
        LogUtil.i(TAG) {
            "HL_AUDIO_APP_WORK_MODE_SWITCH_SET send: workMode=${entity.workMode}"
        }
        return entity.cmdSerialize()
    }

    override fun <T> decodePayload(
        payload: ByteArray, context: ProtocolFrameContext<out IProtocolFrame>
    ): T {
        // firstOrNull avoids an exception on an empty payload and leaves ack null in that case.
        val ack = payload.firstOrNull()
        // A missing ACK counts as failure. For example, a first byte equal to SUCCESS yields true,
        // while any other byte or an empty payload yields false.
        val success = ack?.let { NumberUtil.byteToInt(it) == DeviceControlConstant.SetResult.SUCCESS.value } ?: false
        // Both an absent ACK and a non-success code return false, so this error log is the only
        // way to tell them apart.
        if (ack == null) {
            LogUtil.e(TAG) {
                "HL_AUDIO_APP_WORK_MODE_SWITCH_SET response: missing ACK"
            }
        }
        LogUtil.i(TAG) {
            "HL_AUDIO_APP_WORK_MODE_SWITCH_SET response: isSuccess=$success"
        }
        return ProtocolData.SetWorkModeResponseData(success) as T
    }
}
