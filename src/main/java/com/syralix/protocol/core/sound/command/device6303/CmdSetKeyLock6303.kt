/*
 * Handles the payload for the key-lock set command, identified through
 * Command6303.CMD_HL_APP_SET_KEY_LOCK. Encoding expects an HLSetKeyLockOff and serializes its data
 * field with cmdSerialize. Decoding turns the first reply byte into the success flag of an
 * HLSetKeyLockResponse. The methods keep no state between calls.
 */
package com.syralix.protocol.core.sound.command.device6303

import com.syralix.protocol.core.data.ICommandConfig
import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.data.IProtocolFrame
import com.syralix.protocol.core.data.ProtocolFrameContext
import com.syralix.protocol.core.sound.command.BaseSoundCmd
import com.syralix.protocol.core.sound.command.type.Command6303
import com.syralix.protocol.core.sound.constant.DeviceControlConstant
import com.syralix.protocol.core.sound.data.cmdSerialize
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.protocol.core.sound.util.NumberUtil
import com.syralix.util.LogUtil

/**
 * 设置按键锁
 */
class CmdSetKeyLock6303: BaseSoundCmd() {
    override fun commandName(): String = Command6303.CMD_HL_APP_SET_KEY_LOCK.value

    override fun encodePayload(data: IProtocolData?, extraData: Any?, config: ICommandConfig?): ByteArray {
        LogUtil.i(TAG) { "CmdSetKeyLock6303 encodePayload" }
        // The input must be an HLSetKeyLockOff; a null value or another type throws here. The
        // extraData and config arguments are not read.
        return (data as ProtocolData.HLSetKeyLockOff).data.cmdSerialize()
    }

    override fun <T> decodePayload(payload: ByteArray, context: ProtocolFrameContext<out IProtocolFrame>): T {
        LogUtil.i(TAG) { "CmdSetKeyLock6303 decodePayload" }
        // Success means the first payload byte, passed through NumberUtil.byteToInt, equals
        // SetResult.SUCCESS.value. Every other value maps to false, and an empty array throws.
        val success = NumberUtil.byteToInt(payload[0]) == DeviceControlConstant.SetResult.SUCCESS.value
        // The cast to the caller's T is unchecked, so a type mismatch only surfaces at the call
        // site.
        return ProtocolData.HLSetKeyLockResponse(success) as T
    }
}
