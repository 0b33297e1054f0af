/*
 * Treats every received chunk as a packet of its own: the buffer passed in is ignored, and only
 * newData is checked and returned, so a complete result never includes earlier bytes.
 */
package com.syralix.usb.core.packet

import com.syralix.application.common.protocol.Product
import com.syralix.protocol.core.parser.IProtocolManager

/**
 * 针对 6303 系列设备的自定义数据包处理器
 * 6303 设备每次收到的包都是独立的完整包（不需要Buffer累积）
 */
class PacketProcessor6303 : IPacketProcessor {

    /**
     * registerProcessor maps each of these four ids to this instance, replacing any processor it
     * already held for them.
     */
    override fun getProductIds(): IntArray {
        // 6303 系列的 product id
        return intArrayOf(Product.PRODUCT_6303_RX_PHONE_2CH, Product.PRODUCT_6303_RX_PHONE_4CH, Product.PRODUCT_6303_RX_CAMERA_2CH, Product.PRODUCT_6303_RX_CAMERA_4CH)
    }

    override fun processReceivedData(
        currentBuffer: ByteArray,
        newData: ByteArray,
        protocolManager: IProtocolManager?,
        productId: Int
    ): ReceiveResult {
        if (newData.isEmpty()) {
            return ReceiveResult.Error("Empty data received")
        }

        // 6303 逻辑：每次收到的包等于一个完整包，所以直接把 newData 透传即可
        // 不再进行 Buffer 累积校验
        if (protocolManager == null) {
            // Without a protocol manager nothing can be checked, so the chunk passes through as
            // complete.
            return ReceiveResult.Complete(newData)
        }
        val checkInfo = protocolManager.checkDataComplete(productId, newData)
        if (checkInfo.isComplete) {
            return ReceiveResult.Complete(newData)
        }
        return ReceiveResult.NeedMoreData
    }
}
