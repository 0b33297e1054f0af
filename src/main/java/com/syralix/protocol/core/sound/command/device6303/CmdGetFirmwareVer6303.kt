/*
 * Builds the request and parses the reply for the Command6303 firmware version command.
 * encodePayload serializes the data of a ProtocolData.HLGetFirmwareVer with cmdSerialize.
 * decodePayload runs reply bytes through HLGetFirmwareVerResponseEntitySerializer and wraps the
 * result in a ProtocolData.HLGetFirmwareVerResponse. The two directions share no state.
 */
package com.syralix.protocol.core.sound.command.device6303

import com.syralix.protocol.core.data.ICommandConfig
import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.data.IProtocolFrame
import com.syralix.protocol.core.data.ProtocolFrameContext
import com.syralix.protocol.core.sound.command.BaseSoundCmd
import com.syralix.protocol.core.sound.command.type.Command6303
import com.syralix.protocol.core.sound.data.cmdSerialize
import com.syralix.protocol.core.sound.data.HLGetFirmwareVerResponseEntitySerializer
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.util.LogUtil

class CmdGetFirmwareVer6303 : BaseSoundCmd() {

    override fun commandName() = Command6303.HL_APP_GET_FRIMWARE_VER.value

    override fun encodePayload(data: IProtocolData?, extraData: Any?, config: ICommandConfig?): ByteArray {
        LogUtil.i(TAG) { "CmdGetFirmwareVer6303 encodePayload" }
        // Data must be a ProtocolData.HLGetFirmwareVer; null or any other type makes this cast
        // throw before anything is serialized.
        val hLRequest = data as ProtocolData.HLGetFirmwareVer
        return hLRequest.data.cmdSerialize()
    }

    override fun <T> decodePayload(payload: ByteArray, context: ProtocolFrameContext<out IProtocolFrame>): T? {
        LogUtil.i(TAG) { "CmdGetFirmwareVer6303 decodePayload" }
        val data = HLGetFirmwareVerResponseEntitySerializer.deserialize(payload)
        val hLResponse = ProtocolData.HLGetFirmwareVerResponse(data)
        // T is erased at runtime, so this cast checks nothing; if a caller expects another type,
        // it fails only where the result is used.
        @Suppress("UNCHECKED_CAST")
        return hLResponse as T
    }
}
