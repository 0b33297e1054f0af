/*
 * Turns heartbeat data, protocol notifications and user intents into UI states and outgoing device
 * commands. A four-entry micStatusList is changed in place by the heartbeat collector that
 * initData starts and by protocol responses, and is then passed to the UI through sendUiState.
 * Bluetooth device state lives in connectingDeviceFlow and is filled by a chain: a connect event
 * asks for the connection list, whose reply triggers a name query and, 200 ms later, a volume
 * report. A 5-second looper polls Bluetooth status for non-4T4R devices and is started either
 * explicitly or by the first such heartbeat.
 */
package com.syralix.larkc1.c6303.viewmodel

import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.StringUtils
import com.syralix.application.common.util.EventLooper
import com.syralix.application.service.listener.DeviceDataType
import com.syralix.larkc1.c6303.ui.Device6303DataManager
import com.syralix.larkc1.c6303.ui.canto.entity.MicStatusData
import com.syralix.larkc1.c6303.ui.canto.entity.getMicId
import com.syralix.larkc1.c6303.ui.equipment.entity.BluetoothWirelessData
import com.syralix.larkc1.c6303.ui.setting.util.CommandDispatchManager
import com.syralix.larkc1.c6303.viewmodel.uistate.EquipmentUIState
import com.syralix.larkc1.c6303.viewmodel.userintent.EquipmentIntent
import com.syralix.larkc1.shared_resource.R
import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.sound.data.HLAudioGetGainLevelEntity
import com.syralix.protocol.core.sound.data.HLAudioSetGainDetailAllEntity
import com.syralix.protocol.core.sound.data.HLAudioSetMicLedOffEntity
import com.syralix.protocol.core.sound.data.HLAudioSetMicLinkKnowLedEntity
import com.syralix.protocol.core.sound.data.HLBtAvrcpSetVolEntity
import com.syralix.protocol.core.sound.data.HLBtGetCdlRequestEntity
import com.syralix.protocol.core.sound.data.HLBtGetPdNameRequestEntity
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.util.LogUtil
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import unnamed.HLGetMuteEntity
import unnamed.HLSetGainLevelEntity
import unnamed.HLSetMixEnableEntity
import unnamed.HLSetMuteEntity
import unnamed.HLSetNoiseStatusEntity
import unnamed.HLSetSoundModeEntity
import unnamed.HLSetSyncHotshoeEntity

class EquipmentViewModel : BaseViewModel6303<EquipmentIntent>() {

    /**
     * Every BT_STATUS_HEART_INTERVAL_MS (5000 ms) the looper reads the latest heartbeat snapshot
     * and requests Bluetooth status only when a snapshot exists and is4t4r is false; onExecute
     * returns true on every path, so a skipped tick is reported the same way as a sent request.
     */
    private val btStatusHeartLooper = EventLooper(BT_STATUS_HEART_INTERVAL_MS).apply {
        setLooperEvent(object : EventLooper.LooperEvent {
            override suspend fun onExecute(): Boolean {
                val heartData = Device6303DataManager.heartBeatDataFlow.value
                if (heartData == null || heartData.is4t4r) {
                    return true
                }
                LogUtil.i(TAG) { "btStatusHeartLooper: send 0x0038" }
                obtainMessenger().btStatusForHeart()
                return true
            }
        })
    }
    /**
     * Holds four MicStatusData entries, one per index 0..3, with ids from getMicId and names made
     * of txName plus 1..4; every lookup goes by micId rather than position, and the same list
     * instance is handed to UI states, so later in-place edits show through in states already
     * sent.
     */
    internal val micStatusList: MutableList<MicStatusData> = mutableListOf()
    /**
     * Queue of mic ids still waiting for a mute query; startToRefreshMuteLooper takes from the
     * front, and each GetMuteResponse pulls the next id until the queue is empty.
     */
    private val micRefreshMuteList = mutableListOf<Int>()
    /**
     * Id of the mic whose mute query is in flight, or -1 before any query; a GetMuteResponse whose
     * deviceId differs from it is not applied to the list.
     */
    private var currentRefreshMuteMicId: Int = -1
    /**
     * Currently connected Bluetooth device, or null when there is none; it is set from the
     * connection list, the status poll and disconnect events, and its name can be filled in later
     * by the name response.
     */
    var connectingDeviceFlow = MutableStateFlow<BluetoothWirelessData?>(null)

    companion object {
        private const val BT_STATUS_HEART_INTERVAL_MS = 5000L
    }

    /**
     * Built in init on viewModelScope, and its queue is cleared in onCleared.
     */
    private var commandDispatchManager: CommandDispatchManager? = null

    /**
     * Builds the mic list at construction so it is never empty before initData runs; initData
     * rebuilds the same four entries.
     */
    init {
        micStatusList.clear()
        for (i in 0..3) {
            val name = Device6303DataManager.txName + (i + 1)
            val micId = getMicId(i)
            micStatusList.add(MicStatusData(micId, name))
        }
        commandDispatchManager = CommandDispatchManager(
            coroutineScope = viewModelScope
        )
    }

    /**
     * Stops the polling looper and drops any queued gain commands so neither keeps issuing device
     * commands after the view model is cleared.
     */
    override fun onCleared() {
        super.onCleared()
        LogUtil.i(TAG) { "onCleared" }
        btStatusHeartLooper.destroy()
        commandDispatchManager?.clearQueue()
    }

    /**
     * Begins or resumes the 5-second Bluetooth status poll.
     */
    fun startBtStatusHeartLoop() {
        btStatusHeartLooper.start()
    }

    /**
     * Pauses rather than destroys; handleNotification only auto-starts the looper when it is
     * neither running nor paused, so a pause from here holds across later heartbeats.
     */
    fun stopBtStatusHeartLoop() {
        btStatusHeartLooper.pause()
    }

    /**
     * Resets the mic list to fresh entries, which discards online, battery, mute and model values,
     * and then collects heartbeat data for as long as viewModelScope lives; each call launches
     * another collector.
     */
    fun initData() {
        LogUtil.i(TAG) { "initData" }
        micStatusList.clear()
        for (i in 0..3) {
            val name = Device6303DataManager.txName + (i + 1)
            val micId = getMicId(i)
            micStatusList.add(MicStatusData(micId, name))
        }

        viewModelScope.launch {
            // For each heartbeat snapshot, including null, the steps below update mic entries in
            // place, push a full UI state when the snapshot is non-null, and then ask for mic
            // models.
            Device6303DataManager.heartBeatDataFlow.collect{
                //更新麦克风在线状态
                it?.txConnectStatus?.forEach { (key, value) ->
                    var mic: MicStatusData? = null
                    // Linear search for the entry whose micId equals the map key; keys with no
                    // matching mic are ignored, and a null heartbeat leaves online flags as they
                    // were.
                    for (mic1 in micStatusList) {
                        LogUtil.i(TAG) { "mic.micId = " + mic1.micId + " key = " + key + " value = " + value }
                        if (mic1.micId == key) {
                            mic = mic1
                            break
                        }
                    }
                    mic?.isOnline = value
                }
                if (micStatusList.isNotEmpty()) {
                    // Index 0..3 picks tx1Battery..tx4Battery for the mic with id getMicId(index),
                    // e.g. index 2 reads tx3Battery; a null heartbeat sets battery 0 on all four
                    // mics.
                    val micIds = listOf( getMicId(0), getMicId(1), getMicId(2), getMicId(3))
                    micIds.forEachIndexed { index, micId ->
                        //获取麦克风电量状态
                        val power = if(it==null){
                           0
                        }else{
                            when (index) {
                                0 -> it.tx1Battery
                                1 -> it.tx2Battery
                                2 -> it.tx3Battery
                                3 -> it.tx4Battery
                                else -> 0
                            }
                        }
                        micStatusList.find { it.micId == micId }?.micBattery = power.toInt()
                    }
                    // Mute is true only when the map holds true for that id; a missing key or a
                    // null heartbeat sets it false, so values written by GetMuteResponse are
                    // overwritten on the next heartbeat.
                    micIds.forEach { micId ->
                        //获取麦克风静音状态
                        val isMute = it?.txMuteStatusMap?.get(micId) == true
                        micStatusList.find { it.micId == micId }?.micMute = isMute
                    }

                }
                LogUtil.i(TAG) {"heartBeatData txMuteStatus = ${it?.txMuteStatus} denoiseSwitch = ${it?.denoiseSwitch} denoiseLevel = ${it?.denoiseLevel} channelMode = ${it?.channelMode} " }
                //通知ui刷新设备状态
                if (it != null) {
                    val heartData = it
                    // Hot shoe, tx recognition, mix noise and LED read as on only when the raw
                    // value equals 1, so any other value, such as 2, reads as off.
                    sendUiState {
                        EquipmentUIState.GetUIState(
                            heartData.denoiseLevel.toInt(),
                            heartData.denoiseSwitch.toInt(),
                            heartData.volumeLevel.toInt(),
                            micStatusList,
                            heartData.channelMode.toInt(),
                            heartData.isMainRx, //主接收机
                            heartData.hotShoeSwitch.toInt() == 1,
                            heartData.txRecognitionSwitch.toInt() == 1,
                            heartData.swMixNoise.toInt() == 1,
                            heartData.ledSwitch.toInt() == 1,
                            heartData.earMode.toInt()
                        )
                    }
                }

                //获取Cantomodel
                viewModelScope.launch {
                    // Runs on every heartbeat emission, so audioGetBelUI(0) is requested once per
                    // snapshot, and its reply refreshes model names through
                    // HlAudioGetBelUIResponse.
                    getMicModel()
                }
            }
        }
    }

    //刷新麦克风状态
    private fun refreshMicStatus() {
        micStatusList.forEach {
            LogUtil.i(TAG) { "refreshMicStatus = $it" }
        }

        // Sends only the mic list, for responses that change mic entries without a full heartbeat
        // state.
        sendUiState {
            EquipmentUIState.GetMicStatusState(
                micStatusList
            )
        }
    }

    /**
     * Dispatches each incoming protocol result by type: set responses only report failure, get
     * responses map straight to UI states, and Bluetooth events update connectingDeviceFlow;
     * unlisted types are ignored.
     */
    override suspend fun handleNotification(result: IProtocolData, type: DeviceDataType) {

        when (result) {
            is ProtocolData.HeartBeat6303Data -> {
                // 非4T4R且蓝牙状态轮询未运行时，启动轮询
                if (!result.heartBeatData.is4t4r && !btStatusHeartLooper.isRunning() && !btStatusHeartLooper.isPaused()) {
                    // The looper auto-starts only when it is neither running nor paused, so
                    // stopBtStatusHeartLoop keeps it off, and a 4T4R heartbeat never starts it.
                    LogUtil.i(TAG) { "HeartBeat6303Data: 2T2R but looper not running, start it" }
                    btStatusHeartLooper.start()
                }
                // When the heartbeat has isRefreshCanto equal to 1 the device is told through
                // setBelAppUpdate; any other value does nothing.
                if (result.heartBeatData.isRefreshCanto.toInt() == 1) {
                    LogUtil.i(TAG) { "isRefreshCanto = 1" }
                    obtainMessenger().setBelAppUpdate()
                }
            }

            is ProtocolData.GetNoiseStatusResponse -> {
                sendUiState { EquipmentUIState.GetNoiseState(result.value.noiseLevel.toInt(), result.value.noiseStatus.toInt()) }
            }

            is ProtocolData.SetNoiseStatusResponse -> {
                // Only a failed set yields SetSwitchFail; a successful one sends no state from
                // here, and the same holds for the sound mode set below.
                if (!result.isSuc) {
                    sendUiState { EquipmentUIState.SetSwitchFail }
                }
            }

            is ProtocolData.GetSoundModeResponse -> {
                sendUiState { EquipmentUIState.GetSoundModeState(result.value.soundMode.toInt()) }
            }

            is ProtocolData.SetSoundModeResponse -> {
                if (!result.isSuc) {
                    sendUiState { EquipmentUIState.SetSwitchFail }
                }
            }

            is ProtocolData.GetGainLevelResponse -> {
                sendUiState { EquipmentUIState.GetGainLevelState(result.value.level.toInt()) }
            }

            is ProtocolData.GetMuteResponse -> {
                LogUtil.i(TAG) { "HlAudioGetBelUIResponse currentRefreshMuteMicId = $currentRefreshMuteMicId deviceId = ${result.value.deviceId.toInt()}" }
                // A reply for a device other than the one in flight is logged but not applied, and
                // it still advances the queue below.
                if (currentRefreshMuteMicId == result.value.deviceId.toInt()) {
                    val mic = micStatusList.find { it.micId == currentRefreshMuteMicId }
                    mic?.micMute = result.value.mute.toInt() == 1
                }
                // Chains the next query from each reply, so queries go out one at a time, and the
                // list reaches the UI only after the queue is empty.
                if (micRefreshMuteList.isNotEmpty()) {
                    startToRefreshMuteLooper()
                } else {
                    micStatusList.forEach {
                        LogUtil.i(TAG) { "Mic ${it.micName} mute: ${it.micMute}" }
                    }
                    refreshMicStatus()
                }
            }

            is ProtocolData.HlAudioGetBelUIResponse -> {
                LogUtil.i(TAG) { "HlAudioGetBelUIResponse uiInfo size = " + result.value.uiInfo.size }
                // uiInfo position i updates the mic with id getMicId(i), and positions past 3 find
                // no mic. The name is baseName when algSwitch and algEXEnable are both set,
                // otherwise the one-click voice string when algDFEnable is set, otherwise empty;
                // e.g. algSwitch true, algEXEnable false and algDFEnable true gives the one-click
                // string.
                result.value.uiInfo.forEachIndexed { index, protocol ->
                    micStatusList.find { it.micId == getMicId(index) }?.modelName =
                        if (protocol.algSwitch && protocol.algEXEnable) {
                            protocol.baseName
                        } else if (protocol.algDFEnable) {
                            StringUtils.getString(R.string.one_click_voice_title)
                        } else {
                            ""
                        }
                }
                refreshMicStatus()
            }

            is ProtocolData.HLGetGainLevelDetailResponse -> {
                LogUtil.i(TAG) { "HLGetGainLevelDetailResponse " }
                sendUiState {
                    EquipmentUIState.GetGainLevelDetailState(result.data)
                }
            }

            is ProtocolData.SetSyncHotshoeResponse -> {
                //无动作
            }


            is ProtocolData.HLBtDisconnectEvtResponse -> {
                LogUtil.i(TAG) { "HLBtDisconnectEvtResponse: mac = ${result.data.mac} reason = ${result.data.reason.toInt()}" }
                // Clears the device; a later connect event rebuilds it from the connection list.
                connectingDeviceFlow.value = null
            }

            is ProtocolData.HLBtConnectEvtResponse -> {
                LogUtil.i(TAG) { "HLBtConnectEvtResponse: mac = ${result.data.mac} status = ${result.data.status.toInt()}" }
                // First step of the chain that runs from the connect event to the connection list,
                // the product name and then the volume report.
                getCdl()
            }

            is ProtocolData.HLBtGetCdlResponse -> {
                LogUtil.i(TAG) { "HLBtGetCdlResponse: ${result.data.list.size}" }
                // Only the first entry of the list is used; a count of 0 or less clears the
                // device.
                if (result.data.count > 0) {
                    val data = result.data.list.first()
                    val mac = connectingDeviceFlow.value?.mac
                    // Keeps the known name only when the current mac contains every byte of the
                    // new mac, a membership check that ignores order and repeats; otherwise the
                    // name starts empty until HLBtGetPdNameResponse fills it.
                    val btName = connectingDeviceFlow.value?.let {
                        if (mac?.containsAll(data.mac.toList()) == true) {
                            it.bluetoothName
                        } else {
                            ""
                        }
                    } ?: ""
                    connectingDeviceFlow.value =
                        BluetoothWirelessData(
                            bluetoothName = btName,
                            mac = data.mac.toMutableList()
                        )

                    // Sends the name query and then, after a 200 ms pause, the AVRCP volume
                    // report; this runs in its own coroutine so the delay does not hold up
                    // handleNotification.
                    viewModelScope.launch {
                        obtainMessenger().btGetPdName(
                            HLBtGetPdNameRequestEntity(
                                data.mac.toMutableList()
                            )
                        )
                        delay(200)
                        obtainMessenger().btAvrcpVolRpt()
                    }
                } else {
                    connectingDeviceFlow.value = null
                }
            }

            is ProtocolData.HLBtStatusForHeartResponse -> {
                LogUtil.i(TAG) { "HLBtStatusForHeartResponse: mac = ${result.data.mac} name = ${result.data.btName}" }
                val bt2tDevice = connectingDeviceFlow.value
                // An empty mac from the poll means no device and clears the flow; a non-empty one
                // replaces the value only when there is none yet or the mac or name differs, so
                // identical polls every 5 s build no new value.
                if (result.data.mac.isEmpty()) {
                    if (bt2tDevice != null) {
                        connectingDeviceFlow.value = null
                    }
                } else if (bt2tDevice == null || bt2tDevice.mac != result.data.mac || bt2tDevice.bluetoothName != result.data.btName) {
                    connectingDeviceFlow.value =
                        BluetoothWirelessData(
                            bluetoothName = result.data.btName,
                            mac = result.data.mac.toMutableList()
                        )
                }
            }


            is ProtocolData.HLBtGetPdNameResponse -> {
                LogUtil.i(TAG) { "HLBtGetPdNameResponse: name = ${result.name}" }
                val bt2tDevice = connectingDeviceFlow.value
                // Fills in the name on the current device; if no device is set, the flow stays
                // null and the name is dropped.
                connectingDeviceFlow.value =
                    bt2tDevice?.copy(bluetoothName = result.name)
            }

            is ProtocolData.HLBtAvrcpVolRptResponse -> {
                // Forwards the reported earphone volume to the UI as an int.
                LogUtil.i(TAG) { "HLBtAvrcpVolRptResponse: vol = ${result.data.volumeVal.toInt()}" }
                sendUiState {
                    EquipmentUIState.GetEarVol(
                        result.data.volumeVal.toInt()
                    )
                }
            }

            else -> {

            }
        }
    }

    /**
     * Maps each user intent to one outgoing command; booleans become 1 or 0, and ints are narrowed
     * with toByte, which keeps only the low 8 bits, e.g. 300 becomes 44.
     */
    override suspend fun handleUserIntent(intent: EquipmentIntent) {
        when (intent) {
            is EquipmentIntent.SetSvVol -> {
                obtainMessenger().btAvrcpSetVol(HLBtAvrcpSetVolEntity(intent.vol.toByte()))
            }

            is EquipmentIntent.SetHotShoeSwitch -> {
                obtainMessenger().setSyncHotshoe(
                    HLSetSyncHotshoeEntity(
                        if (intent.isOpen) 1 else 0
                    )
                )
            }

            is EquipmentIntent.SetMixEnable -> {
                obtainMessenger().setMixEnable(HLSetMixEnableEntity(isOpen = intent.isOpen))
            }

            is EquipmentIntent.SetNoiseStatus -> {
                obtainMessenger().setNoiseStatus(
                    HLSetNoiseStatusEntity(
                        noiseLevel = intent.noiseLevel.toByte(),
                        noiseStatus = intent.noiseStatus.toByte()
                    )
                )
            }

            is EquipmentIntent.SetSoundMode -> {
                obtainMessenger().setSoundMode(HLSetSoundModeEntity(soundMode = intent.soundMode.toByte()))
            }

            is EquipmentIntent.SetGainLevel -> {
                obtainMessenger().setGainLevel(HLSetGainLevelEntity(level = intent.level.toByte()))
            }

            is EquipmentIntent.SetAudioMute -> {
                obtainMessenger().setAudioMute(
                    HLSetMuteEntity(
                        intent.txId.toByte(),
                        if (intent.isMute) 1 else 0
                    )
                )
            }

            is EquipmentIntent.GetAudioMute -> {

            }

            is EquipmentIntent.GetMicModel -> {

            }

            is EquipmentIntent.GetGainLevelDetail -> {
                obtainMessenger().getGainLevelDetail(HLAudioGetGainLevelEntity())
            }

            is EquipmentIntent.UpdateCameraGain -> {
                // Goes through the commandDispatchManager queue instead of being sent directly,
                // and the three gear values are narrowed to bytes like the other values.
                commandDispatchManager?.addSimpleCommand(sendCommand = {
                    obtainMessenger().setGainDetailAll(
                        HLAudioSetGainDetailAllEntity(
                            gear1 = intent.gear1.toByte(),
                            gear2 = intent.gear2.toByte(),
                            gear3 = intent.gear3.toByte()
                        )
                    )
                })
            }

            is EquipmentIntent.SetMicLedOff -> {
                obtainMessenger().setMicLedOff(HLAudioSetMicLedOffEntity(if (intent.isOff) 1 else 0))
            }

            is EquipmentIntent.SetMicLinkKnowLed -> {
                obtainMessenger().setMicLinkKnowLed(
                    HLAudioSetMicLinkKnowLedEntity(
                        if (intent.isOpen) 1 else 0
                    )
                )
            }
            else -> {}
        }
    }


    /**
     * Requests mic model info with argument 0; the result arrives as HlAudioGetBelUIResponse and
     * updates modelName on each mic.
     */
    fun getMicModel() {
        LogUtil.i(TAG) { "getMicModel" }
        obtainMessenger().audioGetBelUI(0)
    }

    /**
     * Does nothing on an empty queue; otherwise removes the head id, records it as in flight and
     * requests its mute state, and the reply calls back here for the next id.
     */
    private fun startToRefreshMuteLooper() {
        if (micRefreshMuteList.isNotEmpty()) {
            currentRefreshMuteMicId = micRefreshMuteList.removeAt(0)
            obtainMessenger().getAudioMute(HLGetMuteEntity(currentRefreshMuteMicId.toByte()))
        }
    }

    /**
     * Requests the Bluetooth connection list; its HLBtGetCdlResponse sets or clears
     * connectingDeviceFlow.
     */
    fun getCdl() {
        LogUtil.d(TAG) { "GetCdl: 获取连接列表" }
        obtainMessenger().btGetCdl(HLBtGetCdlRequestEntity())
    }
}
