package com.syralix.protocol.core.sound.entity

import com.syralix.protocol.core.data.IProtocolData

/**
 * Sealed, so a `when` over these types can be exhaustive without an else branch; adding a subclass
 * forces every such `when` to handle it or stop compiling.
 */
sealed class ProtocolData : IProtocolData {

    /**
     * 触发取消配对
     */
    data class ClearEarphonePairData(val pairEventType: Int): ProtocolData()

    /**
     * 触发取消发射端连接关系
     */
    data class ClearTXPairData(val micType: Int): ProtocolData()

    /**
     * 检查设备版本响应数据
     */
    data class DeviceCheckVersionResponseData(val deviceId: Int, val version: String): ProtocolData()

    /**
     * 设备固件重定位响应
     */
    data class DeviceFirmwareRelocationResponseData(val isSuc: Boolean): ProtocolData()

    /**
     * 音频非即插即用开关
     */
    data class AudioNotPlugPlayData(val isOpen: Boolean): ProtocolData()

    /**
     * 3.5mm 音频连接方向
     */
    data class Audio35ConnDirectionData(val direction: Int): ProtocolData()


    /**
     * 盒子电池电量响应
     */
    data class BoxBatteryLevelResponseData(val level: Int) : ProtocolData()

    /**
     * 盒子电池温度响应
     */
    data class BoxBatteryTemperatureResponseData(val temperature: Int) : ProtocolData()

    /**
     * 盒子电池信息响应
     */
    data class BoxBatteryInfoResponseData(
        val model: String,
        val code: String,
        val manufacturer: String,
        val productionDate: String,
        val health: String
    ) : ProtocolData()

    /**
     * 盒子电池记录请求数据
     */
    data class BoxBatteryRecordsRequestData(
        val start: Int,
        val count: Int
    ) : ProtocolData()

    /**
     * Response to BoxBatteryRecordsRequestData. total and mask are separate fields, so nothing
     * here ties total to the size of records.
     */
    data class BoxBatteryRecordsResponseData(
        val mask: Int,
        val total: Int,
        val records: List<BoxBatteryRecord>
    ) : ProtocolData()

    /**
     * Not a ProtocolData subclass, so it is never a message by itself and only appears inside
     * BoxBatteryRecordsResponseData.records. Date, time, voltage and temperature are raw Ints with
     * no unit conversion.
     */
    data class BoxBatteryRecord(
        val type: Int,       // 类型
        val year: Int,       // 年
        val month: Int,      // 月
        val day: Int,        // 日
        val hour: Int,       // 时
        val minute: Int,     // 分
        val second: Int,     // 秒
        val voltage: Int,    // 电压
        val temperature: Int // 温度
    )
}
