package com.syralix.comm.ble.base

/**
 * Each command method returns the bytes to send; it does not send them itself.
 */
interface IBleCmdListener {

    /**
     * 获取最大网络id数目
     */
    fun maxNetIdCount(): Int

    /**
     * 获取最大节点数目
     */
    fun maxNodeCount(): Int

    /**
     * 添加节点到对应的网络id下
     * @param netId 网络id，[maxNetIdCount]定义了网络id的数量
     * @param nodeIds 节点id，高字节在前，低字节在后
     */
    fun addNodes(netId: Byte, nodeIds: List<ByteArray>): ByteArray

    /**
     * 删除对应网络id下的节点
     * @param netId 网络id，[maxNetIdCount]定义了网络id的数量
     * @param nodeIds 节点id，高字节在前，低字节在后
     */
    fun deleteNodes(netId: Byte, nodeIds: List<ByteArray>): ByteArray

    /**
     * 清除所有的节点
     */
    fun clearAllNodes(): ByteArray

    /**
     * 获取设备色温的范围
     */
    fun getColorTemperatureRange(): Pair<Int, Int>

    /**
     * 获取亮度的范围
     */
    fun getBrightnessRange(): Pair<Int, Int>

    /**
     * 用于设备蓝牙获取是否联网
     */
    fun getConnectCheck(): ByteArray

    /**
     * 查询所有子设备
     */
    fun queryAll(): ByteArray

    /**
     * 构建发送给所有设备的byte数据
     */
    fun sendMessageAll(data:ByteArray):ByteArray

    /**
     * 通过nodeId发送具体命令给具体的设备时，可以调用改方法来构建一个发送的byte数据
     * @param data 发送的数据
     */
    fun sendMessage(nodeId: ByteArray,data:ByteArray):ByteArray

    /**
     * 解析通知过来的数据，返回一个[INotifyResult]对象，记得返回后判空。
     */
    fun parseNotifyResult(data: ByteArray): INotifyResult?
}
