/*
 * Walks every connected device one at a time, asking each for its serial number, version and MAC,
 * then asks for firmware versions and publishes the device list to the UI. A heartbeat
 * notification starts the walk, and it runs only once per view model. currentDevicePos, retryCount
 * and retryJob are shared between the request loop, the timeout coroutine and the response
 * handler, so each step cancels the pending timeout before it moves on. When the firmware response
 * arrives, it overwrites each device's version, marks the current receiver and moves the first RX
 * device to the front before the state is sent.
 */
package com.syralix.larkc1.c6303.viewmodel

import androidx.lifecycle.viewModelScope
import com.syralix.application.service.listener.DeviceDataType
import com.syralix.larkc1.c6303.ui.Device6303DataManager
import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.sound.constant.DeviceControlConstant
import com.syralix.protocol.core.sound.data.HLAudioGetDeviceInfoEntity
import com.syralix.protocol.core.sound.data.HLGetFirmwareVerEntity
import com.syralix.protocol.core.sound.data.HLGetFirmwareVerResponseEntity
import com.syralix.protocol.core.sound.data.HLHeartInfo6303Entity
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.util.LogUtil
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.Job

class DeviceInfo6303ViewModel : BaseViewModel6303<DeviceInfoIntent>() {

    /**
     * Set when the first heartbeat arrives; nothing in this class clears it, so later heartbeats
     * never restart the walk.
     */
    private var hasLoadedDeviceInfo: Boolean = false

    companion object {
        private const val MAX_RETRY = 2
        private const val RETRY_DELAY_MS = 1000L
    }

    /**
     * Intents are ignored; the work is driven by initData and by device notifications.
     */
    override suspend fun handleUserIntent(intent: DeviceInfoIntent) {
    }

    /**
     *  设备列表
     */
    val deviceList: MutableList<VersionData> = mutableListOf()

    /**
     * Index of the device being queried. It is -1 before the walk and equals deviceList.size once
     * every device has been handled.
     */
    var currentDevicePos = -1

    // 超时重试相关
    private var retryCount = 0
    /**
     * retryCount counts the retries for the current device and is reset for each new device;
     * retryJob holds the pending one-second timeout.
     */
    private var retryJob: Job? = null

    /**
     *  开始
     */
    fun initData() {
        LogUtil.i(TAG) { "initData" }
        // Only asks for a heartbeat; the device walk begins when that heartbeat notification is
        // handled.
        obtainMessenger().getHeartInfo()
    }

    /**
     *  获取设备列表信息，遍历所有设备，依次调用 HLGetDeviceInfo
     */
    private fun getDeviceInfo() {
        if (hasLoadedDeviceInfo) {
            LogUtil.i(TAG) { "getDeviceInfo 已加载过，跳过" }
            return
        }
        // Set before the walk starts, so a heartbeat arriving mid-walk returns early instead of
        // clearing the list.
        hasLoadedDeviceInfo = true

        LogUtil.i(TAG) { "getDeviceInfo 开始获取设备信息" }

        // Reset to -1 because startDeviceInfoLooper increments before indexing, so the first
        // request goes to position 0.
        currentDevicePos = -1

        deviceList.clear()
        deviceList.addAll(getDeviceConnectedList())

        LogUtil.i(TAG) { "getDeviceInfo 设备列表: ${deviceList.map { "id=${it.deviceId} type=${it.type}" }}" }

        // 获取循环，逐个请求
        startDeviceInfoLooper()
    }

    /**
     * Cancels any leftover timeout so a stale timer cannot advance the walk a second time; with
     * three devices, calls request positions 0, 1 and 2, and the fourth call sees 3 past the end
     * and requests firmware.
     */
    private fun startDeviceInfoLooper() {
        retryJob?.cancel()
        retryJob = null

        currentDevicePos++
        if (currentDevicePos <= deviceList.size - 1) {
            retryCount = 0
            requestDeviceInfo(deviceList[currentDevicePos])
        } else {
            // 所有设备信息获取完毕，触发获取各设备固件版本
            val heartInfo: HLHeartInfo6303Entity? =
                Device6303DataManager.heartBeatDataFlow.value as HLHeartInfo6303Entity?
            val currentDeviceMode = heartInfo?.deviceMode ?: 0x00.toByte()
            LogUtil.i(TAG) { "startDeviceInfoLooper 所有设备信息已获取，请求固件版本 deviceMode=${currentDeviceMode.toInt()}" }
            // Falls back to mode 0 when no heartbeat is cached.
            obtainMessenger().getFirmwareVer(HLGetFirmwareVerEntity(currentDeviceMode))
        }
    }

    private fun requestDeviceInfo(device: VersionData) {
        LogUtil.i(TAG) { "requestDeviceInfo[${currentDevicePos}/${deviceList.size}] deviceId=${device.deviceId} type=${device.type} 第${retryCount + 1}次尝试" }

        obtainMessenger().getDeviceInfo(
            HLAudioGetDeviceInfoEntity(device.deviceId.toByte())
        )

        // 启动1秒超时重试
        retryJob = viewModelScope.launch {
            // With MAX_RETRY 2, a silent device gets three attempts about a second apart and is
            // then skipped with its fields left unset.
            delay(RETRY_DELAY_MS)
            LogUtil.i(TAG) { "requestDeviceInfo[${currentDevicePos}/${deviceList.size}] 1秒超时未收到响应" }
            if (retryCount < MAX_RETRY) {
                retryCount++
                LogUtil.i(TAG) { "requestDeviceInfo[${currentDevicePos}/${deviceList.size}] 重试第${retryCount}次" }
                // The retry stores a fresh retryJob from inside this coroutine, so the timeout
                // chain continues.
                requestDeviceInfo(device)
            } else {
                LogUtil.i(TAG) { "requestDeviceInfo[${currentDevicePos}/${deviceList.size}] 已达最大重试次数(${MAX_RETRY})，跳过此设备" }
                startDeviceInfoLooper()
            }
        }
    }

    override suspend fun handleNotification(result: IProtocolData, type: DeviceDataType) {
        when (result) {
            is ProtocolData.HeartBeat6303Data -> {
                LogUtil.i(TAG) { "HeartBeat6303Data: ${result.heartBeatData}" }
                getDeviceInfo()
            }

            is ProtocolData.HLGetDeviceInfoResponse -> {
                // Only a matching response stops the timeout; the walk then advances without
                // another retry.
                // 防御性检查: currentDevicePos已越界或不在预期范围内
                val posSnapshot = currentDevicePos
                // Drops responses that arrive before the walk starts or after it has finished,
                // when the position equals the list size.
                if (posSnapshot < 0 || posSnapshot >= deviceList.size) {
                    LogUtil.i(TAG) { "HLGetDeviceInfoResponse currentDevicePos=${currentDevicePos} 越界, deviceList.size=${deviceList.size}, 忽略" }
                    return
                }
                // 校验返回的deviceId与当前请求的设备一致
                if (result.data.deviceId != deviceList[currentDevicePos].deviceId.toByte()) {
                    // A response for another device is ignored, and the timeout for the current
                    // device keeps running.
                    LogUtil.i(TAG) { "HLGetDeviceInfoResponse deviceId不匹配: 返回=${result.data.deviceId.toInt()} 期望=${deviceList[currentDevicePos].deviceId}" }
                    return
                } else {
                    // Stops the timeout before the fields are filled, so it cannot retry or skip a
                    // device that has already answered.
                    retryJob?.cancel()
                    retryJob = null
                    LogUtil.i(TAG) { "HLGetDeviceInfoResponse[${currentDevicePos}] deviceId=${result.data.deviceId.toInt()} sn=${result.data.sn}" }
                    deviceList[currentDevicePos].sn = result.data.sn

                    var version = ""
                    // Joins the version bytes as decimals, for example bytes 1, 2, 10 give
                    // "1.2.10".
                    result.data.version.forEachIndexed { index, byte ->
                        version += byte.toInt()
                        if (index != result.data.version.lastIndex) version += "."
                    }
                    deviceList[currentDevicePos].version = version

                    LogUtil.i(TAG) { "HLGetDeviceInfoResponse mac: ${result.data.mac} " }
                    // Masking with 0xFF keeps negative bytes at two digits, so byte -1 formats as
                    // "FF" and not "FFFFFFFF".
                    val mac: String = result.data.mac.joinToString(":") {
                        "%02X".format(it.toInt() and 0xFF)
                    }
                    LogUtil.i(TAG) { "HLGetDeviceInfoResponse mac: $mac " }
                    deviceList[currentDevicePos].mac = mac
                }
                // Reached only after a matching response, because every other branch returns
                // first.
                startDeviceInfoLooper()
            }

            is ProtocolData.HLGetFirmwareVerResponse -> {
                LogUtil.i(TAG) { "HLGetFirmwareVerResponse = ${result.data}" }
                // 解析各固件设备版本，并将版本号赋给对应设备，设置当前录音设备信息
                setDevicesVersion(result.data)
            }
        }
    }


    private fun setDevicesVersion(data: HLGetFirmwareVerResponseEntity) {
        val heartInfo: HLHeartInfo6303Entity? =
            Device6303DataManager.heartBeatDataFlow.value as HLHeartInfo6303Entity?
        val currentRxDeviceId = heartInfo?.currentRxDeviceId ?: 0x00.toByte()
        LogUtil.i(TAG) { "setDevicesVersion 设备数=${deviceList.size} currentRxDeviceId=${currentRxDeviceId.toInt()}" }

        for (device in deviceList) {
            // A device with no matching firmware entry gets an empty version, which replaces the
            // version parsed from its device info.
            val firmwareItem = data.list.firstOrNull { it.id == device.deviceId }
            device.version = firmwareItem?.getVersionString() ?: ""

            // 判断是否为当前使用的接收设备
            val currentDeviceId = Device6303DataManager.rxIndexToDeviceId(currentRxDeviceId)
            // The receiver id depends only on the heartbeat, although it is computed again for
            // each device.
            device.isCurrentRx = device.deviceId == currentDeviceId

            LogUtil.i(TAG) { "setDevicesVersion id=${device.deviceId} type=${device.type} version=${device.version} sn=${device.sn} mac=${device.mac} isCurrentRx=${device.isCurrentRx}" }
        }

        LogUtil.i(TAG) { "setDevicesVersion 发送 UI 状态" }

        val rxPos = deviceList.indexOfFirst { it.type == DeviceControlConstant.Device6303Type.RX }
        // rxPos is -1 when there is no RX device and 0 when it is already first, and both cases
        // skip the move; for example, [TX, TX, RX] becomes [RX, TX, TX].
        if (rxPos > 0) {
            val rxDevice = deviceList.removeAt(rxPos)
            deviceList.add(0, rxDevice)
        }

        // Passes the mutable deviceList itself.
        sendUiState { DeviceInfoUiState.GetDeviceInfoListState(deviceList = deviceList) }
    }

}
