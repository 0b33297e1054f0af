/*
 * Sends the Command6303 entry HL_RF_BT_AVRCP_SET_VOL by serializing the data field of a
 * ProtocolData.HLBtAvrcpSetVolData. The reply is read back as a one-byte status inside an
 * HLBtAvrcpSetVolResponse. Unlike the audio set commands, its cmdSerialize comes from the sound
 * data package.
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

internal class CmdBtAvrcpSetVol6303 : BaseSoundCmd() {

    override fun commandName(): String = Command6303.HL_RF_BT_AVRCP_SET_VOL.value

    override fun encodePayload(
        data: IProtocolData?,
        extraData: Any?,
        config: ICommandConfig?
    ): ByteArray {
        LogUtil.i(TAG) { "CmdBtAvrcpSetVol6303 encodePayload" }
        // The field serialized here is data, not value. A null or differently typed argument
        // throws on the cast, and extraData and config are unused.
        return (data as ProtocolData.HLBtAvrcpSetVolData).data.cmdSerialize()
    }

    override fun <T> decodePayload(
        payload: ByteArray,
        context: ProtocolFrameContext<out IProtocolFrame>
    ): T {
        LogUtil.i(TAG) { "CmdBtAvrcpSetVol6303 decodePayload" }

        // Only the first byte decides success, so an empty payload throws. Any non-SUCCESS code,
        // or any additional bytes, leave the flag false or ignored.
        val isSuccess = NumberUtil.byteToInt(payload[0]) == DeviceControlConstant.SetResult.SUCCESS.value

        // The erased cast to T is unchecked, so mismatches surface at the caller.
        return ProtocolData.HLBtAvrcpSetVolResponse(isSuccess) as T
    }
}
