/*
 * Builds the 6201 all-chain-level set payload, picking V2 or old-structure serialization from the
 * input type and the shared session flag, and reads the device's one-byte result as a success
 * flag.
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
import com.syralix.protocol.core.sound.data.toV2
import com.syralix.protocol.core.sound.entity.Protocol6201SessionState
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.protocol.core.sound.util.NumberUtil
import com.syralix.util.LogUtil

/**
 * 设置全量通道等级配置（6201 协议）
 *
 * 指令：Command6201.CMD_ALL_CHAIN_LEVEL_SET
 *
 * ### 执行流程
 * 1. 若传入 [ProtocolData.HlAllChainLevelV2Set]，直接用其中的 V2 数据序列化并返回；
 * 2. 若传入 [ProtocolData.HlAllChainLevelSet]（旧结构），通过 [Protocol6201SessionState] 的
 *    [Protocol6201SessionState.isNewStructure] 判断是否已升级为新结构；
 *    若已升级，将旧数据通过 [toV2] 转换为新结构再序列化；
 * 3. [decodePayload] 读取第 1 字节为 MCU 确认码。
 */
internal class CmdSetAllChainLevel6201 : BaseSoundCmd() {

    override fun commandName(): String = Command6201.CMD_ALL_CHAIN_LEVEL_SET.value

    override fun encodePayload(data: IProtocolData?, extraData: Any?, config: ICommandConfig?): ByteArray {
        LogUtil.i(TAG) { "CMD_ALL_CHAIN_LEVEL_SET execResolveInner:-----}" }

        // V2 input is serialized as given whatever the session state; the session flag only
        // matters for old-structure input.
        if (data is ProtocolData.HlAllChainLevelV2Set) {
            return data.value.cmdSerialize()
        }
        // Any input that is not the V2 type must be HlAllChainLevelSet; a null or another subtype
        // makes this cast throw.
        val v1Data = (data as ProtocolData.HlAllChainLevelSet).value
        // Old-structure data is converted to V2 when the session uses the new structure
        return if (Protocol6201SessionState.isNewStructure()) {
            v1Data.toV2().cmdSerialize()
        } else {
            v1Data.cmdSerialize()
        }
    }

    override fun <T> decodePayload(payload: ByteArray, context: ProtocolFrameContext<out IProtocolFrame>): T {
        LogUtil.i(TAG) { "CMD_ALL_CHAIN_LEVEL_SET parsePayload:-----}" }
        // Only the first byte is read and later bytes are ignored; an empty payload makes the
        // index throw.
        val code = NumberUtil.byteToInt(payload[0])
        @Suppress("UNCHECKED_CAST")
        return ProtocolData.SetResponseData(code == DeviceControlConstant.SetResult.SUCCESS.value) as T
    }
}
