/*
 * Writes a product serial number to the device and reports success. encodePayload serializes the
 * snData held by SnSettingData without change. decodePayload compares the first reply byte with
 * the success code and returns the outcome in SetResponseData.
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

class CmdSetProductSn6201 : BaseSoundCmd() {

    override fun commandName(): String {
        return Command6201.HL_PRODUCT_SN_NUM_SET.value
    }

    override fun encodePayload(data: IProtocolData?, extraData: Any?, config: ICommandConfig?): ByteArray {
        // The cast requires SnSettingData, so null or any other type throws before serialization.
        return ((data as ProtocolData.SnSettingData).snData).cmdSerialize()
    }

    override fun <T : Any?> decodePayload(
        payload: ByteArray,
        context: ProtocolFrameContext<out IProtocolFrame>
    ): T {
        // This is true only for the success code. It is computed before logging so the log line
        // shows the actual outcome.
        val result = NumberUtil.byteToInt(payload[0]) == DeviceControlConstant.SetResult.SUCCESS.value
        LogUtil.i(TAG) { "CmdSetProductSn6201 parsePayload: $result" }
        return ProtocolData.SetResponseData(result) as T
    }
}
