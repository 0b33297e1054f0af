/*
 * Asks the device to start a list of notifications and reports whether the request was accepted.
 * encodePayload parses each hex command string into a NotifyCmdInfo, wraps the entries with their
 * count in HlSoundNotifyInfo and serializes that. decodePayload turns the first reply byte into a
 * SetResponseData flag.
 */
package com.syralix.protocol.core.sound.command.device6201

import com.syralix.protocol.core.data.ICommandConfig
import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.data.IProtocolFrame
import com.syralix.protocol.core.data.ProtocolFrameContext
import com.syralix.protocol.core.sound.command.BaseSoundCmd
import com.syralix.protocol.core.sound.command.type.Command6201
import com.syralix.protocol.core.sound.constant.DeviceControlConstant
import com.syralix.protocol.core.sound.data.HlSoundNotifyInfo
import com.syralix.protocol.core.sound.data.cmdSerialize
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.protocol.core.sound.util.NumberUtil
import com.syralix.util.LogUtil

class CmdSetNotifyStart6201 : BaseSoundCmd() {

    override fun commandName(): String {
        return Command6201.HL_APP_CMD_NOTIFY_START.value
    }

    /**
     * 执行具体的业务解析
     * @param data 数据源，没有则保持为空即可
     * @return 根据具体的命令情况而定
     */
    override fun encodePayload(data: IProtocolData?, extraData: Any?, config: ICommandConfig?): ByteArray {
        LogUtil.i(TAG) { "HL_APP_CMD_NOTIFY_START execResolveInner:-----}" }
        val startData = data as ProtocolData.HlSoundNotifyInfoData
        // The count given to HlSoundNotifyInfo is the input list size, which always equals the
        // number of parsed entries. An empty list yields a count of 0 and no entries.
        val hlSoundNotifyInfo = HlSoundNotifyInfo(startData.value.size, startData.value.map {
            // Lowercasing first lets both "0x" and "0X" prefixes be stripped: "0X1A" becomes "1a"
            // and parses to 26. A string with no prefix is read as hex as it stands, and any
            // non-hex text throws NumberFormatException.
            val cmd = it.lowercase().replace("0x","").toInt(16)
            HlSoundNotifyInfo.NotifyCmdInfo(cmd)
        })
        return hlSoundNotifyInfo.cmdSerialize()
    }

    override fun <T : Any?> decodePayload(
        payload: ByteArray,
        context: ProtocolFrameContext<out IProtocolFrame>
    ): T {
        LogUtil.i(TAG) { "HL_APP_CMD_NOTIFY_START parseNotifyResult:-----}" }
        // The result is true only when the first byte equals the success code.
        val result = if (NumberUtil.byteToInt(payload[0]) == DeviceControlConstant.SetResult.SUCCESS.value) {
            true
        } else {
            false
        }
        return ProtocolData.SetResponseData(result) as T
    }

}
