/*
 * Serializes wave control data into the payload for the audio-algorithm show-enable set command;
 * no response decoding is overridden here.
 */
package com.syralix.protocol.core.sound.command.device6201

import com.syralix.protocol.core.data.ICommandConfig
import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.sound.command.BaseSoundCmd
import com.syralix.protocol.core.sound.command.type.Command6201
import com.syralix.protocol.core.sound.data.cmdSerialize
import com.syralix.protocol.core.sound.entity.ProtocolData

/**
 * 设置音频算法显示使能（6201 协议）
 *
 * 指令：CMD_AUDIO_ALGO_SHOW_EN_SET
 *
 * 使用 [ProtocolData.HlWaveControlData] 中的数据通过 [cmdSerialize] 序列化。
 */
internal class CmdSetAudioAlgoShowEn6201 : BaseSoundCmd() {

    override fun commandName(): String = Command6201.CMD_AUDIO_ALGO_SHOW_EN_SET.value

    override fun encodePayload(data: IProtocolData?, extraData: Any?, config: ICommandConfig?): ByteArray {
        // The input must be HlWaveControlData; a null or another subtype makes the cast throw
        // before anything is serialized.
        return (data as ProtocolData.HlWaveControlData).value.cmdSerialize()
    }
}
