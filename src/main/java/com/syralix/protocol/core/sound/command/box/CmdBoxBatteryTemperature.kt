/*
 * Decodes the box battery temperature response from its first payload byte, logged in degrees
 * Celsius, with an empty payload giving 0.
 */
package com.syralix.protocol.core.sound.command.box

import com.syralix.protocol.core.data.IProtocolFrame
import com.syralix.protocol.core.data.ProtocolFrameContext
import com.syralix.protocol.core.sound.command.BaseSoundCmd
import com.syralix.protocol.core.sound.command.type.Command6201
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.util.LogUtil

class CmdBoxBatteryTemperature : BaseSoundCmd() {
    override fun commandName(): String = Command6201.CMD_BOX_BATTERY_TEMPERATURE_GET.value

    override fun <T> decodePayload(
        payload: ByteArray,
        context: ProtocolFrameContext<out IProtocolFrame>,
    ): T {
        // Unlike the level decoder, this reads the byte signed, so 0xF6 gives -10 and values range
        // from -128 to 127.
        val temperature = payload.firstOrNull()?.toInt() ?: 0
        LogUtil.i(TAG) {
            "decode ${Command6201.CMD_BOX_BATTERY_TEMPERATURE_GET.value} raw=${payload.hex()} temperature=$temperature℃"
        }
        return ProtocolData.BoxBatteryTemperatureResponseData(temperature) as T
    }
}
