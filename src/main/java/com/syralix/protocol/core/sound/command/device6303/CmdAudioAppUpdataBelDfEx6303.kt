/*
 * Decodes the reply to HL_AUDIO_APP_UPDATA_BEL_DF_EX into a success flag wrapped in
 * HLAudioAppUpdateBelDfExResponse. Encoding the request is left to BaseSoundCmd.
 */
package com.syralix.protocol.core.sound.command.device6303

import com.syralix.protocol.core.data.IProtocolFrame
import com.syralix.protocol.core.data.ProtocolFrameContext
import com.syralix.protocol.core.sound.command.BaseSoundCmd
import com.syralix.protocol.core.sound.command.type.Command6303
import com.syralix.protocol.core.sound.constant.DeviceControlConstant
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.protocol.core.sound.util.NumberUtil
import com.syralix.util.LogUtil

class CmdAudioAppUpdataBelDfEx6303:BaseSoundCmd() {

    override fun commandName(): String {
        return Command6303.HL_AUDIO_APP_UPDATA_BEL_DF_EX.value
    }

    override fun <T> decodePayload(payload: ByteArray, context: ProtocolFrameContext<out IProtocolFrame>): T? {
        LogUtil.i(TAG){"CmdAudioAppUpdataBelDfEx6303 decodePayload"}
        // The result is true only when the first byte matches SetResult.SUCCESS. The payload needs
        // at least that one byte.
        val result = NumberUtil.byteToInt(payload[0]) == DeviceControlConstant.SetResult.SUCCESS.value
        return ProtocolData.HLAudioAppUpdateBelDfExResponse(result) as T
    }
}
