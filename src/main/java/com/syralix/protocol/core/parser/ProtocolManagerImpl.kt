/*
 * Routes protocol work for each product ID to a registered IProtocolProvider and adds no protocol
 * logic of its own. registerProtocolProvider fills the shared concurrent map, and every other
 * method first looks up the provider for the product ID it is given. The request builders bundle
 * the encoded bytes with the provider's channel, execution and log settings. They return an
 * empty-bytes result instead of throwing.
 */
package com.syralix.protocol.core.parser

import com.syralix.protocol.core.command.CommandType
import com.syralix.protocol.core.data.ICommandConfig
import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.data.ProtocolBatchResolveItem
import com.syralix.protocol.core.provider.BluetoothConfig
import com.syralix.protocol.core.provider.IProtocolProvider
import com.syralix.protocol.core.result.Result
import com.syralix.util.LogUtil
import java.util.concurrent.ConcurrentHashMap

/**
 * IProtocolManager 的核心实现。
 *
 * 维护 productId -> IProtocolProvider 的映射，所有方法委托给具体 Provider，
 * 不包含任何产品特定的协议解析/编码逻辑。通信通道参数通过
 * [ProtocolResolveResult] 附带返回给调用方。
 */
class ProtocolManagerImpl : IProtocolManager {

    companion object {
        private const val TAG = "ProtocolManagerImpl"
    }

    /**
     * Thread-safe map from product ID to provider. One provider may sit under several IDs, and the
     * map rejects null keys and values.
     */
    private val providers = ConcurrentHashMap<Int, IProtocolProvider>()

    override fun buildRequest(
        product: Int,
        cmd: CommandType,
        data: IProtocolData?,
        extraData: Any?,
        resolveConfig: ICommandConfig?
    ): ProtocolResolveResult {
        // A missing provider yields a result with no bytes but with the command name, so callers
        // must check the data size rather than expect an exception.
        val provider = providers[product]
        if (provider == null) {
            LogUtil.w(TAG) { "No protocol provider found for productId=$product, command=${cmd.value}" }
            return ProtocolResolveResult(ByteArray(0), commandName = cmd.value)
        }
        // An exception from any provider call, even one after the bytes are built, discards those
        // bytes and returns the same empty fallback with default config and log flags.
        return try {
            val data = provider.buildRequest(cmd, data, extraData, resolveConfig)
            val btInfo = provider.getBluetoothCommandInfo(cmd)
            val usbInfo = provider.getUsbCommandInfo(cmd)
            val execConfig = provider.getCommandExecutionConfig()
            val logConfig = provider.getCommandLogConfig()
            ProtocolResolveResult(
                data = data,
                bluetoothInfo = btInfo,
                usbInfo = usbInfo,
                commandName = cmd.value,
                executionConfig = execConfig,
                commandLogEnabled = logConfig.isCommandLogEnabled(cmd),
                commandHexLogEnabled = logConfig.isCommandHexLogEnabled(cmd)
            )
        } catch (e: Exception) {
            LogUtil.e(TAG, {
                "Build request failed for productId=$product, command=${cmd.value}"
            }, { e })
            ProtocolResolveResult(ByteArray(0), commandName = cmd.value)
        }
    }

    override fun buildBatchRequest(
        product: Int,
        items: List<ProtocolBatchResolveItem>,
        extraData: Any?,
        resolveConfig: ICommandConfig?
    ): ProtocolResolveResult {
        // The name is computed before the lookup so the warning and both fallback results can
        // carry it.
        val commandName = buildBatchCommandName(items)
        val provider = providers[product]
        if (provider == null) {
            LogUtil.w(TAG) { "No protocol provider found for productId=$product, commands=$commandName" }
            return ProtocolResolveResult(ByteArray(0), commandName = commandName)
        }
        return try {
            val data = provider.buildBatchRequest(items, extraData, resolveConfig)
            val btInfo = provider.getBluetoothBatchInfo()
            val usbInfo = provider.getUsbBatchInfo()
            val execConfig = provider.getCommandExecutionConfig()
            ProtocolResolveResult(
                data = data,
                bluetoothInfo = btInfo,
                usbInfo = usbInfo,
                commandName = commandName,
                executionConfig = execConfig,
                commandLogEnabled = true,
                commandHexLogEnabled = true
            )
        } catch (e: Exception) {
            LogUtil.e(TAG, {
                "Build batch request failed for productId=$product, commands=$commandName"
            }, { e })
            ProtocolResolveResult(ByteArray(0), commandName = commandName)
        }
    }

    override fun <T> parseResponse(product: Int, data: ByteArray): Result<T> {
        // Checks run in order: unknown product, then empty data, then the provider's format check.
        // Only data that passes all three reaches provider.parseResponse.
        val provider = providers[product]
            ?: return Result.failure("Unsupported product: $product")
        if (data.isEmpty()) return Result.failure("Empty data")
        if (!provider.isValidProtocolData(data)) return Result.failure("Invalid protocol data format")
        return provider.parseResponse(data)
    }

    override fun getBluetoothConfig(product: Int): BluetoothConfig? {
        return providers[product]?.getBluetoothConfig()
    }

    override fun getBluetoothCommandInfo(product: Int, cmd: CommandType): BluetoothCommandInfo? {
        return providers[product]?.getBluetoothCommandInfo(cmd)
    }

    override fun getUsbCommandInfo(product: Int, cmd: CommandType): UsbCommandInfo? {
        return providers[product]?.getUsbCommandInfo(cmd)
    }

    /**
     * Each reported ID overwrites any earlier mapping, so when two providers claim one ID the last
     * registered wins.
     */
    override fun registerProtocolProvider(provider: IProtocolProvider) {
        for (productId in provider.getProductId()) {
            providers[productId] = provider
        }
    }

    /**
     * Removes only this ID; other IDs mapped to the same provider stay registered.
     */
    override fun unregisterProtocolProvider(productId: Int) {
        providers.remove(productId)
    }

    override fun getSupportedProducts(): List<Int> {
        // Copies and sorts the keys because the map's key order is unspecified; keys 7 and 3 give
        // [3, 7].
        return providers.keys.toList().sorted()
    }

    override fun getSupportProvider(productId: Int): IProtocolProvider? {
        return providers[productId]
    }

    override fun checkDataComplete(productId: Int, data: ByteArray): DataCompleteCheckResult {
        val provider = providers[productId]
        // With no provider it returns DataCompleteCheckResult(true) instead of delegating.
        if (provider == null) {
            return DataCompleteCheckResult(true)
        }
        return provider.checkDataComplete(data)
    }

    /**
     * Prefixes the '|'-joined command values with 'BATCH:'. Items with values A and B give
     * 'BATCH:A|B', and an empty list gives just 'BATCH'.
     */
    private fun buildBatchCommandName(items: List<ProtocolBatchResolveItem>): String {
        if (items.isEmpty()) return "BATCH"
        val joined = items.joinToString("|") { item -> item.command.value }
        return "BATCH:$joined"
    }
}
