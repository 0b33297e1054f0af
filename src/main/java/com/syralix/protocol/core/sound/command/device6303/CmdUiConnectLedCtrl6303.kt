/*
 * Handles the HL_UI_CONNECT_LED_CTRL command of the 6303 set on top of BaseSoundCmd, turning a
 * typed request into payload bytes and a device reply into a success flag. encodePayload expects a
 * ProtocolData.HLUiConnectLedCtrlData and serializes its inner data with cmdSerialize.
 * decodePayload wraps the outcome in an HLUiConnectLedCtrlResponse.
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

class CmdUiConnectLedCtrl6303 : BaseSoundCmd() {

    override fun commandName(): String {
        return Command6303.HL_UI_CONNECT_LED_CTRL.value
    }

    override fun encodePayload(
        data: IProtocolData?,
        extraData: Any?,
        config: ICommandConfig?
    ): ByteArray {
        LogUtil.i(TAG) { "CmdUiConnectLedCtrl6303 encodePayload" }
        // A null data argument or one of any other ProtocolData type fails this cast with an
        // exception, so nothing is encoded.
        return (data as ProtocolData.HLUiConnectLedCtrlData).data.cmdSerialize()
    }

    override fun <T> decodePayload(
        payload: ByteArray,
        context: ProtocolFrameContext<out IProtocolFrame>
    ): T {
        LogUtil.i(TAG) { "CmdUiConnectLedCtrl6303 decodePayload" }
        // Only payload[0] is read: an empty payload throws, extra bytes are ignored, and any value
        // other than the SUCCESS code yields false.
        return ProtocolData.HLUiConnectLedCtrlResponse(NumberUtil.byteToInt(payload[0]) == DeviceControlConstant.SetResult.SUCCESS.value) as T
    }

}
