/*
 * Switches a music style on or off and reports the device's answer. encodePayload wraps the
 * caller's value unchanged in a SingleRadioData, logs it and serializes it. decodePayload returns
 * SetMusicStyleOpenOrCloseData instead of the SetResponseData that most setters here return, so
 * callers must expect that type.
 */
package com.syralix.protocol.core.sound.command.device6201

import com.syralix.protocol.core.data.ICommandConfig
import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.data.IProtocolFrame
import com.syralix.protocol.core.data.ProtocolFrameContext
import com.syralix.protocol.core.sound.command.BaseSoundCmd
import com.syralix.protocol.core.sound.command.type.Command6201
import com.syralix.protocol.core.sound.constant.DeviceControlConstant
import com.syralix.protocol.core.sound.data.SingleRadioData
import com.syralix.protocol.core.sound.data.cmdSerialize
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.protocol.core.sound.util.NumberUtil
import com.syralix.util.LogUtil

class CmdSetOpenAndClose6201 : BaseSoundCmd() {

    override fun commandName(): String {
        return Command6201.HL_AUDIO_OPEN_CLOSE_MUSIC_SYTLE.value
    }

    override fun <T : Any?> decodePayload(
        payload: ByteArray,
        context: ProtocolFrameContext<out IProtocolFrame>
    ): T {
        LogUtil.i(TAG) { "CmdSetOpenAndClose6201 parsePayload:-----}" }
        // Any first byte other than the success code gives false.
        val result = if (NumberUtil.byteToInt(payload[0]) == DeviceControlConstant.SetResult.SUCCESS.value) {
            true
        } else {
            false
        }
        return ProtocolData.SetMusicStyleOpenOrCloseData(result) as T
    }

    /**
     * The value is forwarded with no mapping or range check, so the caller must already supply
     * what the device expects. The cast throws unless data is HlOpenAndCloseMusicStyleData.
     */
    override fun encodePayload(data: IProtocolData?, extraData: Any?, config: ICommandConfig?): ByteArray {
        val value = (data as ProtocolData.HlOpenAndCloseMusicStyleData).value
        val  singleRadioData = SingleRadioData(value)
        LogUtil.d(TAG) { " encodePayload:-----} " + value }
        LogUtil.d(TAG) { "CmdSetOpenAndClose6201 encodePayload:-----} " + singleRadioData }
        return singleRadioData.cmdSerialize()
    }
}
