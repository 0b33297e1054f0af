/*
 * Drives a firmware version screen: it asks the device for its info and heartbeat, asks the server
 * which upgrades exist, and passes each result to the UI through sendUiState. Each server check
 * runs in a coroutine stored in upgradeCheckJob. Starting a new check cancels the old one, and
 * onCleared cancels it as well, so only one check is tracked at a time. A device info reply
 * updates DeviceRuntimeCoordinator's device list before the UI is told. A retry timeout or any
 * other server failure becomes ServerVersionFetchFailed, but cancellation is rethrown.
 */
package com.syralix.larkc1.c6201.ui.setting.viewmodel

import com.syralix.application.httpcommon.http.HttpRepository.CheckBatchUpgradeTimeoutException
import com.syralix.application.httpcommon.http.HttpRepository
import com.syralix.application.service.listener.DeviceDataType
import com.syralix.larkc1.c6201.data.firmware.FirmwareUpgradeCoordinator
import com.syralix.larkc1.c6201.data.runtime.DeviceRuntimeCoordinator
import com.syralix.larkc1.c6201.ui.base.BaseViewModel6201
import com.syralix.larkc1.c6201.ui.setting.contract.DeviceVersionUpgradeIntent
import com.syralix.larkc1.c6201.ui.setting.contract.DeviceVersionUpgradeUiState
import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.sound.data.HLSoundDeviceInfoEntity
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.util.LogUtil
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class DeviceVersionUpgradeViewModel : BaseViewModel6201<DeviceVersionUpgradeIntent>() {
    /**
     * Null until a check starts, and again after cancelUpgradeCheckRetry.
     */
    private var upgradeCheckJob: Job? = null

    override suspend fun onCreate() {
        super.onCreate()
        LogUtil.i(TAG) { "onCreate-----" }
    }

    override suspend fun handleUserIntent(intent: DeviceVersionUpgradeIntent) {
        when (intent) {
            is DeviceVersionUpgradeIntent.StartHeartIntent -> {
                startHeartLoop()
            }

            is DeviceVersionUpgradeIntent.GetDeviceInfoIntent -> {
                // The answer comes back later as DeviceInfoData in handleNotification.
                obtainMessenger().getDeviceInfo(intent.deviceType)
            }

            is DeviceVersionUpgradeIntent.GetUpgradeInfo -> {
                startUpgradeInfoRequest(intent.deviceVersionList)
            }

            is DeviceVersionUpgradeIntent.StopHeartIntent -> {
                // StartHeartIntent goes through startHeartLoop, but stopping calls the coordinator
                // directly.
                DeviceRuntimeCoordinator.stopHeartBeat()
            }
        }
    }

    private fun startUpgradeInfoRequest(
        deviceVersionList: List<Pair<Int, HLSoundDeviceInfoEntity?>>
    ) {
        // Cancelling first stops an older check from posting its result after a newer one.
        cancelUpgradeCheckRetry()
        upgradeCheckJob = vmScope.launch {
            requestUpgradeInfo(deviceVersionList)
        }
    }

    private suspend fun requestUpgradeInfo(deviceVersionList: List<Pair<Int, HLSoundDeviceInfoEntity?>>) {
        // Each pair is an Int with device info that may be null; the coordinator turns them into
        // server requests.
        val requests = FirmwareUpgradeCoordinator.generateUpgradeRequests(deviceVersionList)
        try {
            val result = HttpRepository.getCommonUpgradeInfoWithTimeoutRetry(requests)
            val versionMap = FirmwareUpgradeCoordinator.generateServerVersionMap(result)
            sendUiState { DeviceVersionUpgradeUiState.DeviceCheckUpgradeInfo(versionMap) }
        } catch (e: CancellationException) {
            throw e
        } catch (e: CheckBatchUpgradeTimeoutException) {
            LogUtil.e(TAG) { "requestUpgradeInfo timeout after retries: ${e.message}" }
            sendUiState { DeviceVersionUpgradeUiState.ServerVersionFetchFailed }
        } catch (e: Throwable) {
            LogUtil.e(TAG) { "requestUpgradeInfo failed: ${e.message}" }
            sendUiState { DeviceVersionUpgradeUiState.ServerVersionFetchFailed }
        }
    }

    /**
     * Public, so callers outside the view model can also stop a pending check; clearing the field
     * lets the next start begin fresh.
     */
    fun cancelUpgradeCheckRetry() {
        upgradeCheckJob?.cancel()
        upgradeCheckJob = null
    }

    override suspend fun handleNotification(data: IProtocolData, type: DeviceDataType) {
        when (data) {
            is ProtocolData.HeartBeatData -> {
                sendUiState { DeviceVersionUpgradeUiState.HeartInfoState(data.heartBeatData) }
            }

            is ProtocolData.DeviceInfoData -> {
                LogUtil.v(TAG) {
                    "Get DeviceInfoData  success== " + data.deviceInfoData.deviceType + ",,swVersion:: " + data.deviceInfoData.swVersion
                }
                // 更新data model的version.
                DeviceRuntimeCoordinator.updateDeviceInfoList(data.deviceInfoData)
                // Sent after the coordinator update, so anything that reads the coordinator when
                // this state arrives sees the new version.
                sendUiState {
                    DeviceVersionUpgradeUiState.DeviceVersionInfoState(
                        data.deviceInfoData
                    )
                }
            }

            else -> Unit
        }
    }

    override fun onCleared() {
        // Stops any server check still running before the view model is torn down.
        cancelUpgradeCheckRetry()
        super.onCleared()
        LogUtil.i(TAG) { "onCleared-----" }
    }

    companion object {
        const val TAG_MY = "DeviceVersionUpgradeViewModel"
    }
}
