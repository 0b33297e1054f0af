/*
 * Turns a 6201 device's monitor control reply into HlMonitorControlData. The class defines no
 * encoding of its own, so request bytes come from the base class.
 */
package com.syralix.protocol.core.sound.command.device6201

import com.syralix.protocol.core.data.IProtocolFrame
import com.syralix.protocol.core.data.ProtocolFrameContext
import com.syralix.protocol.core.sound.command.BaseSoundCmd
import com.syralix.protocol.core.sound.command.type.Command6201
import com.syralix.protocol.core.sound.data.HLMonitorControlEntitySerializer
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.util.LogUtil

/**
 *获取监听控制参数
 */
class CmdGetMonitorControl6201 : BaseSoundCmd() {
    override fun commandName(): String {
        return Command6201.CMD_MONITOR_CTRL_GET.value
    }

    override fun <T : Any?> decodePayload(payload: ByteArray, context: ProtocolFrameContext<out IProtocolFrame>): T {
        LogUtil.i(TAG) { "CMD_MONITOR_CTRL_GET parsePayload: " }
        // No length check happens here, and the serializer receives the payload as is. The cast to
        // T is not verified at runtime.
        return ProtocolData.HlMonitorControlData(HLMonitorControlEntitySerializer.deserialize(payload)) as T
    }


}
