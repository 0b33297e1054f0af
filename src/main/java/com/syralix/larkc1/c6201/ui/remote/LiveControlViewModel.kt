/*
 * Drives the live remote-control screen by turning device notifications into UI states and user
 * intents into protocol commands. Each heartbeat rebuilds the paired-device list, which is emitted
 * only when a device's online, battery-level or low-battery value changes. The cached TWS and
 * reverb volumes go out with every virtual remote-control frame. A TWS volume key press sets a
 * pending flag. When the device confirms that press, the view model re-reads the output volume
 * after a short delay and marks that reply as suppressed for the UI.
 */
package com.syralix.larkc1.c6201.ui.remote

import android.os.SystemClock
import androidx.lifecycle.viewModelScope
import com.syralix.application.service.listener.DeviceDataType
import com.syralix.larkc1.c6201.data.runtime.DeviceRuntimeCoordinator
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

/**
 *  @Description :  6201实时控制页面ViewModel
 */
class LiveControlViewModel : MultiShared6201ViewModel<LiveControlIntent, MyStylePresetsIntent>() {

    /**
     * 默认tws音量值
     */
    var defaultTwsVol = 0

    /**
     * 当前tws音量值
     */
    var curTwsVol = 0

    /**
     * 当前reverb音量值
     */
    var curReverbVol = 0f

    /**
     * 心跳数据状态缓存
     */
    var heartInfoState: HLSoundHeartEntity? = null

    /**
     * Repository for remote control data
     */
    var repository: RemoteControlRepository = RemoteControlRepository()

    /**
     * 是否有等待设备确认的tws音量设置
     */
    private var pendingTwsVolumeSet = false

    /**
     * 延迟刷新输出音量的任务
     */
    private var refreshStreamOutVolumeJob: Job? = null

    /**
     * 在此时间点（elapsedRealtime）之前收到的输出音量视为刷新结果
     */
    private var suppressStreamOutVolumeUiUpdateUntil = 0L

    /**
     * 设备列表（用于存储所有设备信息）
     */
    val allDevices: MutableList<PairedDeviceInfo> = ArrayList()

    /**
     * 处理通知
     */
    override suspend fun handleNotification(data: IProtocolData, type: DeviceDataType) {
        when (data) {
            is ProtocolData.HeartBeatData -> {
                sendUiState { RemoteControlUiState.HeartInfoState(data.heartBeatData) }
                heartInfoState = data.heartBeatData
                val heartData = heartInfoState!!
                val newList = DeviceInfoDisplayMapper.createDevicesFromHeartBeat(heartData)
                
                // 判断必要属性是否不变
                val hasDevices = allDevices.isNotEmpty()
                // Only online state, battery level and low-battery flag are compared. An empty
                // allDevices never counts as unchanged, so the first heartbeat after start always
                // emits a list.
                val sameProps = hasDevices && newList.zip(allDevices).all { (new, old) ->
                    new.isOnline == old.isOnline &&
                            new.batteryLevel == old.batteryLevel &&
                            new.isLowBattery == old.isLowBattery
                }
                
                // 只有在变化时才发射状态
                if (!sameProps) {
                    // 更新 allDevices
                    allDevices.clear()
                    allDevices.addAll(newList)
                    // A copy is sent, so later changes to allDevices never alter a state the UI
                    // still holds.
                    val devicesSnapshot = allDevices.toMutableList()
                    sendUiState { RemoteControlUiState.BatteryRefreshState(devicesSnapshot) }
                }
            }
            is ProtocolData.HlAudioStreamInVolumeSet -> {
                sendUiState { RemoteControlUiState.StreamInVolumeState(data.value) }
            }
            is ProtocolData.HlAudioStreamOutVolumeSet -> {
                // Example: the device confirms a TWS press at time t, so the refresh runs at t+300
                // ms and the window lasts until t+1800 ms. A reply at or before then is flagged as
                // suppressed. The window is then reset to 0, so only the first such reply is
                // flagged.
                val suppressed = SystemClock.elapsedRealtime() <= suppressStreamOutVolumeUiUpdateUntil
                if (suppressed) {
                    suppressStreamOutVolumeUiUpdateUntil = 0L
                }
                sendUiState { RemoteControlUiState.StreamOutVolumeState(data.value, suppressed) }
            }
            is SetAudioStreamOutData -> {
                // After a successful output-volume set, the volume is read back. The device's
                // actual value then reaches the UI through the HlAudioStreamOutVolumeSet branch
                // above.
                if (data.isSuc) {
                    obtainMessenger().getStreamOutVolume()
                }
            }
            is ProtocolData.HlVirtualRemoteControlResponseData -> {
                // Every response clears the flag, including responses to non-TWS keys, so only the
                // next response after a TWS press can trigger the refresh.
                val pending = pendingTwsVolumeSet
                pendingTwsVolumeSet = false
                if (data.isSuc && pending) {
                    // Cancelling the earlier job means that quick successive confirmations cause a
                    // single re-read, 300 ms after the last one.
                    refreshStreamOutVolumeJob?.cancel()
                    refreshStreamOutVolumeJob = viewModelScope.launch {
                        delay(STREAM_OUT_VOLUME_REFRESH_DELAY_MS)
                        suppressStreamOutVolumeUiUpdateUntil =
                            SystemClock.elapsedRealtime() + STREAM_OUT_VOLUME_UI_SUPPRESS_WINDOW_MS
                        obtainMessenger().getStreamOutVolume()
                    }
                }
            }
            is ProtocolData.SetChainVuResponseData -> {
                sendUiState { RemoteControlUiState.SetChainVuResponseState(data.isSuc) }
            }
            is ProtocolData.HlVuAllInAndOut -> {
                sendUiState { RemoteControlUiState.GetChainInputAndOutputVuState(data.value) }
            }
        }
    }

    /**
     * 处理意图
     */
    override suspend fun handleUserIntent(intent: LiveControlIntent) {
        // TwsVol and Reverb only update the cached values. They reach the device with the next
        // PressKey frame, because every frame carries both volumes.
        when (intent) {
            is LiveControlIntent.InitData -> initData(intent)
            is LiveControlIntent.TwsVol -> {
                curTwsVol = intent.volume
            }
            is LiveControlIntent.Reverb -> {
                curReverbVol = intent.volume
            }
            is LiveControlIntent.OnStopVu -> {
                obtainMessenger().stopCmdNotify()
            }
            is LiveControlIntent.PressKey -> {
                setVirtualRemoteControlKey(intent.type, intent.pos)
            }
        }
    }

    /**
     * 初始化数据
     */
    private fun initData(intent: LiveControlIntent.InitData) {
        // The heartbeat loop and key layout start first, and the device queries wait 30 ms. The
        // coordinator's cached heartbeat fills the battery list before any notification arrives.
        // This path leaves allDevices untouched, so the next heartbeat notification still emits.
        viewModelScope.launch {
            startHeartLoop()
            getRemoteKeyData()
            delay(30)
            obtainMessenger().getVirtualRemoteControl()
            obtainMessenger().getAudioNovice()
            heartInfoState = DeviceRuntimeCoordinator.getHeartBeatData()
            val heartBeatData = heartInfoState
            if (heartBeatData != null) {
                val newList = DeviceInfoDisplayMapper.createDevicesFromHeartBeat(heartBeatData)
                sendUiState { RemoteControlUiState.BatteryRefreshState(newList) }
            }
        }
    }
    
    /**
     * Get remote key data
     */
    private fun getRemoteKeyData() {
        val keyData = repository.getRemoteKeyData()
        // A copy is sent so the UI state does not share the repository's list.
        sendUiState { RemoteControlUiState.KeyInfo(keyData.toMutableList()) }
    }
    
    /**
     * Set virtual remote control key
     * 
     * @param type Key type (1=TWS volume, 2=Reverb volume, 3=Tone, 4=Music style, 5=Track mute, 6=Dodge switch)
     * @param pos Position data (meaning depends on type)
     */
    private suspend fun setVirtualRemoteControlKey(type: Int, pos: Int? = null) {
        // A new entity is built for each press. Only the field matching the key type is set,
        // besides twsVol and reverbVol, which every frame carries.
        val entry = HlVirtualRemoteControlEntity()
        when (type) {
            RemoteKeyConstant.TWS_VOL -> {
                // TWS volume
                if (pos != null) {
                    curTwsVol = pos
                    // The flag is set even when pos equals defaultTwsVol. Only the shared-flow
                    // broadcast is skipped in that case.
                    pendingTwsVolumeSet = true
                    if (defaultTwsVol != pos) {
                        RemoteSharedFlowManager.sendTwsVol(curTwsVol)
                    }
                }
            }
            RemoteKeyConstant.REVERB_VOL -> {
                // Reverb volume
                if (pos != null) {
                    // The slider position is scaled to a fraction, for example 75 becomes 0.75.
                    curReverbVol = pos / 100f
                }
            }
            RemoteKeyConstant.TONE_ID -> {
                // Tone
                if (pos != null) {
                    // The position is zero-based while toneId is sent one-based, so pos 0 is sent
                    // as toneId 1.
                    entry.toneId = pos + 1
                }
            }
            RemoteKeyConstant.MUSIC_STYLE_TYPE -> {
                // Music style
                if (pos != null) {
                    entry.musicStyleType = pos
                }
            }
            // Track mute and dodge ignore pos and always send 1.
            RemoteKeyConstant.TRACK_MUTE -> {
                // Track mute
                entry.trackMute = 1
            }
            RemoteKeyConstant.DODGE_SWITCH -> {
                // Dodge switch
                entry.dodgeSwitch = 1
            }
        }
        // 设置通用字段
        entry.twsVol = curTwsVol
        entry.reverbVol = curReverbVol
        LogUtil.d(TAG) { "virtualRemoteEntry $entry" }
        // The device's answer comes back as HlVirtualRemoteControlResponseData, which
        // handleNotification uses to finish a pending TWS volume refresh.
        obtainMessenger().setVirtualRemoteControl(entry)
    }

    /**
     * The delay is the wait between a confirmed TWS press and the output-volume read. The window
     * is how long after that read a reply is still flagged as suppressed.
     */
    companion object {
        private const val STREAM_OUT_VOLUME_REFRESH_DELAY_MS = 300L
        private const val STREAM_OUT_VOLUME_UI_SUPPRESS_WINDOW_MS = 1500L
    }

}
