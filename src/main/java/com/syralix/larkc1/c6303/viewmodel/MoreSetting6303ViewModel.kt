/*
 * Turns intents from the 6303 more-settings screen into device messenger commands and HTTP
 * requests, and turns device notifications back into UI states. Setting toggles are sent without
 * waiting, and their responses are ignored. A firmware check waits for the first heartbeat, sends
 * a version request and resends it every two seconds until handleNotification sets
 * firmwareVerReceived; the response then goes through setDevicesVersion to publish upgrade state.
 * Failed setting-info responses trigger a new request until the retry counter reaches five.
 */
package com.syralix.larkc1.c6303.viewmodel

import androidx.lifecycle.viewModelScope

import com.syralix.application.httpcommon.http.HttpRepository
import com.syralix.application.service.listener.DeviceDataType
import com.syralix.larkc1.c6303.ui.Device6303DataManager
import com.syralix.larkc1.c6303.ui.setting.util.CommandDispatchManager
import com.syralix.larkc1.c6303.viewmodel.uistate.MoreSetting6303UIState
import com.syralix.larkc1.c6303.viewmodel.userintent.MoreSetting6303Intent
import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.sound.data.HLAudioSetAutoPowerOffEntity
import com.syralix.protocol.core.sound.data.HLAudioSetKeyLockEntity
import com.syralix.protocol.core.sound.data.HLGetFirmwareVerEntity
import com.syralix.protocol.core.sound.data.HLGetFirmwareVerResponseEntity
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.util.LogUtil

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first

import unnamed.HLSetSamplingEntity
import unnamed.HLSetSoundOutEntity

class MoreSetting6303ViewModel : BaseViewModel6303<MoreSetting6303Intent>() {
    /**
     * Rebuilt on every firmware response from the currently connected devices and handed to
     * checkDeviceVersions; it is cleared first so entries from earlier checks do not pile up.
     */
    private val deviceUpdateList: MutableList<VersionData> = ArrayList()
    /**
     * Counts failed setting-info responses; re-requests stop once it reaches 5.
     */
    private var settingInfoRetryNum = 0
    /**
     * Shared between getFirmwareVer's retry loop, which polls it after each delay, and
     * handleNotification, which sets it when a version response arrives.
     */
    private var firmwareVerReceived = false

    private val commandDispatchManager = CommandDispatchManager(viewModelScope)

    override suspend fun handleUserIntent(intent: MoreSetting6303Intent) {
        when (intent) {
            is MoreSetting6303Intent.GetMoreSettingsDeviceInfoIntent -> {
                getMoreSettingsDeviceInfo()
            }

            is MoreSetting6303Intent.CheckUpgradeInfoIntent -> {
                getFirmwareVer()
            }

            is MoreSetting6303Intent.StartHeartIntent -> {
                startHeartLoop(3000L)
            }

            is MoreSetting6303Intent.StopHeartIntent -> {
                stopHeartLoop()
            }

            is MoreSetting6303Intent.SetDeviceSoundOut -> {
                obtainMessenger().setSoundOut(
                    HLSetSoundOutEntity(
                        isOpen = intent.isOpen
                    )
                )
            }

            is MoreSetting6303Intent.SetDeviceSampling -> {
                // toByte keeps only the low eight bits of the sampling value.
                obtainMessenger().setSampleDepth(
                    HLSetSamplingEntity(
                        sampling = intent.sampling.toByte()
                    )
                )
            }

            is MoreSetting6303Intent.SetAutoPowerOff -> {
                // The entity takes 1 for on and 0 for off.
                obtainMessenger().setAutoPowerOff(
                    HLAudioSetAutoPowerOffEntity(if (intent.isOpen) 1 else 0)
                )
            }

            is MoreSetting6303Intent.SetKeyLock -> {
                // The entity takes 1 for locked and 0 for unlocked.
                obtainMessenger().setKeyLock(HLAudioSetKeyLockEntity(if (intent.isLock) 1 else 0))
            }

            is MoreSetting6303Intent.RestoreFactoryIntent -> {
                obtainMessenger().restoreFactory()
            }

            is MoreSetting6303Intent.GetProductManualInfo -> {
                requestProductManualInfo(intent.accessKey)
            }

            else -> {}
        }
    }

    /**
     * Emits exactly one UI state: FetchFailed with the server message when the call fails, Ready
     * with the first item's link, or FetchFailed with null when there is no usable link.
     */
    private suspend fun requestProductManualInfo(accessKey: String) {
        val response = HttpRepository.getProductManualInfo(accessKey)
        if (!response.isSuccess) {
            sendUiState {
                MoreSetting6303UIState.ProductManualInfoFetchFailed(response.msg)
            }
            return
        }
        // Null data, an empty item list or a missing link all collapse to null here.
        val linkUrl = response.data
            ?.items
            ?.firstOrNull()
            ?.linkUrl
        if (!linkUrl.isNullOrBlank()) {
            sendUiState {
                MoreSetting6303UIState.ProductManualInfoReady(linkUrl)
            }
        } else {
            sendUiState {
                MoreSetting6303UIState.ProductManualInfoFetchFailed(null)
            }
        }
    }

    // region 获取更多设置数据
    private fun getMoreSettingsDeviceInfo() {
        obtainMessenger().getSettingInfo()
    }
    // endregion

    // region 获取版本号
    private suspend fun getFirmwareVer() {
        LogUtil.i(TAG) { "getFirmwareVer 获取版本号" }
        // Suspends until the heartbeat flow holds a non-null value, because the request needs the
        // device mode it carries.
        val heartData = Device6303DataManager.heartBeatDataFlow
            .filterNotNull()
            .first()
        val maxRetry = 3
        // Reset before sending so that a response to an earlier check cannot end this loop early.
        firmwareVerReceived = false
        obtainMessenger().getFirmwareVer(HLGetFirmwareVerEntity(heartData.deviceMode))
        // One first send plus up to three resends gives at most four requests over six seconds.
        // For example, a reply after 3 s is seen at the 4 s check, after one resend. The loop ends
        // after the last resend without waiting again.
        for (i in 0 until maxRetry) {
            delay(2000L)
            if (firmwareVerReceived) return
            LogUtil.i(TAG) { "getFirmwareVer 2s超时，第${i + 1}次重试" }
            obtainMessenger().getFirmwareVer(HLGetFirmwareVerEntity(heartData.deviceMode))
        }
    }

    private suspend fun setDevicesVersion(data: HLGetFirmwareVerResponseEntity) {
        deviceUpdateList.clear()
        deviceUpdateList.addAll(getDeviceConnectedList())
        val result = checkDeviceVersions(data, deviceUpdateList)
        sendUiState {
            MoreSetting6303UIState.DeviceCheckUpgradeState(
                result.deviceFirmwareList, result.hotShoeFirmware
            )
        }
    }
    // endregion

    override suspend fun handleNotification(data: IProtocolData, type: DeviceDataType) {
        when (data) {
            is ProtocolData.SetSoundOutResponse, is ProtocolData.HLSetAutoPowerOffResponse, is ProtocolData.HLSetKeyLockResponse, is ProtocolData.HLRestoreFactoryResponse -> { /* 不需要处理 */
            }

            is ProtocolData.HLGetSettingInfoResponse -> {
                LogUtil.i(TAG) { "HLGetSettingInfoResponse = ${data.data}" }
                // Here a zero isSuccess marks success. Switch states are read as on when equal to
                // 1.
                if (data.data.isSuccess.toInt() == 0) {
                    sendUiState {
                        MoreSetting6303UIState.GetSettingInfoState(
                            data.data.sampling.toInt(), data.data.outSound.toInt() == 1, data.data.micAutoExit.toInt() == 1, data.data.micLock.toInt() == 1
                        )
                    }
                } else {
                    // Each failure sends a new getSettingInfo request, so the retries are driven
                    // by responses rather than by a timer.
                    settingInfoRetryNum += 1
                    if (settingInfoRetryNum < 5) {
                        getMoreSettingsDeviceInfo()
                    }
                }
            }

            is ProtocolData.HLGetFirmwareVerResponse -> {
                // Set before the version handling, which suspends, so the retry loop stops at its
                // next check.
                firmwareVerReceived = true
                LogUtil.i(TAG) { "HLGetFirmwareVerResponse = ${data.data}" }
                setDevicesVersion(data.data)
            }
        }
    }

    companion object {
        private const val TAG = "MoreSettingViewModel"
    }
}
