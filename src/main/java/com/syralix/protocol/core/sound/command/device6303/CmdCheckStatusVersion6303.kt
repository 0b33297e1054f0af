/*
 * Sends a version query built from the value of an HlStatusVersion, and reads the reply as one
 * device id byte followed by version bytes that are joined into a dotted string.
 */
package com.syralix.protocol.core.sound.command.device6303

import com.syralix.protocol.core.data.ICommandConfig
import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.data.IProtocolFrame
import com.syralix.protocol.core.data.ProtocolFrameContext
import com.syralix.protocol.core.sound.command.BaseSoundCmd
import com.syralix.protocol.core.sound.command.type.Command6303
import com.syralix.protocol.core.sound.data.cmdSerialize
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.protocol.core.sound.util.NumberUtil
import com.syralix.util.LogUtil

/**
 * 获取版本状态
 */
class CmdCheckStatusVersion6303 : BaseSoundCmd() {
    override fun commandName(): String = Command6303.CMD_HL_STATUS_FOR_SOFTWARE_VER.value

    override fun encodePayload(
        data: IProtocolData?,
        extraData: Any?,
        config: ICommandConfig?
    ): ByteArray {
        LogUtil.i(TAG) { "CmdCheckStatusVersion6303 encodePayload" }
        // data must be a non-null HlStatusVersion, or the cast throws.
        return (data as ProtocolData.HlStatusVersion).value.cmdSerialize()
    }

    override fun <T : Any?> decodePayload(
        payload: ByteArray,
        context: ProtocolFrameContext<out IProtocolFrame>
    ): T {
        // The first byte is the device id; an empty payload makes this index throw.
        val deviceId = NumberUtil.byteToInt(payload[0])
        var version = ""
        // Each later byte becomes one decimal part, and a dot follows every part except the last,
        // so bytes 02 01 04 0A give deviceId 2 and version "1.4.10"; a one-byte payload gives an
        // empty version.
        for (index in 1 until payload.size) {
            val temp = NumberUtil.byteToInt(payload[index])
            version += temp
            if (index != payload.lastIndex) {
                version += "."
            }
        }
        LogUtil.i(TAG) { "CmdCheckStatusVersion6303 decodePayload deviceId=$deviceId version=$version" }
        return ProtocolData.DeviceCheckVersionResponseData(deviceId, version) as T
    }
}
