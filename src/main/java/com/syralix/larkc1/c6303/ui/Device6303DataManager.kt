/*
 * Holds process-wide state for the 6303 RX/TX devices: the latest heartbeat, the current RX device
 * info and a map from device id to serial number. Observers read these through flows. Heartbeat
 * setters update the state flow and also emit on shared flows from an IO coroutine. Helpers
 * convert between list indices and device addresses and classify the RX by product id. release()
 * clears the state flows only.
 */
package com.syralix.larkc1.c6303.ui

import com.syralix.application.common.protocol.Product
import com.syralix.application.httpcommon.entities.HlDevice
import com.syralix.protocol.core.sound.data.HLAudioGetDeviceInfoResponseEntity
import com.syralix.protocol.core.sound.data.HLHeartInfo6303Entity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import unnamed.HLAudioEnterBelPageResponseEntity

object Device6303DataManager {


    //jumpType 的取值
    const val JUMP_WIRELESS = 1

    var jumpType = 0

    var currentRxDeviceInfoFlow = MutableStateFlow<HLAudioGetDeviceInfoResponseEntity?>(null)

    // 定义一个数据流，用于存储设备id对应设备sn码
    var deviceSnMap = MutableStateFlow<Map<Int, String>>(mapOf())

    //最新心跳数据
    var heartBeatDataFlow = MutableStateFlow<HLHeartInfo6303Entity?>(null)
    /**
     * replay = 1 lets a collector that subscribes late still get the last value.
     */
    var cantoHeartBeatDataFlow = MutableSharedFlow<HLAudioEnterBelPageResponseEntity>(replay = 1)
    /**
     * There is no replay here, so a heartbeat emitted while nothing is collecting is dropped.
     */
    var heartBeatDataAlwaysChangeFlow = MutableSharedFlow<HLHeartInfo6303Entity>()
    var scope = CoroutineScope(Dispatchers.IO)

    var lastConnectSn = ""

    fun setHeatData(heartBeatData: HLHeartInfo6303Entity) {
        //StateFlow 只在变化时通知，这里每次都额外发送一次
        heartBeatDataFlow.value = heartBeatData
        scope.launch {
            heartBeatDataAlwaysChangeFlow.emit(heartBeatData)
        }
    }

    fun setCantoHeatData(heartBeatData: HLAudioEnterBelPageResponseEntity) {
        scope.launch {
            cantoHeartBeatDataFlow.emit(heartBeatData)
        }
    }

    val txName: String
        get() = "TX"

    val rxName: String
        get() = "RX"

    fun isMicConnected(): Boolean {
        //没有心跳数据时视为已连接
        return heartBeatDataFlow.value?.txConnectState?.toInt() != 0
    }

    /**
     * 当前rx 是手机类型
     */
    fun isPhoneRx(): Boolean {
        return HlDevice.productId == Product.PRODUCT_6303_RX_PHONE_2CH || HlDevice.productId == Product.PRODUCT_6303_RX_PHONE_4CH
    }

    /**
     * 当前rx 是相机类型
     */
    fun isCameraRx(): Boolean {
        // Any product id other than the two phone ids counts as a camera RX, including an unset
        // one.
        return !isPhoneRx()
    }

    fun hotShoeDeviceId(): Int {
        return 10
    }

    fun cacheDeviceSn(deviceInfo: HLAudioGetDeviceInfoResponseEntity){
        val sn = deviceInfo.sn.trim()
        // Returns early when the id already maps to the same trimmed sn; a different sn replaces
        // the old one.
        if (deviceSnMap.value[deviceInfo.deviceId.toInt()] == sn) {
            return
        }
        // plus builds a new map, and assigning it publishes the change to collectors.
        deviceSnMap.value = deviceSnMap.value.plus(Pair(deviceInfo.deviceId.toInt(), sn))
    }

    fun isMainRxDeviceId(deviceId: Byte): Boolean {
        // currentRxDeviceId is an index, so it is turned into an address first (index 1 becomes
        // 7). A null heartbeat gives false.
        return heartBeatDataFlow.value?.let { deviceId == rxIndexToDeviceId(it.currentRxDeviceId).toByte() } ?: false
    }

    //RX 地址到列表位置
    fun rxDeviceIdToIndex(deviceId: Int): Int {
        // RX addresses start at 6, so address 7 maps to index 1; this is the inverse of
        // rxIndexToDeviceId.
        return deviceId - 6
    }

    //固定索引到地址
    fun rxIndexToDeviceId(index: Byte): Int {
        return index + 6
    }

    //TX 地址到列表位置
    fun txDeviceIdToIndex(deviceId: Int): Int {
        // TX address 1 maps to index 0.
        return deviceId - 1
    }

    //固定索引到地址
    fun txIndexToDeviceId(index: Byte): Int {
        return index + 1
    }



    /**
     * jumpType and lastConnectSn keep their values, and the replayed canto heartbeat stays cached.
     */
    fun release() {
        heartBeatDataFlow.value = null
        currentRxDeviceInfoFlow.value = null
        deviceSnMap.value = mapOf()
    }

}
