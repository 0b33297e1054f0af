/*
 * Joins the previously buffered bytes with each new chunk and asks the protocol manager whether
 * the joined array is a complete packet; UsbPacketManager uses it for every product id that has no
 * registered processor.
 */
package com.syralix.usb.core.packet

import com.syralix.protocol.core.parser.IProtocolManager

/**
 * 默认包处理器
 * 将新数据追加到缓冲区，并通过协议管理器校验数据完整性
 */
class DefaultPacketProcessor : IPacketProcessor {

    /**
     * An empty array means registerProcessor maps no product id to this class.
     */
    override fun getProductIds(): IntArray = IntArray(0)

    override fun processReceivedData(
        currentBuffer: ByteArray,
        newData: ByteArray,
        protocolManager: IProtocolManager?,
        productId: Int
    ): ReceiveResult {
        if (newData.isEmpty()) {
            return ReceiveResult.Error("Empty data received")
        }

        // currentBuffer 为此前已累积的数据，与新数据合并后整体校验
        val candidateData = currentBuffer + newData

        if (protocolManager == null) {
            // 没有协议管理器时无法校验，直接视为完整
            return ReceiveResult.Complete(candidateData)
        }

        val checkInfo = protocolManager.checkDataComplete(productId, candidateData)

        return if (checkInfo.isComplete) {
            ReceiveResult.Complete(candidateData)
        } else {
            ReceiveResult.NeedMoreData
        }
    }
}
