/*
 * Runs the remote control panel. User intents update cached TWS and reverb volumes or send a
 * virtual remote control entity to the device, and device notifications become UI states.
 * Heartbeat packets are cached and mapped to a per-device battery list. That list is re-emitted
 * only when online, battery level or low-battery flags differ. After a successful remote control
 * response that followed a TWS volume key press, a delayed stream-out volume read is scheduled,
 * and the first volume reply inside the following window is flagged for display. initData starts
 * the heartbeat loop, publishes the key list and requests the initial device values.
 */
package com.syralix.larkc1.c6201.ui.remote

import android.os.SystemClock
import androidx.lifecycle.viewModelScope
import com.syralix.application.service.listener.DeviceDataType
import com.syralix.larkc1.c6201.data.runtime.DeviceRuntimeCoordinator
import com.syralix.larkc1.c6201.data.runtime.PresetRuntimeCoordinator
import com.syralix.larkc1.c6201.mapper.DeviceInfoDisplayMapper
import com.syralix.larkc1.c6201.ui.base.MultiShared6201ViewModel
import com.syralix.larkc1.c6201.ui.home.preset.my.MyStylePresetsIntent
import com.syralix.larkc1.c6201.ui.remote.model.PairedDeviceInfo
import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.sound.data.HLSoundHeartEntity
import com.syralix.protocol.core.sound.data.HlVirtualRemoteControlEntity
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.protocol.core.sound.entity.SetAudioStreamOutData
import com.syralix.util.LogUtil
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class RemoteControlPanelViewModel : MultiShared6201ViewModel<RemoteControlPanelIntent, MyStylePresetsIntent>() {

    companion object {
        private const val TAG = "RemoteControlPanelViewModel"
        private const val STREAM_OUT_VOLUME_REFRESH_DELAY_MS = 300L
        private const val STREAM_OUT_VOLUME_UI_SUPPRESS_WINDOW_MS = 1500L
    }

    /**
     * Last TWS volume, attached to every virtual remote control entity whichever key was pressed.
     */
    private var curTwsVol = 0
    /**
     * Reverb level sent with each entity; the PressKey path stores the position divided by 100,
     * while the Reverb intent stores its value as given.
     */
    private var curReverbVol = 0f
    /**
     * Compared with each new TWS position; only a differing value is broadcast through
     * RemoteSharedFlowManager.
     */
    private var defaultTwsVol = 0
    private val repository = RemoteControlRepository()
    var heartInfoState: HLSoundHeartEntity? = null //缓存的心跳包信息
    /**
     * Set by a TWS volume key press and consumed by the next remote control response, so only that
     * response schedules a stream-out volume refresh.
     */
    private var pendingTwsVolumeSet = false
    /**
     * Deadline on the elapsedRealtime clock; at 0 no window is open, so replies arriving before
     * any refresh are reported with the flag false.
     */
    private var suppressStreamOutVolumeUiUpdateUntil = 0L
    /**
     * Kept so that a newer response cancels a refresh that is still waiting instead of stacking a
     * second one.
     */
    private var refreshStreamOutVolumeJob: Job? = null

    /**
     * Last device list sent to the UI, used to skip battery refreshes that would change nothing.
     */
    private val allDevices: MutableList<PairedDeviceInfo> = mutableListOf()

    /**
     * TwsVol and Reverb only update the cached values; they reach the device with the next key
     * press.
     */
    override suspend fun handleUserIntent(intent: RemoteControlPanelIntent) {
        when (intent) {
            is RemoteControlPanelIntent.InitData -> {
                initData()
            }

            is RemoteControlPanelIntent.TwsVol -> {
                curTwsVol = intent.volume
            }

            is RemoteControlPanelIntent.Reverb -> {
                curReverbVol = intent.volume
            }

            is RemoteControlPanelIntent.OnStopVu -> {
                obtainMessenger().stopCmdNotify()
            }

            is RemoteControlPanelIntent.PressKey -> {
                setVirtualRemoteControlKey(intent.type, intent.pos)
            }
        }
    }

    override suspend fun handleNotification(data: IProtocolData, type: DeviceDataType) {
        when (data) {
            is ProtocolData.HeartBeatData -> {
                // The raw heartbeat is forwarded before the change check, so this state goes out
                // for every packet.
                sendUiState { RemoteControlPanelUiState.HeartInfoState(data.heartBeatData) }
                heartInfoState = data.heartBeatData

                // 更新 allDevices
                val newDevices = DeviceInfoDisplayMapper.createDevicesFromHeartBeat(heartInfoState!!)

                // 检查是否需要更新
                if (allDevices.isNotEmpty() &&
                    newDevices.zip(allDevices).all { (new, old) ->
                        new.isOnline == old.isOnline &&
                                new.batteryLevel == old.batteryLevel &&
                                new.isLowBattery == old.isLowBattery
                    }) {
                    // zip compares only up to the shorter list, so a change in device count alone
                    // does not get past this return; an empty new list also returns here once the
                    // cache is filled.
                    return
                }

                allDevices.clear()
                allDevices.addAll(newDevices)
                // Copy, so the list handed to the UI is not changed by the next clear and addAll.
                val devicesSnapshot = allDevices.toMutableList()
                sendUiState { RemoteControlPanelUiState.BatteryRefreshState(devicesSnapshot) }
            }

            is ProtocolData.HlAudioStreamInVolumeSet -> {
                sendUiState { RemoteControlPanelUiState.StreamInVolumeState(data.value) }
            }

            is ProtocolData.HlAudioStreamOutVolumeSet -> {
                // True only before the deadline set by the delayed refresh. For example, with the
                // window opened at 10000 ms, replies up to 11500 ms are flagged.
                val showStreamOutVolume = SystemClock.elapsedRealtime() <= suppressStreamOutVolumeUiUpdateUntil
                if (showStreamOutVolume) {
                    // Closes the window, so only the first reply within it is flagged.
                    suppressStreamOutVolumeUiUpdateUntil = 0L
                }
                sendUiState {
                    RemoteControlPanelUiState.StreamOutVolumeState(
                        data.value,
                        showStreamOutVolume
                    )
                }
            }

            is SetAudioStreamOutData -> {
                if (data.isSuc) {
                    // A successful set triggers a read-back, and the UI then gets the device's
                    // value through HlAudioStreamOutVolumeSet.
                    obtainMessenger().getStreamOutVolume()
                }
            }

            is ProtocolData.HlVirtualRemoteControlResponseData -> {
                // The flag is cleared on every response, successful or not, so a failed set leaves
                // no refresh pending.
                val shouldRefreshStreamOutVolume = pendingTwsVolumeSet
                pendingTwsVolumeSet = false
                if (data.isSuc && shouldRefreshStreamOutVolume) {
                    refreshStreamOutVolumeJob?.cancel()
                    // Waits 300 ms, then opens the 1500 ms window and requests the volume.
                    refreshStreamOutVolumeJob = viewModelScope.launch {
                        delay(STREAM_OUT_VOLUME_REFRESH_DELAY_MS)
                        suppressStreamOutVolumeUiUpdateUntil =
                            SystemClock.elapsedRealtime() + STREAM_OUT_VOLUME_UI_SUPPRESS_WINDOW_MS
                        obtainMessenger().getStreamOutVolume()
                    }
                }
            }

            is ProtocolData.SetChainVuResponseData -> {
                sendUiState { RemoteControlPanelUiState.SetChainVuResponseState(data.isSuc) }
            }

            is ProtocolData.HlVuAllInAndOut -> {
                sendUiState { RemoteControlPanelUiState.GetChainInputAndOutputVuState(data.value) }
            }
        }
    }


    /**
     * Builds one entity per press with only the pressed key's field set, then always sends it
     * together with the cached volumes.
     */
    private suspend fun setVirtualRemoteControlKey(type: Int, pos: Int? = null) {
        val hlVirtualRemoteControl = HlVirtualRemoteControlEntity()
        when (type) {
            // TWS 音量
            RemoteKeyConstant.TWS_VOL -> {
                pos?.let {
                    curTwsVol = it
                    pendingTwsVolumeSet = true
                    // curTwsVol and the pending flag are updated even when the value equals the
                    // default; only the broadcast is skipped.
                    if (defaultTwsVol != it) {
                        RemoteSharedFlowManager.sendTwsVol(curTwsVol)
                    }
                }

            }

            // 混响
            RemoteKeyConstant.REVERB_VOL -> {
                pos?.let {
                    // A position of 50 becomes 0.5f; the preset coordinator is then asked to enter
                    // user custom mode.
                    curReverbVol = it / 100F
                    PresetRuntimeCoordinator.enterUserCustomByAdjustment()
                }

            }

            // 音色
            RemoteKeyConstant.TONE_ID -> {
                pos?.let {
                    // The position is zero-based and the tone id one-based, so pos 0 sends toneId
                    // 1.
                    hlVirtualRemoteControl.toneId = it + 1
                }
            }

            // 音乐风格
            RemoteKeyConstant.MUSIC_STYLE_TYPE -> {
                pos?.let {
                    hlVirtualRemoteControl.musicStyleType = it
                }
            }

            // 静音
            RemoteKeyConstant.TRACK_MUTE -> {
                // Mute and dodge set their field to 1 on each press and ignore pos.
                hlVirtualRemoteControl.trackMute = 1
            }

            // 闪避
            RemoteKeyConstant.DODGE_SWITCH -> {
                hlVirtualRemoteControl.dodgeSwitch = 1
            }

        }
        // Attached for every key type, so a tone or mute press also resends the cached volumes.
        hlVirtualRemoteControl.twsVol = curTwsVol
        hlVirtualRemoteControl.reverbVol = curReverbVol
        LogUtil.d(TAG) { "virtualRemoteEntry $hlVirtualRemoteControl" }
        obtainMessenger().setVirtualRemoteControl(hlVirtualRemoteControl)
    }

    /**
     * Launches in viewModelScope, so handleUserIntent returns before any request is sent.
     */
    private fun initData() {
        viewModelScope.launch {
            startHeartLoop()
            // 初始化按键数据
            sendUiState {
                RemoteControlPanelUiState.KeyInfo(repository.getRemoteKeyData())
            }
            delay(30)
            // These reads go out only after the key list is emitted and a 30 ms pause.
            obtainMessenger().getVirtualRemoteControl()
            obtainMessenger().getAudioNovice()
            obtainMessenger().getStreamOutVolume()
            // Shows batteries from the coordinator's stored heartbeat before the next packet
            // arrives; allDevices stays empty here, so the first heartbeat notification always
            // emits.
            heartInfoState = DeviceRuntimeCoordinator.getHeartBeatData()
            heartInfoState?.let {
                val devices = DeviceInfoDisplayMapper.createDevicesFromHeartBeat(it)
                sendUiState { RemoteControlPanelUiState.BatteryRefreshState(devices) }
            }
        }
    }
}
