/*
 * Keeps the wear-guide screen in step with the device's output volume, mic input volume, noise
 * reduction, noise gate, heartbeat and VU meters, all published through one StateFlow. User edits
 * are optimistic: they change the local copy, record it as pending, publish it and send the write.
 * Device pushes arriving through handleNotification are dropped until one matches the pending
 * value, and each set reply triggers a read of the true value. Edits only work after a push has
 * filled the local copies, which is why onCreate requests the current status. Guide TTS commands
 * go through a FIFO queue that pairs each reply with the oldest command sent.
 */
package com.syralix.larkc1.c6201.v2.ui.guide.viewmodel

import com.syralix.application.common.base.IUiIntent
import com.syralix.application.service.listener.DeviceDataType
import com.syralix.larkc1.c6201.ui.base.BaseViewModel6201
import com.syralix.larkc1.c6201.util.copyWith
import com.syralix.larkc1.c6201.v2.data.runtime.C6201VuSubscriptionCoordinator
import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.sound.constant.DeviceControlConstant
import com.syralix.protocol.core.sound.constant.DeviceControlConstant.Audio35PortDirection
import com.syralix.protocol.core.sound.constant.DeviceControlConstant.AudioStreamType
import com.syralix.protocol.core.sound.constant.DeviceControlConstant.BeginnerGuideTtsPlayCtrl
import com.syralix.protocol.core.sound.constant.DeviceControlConstant.NoiseGateSwitchStatus
import com.syralix.protocol.core.sound.constant.DeviceControlConstant.TrackStreamInMuteStatus
import com.syralix.protocol.core.sound.constant.DeviceControlConstant.TrackStreamOutMuteStatus
import com.syralix.protocol.core.sound.data.HLAudioInVoiceEntity
import com.syralix.protocol.core.sound.data.HLAudioOutVoiceEntity
import com.syralix.protocol.core.sound.data.HLSoundChainInputAndOutputVU
import com.syralix.protocol.core.sound.data.HLSoundHeartEntity
import com.syralix.protocol.core.sound.data.HLSoundParamEntity
import com.syralix.protocol.core.sound.data.HLSoundParamGetHandler
import com.syralix.protocol.core.sound.data.HlAudioNoiseGateParamSetEntity
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.protocol.core.sound.entity.SetAudioStreamOutData
import com.syralix.util.LogUtil

import java.util.ArrayDeque

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * User intents are ignored; the screen drives everything through the public dispatch, update and
 * request methods.
 */
class WearGuideV2ViewModel : BaseViewModel6201<IUiIntent>() {

    /**
     * One immutable snapshot for the screen. Every field stays null until its first packet
     * arrives, and noiseGateOpen is only filled after requestNoiseGateParam has been answered.
     */
    data class GuideSoundUiState(
        val heartInfo: HLSoundHeartEntity? = null,
        val outputVolume: HLAudioOutVoiceEntity? = null,
        val inputVolume: HLAudioInVoiceEntity? = null,
        val noiseReduction: NoiseReductionState? = null,
        val monitorVu: HLSoundChainInputAndOutputVU? = null,
        val noiseGateOpen: Boolean? = null
    )

    /**
     * Maps to positions 0 and 1 in the trackVol and trackMute lists through index().
     */
    enum class MicTrack { MIC1, MIC2 }

    data class NoiseReductionState(
        val isOpen: Boolean,
        val level: Int
    )

    /**
     * Holds the last accepted device value, or the user's optimistic value. While it is null,
     * updateMicVolume and dispatchMicMute return without doing anything.
     */
    private var inputStatus: HLAudioInVoiceEntity? = null
    private var noiseLevelStatus: NoiseReductionState? = null
    private var outputStatus: HLAudioOutVoiceEntity? = null
    // 用户交互后允许回显出现短暂延迟，先记录“待回显”的值；服务端推送一旦匹配上就清空。
    private var pendingOutputStatus: HLAudioOutVoiceEntity? = null
    /**
     * The input and noise-level pending values follow the same echo-matching rule as the output
     * one. A failed set reply clears them so the read that follows is accepted.
     */
    private var pendingInputStatus: HLAudioInVoiceEntity? = null
    private var pendingNoiseLevelStatus: NoiseReductionState? = null

    private val _guideSoundUiState = MutableStateFlow(GuideSoundUiState())
    val guideSoundUiState: StateFlow<GuideSoundUiState> = _guideSoundUiState.asStateFlow()

    /**
     * The last threshold read from the device, starting at -80. It is sent back unchanged with
     * every gate switch, so toggling the gate does not move the threshold.
     */
    private var noiseGateThreshold: Float = -80f

    /**
     * Used only when no noise state is known yet, by dispatchNoiseSwitch and dispatchNoiseLevel.
     * commitNoiseLevel returns early in that case instead.
     */
    private val defaultNoiseLevel = 10

    /**
     * Starts the heartbeat loop first, then requests output, input and noise-level status so the
     * local copies get filled.
     */
    override suspend fun onCreate() {
        super.onCreate()
        startHeartLoop()
        refreshGuideSoundStatus()
    }

    override suspend fun handleUserIntent(intent: IUiIntent) = Unit

    override suspend fun handleNotification(data: IProtocolData, type: DeviceDataType) {
        when (data) {
            is ProtocolData.HeartBeatData -> {
                // Stored only in the UI state; ensure35PortDirectionInputIfNeeded reads it back
                // from there.
                _guideSoundUiState.update { current ->
                    current.copy(heartInfo = data.heartBeatData)
                }
            }

            is ProtocolData.HlAudioStreamOutVolumeSet -> {
                onStreamOutVolumePushed(data.value)
            }

            is SetAudioStreamOutData -> {
                // Clearing pending on failure lets the read-back below overwrite the optimistic
                // value, so the UI returns to the device value.
                if (!data.isSuc) {
                    pendingOutputStatus = null
                }
                // 回包不直接推进UI状态，统一依赖 push 上报回数据；
                // 无论成败都主动拉一次真值，确保 UI 跟设备收口
                obtainMessenger().getStreamOutVolume()
            }

            is ProtocolData.HlAudioStreamInVolumeSet -> {
                onStreamInVolumePushed(data.value)
            }

            is ProtocolData.SetAudioStreamData -> {
                if (!data.isSuc) {
                    pendingInputStatus = null
                }
                obtainMessenger().getStreamInVolume()
            }

            // setNoiseLevelStatus 的 ACK 不直接当成真值回显，真值由下面的 NoiseLevelData push 来决定。
            is ProtocolData.SetResponseData -> {
                if (!data.isSuc) {
                    pendingNoiseLevelStatus = null
                }
                // 不管成功还是失败都主动查询一次最终真值：
                //   成功 → 兜底，防止 push 丢失
                //   失败 → 纠正乐观 UI，恢复到上一次设备真值
                obtainMessenger().getNoiseLevelStatus()
            }

            is ProtocolData.SetBeginnerGuideTtsDataResponse -> {
                onGuideTtsSetResult(data.isSuc)
            }

            is ProtocolData.NoiseLevelData -> {
                val pushedState = NoiseReductionState(
                    isOpen = data.isOpen,
                    level = data.noiseLevel
                )
                // 如果最近一次由 dispatchNoiseSwitch / commitNoiseLevel 触发过设备写请求,
                // 这里的真值必须匹配用户刚写入的值,否则丢弃这个旧 push。
                val pending = pendingNoiseLevelStatus
                // Example: with pending (open, 15), a push of (open, 10) is dropped, and a later
                // push of (open, 15) is accepted and clears pending.
                if (pending != null && pending != pushedState) {
                    LogUtil.d(TAG) { "drop stale noise level packet while waiting for user value" }
                    return
                }
                pendingNoiseLevelStatus = null
                noiseLevelStatus = pushedState
                _guideSoundUiState.update { current ->
                    current.copy(noiseReduction = noiseLevelStatus)
                }
            }

            is ProtocolData.HlAudioNoiseGateParamData -> {
                // The threshold is kept for later switch writes. Any enable value other than OPEN
                // is shown as closed.
                noiseGateThreshold = data.value.threshold
                _guideSoundUiState.update { current ->
                    current.copy(
                        noiseGateOpen = data.value.ctrl
                            .enable == NoiseGateSwitchStatus.OPEN.value
                    )
                }
            }

            is ProtocolData.SetNoiseGateResponseData -> {
                // The gate has no optimistic state, so the UI changes only after this re-read. A
                // failed reply leaves the UI as it was.
                if (data.isSuc) {
                    requestNoiseGateParam()
                }
            }

            is ProtocolData.HlVuAllInAndOut -> {
                // Each VU packet also republishes the local output and input copies, or keeps the
                // current UI values while the locals are still null.
                _guideSoundUiState.update { current ->
                    current.copy(
                        outputVolume = outputStatus ?: current.outputVolume,
                        inputVolume = inputStatus ?: current.inputVolume,
                        monitorVu = data.value
                    )
                }
            }

            else -> Unit
        }
    }

    /**
     * Does nothing until an output packet has been accepted. The caller's lambda changes the
     * copyWith() result in place, and that entity becomes both the local and the pending value
     * before the whole entity is sent.
     */
    fun dispatchMonitorVolume(update: (HLAudioOutVoiceEntity) -> Unit) {
        val current = outputStatus ?: return
        val next = current.copyWith()
        update(next)
        outputStatus = next
        pendingOutputStatus = next
        _guideSoundUiState.update { it.copy(outputVolume = next) }
        dispatchStreamOutVolume()
    }

    /**
     * 请求输出音量。
     */
    fun requestStreamOutVolume() {
        obtainMessenger().getStreamOutVolume()
    }

    /**
     * 新手引导 TTS 播放控制。
     *
     * 结果通过 SetBeginnerGuideTtsDataResponse 回包处理。
     */
    fun dispatchGuideTtsPlayCtrl(
        ctrl: DeviceControlConstant.BeginnerGuideTtsPlayCtrl
    ) {
        // New commands start with a retry count of 0 and go to the back of the queue.
        sendGuideTtsCommand(PendingGuideTtsCommand(ctrl = ctrl))
    }

    /**
     * Does not fetch the noise gate state; that needs a separate requestNoiseGateParam call.
     */
    fun refreshGuideSoundStatus() {
        requestStreamOutVolume()
        requestMicSoundStatus()
    }

    /**
     * Example: MIC2 with volume 30 sets trackVol[1] to 30 and leaves the other entries as they
     * are; then the whole input entity is sent. Accepted pushes always carry at least five
     * entries.
     */
    fun updateMicVolume(track: MicTrack, volume: Int) {
        val current = inputStatus ?: return
        val trackIndex = track.index()
        val nextTrackVol = current.trackVol.toMutableList().apply { this[trackIndex] = volume }
        val next = current.copyWith(trackVol = nextTrackVol)
        inputStatus = next
        pendingInputStatus = next
        _guideSoundUiState.update { it.copy(inputVolume = next) }
        dispatchStreamInVolume()
    }

    /**
     * This overload always targets MIC1.
     */
    fun updateMicVolume(volume: Int) {
        updateMicVolume(MicTrack.MIC1, volume)
    }

    /**
     * muted=true writes the OPEN mute status and false writes CLOSE, only in the selected track's
     * entry.
     */
    fun dispatchMicMute(track: MicTrack, muted: Boolean) {
        val current = inputStatus ?: return
        val trackIndex = track.index()
        val target = if (muted) {
            TrackStreamInMuteStatus.OPEN.value
        } else {
            TrackStreamInMuteStatus.CLOSE.value
        }
        val nextTrackMute = current.trackMute.toMutableList().apply { this[trackIndex] = target }
        val next = current.copyWith(trackMute = nextTrackMute)
        inputStatus = next
        pendingInputStatus = next
        _guideSoundUiState.update { it.copy(inputVolume = next) }
        dispatchStreamInVolume()
    }

    fun dispatchMicMute(muted: Boolean) {
        dispatchMicMute(MicTrack.MIC1, muted)
    }

    /**
     * Keeps the last known level, or 10 when none is known, so this works before any noise packet
     * arrives, unlike commitNoiseLevel.
     */
    fun dispatchNoiseSwitch(open: Boolean) {
        val level = noiseLevelStatus?.level ?: defaultNoiseLevel
        noiseLevelStatus = NoiseReductionState(
            isOpen = open,
            level = level
        )
        pendingNoiseLevelStatus = noiseLevelStatus
        _guideSoundUiState.update { it.copy(noiseReduction = noiseLevelStatus) }
        dispatchNoiseLevel(open)
    }

    fun commitNoiseLevel(level: Int) {
        val current = noiseLevelStatus ?: return
        // The level is clamped to the range 5 to 25: 30 becomes 25, and 2 becomes 5.
        val finalLevel = level.coerceIn(5, 25)
        noiseLevelStatus = NoiseReductionState(
            isOpen = current.isOpen,
            level = finalLevel
        )
        pendingNoiseLevelStatus = noiseLevelStatus
        _guideSoundUiState.update { it.copy(noiseReduction = noiseLevelStatus) }
        // The open flag stays unchanged; only the level changes.
        dispatchNoiseLevel(current.isOpen)
    }

    fun requestMicSoundStatus() {
        obtainMessenger().getStreamInVolume()
        obtainMessenger().getNoiseLevelStatus()
    }

    /**
     * The reply arrives as HlAudioNoiseGateParamData for the TYPE_INS stream at index 0.
     */
    fun requestNoiseGateParam() {
        obtainMessenger().getAudioNoiseGateParam(
            HLSoundParamGetHandler(AudioStreamType.TYPE_INS, 0)
        )
    }

    /**
     * No local state changes here. The UI waits for SetNoiseGateResponseData, which then re-reads
     * the gate parameters.
     */
    fun dispatchNoiseGateSwitch(open: Boolean) {
        val enable = if (open) {
            NoiseGateSwitchStatus.OPEN.value
        } else {
            NoiseGateSwitchStatus.CLOSE.value
        }
        LogUtil.i(TAG) {
            "setAudioNoiseGateParam: open=$open, threshold=$noiseGateThreshold"
        }
        obtainMessenger().setAudioNoiseGateParam(
            HlAudioNoiseGateParamSetEntity(
                HLSoundParamEntity(
                    1,
                    enable,
                    AudioStreamType.TYPE_INS.value,
                    0
                ),
                noiseGateThreshold
            )
        )
    }

    /**
     * 3.5 口在线且当前方向为 OUTPUT 时，切换到 INPUT 方向。
     */
    fun ensure35PortDirectionInputIfNeeded() {
        // Does nothing before the first heartbeat arrives. It only writes when the 3.5 port is
        // online and set to output.
        val heart = _guideSoundUiState.value.heartInfo ?: return
        if (heart.conn35Online && heart.conn35DirOut) {
            LogUtil.i(TAG) { "ensure35PortDirectionInputIfNeeded: switch 3.5 port to INPUT" }
            obtainMessenger().set35ConnDirection(
                Audio35PortDirection.INPUT.value
            )
        }
    }

    /**
     * 通过 [C6201VuSubscriptionCoordinator] 申请 VU 推送订阅。
     */
    fun startMonitorVuNotify() {
        // Registered under the "wear_guide" key; stopMonitorVuNotify releases the same key.
        C6201VuSubscriptionCoordinator.acquire(
            "wear_guide",
            obtainMessenger(),
            C6201VuSubscriptionCoordinator.Requirement(
                true,
                true
            )
        )
    }

    /**
     * Also called from onCleared.
     */
    fun stopMonitorVuNotify() {
        C6201VuSubscriptionCoordinator.release(
            "wear_guide",
            obtainMessenger()
        )
    }

    /**
     * Sends the whole current output entity, not only the field that changed.
     */
    private fun dispatchStreamOutVolume() {
        val status = outputStatus ?: return
        LogUtil.i(TAG) {
            "setStreamOutVolume: ows=${status.owsVol}/m${status.owsMute}, conn35=${status.conn35OutVol}/m${status.conn35OutMute}"
        }
        obtainMessenger().setStreamOutVolume(status)
    }

    /**
     * 发一条 TTS 指令，并记入待回包队列；重试指令放到队首。
     */
    private fun sendGuideTtsCommand(
        command: PendingGuideTtsCommand,
        retry: Boolean = false
    ) {
        // A retry goes to the front, so the next result packet is counted as the retry's result
        // rather than as the result of commands queued after it.
        if (retry) {
            pendingGuideTtsCommands.addFirst(command)
        } else {
            pendingGuideTtsCommands.addLast(command)
        }
        LogUtil.i(TAG) {
            "setBeginnerGuideTts: ctrl=${command.ctrl}, retry=${command.retryCount}"
        }
        obtainMessenger().setBeginnerGuideTts(command.ctrl)
    }

    private fun onGuideTtsSetResult(isSuccess: Boolean) {
        // Assumes results arrive in the order the commands were sent: each result belongs to the
        // oldest pending command. A result with an empty queue is only logged.
        val command = pendingGuideTtsCommands.pollFirst()
        if (command == null) {
            LogUtil.w(TAG) { "receive unmatched beginner guide tts result: success=$isSuccess" }
            return
        }

        if (isSuccess) {
            LogUtil.i(TAG) { "beginner guide tts result: ${command.ctrl} success" }
            return
        }

        // Only STOP is retried. With a limit of 1, a STOP is sent at most twice, and failures of
        // other controls are just logged.
        if (command.ctrl == BeginnerGuideTtsPlayCtrl.STOP &&
            command.retryCount < MAX_TTS_STOP_RETRY_COUNT
        ) {
            val retryCommand = command.copy(retryCount = command.retryCount + 1)
            LogUtil.w(TAG) { "beginner guide tts STOP failed, retry=${retryCommand.retryCount}" }
            sendGuideTtsCommand(retryCommand, retry = true)
            return
        }

        LogUtil.e(TAG) {
            "beginner guide tts result failed: ctrl=${command.ctrl}, retry=${command.retryCount}"
        }
    }

    private fun dispatchStreamInVolume() {
        val status = inputStatus ?: return
        LogUtil.i(TAG) {
            "setStreamInVolume: tracks=${status.trackVol}, mutes=${status.trackMute}"
        }
        obtainMessenger().setStreamInVolume(status)
    }

    private fun MicTrack.index(): Int {
        return when (this) {
            MicTrack.MIC1 -> 0
            MicTrack.MIC2 -> 1
        }
    }

    /**
     * The level comes from noiseLevelStatus, which both callers set just before calling this.
     */
    private fun dispatchNoiseLevel(open: Boolean) {
        val level = noiseLevelStatus?.level ?: defaultNoiseLevel
        LogUtil.i(TAG) { "setNoiseLevelStatus: open=$open, level=$level" }
        obtainMessenger().setNoiseLevelStatus(open, level)
    }

    private fun onStreamOutVolumePushed(value: HLAudioOutVoiceEntity) {
        // A packet with an invalid mute value on any of the three paths is dropped without a
        // re-read, unlike the input path.
        if (!value.isOutputPacketValid()) {
            // 非法组合直接丢包。
            LogUtil.d(TAG) {
                "drop invalid output volume packet ows=${value.owsVol}/m${value.owsMute}, " +
                    "conn35=${value.conn35OutVol}/m${value.conn35OutMute}"
            }
            return
        }
        // 用户刚操作后会进入一个"等待回显"窗口，期间只接受与当前待提交值一致的新包。
        pendingOutputStatus ?.let { pending ->
            if (!value.sameAs(pending)) {
                LogUtil.d(TAG) {
                    "drop stale output volume packet while waiting for user value"
                }
                return
            }
        }
        pendingOutputStatus = null
        outputStatus = value
        _guideSoundUiState.update { it.copy(outputVolume = value) }
    }

    private fun onStreamInVolumePushed(value: HLAudioInVoiceEntity) {
        // Fewer than five volume or mute entries means the packet is dropped and the input status
        // is requested again.
        if (value.trackVol.size < 5 || value.trackMute.size < 5) {
            // 入口数组不完整时不做兜底补偿，直接丢包并安排重拉真值。
            LogUtil.d(TAG) {
                "drop invalid input volume packet: trackVol=${value.trackVol}, " +
                    "trackMute=${value.trackMute}"
            }
            obtainMessenger().getStreamInVolume()
            return
        }
        // 输入通道和输出通道同理，都走"pending + 回显匹配"策略。
        pendingInputStatus ?.let { pending ->
            if (value != pending) {
                LogUtil.d(TAG) {
                    "drop stale input volume packet while waiting for user value"
                }
                return
            }
        }
        pendingInputStatus = null
        inputStatus = value
        _guideSoundUiState.update { it.copy(inputVolume = value) }
    }

    /**
     * Only the NOT_MUTE and MUTE values count as valid.
     */
    private fun isValidMute(mute: Int): Boolean {
        return mute == TrackStreamOutMuteStatus.NOT_MUTE.value ||
            mute == TrackStreamOutMuteStatus.MUTE.value
    }

    private fun HLAudioOutVoiceEntity.isOutputPacketValid(): Boolean {
        // OWS / UAC 上行 / 3.5 口，三路都只能是"未静音 / 静音"两种值。
        return isValidMute(owsMute) &&
            isValidMute(uacUpstreamMute) &&
            isValidMute(conn35OutMute)
    }

    /**
     * Compares only the volume and mute of the OWS, 3.5-port and UAC upstream paths; any other
     * fields are ignored.
     */
    private fun HLAudioOutVoiceEntity.sameAs(other: HLAudioOutVoiceEntity): Boolean {
        return owsVol == other.owsVol &&
            owsMute == other.owsMute &&
            conn35OutVol == other.conn35OutVol &&
            conn35OutMute == other.conn35OutMute &&
            uacUpstreamVol == other.uacUpstreamVol &&
            uacUpstreamMute == other.uacUpstreamMute
    }

    /**
     * Releases the VU subscription and drops queued TTS commands before the base class cleans up.
     */
    override fun onCleared() {
        stopMonitorVuNotify()
        pendingGuideTtsCommands.clear()
        super.onCleared()
    }

    /**
     * retryCount counts how many times this command has been re-sent after a failed result.
     */
    private data class PendingGuideTtsCommand(
        val ctrl: BeginnerGuideTtsPlayCtrl,
        val retryCount: Int = 0
    )

    /**
     * Filled by sendGuideTtsCommand and emptied one item per result in onGuideTtsSetResult.
     */
    private val pendingGuideTtsCommands = ArrayDeque<PendingGuideTtsCommand>()

    companion object {
        private const val TAG = "WearGuideV2ViewModel"
        private const val NOISE_GATE_THRESHOLD_DEFAULT = -80f
        /**
         * A failed STOP is re-sent once at most.
         */
        private const val MAX_TTS_STOP_RETRY_COUNT = 1
    }
}
