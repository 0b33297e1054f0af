/*
 * Turns a chosen music style preset into the payload sent to the device and keeps the shared
 * runtime state in step with it. It also recovers the full preset core for the preset named by the
 * device runtime snapshot. buildSwitchPayload updates runtime and then maps, createSwitchPayload
 * only maps, and commitPresetSwitch writes the V1 runtime, the V2 runtime and the device snapshot.
 * resolveDevicePresetCore tries the local repository first and falls back to
 * fetchDeviceBackupFromCloudInternal, which uses the custom or the official asset endpoint and may
 * save what it builds.
 */
package com.syralix.larkc1.c6201.usecase.preset

import com.syralix.account.AccountManager
import com.syralix.application.common.util.StrUtil
import com.syralix.application.httpcommon.http.entites.musicstyle.MusicOfficialAssetsDetailRequest
import com.syralix.larkc1.c6201.data.datasource.remote.HttpMusicStyleRemoteDataSource
import com.syralix.larkc1.c6201.data.mapper.MusicStyleMapper
import com.syralix.larkc1.c6201.data.mapper.PresetUrlNormalizer
import com.syralix.larkc1.c6201.data.repository.PresetRepository
import com.syralix.larkc1.c6201.data.runtime.PresetRuntimeCoordinator
import com.syralix.larkc1.c6201.data.sync.PresetSyncCoordinator
import com.syralix.larkc1.c6201.util.getAccountId
import com.syralix.protocol.core.sound.data.HLAudioNoviceAndProfessionalMusicStyleEntity
import com.syralix.protocol.core.sound.data.HLMusicInfo
import com.syralix.protocol.core.sound.data.HLMusicStyleEntity
import com.syralix.protocol.core.sound.data.HLSimpleModeEqValEntity
import com.syralix.protocol.core.sound.data.MusicStyleType
import com.syralix.protocol.core.sound.data.toV2
import com.syralix.protocol.core.sound.entity.Protocol6201SessionState
import com.syralix.util.LogUtil

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 设备预设切换协调器。
 *
 * 负责“预设应用到设备并保持运行时状态对齐”。
 */
internal class DevicePresetSwitchCoordinator(
    private val repository: PresetRepository,
    private val musicStyleManager: HttpMusicStyleRemoteDataSource
) {

    companion object {
        /**
         * Log tag for the TimbreTrace commit trace and the official-detail miss warning.
         */
        private const val TAG = "DevicePresetSwitchCoordinator"
    }

    /**
     * 构建切换载荷并同步 runtime 状态。
     */
    suspend fun buildSwitchPayload(musicStyle: HLMusicStyleEntity): HLAudioNoviceAndProfessionalMusicStyleEntity {
        // Runtime is updated before mapping, so it holds the new preset even if the payload is
        // never sent; createSwitchPayload skips this step.
        PresetRuntimeCoordinator.applyPresetSwitch(musicStyle)
        return createSwitchPayload(musicStyle)
    }

    /**
     * 仅构建切换载荷，不更新 runtime。
     */
    suspend fun createSwitchPayload(musicStyle: HLMusicStyleEntity): HLAudioNoviceAndProfessionalMusicStyleEntity {
        // Mapping runs on Dispatchers.IO, so callers may invoke this from any dispatcher.
        return withContext(Dispatchers.IO) {
            MusicStyleMapper.createAudioNoviceAndProfessionMusicStyle(musicStyle)
        }
    }

    /**
     * 写入 runtime 与 shadow，并在必要时补齐 device runtime。
     */
    fun commitPresetSwitch(musicStyle: HLMusicStyleEntity) {
        // The V1 runtime is written first and the V2 form second, and only then is the runtime
        // copy taken for the device snapshot.
        PresetRuntimeCoordinator.applyPresetSwitch(musicStyle)
        syncV2RuntimeOnPresetSwitch(musicStyle)

        val copied = PresetRuntimeCoordinator.copyRuntimeData(musicStyle)
        // When copyRuntimeData returns null, the device snapshot keeps its previous value.
        if (copied != null) {
            PresetRuntimeCoordinator.updateDeviceRuntimeSnapshot(copied)
        }
        // The device now holds the preset just picked, untouched: its card counts as saved, as
        // when the list judges it merged with a saved preset, so a next switch asks nothing.
        PresetRuntimeCoordinator.suppressDeviceCardAfterJudgeHidden()
    }

    private fun syncV2RuntimeOnPresetSwitch(musicStyle: HLMusicStyleEntity) {
        // The V2 form is built once and used both for the trace and for applyPresetSwitchV2.
        val v2 = musicStyle.toV2()
        // The trace puts the preset's sliders, the current V2 shadow's sliders and the new V2
        // sliders side by side; the shadow is read inside this log block.
        LogUtil.i(TAG) {
            val shadow = Protocol6201SessionState.obtainMusicStyleV2Shadow()
            val presetSliders = eqValSliders(musicStyle.coreInfo?.eqVal)
            val shadowSliders = eqValSliders(shadow?.professionalMode?.eqVal)
            val v2Sliders = eqValSliders(v2.coreInfo?.eqVal)
            "[TimbreTrace] commit preset: id=${musicStyle.info.musicId}, preset=$presetSliders, shadow=$shadowSliders, v2=$v2Sliders"
        }
        PresetRuntimeCoordinator.applyPresetSwitchV2(v2)
    }

    /**
     * Formats each track's sliderPosition to two decimals, for example positions 0.5 and 1 give
     * [0.50,1.00]; a missing eqVal or trackVal yields the text null.
     */
    private fun eqValSliders(eqVal: HLSimpleModeEqValEntity?): String {
        return eqVal?.trackVal?.joinToString(prefix = "[", postfix = "]", separator = ",") { item ->
            String.format("%.2f", item.sliderPosition)
        } ?: "null"
    }

    /**
     * 解析设备预设核心数据。优先本地，缺失时回落到云端。
     */
    suspend fun resolveDevicePresetCore(): HLMusicStyleEntity? {
        // Without a valid login nothing is resolved, not even local data.
        if (!PresetSyncCoordinator.checkAndRefreshLogin()) {
            return null
        }

        // No snapshot, or a snapshot without musicId, gives null.
        val runtimeData = PresetRuntimeCoordinator.deviceRuntimeSnapshot?.musicStyle ?: return null
        val musicId = runtimeData.info.musicId ?: return null
        // A blank account id becomes null, which skips the local lookup and goes straight to the
        // cloud.
        val accountId = AccountManager.getAccountId().takeIf { it.isNotBlank() }

        val localCore = accountId?.let { repository.getPresetCore(it, musicId) }
        // A local row without coreInfo is not enough and is kept only as the last fallback.
        if (localCore?.coreInfo != null) {
            return localCore
        }

        // With shouldSave true, a cloud copy is also written to the repository.
        fetchDeviceBackupFromCloudInternal(runtimeData, shouldSave = true)?.let {
            return it
        }
        // On a cloud miss the local entity is returned, which may be null or lack coreInfo.
        return localCore
    }

    /**
     * 云端拉取并可选落库。
     */
    suspend fun fetchDeviceBackupFromCloudInternal(
        runtimeData: HLMusicStyleEntity,
        shouldSave: Boolean
    ): HLMusicStyleEntity? {
        val musicId = runtimeData.info.musicId ?: return null
        if (shouldSave) {
            // Login is checked only when the result is to be saved, so a read-only fetch skips it.
            if (!PresetSyncCoordinator.checkAndRefreshLogin()) {
                return null
            }
        }
        // A read-only fetch uses an empty account id, so the custom entity gets an empty userId
        // and an empty userMd5Id.
        val accountId = if (shouldSave) AccountManager.getAccountId() else ""

        return if (!PresetRuntimeCoordinator.isOfficialMusicStyle(runtimeData)) {
            // A missing detail or an unparsable core file ends the custom path with null.
            val detail = musicStyleManager.getMusicCustomAssetsDetail(musicId).data ?: return null
            val coreInfo = MusicStyleMapper.convertFileToHLMusicStyleEntity(detail.fileUrl) ?: return null
            // Colours already on the runtime entity win over the server's; brightness falls back
            // to 2 when neither side has one.
            val dominantColor = runtimeData.info.previewDominantColor?.takeIf { it.isNotBlank() }
            val colorBrightness = runtimeData.info.previewColorBrightness
            HLMusicStyleEntity(
                info = HLMusicInfo(
                    serverTime = detail.updateTime,
                    musicId = musicId,
                    userId = accountId,
                    userMd5Id = if (accountId.isBlank()) "" else StrUtil.MD5(accountId),
                    musicName = detail.assetName ?: "",
                    musicDest = detail.description ?: "",
                    musicType = MusicStyleType.MUSIC_STYLE_CUSTOMIZE.musicType,
                    pictureUrl = detail.previewImgUrl ?: runtimeData.info.pictureUrl,
                    fileUrl = PresetUrlNormalizer.normalizeForStorage(detail.fileUrl),
                    previewDominantColor = dominantColor ?: detail.previewDominantColor,
                    previewColorBrightness = colorBrightness
                        ?: detail.previewColorBrightness
                        ?: 2
                ),
                coreInfo = coreInfo
            ).also { entity ->
                if (shouldSave && accountId.isNotBlank()) {
                    // Custom presets are saved only when shouldSave is set and the account id is
                    // not blank.
                    repository.savePreset(entity)
                }
            }
        } else {
            // The request sends a fixed list of channel codes together with the asset id.
            val request = MusicOfficialAssetsDetailRequest(
                channelCodes = mutableListOf("p00026", "pfffa5", "pfff9f", "pfffaa", "pfffa9"),
                assetId = musicId
            )
            val detail = musicStyleManager.getMusicOfficialAssetsDetail(request).data
            val coreInfo = detail?.let { MusicStyleMapper.convertFileToHLMusicStyleEntity(it.fileUrl) }
            // Both the detail and a parsed core file are required; the id and name come from the
            // server detail, not from runtimeData.
            val officialEntity = if (detail != null && coreInfo != null) {
                HLMusicStyleEntity(
                    info = HLMusicInfo(
                        serverTime = detail.updateTime,
                        musicId = detail.assetId,
                        musicName = detail.assetName,
                        musicDest = detail.description ?: "",
                        musicType = MusicStyleType.MUSIC_STYLE_OTHER.musicType,
                        pictureUrl = detail.previewImgUrl,
                        fileUrl = PresetUrlNormalizer.normalizeForStorage(detail.fileUrl),
                        previewDominantColor = detail.previewDominantColor,
                        previewColorBrightness = detail.previewColorBrightness
                    ),
                    coreInfo = coreInfo
                ).also { entity ->
                    if (shouldSave) {
                        // Official presets are saved whenever shouldSave is set, without the
                        // account id check used on the custom path.
                        repository.savePreset(entity)
                    }
                }
            } else {
                null
            }
            // A miss is logged with the id and channel list before null is returned.
            officialEntity.also {
                if (it == null) {
                    LogUtil.w(TAG) { "official detail miss: id=$musicId, channels=${request.channelCodes?.joinToString()}" }
                }
            }
        }
    }
}
