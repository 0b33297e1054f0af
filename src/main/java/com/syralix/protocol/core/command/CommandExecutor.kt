package com.syralix.protocol.core.command

import com.syralix.protocol.core.data.ICommandConfig
import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.data.IProtocolFrame
import com.syralix.protocol.core.data.ProtocolFrameContext
import java.io.IOException

/**
 * 命令执行器接口
 */
interface CommandExecutor {
    /**
     * 检查是否匹配命令类型
     * @param cmdType 要检查的命令类型
     * @return 如果匹配返回 true，否则返回 false
     */
    fun isMatch(cmdType: String?): Boolean {
        // Matching ignores case, so "Ping" and "PING" both select the executor whose commandName()
        // is "ping".
        return commandName().equals(cmdType, ignoreCase = true)
    }

    /**
     * 获取命令名称
     * @return 命令名称的字符串常量
     */
    fun commandName(): String

    /**
     * 编码命令载荷
     * @param data 命令数据
     * @param extraData 额外参数
     * @param config 命令配置
     * @return 编码后的字节数组
     * @throws IOException 如果编码过程中发生 I/O 错误
     */
    @Throws(IOException::class)
    fun encodePayload(data: IProtocolData?, extraData: Any?, config: ICommandConfig?): ByteArray

    /**
     * 解码命令载荷
     * @param payload 字节数组载荷
     * @param context 帧上下文
     * @return 解码后的对象
     */
    fun <T> decodePayload(payload: ByteArray, context: ProtocolFrameContext<out IProtocolFrame>): T?
}
