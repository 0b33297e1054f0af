/*
 * Sends simple-mode EQ parameters for the 6201 effect command, first recording them as shadow EQ
 * values in the shared Protocol6201SessionState, then reads the device's first reply byte as a
 * success flag. The private formatter only builds text for the debug log.
 */
package com.syralix.protocol.core.sound.command.device6201

import com.syralix.protocol.core.data.ICommandConfig
import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.data.IProtocolFrame
import com.syralix.protocol.core.data.ProtocolFrameContext
import com.syralix.protocol.core.sound.command.BaseSoundCmd
import com.syralix.protocol.core.sound.command.type.Command6201
import com.syralix.protocol.core.sound.constant.DeviceControlConstant
import com.syralix.protocol.core.sound.data.HLSimpleModeEqValEntity
import com.syralix.protocol.core.sound.data.cmdSerialize
import com.syralix.protocol.core.sound.entity.Protocol6201SessionState
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.protocol.core.sound.util.NumberUtil
import com.syralix.util.LogUtil

/**
 * 执行流程：
 * 1. [encodePayload] 从 [ProtocolData.HlSimpleModeEqValData] 取出业务数据并序列化；
 * 2. [decodePayload] 取响应 Payload 的第 1 字节，与 SUCCESS 比较，生成 [ProtocolData.SetResponseData]。
 */
internal class CmdSetAudioEffectSimpleModeParam6201 : BaseSoundCmd() {

    override fun commandName(): String = Command6201.HL_AUDIO_EFFECT_SIMPLE_MODE_PARAM_SET.value

    override fun encodePayload(data: IProtocolData?, extraData: Any?, config: ICommandConfig?): ByteArray {
        // The input must be HlSimpleModeEqValData; a null or another subtype makes this cast throw
        // before the session state is touched.
        val entity = data as ProtocolData.HlSimpleModeEqValData
        // Keep the V2 shadow EQ values in Protocol6201SessionState in sync with what is sent
        Protocol6201SessionState.updateMusicStyleV2ShadowEqVal(entity.value)
        val payload = entity.value.cmdSerialize()
        // The baseGainPassthrough=true part of this message is fixed text and is not read from the
        // data.
        LogUtil.d(TAG) {
            "发送效果调节简易音色参数: payloadTrackCount=${entity.value.trackVal.size}, baseGainPassthrough=true, trackValues=${formatTrackValues(entity.value.trackVal)}"
        }
        return payload
    }

    override fun <T> decodePayload(payload: ByteArray, context: ProtocolFrameContext<out IProtocolFrame>): T {
        // Only an exact match with SUCCESS gives true, and every other code gives false; the raw
        // bytes are logged so the actual code can still be seen.
        val success = NumberUtil.byteToInt(payload[0]) == DeviceControlConstant.SetResult.SUCCESS.value
        LogUtil.d(TAG) { "效果调节音色参数设置结果: success=$success, raw=${payload.contentToString()}" }
        @Suppress("UNCHECKED_CAST")
        return ProtocolData.SetResponseData(success) as T
    }

    /**
     * Labels come from list position, so two tracks print as "[track0={...}, track1={...}]" with
     * ", " between them, and an empty list prints "[]".
     */
    private fun formatTrackValues(trackValues: List<HLSimpleModeEqValEntity.TrackEqVal>): String {
        return trackValues.mapIndexed { index, track ->
            "track$index={slider=${track.sliderPosition}, baseGainLow=${track.eq2LowbaseGain}, baseGainMid=${track.eq2MidbaseGain}, baseGainHigh=${track.eq2HighbaseGain}}"
        }.joinToString(prefix = "[", postfix = "]")
    }
}
