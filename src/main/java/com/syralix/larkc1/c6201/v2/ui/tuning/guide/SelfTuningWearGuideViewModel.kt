/*
 * Keeps the wired and wireless headphone output settings in step with the device while the wear
 * guide is open, and forwards heartbeat, VU and output data to the screen. InitIntent reads the
 * output state and takes a VU subscription, which StopIntent and onCleared release under the same
 * owner string. Cached heartbeats decide which track is online, and each valid output packet
 * becomes the baseline that updates are diffed against. Every write acknowledgement triggers a
 * fresh read, so the cache follows the device.
 */
package com.syralix.larkc1.c6201.v2.ui.tuning.guide

import com.syralix.application.common.base.IUiIntent
import com.syralix.application.service.listener.DeviceDataType
import com.syralix.larkc1.c6201.ui.base.BaseViewModel6201
import com.syralix.larkc1.c6201.util.copyWith
import com.syralix.larkc1.c6201.v2.data.runtime.C6201VuSubscriptionCoordinator
import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.sound.constant.DeviceControlConstant
import com.syralix.protocol.core.sound.data.HLAudioOutVoiceEntity
import com.syralix.protocol.core.sound.data.HLSoundHeartEntity
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.protocol.core.sound.entity.SetAudioStreamOutData
import com.syralix.util.DeBouncer

// C6201 自助校音时，负责同时接入 VU 和输出音量同步。
class SelfTuningWearGuideViewModel : BaseViewModel6201<IUiIntent>() {
    companion object {
        /**
         * Debounce window in milliseconds for volume-only writes; mute writes bypass it.
         */
        private const val OUTPUT_VOLUME_SEND_INTERVAL_MS = 100L
    }
    /**
     * Null until the first heartbeat arrives; while null, isOnline rejects every update, and the
     * update is dropped rather than queued.
     */
    private var heartInfo: HLSoundHeartEntity? = null
    /**
     * Diff baseline: the last valid packet read back, or the last requested state; null forces a
     * re-read before any update is applied.
     */
    private var outputStatus: HLAudioOutVoiceEntity? = null
    /**
     * Holds only the newest update; earlier ones made while the state was unknown are overwritten.
     */
    private var pendingUpdate: SelfTuningWearGuideIntent.UpdateHeadphoneVolume? = null
    private val outputVolumeDebouncer = DeBouncer(OUTPUT_VOLUME_SEND_INTERVAL_MS)

    override suspend fun onCreate() {
        super.onCreate()
        startHeartLoop(true)
    }
    override suspend fun handleUserIntent(intent: IUiIntent) {
        when (intent) {
            SelfTuningWearGuideIntent.InitIntent -> {
                // 先读一遍总输出状态，后面的滑条改动都基于这份状态计算。
                obtainMessenger().getStreamOutVolume()
                // Registers this screen as a VU subscriber under the owner string that StopIntent
                // and onCleared release with.
                C6201VuSubscriptionCoordinator.acquire(
                    owner = "self_tuning_wear_guide",
                    sender = obtainMessenger(),
                    requirement = C6201VuSubscriptionCoordinator.Requirement(false, true)
                )
            }

            SelfTuningWearGuideIntent.StopIntent -> {
                // 停止时取消待发送的音量，并清空待处理的请求。
                outputVolumeDebouncer.cancel()
                pendingUpdate = null
                C6201VuSubscriptionCoordinator.release(
                    owner = "self_tuning_wear_guide",
                    sender = obtainMessenger()
                )
            }

            is SelfTuningWearGuideIntent.UpdateHeadphoneVolume -> updateHeadphoneVolume(intent)
        }
    }
    override suspend fun handleNotification(data: IProtocolData, type: DeviceDataType) {
        when (data) {
            is ProtocolData.HeartBeatData -> {
                heartInfo = data.heartBeatData
                sendUiState { SelfTuningWearGuideUiState.HeartInfoState(data.heartBeatData) }
            }

            is ProtocolData.HlAudioStreamOutVolumeSet -> {
                if (!isOutputPacketValid(data.value)) {
                    // 无效包不沿用，直接重取。
                    obtainMessenger().getStreamOutVolume()
                    return
                }
                outputStatus = data.value
                sendUiState { SelfTuningWearGuideUiState.StreamOutVolumeState(data.value) }
                pendingUpdate?.let {
                    // 查询期间记录的最后一次请求，在状态回来后重放。
                    pendingUpdate = null
                    updateHeadphoneVolume(it)
                }
            }

            is SetAudioStreamOutData -> {
                if (!data.isSuc) {
                    // 发送失败时作废本地缓存，避免下次继续拿错误基线做差量。
                    outputStatus = null
                }
                // 每次写入后都回读一次总状态，以手表真实值为准。
                obtainMessenger().getStreamOutVolume()
            }

            is ProtocolData.HlVuAllInAndOut -> {
                sendUiState { SelfTuningWearGuideUiState.VuState(data.value) }
            }
        }
    }
    /**
     * 只修改目标 track 的音量/静音字段，值没有变化时不发送。
     */
    private fun updateHeadphoneVolume(intent: SelfTuningWearGuideIntent.UpdateHeadphoneVolume) {
        // 对应线路不在线时不发送。
        if (!isOnline(intent.track, heartInfo)) return
        val current = outputStatus ?: run {
            // 输出状态还没回来时记录用户最后一次意图并重新查询，
            // 状态收回后用同一个目标重放。
            pendingUpdate = intent
            obtainMessenger().getStreamOutVolume()
            return
        }
        // Volume is clamped to 0..40, so 55 becomes 40 and -3 becomes 0; null keeps the current
        // value.
        val targetVolume = intent.volume?.coerceIn(0, 40)
        // A null muted keeps the current mute field; otherwise it maps to the protocol's MUTE or
        // NOT_MUTE value.
        val targetMuteStatus = intent.muted?.let { muted ->
            if (muted) {
                DeviceControlConstant.TrackStreamOutMuteStatus.MUTE.value
            } else {
                DeviceControlConstant.TrackStreamOutMuteStatus.NOT_MUTE.value
            }
        }
        // 这里基于 outputStatus 做值拷贝生成新实体，而不是直接改当前对象。
        // 目的是既能保留目标字段，又能在值真的没变时跳过发包。
        val updatedOutputStatus = when (intent.track) {
            SelfTuningWearGuideIntent.HeadphoneTrack.WIRED -> current.copyWith(
                conn35OutVol = targetVolume ?: current.conn35OutVol,
                conn35OutMute = targetMuteStatus ?: current.conn35OutMute
            )

            SelfTuningWearGuideIntent.HeadphoneTrack.WIRELESS -> current.copyWith(
                owsVol = targetVolume ?: current.owsVol,
                owsMute = targetMuteStatus ?: current.owsMute
            )
        }
        // 只有目标 track 的字段真的和当前设备状态不一致，才允许进入发包阶段。
        val changed = when (intent.track) {
            // Example: if the current wired volume is 20, a request for 20 with muted null changes
            // nothing and sends nothing, while a request for 25 is sent.
            SelfTuningWearGuideIntent.HeadphoneTrack.WIRED ->
                updatedOutputStatus.conn35OutVol != current.conn35OutVol ||
                        updatedOutputStatus.conn35OutMute != current.conn35OutMute

            SelfTuningWearGuideIntent.HeadphoneTrack.WIRELESS ->
                updatedOutputStatus.owsVol != current.owsVol ||
                        updatedOutputStatus.owsMute != current.owsMute
        }
        if (!changed) return
        // 先把期望态写回本地缓存，后面连续发包时才能基于最新一次请求继续计算差量。
        outputStatus = updatedOutputStatus
        // The lambda captures this call's updatedOutputStatus, so the packet that goes out is the
        // full state built from the last request the debouncer keeps.
        if (intent.muted == null) {
            // 连续拖动音量时只保留最后一次结果，因此统一交给防抖发送。
            outputVolumeDebouncer.execute {
                obtainMessenger().setStreamOutVolume(updatedOutputStatus)
            }
            return
        }
        // 静音切换不走防抖，立即发送。
        outputVolumeDebouncer.cancel()
        obtainMessenger().setStreamOutVolume(updatedOutputStatus)
    }
    /**
     * Wired needs conn35Online true and conn35DirOut set; wireless needs a heartbeat whose
     * earConnectState is not NOT_CONNECT; with no heartbeat both return false.
     */
    private fun isOnline(track: SelfTuningWearGuideIntent.HeadphoneTrack, heart: HLSoundHeartEntity?): Boolean {
        return when (track) {
            SelfTuningWearGuideIntent.HeadphoneTrack.WIRED ->
                heart?.conn35Online == true && heart.conn35DirOut

            SelfTuningWearGuideIntent.HeadphoneTrack.WIRELESS ->
                heart != null &&
                        heart.earConnectState != DeviceControlConstant.HeartBleEarConnectState.NOT_CONNECT.value
        }
    }
    // 三路静音字段都必须是合法的静音状态值，否则视为无效包。
    private fun isOutputPacketValid(value: HLAudioOutVoiceEntity): Boolean {
        fun validMute(value: Int): Boolean {
            return value == DeviceControlConstant.TrackStreamOutMuteStatus.NOT_MUTE.value ||
                    value == DeviceControlConstant.TrackStreamOutMuteStatus.MUTE.value
        }
        // uacUpstreamMute is checked too, although this screen never edits it, so one bad value
        // there rejects the whole packet and triggers a re-read.
        return validMute(value.owsMute) &&
                validMute(value.uacUpstreamMute) &&
                validMute(value.conn35OutMute)
    }
    /**
     * Releases the VU subscription under the same owner as InitIntent and destroys the debouncer
     * before the base class clears.
     */
    override fun onCleared() {
        C6201VuSubscriptionCoordinator.release(
            owner = "self_tuning_wear_guide",
            sender = obtainMessenger()
        )
        outputVolumeDebouncer.destroy()
        super.onCleared()
    }
}
