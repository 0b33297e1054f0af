/*
 * Builds the device info request from the data of an HLGetDeviceInfo, and turns the reply bytes
 * into an HLGetDeviceInfoResponse through HLAudioGetDeviceInfoResponseEntitySerializer.
 */
package com.syralix.protocol.core.sound.command.device6303

import com.syralix.protocol.core.data.ICommandConfig
import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.data.IProtocolFrame
import com.syralix.protocol.core.data.ProtocolFrameContext
import com.syralix.protocol.core.sound.command.BaseSoundCmd
import com.syralix.protocol.core.sound.command.type.Command6303
import com.syralix.protocol.core.sound.data.HLAudioGetDeviceInfoResponseEntitySerializer
import com.syralix.protocol.core.sound.data.cmdSerialize
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.util.LogUtil

/** * 获取设备信息 */
class CmdGetDeviceInfo6303  : BaseSoundCmd() {
    override fun commandName(): String = Command6303.CMD_HL_APP_GET_DEV_INFO.value
     override fun encodePayload(
         data: IProtocolData?,
         extraData: Any?,
         config: ICommandConfig?
     ): ByteArray {
         LogUtil.i(TAG) { "CmdGetDeviceInfo6303 encodePayload" }
         // data must be a non-null HLGetDeviceInfo; another type or null makes the cast throw.
         return (data as ProtocolData.HLGetDeviceInfo).data.cmdSerialize()
     }

    override fun <T> decodePayload(
        payload: ByteArray,
        context: ProtocolFrameContext<out IProtocolFrame>
    ): T {
        LogUtil.i(TAG) { "CmdGetDeviceInfo6303 decodePayload" }
        // This method passes the whole payload on without checking it, so the handling of short or
        // long payloads depends on the serializer.
        val data = HLAudioGetDeviceInfoResponseEntitySerializer.deserialize(payload)
        // Unchecked cast to the caller's T.
        return ProtocolData.HLGetDeviceInfoResponse(data) as T
    }
}
