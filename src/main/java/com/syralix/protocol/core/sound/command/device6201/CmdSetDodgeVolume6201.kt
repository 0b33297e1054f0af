/*
 * Sends the remote dodge setting and reports whether the device accepted it. encodePayload
 * serializes the value wrapped in DodgeSet through cmdSerialize. decodePayload compares the first
 * reply byte with the SUCCESS code and returns SetDodgeResponseData with that flag.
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

class CmdSetDodgeVolume6201 : BaseSoundCmd() {

    override fun commandName(): String = Command6201.CMD_HL_AUDIO_APP_REMOTE_DODGE_SET.value

    override fun encodePayload(
        data: IProtocolData?,
        extraData: Any?,
        config: ICommandConfig?
    ): ByteArray {

        // data must be a non-null DodgeSet. Null or another type throws before serialization.
        return (data as ProtocolData.DodgeSet).value.cmdSerialize()

    }

    override fun <T> decodePayload(payload: ByteArray,context: ProtocolFrameContext<out IProtocolFrame>): T? {

        // Only payload[0] is examined. Any result code other than SUCCESS, and any trailing bytes,
        // have no further effect.
        val response = NumberUtil.byteToInt(payload[0]) == DeviceControlConstant.SetResult.SUCCESS.value
        LogUtil.i(TAG) { "HL_AUDIO_APP_REMOTE_DODGE_SET parsePayload:-----code:$response" }
        // Unchecked cast: a mismatched T surfaces only where the caller uses the result.
        return ProtocolData.SetDodgeResponseData(response) as T
    }
}
