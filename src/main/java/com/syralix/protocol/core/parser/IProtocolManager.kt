/*
 * Keeps protocol providers registered per product id and exposes per-product operations. These
 * cover USB and Bluetooth command info, the global Bluetooth config, building single or batch
 * requests, parsing responses and checking whether received bytes are complete. Every operation
 * except registration takes a product id first, and that id selects the protocol.
 */
package com.syralix.protocol.core.parser

import com.syralix.protocol.core.command.CommandType
import com.syralix.protocol.core.data.ICommandConfig
import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.data.ProtocolBatchResolveItem
import com.syralix.protocol.core.provider.BluetoothConfig
import com.syralix.protocol.core.provider.IProtocolProvider
import com.syralix.protocol.core.result.Result

/**
 * parseResponse is generic, so the caller chooses T at the call site. The nullable getters signal
 * that a product or command may have no matching entry.
 */
interface IProtocolManager {
    /** 注册外部协议提供者。 */
    fun registerProtocolProvider(provider: IProtocolProvider)

    /** 注销协议提供者。 */
    fun unregisterProtocolProvider(productId: Int)

    /** 获取当前已注册的产品列表。 */
    fun getSupportedProducts(): List<Int>

    /** 查找支持指定产品的协议提供者。 */
    fun getSupportProvider(productId: Int): IProtocolProvider?

    /** 获取指定产品的 USB 数据配置。 */
    fun getUsbCommandInfo(product: Int, cmd: CommandType): UsbCommandInfo?

    /** 获取指定产品的蓝牙数据配置。 */
    fun getBluetoothCommandInfo(product: Int, cmd: CommandType): BluetoothCommandInfo?

    /** 获取指定产品的全局蓝牙配置。 */
    fun getBluetoothConfig(product: Int): BluetoothConfig?

    /** 构建指定产品和命令的请求数据。 */
    fun buildRequest(
        product: Int,
        cmd: CommandType,
        data: IProtocolData?,
        extraData: Any?,
        resolveConfig: ICommandConfig?,
    ): ProtocolResolveResult

    /** 构建指定产品的批量请求数据。 */
    fun buildBatchRequest(
        product: Int,
        items: List<ProtocolBatchResolveItem>,
        extraData: Any?,
        resolveConfig: ICommandConfig?,
    ): ProtocolResolveResult

    /** 解析指定产品的响应数据。 */
    fun <T> parseResponse(product: Int, data: ByteArray): Result<T>

    /** 校验指定产品的响应数据是否完整。 */
    fun checkDataComplete(productId: Int, data: ByteArray): DataCompleteCheckResult
}
