/*
 * Sets the absolute dodge switch and decodes the acknowledgement. encodePayload logs the
 * dodgeSwitch field and then serializes the whole wrapped value through cmdSerialize.
 * decodePayload reads the reply with firstOrNull, so an empty payload does not throw. It is logged
 * as a missing ACK and reported as a failed SetDodgeSwitchResponseData.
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

class CmdSetDodgeSwitch6201 : BaseSoundCmd() {

    override fun commandName(): String =
        Command6201.CMD_HL_AUDIO_APP_DODGE_SWITCH_ABSOLUTE_SWITCH_SET.value

    override fun encodePayload(
        data: IProtocolData?,
        extraData: Any?,
        config: ICommandConfig?
    ): ByteArray {
        // data must be a non-null DodgeSwitchSet, or this cast throws.
        val dodgeSwitchSet = data as ProtocolData.DodgeSwitchSet
        val entity = dodgeSwitchSet.value
        LogUtil.i(TAG) { "HL_AUDIO_APP_DODGE_SWITCH_ABSOLUTE_SWITCH_SET send: dodgeSwitch=${entity.dodgeSwitch}" }
        return entity.cmdSerialize()
    }

    override fun <T> decodePayload(payload: ByteArray,context: ProtocolFrameContext<out IProtocolFrame>): T? {
        // firstOrNull gives null for an empty payload, so a reply with no bytes is still decoded
        // instead of aborting.
        val ack = payload.firstOrNull()
        // The check short-circuits: with no ACK byte, success is false and byteToInt is never
        // called. Otherwise success is true only when the byte equals the SUCCESS code.
        val success = ack != null && NumberUtil.byteToInt(ack) == DeviceControlConstant.SetResult.SUCCESS.value
        if (ack == null) {
            // A missing ACK is logged as an error, but the method still returns a response object,
            // not null.
            LogUtil.e(TAG) { "HL_AUDIO_APP_DODGE_SWITCH_ABSOLUTE_SWITCH_SET response: missing ACK" }
        }
        LogUtil.i(TAG) { "HL_AUDIO_APP_DODGE_SWITCH_ABSOLUTE_SWITCH_SET response: isSuccess=$success" }
        return ProtocolData.SetDodgeSwitchResponseData(success) as T
    }
}
