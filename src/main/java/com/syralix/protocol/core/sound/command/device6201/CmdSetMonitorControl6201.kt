/*
 * Sends the 6201 monitor control settings from ProtocolData.HlMonitorControlData; only the command
 * name and the outgoing payload are defined here, so reply handling is whatever BaseSoundCmd
 * provides.
 */
package com.syralix.protocol.core.sound.command.device6201

import com.syralix.protocol.core.data.ICommandConfig
import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.sound.command.BaseSoundCmd
import com.syralix.protocol.core.sound.command.type.Command6201
import com.syralix.protocol.core.sound.data.cmdSerialize
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.util.LogUtil

/**
 *Des: 监听设置
 */
class CmdSetMonitorControl6201 : BaseSoundCmd() {
    override fun commandName(): String = Command6201.CMD_MONITOR_CTRL_SET.value

    override fun encodePayload(data: IProtocolData?, extraData: Any?, config: ICommandConfig?): ByteArray {
        LogUtil.i(TAG) { "CMD_MONITOR_CTRL_SET encodePayload: " }
        // Null or another data type makes the cast throw before serialization.
        return (data as ProtocolData.HlMonitorControlData).value.cmdSerialize()
    }
}
