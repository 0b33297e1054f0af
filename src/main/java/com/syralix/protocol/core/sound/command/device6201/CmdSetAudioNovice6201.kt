/*
 * Sends simple tuning parameters for the 6201 music-style command, logging the request field by
 * field, per algorithm chain entry and as hex, then reads the device's first reply byte as a
 * success flag.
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

/**
 * 设置简易调音模式参数指令（6201 协议）
 *
 * 指令：CMD__AUDIO_NOVICE_MUSIC_SYTLE_SET
 *
 * 业务流程：
 * 1. [encodePayload] 从 [ProtocolData.HlAudioNoviceParamData] 提取数据，
 *    使用 [cmdSerialize] 序列化为 6201 协议包格式；
 * 2. [decodePayload] 从响应包第一字节提取码，
 *    与 [DeviceControlConstant.SetResult.SUCCESS] 比较后输出 [ProtocolData.SetAudioNoviceResponseData]。
 */
internal class CmdSetAudioNovice6201 : BaseSoundCmd() {

    override fun commandName(): String = Command6201.CMD__AUDIO_NOVICE_MUSIC_SYTLE_SET.value

    override fun encodePayload(data: IProtocolData?, extraData: Any?, config: ICommandConfig?): ByteArray {
        LogUtil.i(TAG) { "CMD__AUDIO_NOVICE_MUSIC_SYTLE_SET execResolveInner:-----}" }
        // The input must be HlAudioNoviceParamData; a null or another subtype makes the cast throw
        // before any logging.
        val novData = data as ProtocolData.HlAudioNoviceParamData
        // The payload is serialized once, before logging, so the hex line below shows exactly the
        // bytes this method returns.
        val payload = novData.value.cmdSerialize()
        
        // 详细打印发送的简易调音模式参数
        LogUtil.d(TAG) { "发送简易调节参数 value=${novData.value}" }
        LogUtil.d(TAG) { "发送简易调节参数 trackType=${novData.value.trackType}, reverbHallValue=${novData.value.reverbHallValue}, reverbHallEnable=${novData.value.reverbHallEnable}" }
        // Each algoChain entry is logged on its own line, indexed by list position; an empty list
        // logs nothing here.
        novData.value.algoChain.forEachIndexed { index, algoChain ->
            LogUtil.d(TAG) { "发送简易调节参数 algoChain[$index]=$algoChain" }
        }
        LogUtil.d(TAG) { "发送简易调节参数 payloadHex=${NumberUtil.byteArrayToHexString(payload)}" }
        
        return payload
    }

    override fun <T> decodePayload(payload: ByteArray, context: ProtocolFrameContext<out IProtocolFrame>): T {
        // Only an exact match with SUCCESS gives true, and every other status gives false; an
        // empty payload makes the index throw.
        val setStatus = NumberUtil.byteToInt(payload[0]) == DeviceControlConstant.SetResult.SUCCESS.value
        LogUtil.i(TAG) { "CMD__AUDIO_NOVICE_MUSIC_SYTLE_SET parsePayload: suc\ufffd?setStatus" }
        @Suppress("UNCHECKED_CAST")
        return ProtocolData.SetAudioNoviceResponseData(setStatus) as T
    }
}
