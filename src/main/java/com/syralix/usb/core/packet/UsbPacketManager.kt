/*
 * Keeps a byte buffer per product id between calls and routes each incoming chunk to the processor
 * registered for that id, or to a shared DefaultPacketProcessor. processReceivedData reads the
 * buffer, lets the processor judge completeness, then stores or removes the buffer according to
 * the result. splitData cuts outgoing data into size-limited chunks and touches no state. Both
 * maps are keyed by product id.
 */
package com.syralix.usb.core.packet

import com.syralix.protocol.core.parser.IProtocolManager
import com.syralix.util.LogUtil
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.min

/**
 * USB数据包管理类
 * 职责：分包、组包接收
 */
class UsbPacketManager {

    /**
     * 接收缓冲区
     * Key: productId, Value: accumulated ByteArray
     */
    private val receiveBuffers = ConcurrentHashMap<Int, ByteArray>()

    /**
     * 自定义处理器映射
     * Key: productId, Value: IPacketProcessor
     */
    private val processors = ConcurrentHashMap<Int, IPacketProcessor>()

    /**
     * Shared fallback for ids without a registered processor; it is not in the processors map, so
     * clearAllProcessor leaves it in use.
     */
    private val defaultProcessor = DefaultPacketProcessor()

    /**
     * 注册自定义处理器
     */
    fun registerProcessor(processor: IPacketProcessor) {
        // A later registration for the same id replaces the earlier processor, and a processor
        // returning an empty array registers nothing.
        processor.getProductIds().forEach { productId ->
            processors[productId] = processor
            LogUtil.i("UsbPacketManager") { "Registered processor for productId: ${Integer.toHexString(productId)}" }
        }
    }

    /**
     * 取消注册处理器
     */
    fun unregisterProcessor(productId: Int) {
        processors.remove(productId)
        LogUtil.i("UsbPacketManager") { "Unregistered processor for productId: ${Integer.toHexString(productId)}" }
    }

    /**
     * 清除所有处理器并重置为默认
     */
    fun clearAllProcessor() {
        processors.clear()
        LogUtil.i("UsbPacketManager") { "clearAllProcessor" }
    }

    /**
     * 获取处理器
     */
    private fun getProcessor(productId: Int): IPacketProcessor {
        return processors[productId] ?: defaultProcessor
    }

    /**
     * 分包数据
     */
    fun splitData(data: ByteArray, maxPacketSize: Int): List<ByteArray> {
        if (data.isEmpty()) return emptyList()
        // Data that fits in one packet, or exactly fills it, is returned as the same array without
        // copying.
        if (data.size <= maxPacketSize) return listOf(data)

        // 按 maxPacketSize 大小分包
        val list = mutableListOf<ByteArray>()
        var index = 0
        while (index < data.size) {
            val remaining = data.size - index
            // For 10 bytes with maxPacketSize 4 this yields chunks of 4, 4 and then 2, the last
            // one taking whatever remains.
            val chunkSize = min(remaining, maxPacketSize)
            list.add(data.sliceArray(index until (index + chunkSize)))
            index += chunkSize
        }
        return list
    }

    /**
     * 处理接收到的数据
     *
     * 该方法实现了Stateful的数据聚合，根据productId维护Buffer
     * @param newData 新收到的数据
     * @param protocolManager 协议管理器（用于解包校验）
     * @param productId 产品ID
     * @return ReceiveResult
     */
    fun processReceivedData(
        newData: ByteArray,
        protocolManager: IProtocolManager?,
        productId: Int
    ): ReceiveResult {
        // 获取当前Buffer
        val currentBuffer = receiveBuffers[productId] ?: ByteArray(0)

        // 分发给对应的处理器
        val processor = getProcessor(productId)
        // Processors receive the stored bytes, or an empty array when none are held, and never
        // change the map themselves.
        val result = processor.processReceivedData(currentBuffer, newData, protocolManager, productId)

        // 根据处理结果更新Buffer
        when (result) {
            is ReceiveResult.Complete -> {
                // 完成，清空Buffer
                receiveBuffers.remove(productId)
            }
            is ReceiveResult.NeedMoreData -> {
                // 需要更多数据，更新Buffer
                val updatedBuffer = currentBuffer + newData
                // The stored buffer is rebuilt from currentBuffer and newData whichever processor
                // ran; for example, 3 buffered bytes plus 5 new bytes give an 8-byte entry.
                receiveBuffers[productId] = updatedBuffer
            }
            is ReceiveResult.Error -> {
                // 错误，清空Buffer（重置）
                receiveBuffers.remove(productId)
            }
        }

        return result
    }

    /**
     * 清空指定设备的接收缓冲区
     */
    fun clearReceiveBuffer(deviceId: Int) {
        receiveBuffers.remove(deviceId)
    }

    /**
     * 清空所有缓冲区
     */
    fun clearAllBuffers() {
        receiveBuffers.clear()
    }

     /**
     * 清空管理器（包括缓冲区和处理器）
     */
    fun clear() {
        clearAllBuffers()
        clearAllProcessor()
    }

    /**
     * Returns 0 both for an id that never buffered and after a Complete or Error result removed
     * its buffer.
     */
    fun getBufferedSize(deviceId: Int): Int {
        return receiveBuffers[deviceId]?.size ?: 0
    }
}
