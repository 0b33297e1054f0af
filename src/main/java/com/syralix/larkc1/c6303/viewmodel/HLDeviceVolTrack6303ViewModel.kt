/*
 * Requests device info and firmware versions over the messenger once the first non-null heartbeat
 * arrives, and turns the replies into UI states for the upgrade check and a jump to the device
 * screen. A loading flag guards the firmware request; it is cleared either by the firmware reply
 * or by a five-second timer. Firmware replies rebuild the connected-device list and emit the
 * upgrade state. A connected device whose reported version is all zeros triggers another request
 * after two seconds.
 */
package com.syralix.larkc1.c6303.viewmodel

import android.text.format.DateUtils
import androidx.lifecycle.viewModelScope
import com.syralix.application.service.listener.DeviceDataType
import com.syralix.larkc1.c6303.ui.Device6303DataManager
import com.syralix.larkc1.c6303.viewmodel.uistate.DeviceVolTrack6303UIState
import com.syralix.larkc1.c6303.viewmodel.userintent.HLDeviceVolTrack6303Intent
import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.sound.data.HLAudioGetDeviceInfoEntity
import com.syralix.protocol.core.sound.data.HLGetFirmwareVerEntity
import com.syralix.protocol.core.sound.data.HLGetFirmwareVerResponseEntity
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.util.LogUtil
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class HLDeviceVolTrack6303ViewModel : BaseViewModel6303<HLDeviceVolTrack6303Intent>() {

    /**
     * Set true when a firmware request starts and false on its reply or timeout;
     * CheckUpgradeInfoIntent is dropped while it is true.
     */
    var isLoadingUpdateInfo = false
    /**
     * Timer that clears the loading flag; each updateLoadingUpdateInfo call cancels the previous
     * one, so at most one timer is active.
     */
    private var loadingUpdateInfoResetJob: Job? = null

    /**
     * Rebuilt from getDeviceConnectedList on every firmware reply and reused for the zero-version
     * check.
     */
    private val deviceUpdateList = mutableListOf<VersionData>()

    companion object {
        /** 版本更新检查间隔：一周 */
        val VERSION_UPDATE_INTERVAL = 7 * DateUtils.DAY_IN_MILLIS
    }

    fun initData() {
        LogUtil.i(TAG) { "initData called" }

        getCurrentDeviceInfo()
        getFirmwareVer()
    }

    /**
     * 获取当前设备信息
     */
    private fun getCurrentDeviceInfo() {
        // The flow is filled in handleNotification when the main receiver's info reply arrives, so
        // once it is set later calls send nothing.
        if (Device6303DataManager.currentRxDeviceInfoFlow.value == null) {
            viewModelScope.launch {
                // Suspends until the heartbeat flow holds a non-null value; first() takes that one
                // value and stops collecting.
                val heartBeatData = Device6303DataManager.heartBeatDataFlow.filterNotNull().first()
                val deviceId = Device6303DataManager.rxIndexToDeviceId(heartBeatData.currentRxDeviceId)
                val data = HLAudioGetDeviceInfoEntity(deviceId.toByte())
                obtainMessenger().getDeviceInfo(data)
                collectOnlineDeviceSn()
            }
        }
    }

    /**
     * 采集在线设备 SN
     */
    private fun collectOnlineDeviceSn() {
        // Replies to these requests go through handleNotification, where every reply's SN is
        // cached.
        snProbeDeviceIds().forEach { deviceId ->
            obtainMessenger().getDeviceInfo(HLAudioGetDeviceInfoEntity(deviceId.toByte()))
        }
    }


    override suspend fun handleUserIntent(intent: HLDeviceVolTrack6303Intent) {
        when(intent) {
            is HLDeviceVolTrack6303Intent.OnStartIntent -> {
                startHeartLoop(intent.time.toLong())
            }

            is HLDeviceVolTrack6303Intent.OnStopIntent -> {
                stopHeartLoop()
            }

            is HLDeviceVolTrack6303Intent.OnStartCantoIntent -> {
                startCantoHeartLoop()
            }
            is HLDeviceVolTrack6303Intent.OnStopCantoIntent -> {
                stopCantoHeartLoop()
            }
            is HLDeviceVolTrack6303Intent.CheckUpgradeInfoIntent -> {
                // Prevents a second firmware request while one is pending.
                if (isLoadingUpdateInfo) {
                    return
                }
                LogUtil.i(TAG) { "check upgrade info" }
                getFirmwareVer()
            }

            else -> {}
        }
    }

    private fun getFirmwareVer() {
        // The flag and its five-second timer start before the coroutine, so the timeout also
        // covers the heartbeat wait and the 500 ms delay.
        updateLoadingUpdateInfo(true)
        viewModelScope.launch {
            val heartBeatData = Device6303DataManager.heartBeatDataFlow.filterNotNull().first()
            //延迟500ms，获取heartBeatData中的deviceMode
            delay(500)
            // Uses the deviceMode of the heartbeat captured before the delay.
            val data = HLGetFirmwareVerEntity(heartBeatData.deviceMode)
            obtainMessenger().getFirmwareVer(data)
        }
    }

    private fun updateLoadingUpdateInfo(loadingUpdateInfo: Boolean) {
        isLoadingUpdateInfo = loadingUpdateInfo
        // Cancelling first stops an old timer from clearing a newer loading state early.
        loadingUpdateInfoResetJob?.cancel()
        if (loadingUpdateInfo) {
            //超时还没结果，重置加载状态，避免无限loading
            loadingUpdateInfoResetJob = viewModelScope.launch {
                delay(5 * DateUtils.SECOND_IN_MILLIS)
                isLoadingUpdateInfo = false
            }
        } else {
            loadingUpdateInfoResetJob = null
        }
    }

    /**
     * 设置设备版本信息
     */
    private suspend fun setDevicesVersion(data: HLGetFirmwareVerResponseEntity) {
        // Cleared first so the list holds only the devices connected at this reply.
        deviceUpdateList.clear()
        // 获取已连接设备列表
        deviceUpdateList.addAll(getDeviceConnectedList())
        val firmwareVerResult = checkDeviceVersions(data, deviceUpdateList, true)

        // Loading is cleared before the UI state is sent, so a new check is accepted at once.
        updateLoadingUpdateInfo(false)
        sendUiState {
            DeviceVolTrack6303UIState.DeviceCheckUpgradeState(firmwareVerResult.deviceFirmwareList, firmwareVerResult.hotShoeFirmware)
        }
        // 任一已连接设备版本全为0时，只重试一次
        val hasZeroVersion = deviceUpdateList.any {
            data.list.any { versionEntity ->
                versionEntity.id == it.deviceId && versionEntity.version.all { v -> v == 0 }
            }
        }
        if (hasZeroVersion) {
            LogUtil.i(TAG) { "connected device version is 0.0.0.0, retry getFirmwareVer after 2s" }
            viewModelScope.launch {
                // Waits 2000 ms; getFirmwareVer then sets the loading flag again and starts a new
                // timeout.
                delay(2 * DateUtils.SECOND_IN_MILLIS)
                getFirmwareVer()
            }
        }
    }


    override suspend fun handleNotification(data: IProtocolData, type: DeviceDataType) {
        when(data) {
            is ProtocolData.HLGetFirmwareVerResponse -> {
                LogUtil.i(TAG) { "HLGetFirmwareVerResponse = ${data.data}" }

                setDevicesVersion(data.data)
            }

            is ProtocolData.HLGetDeviceInfoResponse -> {
                LogUtil.i(TAG) { "HLGetDeviceInfoResponse = ${data.data}" }
                // Every info reply is cached for its SN; only the main receiver's reply updates
                // the flow and requests the jump state.
                Device6303DataManager.cacheDeviceSn(data.data)
                if (Device6303DataManager.isMainRxDeviceId(data.data.deviceId)) {
                    Device6303DataManager.currentRxDeviceInfoFlow.value = data.data
                    sendUiState { DeviceVolTrack6303UIState.DeviceJumpType() }
                }
            }

            else -> {}
        }
    }

    override suspend fun onStop() {
        // super.onStop runs before the shared firmware list is cleared.
        super.onStop()
        // 清理设备固件列表
        getDeviceFirmwareList().clear()
    }
}
