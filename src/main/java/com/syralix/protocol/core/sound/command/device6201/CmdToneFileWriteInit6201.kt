/*
 * Builds the request that starts a tone file write and turns the device's reply into a success
 * flag. commandName ties the class to its Command6201 entry. encodePayload and decodePayload are
 * BaseSoundCmd overrides, so when each one runs is decided by that base.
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

class CmdToneFileWriteInit6201 : BaseSoundCmd() {


    override fun commandName(): String {
        return Command6201.HL_APP_TONE_FILE_WRITE_INIT.value
    }

    override fun encodePayload(data: IProtocolData?, extraData: Any?, config: ICommandConfig?): ByteArray {
        // The cast throws for null or for any data that is not HlToneWriteInitParamData. The bytes
        // come from serializing the wrapped value.
        return (data as ProtocolData.HlToneWriteInitParamData).value.cmdSerialize()
    }

    override fun <T> decodePayload(payload: ByteArray, context: ProtocolFrameContext<out IProtocolFrame>): T? {
        // Only the first byte is read, so the payload must hold at least one byte. It is true when
        // that byte equals the SUCCESS code and false for any other value.
        val code = NumberUtil.byteToInt(payload[0]) == DeviceControlConstant.SetResult.SUCCESS.value
        LogUtil.i(TAG) { "HL_APP_TONE_FILE_WRITE_INIT parsePayload:-----code:$code" }
        return ProtocolData.ToneWriteInitResponseData(code) as T
    }
}
