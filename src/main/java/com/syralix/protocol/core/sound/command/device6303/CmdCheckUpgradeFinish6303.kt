/*
 * Decodes the reply reporting that an OTA upgrade has finished: the first payload byte is read as
 * an int and wrapped in DeviceOtaUpgradeFinishResponseData.
 */
package com.syralix.protocol.core.sound.command.device6303

import com.syralix.protocol.core.data.IProtocolFrame
import com.syralix.protocol.core.data.ProtocolFrameContext
import com.syralix.protocol.core.sound.command.BaseSoundCmd
import com.syralix.protocol.core.sound.command.type.Command6303
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.protocol.core.sound.util.NumberUtil
import com.syralix.util.LogUtil

/**
 * 检查升级完成
 */
class CmdCheckUpgradeFinish6303 : BaseSoundCmd() {
    override fun commandName(): String = Command6303.CMD_APP_OTA_UPGRADE_NOTIFY_FINISH.value

    override fun <T> decodePayload(
        payload: ByteArray,
        context: ProtocolFrameContext<out IProtocolFrame>
    ): T {
        LogUtil.i(TAG) { "CmdCheckUpgradeFinish6303 decodePayload" }
        // Bytes after the first are ignored, and an empty payload makes this index throw.
        val deviceType = NumberUtil.byteToInt(payload[0])
        return ProtocolData.DeviceOtaUpgradeFinishResponseData(deviceType) as T
    }
}
