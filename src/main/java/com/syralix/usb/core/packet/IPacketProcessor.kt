package com.syralix.usb.core.packet

import com.syralix.protocol.core.parser.IProtocolManager

/**
 * USB数据包处理器接口
 * 支持用户自定义数据校验、缓冲策略和协议解包
 */
interface IPacketProcessor {

    /**
     * 需要处理的产品ID列表
     */
    fun getProductIds(): IntArray

    /**
     * 处理新收到的数据
     *
     * @param currentBuffer 当前已缓存的数据
     * @param newData 新收到的数据内容
     * @param protocolManager 协议管理器（用于解析协议校验）
     * @param productId 设备产品ID
     * @return [ReceiveResult] 处理结果
     */
    fun processReceivedData(
        currentBuffer: ByteArray,
        newData: ByteArray,
        protocolManager: IProtocolManager?,
        productId: Int
    ): ReceiveResult
}
