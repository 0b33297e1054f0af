/*
 * Forwards each call to one IProtocolManager, taken once from ProtocolManager.instance(), using an
 * integer product id to pick its handling. Callers can build single or batch request frames and
 * parse responses without holding the manager themselves.
 */
package com.syralix.protocol.core.sound

import com.syralix.protocol.core.command.CommandType
import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.data.ProtocolBatchResolveItem
import com.syralix.protocol.core.parser.IProtocolManager
import com.syralix.protocol.core.parser.ProtocolManager
import com.syralix.protocol.core.parser.ProtocolResolveResult
import com.syralix.protocol.core.sound.entity.ResolveConfig

object MomaProtocol {
    val protocolManager: IProtocolManager = ProtocolManager.instance()

    fun cmdSingleStandardSize(product: Int): Int? {
        // Null when the manager has no support provider for this product.
        return protocolManager.getSupportProvider(product)?.cmdSingleStandardSize()
    }

    fun buildRequest(
        product: Int,
        cmd: CommandType,
        data: IProtocolData?,
        extraData: Any?,
        resolveConfig: ResolveConfig?
    ): ProtocolResolveResult {
        return protocolManager.buildRequest(product, cmd, data, extraData, resolveConfig)
    }

    fun buildBatchRequest(
        product: Int,
        items: List<ProtocolBatchResolveItem>,
        extraData: Any?,
        resolveConfig: ResolveConfig?
    ): ProtocolResolveResult {
        return protocolManager.buildBatchRequest(product, items, extraData, resolveConfig)
    }

    fun <T : IProtocolData> parseResponse(product: Int, data: ByteArray): T? {
        @Suppress("UNCHECKED_CAST")
        return protocolManager.parseResponse<Any?>(product, data).data as T?
    }
}
