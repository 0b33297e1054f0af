/*
 * Defines what a device protocol must supply so commands can be turned into request bytes and sent
 * over USB or Bluetooth. A request goes through four steps. An executor is looked up by command
 * value, and that executor encodes the payload. buildRequestFrame then wraps the payload under the
 * executor's name, and buildPacket joins one or more frames into the final bytes. Implementers
 * provide the transport configs, executor list, builders and response parser. The default methods
 * derive per-command transport info from those configs, and they reuse the four-byte validity
 * check for matching and completeness.
 */
package com.syralix.protocol.core.provider

import com.syralix.protocol.core.command.CommandExecutor
import com.syralix.protocol.core.command.CommandType
import com.syralix.protocol.core.data.ICommandConfig
import com.syralix.protocol.core.data.ICommandPostBuilder
import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.data.IProtocolFrame
import com.syralix.protocol.core.data.ProtocolBatchResolveItem
import com.syralix.protocol.core.log.ICommandLogConfigProvider
import com.syralix.protocol.core.parser.BluetoothCommandInfo
import com.syralix.protocol.core.parser.CommandExecutionConfig
import com.syralix.protocol.core.parser.DataCompleteCheckResult
import com.syralix.protocol.core.parser.ReadStrategy
import com.syralix.protocol.core.parser.UsbCommandInfo
import com.syralix.protocol.core.result.Result
import java.io.IOException

interface IProtocolProvider : ICommandLogConfigProvider {

    fun getProductId(): IntArray

    fun cmdSingleStandardSize(): Int

    fun getUsbConfig(): UsbCommandInfo

    fun getBluetoothConfig(): BluetoothConfig

    /**
     * 查找命令解析器
     * @param commandType 命令类型
     * @return 命令解析器，如果没有找到则返回null
     */
    fun findCommandExecutor(commandType: String): CommandExecutor? =
        getSupportedCommands().firstOrNull { it.isMatch(commandType) }

    /**
     * 支持的命令执行器列表
     */
    fun getSupportedCommands(): List<CommandExecutor>

    /**
     * 解析响应数据
     * @param data 响应数据
     * @return 解析结果
     */
    fun <T> parseResponse(data: ByteArray): Result<T>

    /**
     * 验证数据是否有效
     */
    fun isValidProtocolData(data: ByteArray): Boolean = data.isNotEmpty() && data.size >= 4

    /**
     * 创建命令后置构建器
     */
    fun createCommandPostBuilder(): ICommandPostBuilder

    /**
     * 构造单条命令请求帧
     */
    fun buildRequestFrame(cmd: String, payload: ByteArray): IProtocolFrame

    /**
     * 将多条命令帧拼装为最终请求包
     */
    fun buildPacket(resolveConfig: ICommandConfig?, frames: List<IProtocolFrame>): ByteArray

    /**
     * 构造单条请求包
     */
    @Throws(IOException::class)
    fun buildRequest(
        cmd: CommandType,
        data: IProtocolData?,
        extraData: Any?,
        resolveConfig: ICommandConfig?
    ): ByteArray {
        // An unsupported command yields an empty array rather than an exception. The first
        // executor in getSupportedCommands order whose isMatch accepts the value wins.
        val executor = findCommandExecutor(cmd.value) ?: return ByteArray(0)
        val encoded = executor.encodePayload(data, extraData, resolveConfig)
        // The frame is named by executor.commandName(), not by cmd.value, so the executor decides
        // the name written into the frame.
        return buildPacket(resolveConfig, listOf(buildRequestFrame(executor.commandName(), encoded)))
    }

    /**
     * 构造批量请求包
     */
    @Throws(IOException::class)
    fun buildBatchRequest(
        items: List<ProtocolBatchResolveItem>,
        extraData: Any?,
        resolveConfig: ICommandConfig?
    ): ByteArray {
        // An empty list fails here with IllegalArgumentException before any executor is consulted.
        require(items.isNotEmpty()) { "Batch request items must not be empty" }

        // Holds uppercased values, so duplicates are caught regardless of case: for items "ab"
        // then "AB", the second add returns false and require throws.
        val distinctCommands = mutableSetOf<String>()
        val frames = items.map { item ->
            val commandKey = item.command.value.uppercase()
            require(distinctCommands.add(commandKey)) { "Batch request contains duplicate command: ${item.command.value}" }
            // Unlike buildRequest, a command that no executor matches aborts the whole batch with
            // IllegalArgumentException.
            val executor = findCommandExecutor(item.command.value)
                ?: throw IllegalArgumentException("Unsupported command for batch request: ${item.command.value}")
            val encoded = executor.encodePayload(item.data, extraData, resolveConfig)
            buildRequestFrame(executor.commandName(), encoded)
        }
        // Frames keep the order of items and all go into a single packet.
        return buildPacket(resolveConfig, frames)
    }

    /**
     * 判断是否为协议数据或是否为支持的命令
     */
    fun isDataMatch(data: ByteArray?, cmd: CommandType?): Boolean {
        return when {
            // Non-null data takes precedence and cmd is then ignored: a 3-byte array gives false
            // even when cmd is supported.
            data != null -> isValidProtocolData(data)
            cmd != null -> getSupportedCommands().any { it.isMatch(cmd.value) }
            else -> false
        }
    }

    /**
     * 获取命令的蓝牙信息
     * @param cmd 命令类型
     * @return 命令的蓝牙特征UUID和写入类型等信息
     */
    fun getBluetoothCommandInfo(cmd: CommandType): BluetoothCommandInfo? {
        val config = getBluetoothConfig()
        // A per-command entry wins outright. Otherwise the info is built from the shared write
        // characteristic. It reads from the first notify characteristic with NOTIFY, or from the
        // write UUID with READ when no notify characteristics are configured.
        return config.commandCharacteristics[cmd]
            ?: BluetoothCommandInfo(
                serviceUuid = config.writeCharacteristic.serviceUuid,
                writeCharacteristicUuid = config.writeCharacteristic.writeUuid,
                readCharacteristicUuid = config.notifyCharacteristics.firstOrNull()?.characteristicUuid
                    ?: config.writeCharacteristic.writeUuid,
                writeType = config.writeCharacteristic.writeType,
                readStrategy = if (config.notifyCharacteristics.isNotEmpty()) ReadStrategy.NOTIFY else ReadStrategy.READ
            )
    }

    /**
     * 批量执行器蓝牙信息
     */
    fun getBluetoothBatchInfo(): BluetoothCommandInfo? {
        val config = getBluetoothConfig()
        // Always builds the derived defaults and ignores commandCharacteristics, so a batch never
        // picks up per-command overrides.
        return BluetoothCommandInfo(
            serviceUuid = config.writeCharacteristic.serviceUuid,
            writeCharacteristicUuid = config.writeCharacteristic.writeUuid,
            readCharacteristicUuid = config.notifyCharacteristics.firstOrNull()?.characteristicUuid
                ?: config.writeCharacteristic.writeUuid,
            writeType = config.writeCharacteristic.writeType,
            readStrategy = if (config.notifyCharacteristics.isNotEmpty()) ReadStrategy.NOTIFY else ReadStrategy.READ
        )
    }

    /**
     * 获取命令的USB信息
     * @param cmd 命令类型
     * @return 命令的USB传输配置
     */
    fun getUsbCommandInfo(cmd: CommandType): UsbCommandInfo? {
        val usbConfig = getUsbConfig()
        // The fallback is a copy of the base config, which still carries its own commandConfig
        // map.
        return usbConfig.commandConfig[cmd] ?: usbConfig.copy()
    }

    /**
     * 批量执行器USB信息
     */
    fun getUsbBatchInfo(): UsbCommandInfo? {
        val usbConfig = getUsbConfig()
        // Clearing commandConfig leaves only the shared transfer settings for a batch.
        return usbConfig.copy(commandConfig = emptyMap())
    }

    /**
     * 执行参数
     */
    fun getCommandExecutionConfig(): CommandExecutionConfig {
        // Returns a new default CommandExecutionConfig on each call and does not read
        // executionConfig from getUsbConfig.
        return CommandExecutionConfig()
    }

    /**
     * 是否支持蓝牙
     */
    fun supportsBluetooth(): Boolean = getBluetoothConfig() != null

    /**
     * 是否支持 Usb
     */
    fun supportsUsb(): Boolean = getUsbConfig() != null

    /**
     * 判断数据是否已完整
     */
    fun checkDataComplete(data: ByteArray): DataCompleteCheckResult =
        DataCompleteCheckResult(isValidProtocolData(data))
}
