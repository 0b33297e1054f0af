/*
 * Sends OWS volume settings and reports whether the device accepted them. encodePayload serializes
 * the owsVolumeEntity carried inside OwsVolumeAndMuteData as it is. decodePayload checks the first
 * reply byte and returns the outcome as SetOwsMuteAndVolumeData, a volume-specific type rather
 * than SetResponseData.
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

class CmdSetOwsVolume6201 : BaseSoundCmd() {

    override fun commandName(): String {
        return Command6201.CMD_APP_AUDIO_OWS_VOL_SET.value
    }

    /**
     * 执行具体的业务解析
     * @param data 数据源，没有则保持为空即可
     * @return 根据具体的命令情况而定
     */
    override fun encodePayload(data: IProtocolData?, extraData: Any?, config: ICommandConfig?): ByteArray {
        LogUtil.i(TAG) { "CMD_APP_AUDIO_OWS_VOL_SET execResolveInner:-----}" }
        // All of the byte layout comes from the entity's cmdSerialize, and this method adds
        // nothing to it. The cast throws for null or any other data type.
        return ((data as ProtocolData.OwsVolumeAndMuteData).owsVolumeEntity).cmdSerialize()
    }

    override fun <T : Any?> decodePayload(
        payload: ByteArray,
        context: ProtocolFrameContext<out IProtocolFrame>
    ): T {
        LogUtil.i(TAG) { "CMD_APP_AUDIO_OWS_VOL_SET parseNotifyResult:-----}" }
        val result = if (NumberUtil.byteToInt(payload[0]) == DeviceControlConstant.SetResult.SUCCESS.value) {
            true
        } else {
            false
        }
        // The cast to T is unchecked, so a caller expecting a different type fails only when it
        // uses the result.
        return ProtocolData.SetOwsMuteAndVolumeData(result) as T
    }

}
