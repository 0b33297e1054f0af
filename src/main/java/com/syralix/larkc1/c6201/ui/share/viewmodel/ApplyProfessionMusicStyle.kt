/*
 * Builds a professional preset from a shared asset row and pushes it to the device, unless an
 * entity was passed in already. The preset file is parsed off the main thread and merged with the
 * row's cloud metadata. The merged entity is stored as both runtime and backup data, the UI is
 * moved to a trial state, and the converted payload is sent through the messenger. A parse failure
 * ends the flow before any device or runtime state changes.
 */
package com.syralix.larkc1.c6201.ui.share.viewmodel

import com.syralix.application.httpcommon.http.entites.musicstyle.MusicStyleAssetsListRows
import com.syralix.larkc1.c6201.data.mapper.MusicStyleMapper
import com.syralix.larkc1.c6201.data.runtime.PresetRuntimeCoordinator
import com.syralix.larkc1.c6201.ui.share.contract.MusicStyleShareReceiveUiState
import com.syralix.protocol.core.sound.constant.DeviceControlConstant
import com.syralix.protocol.core.sound.data.HLMusicStyleEntity
import com.syralix.util.LogUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 处理专业预设：解析预设内容并设置到设备
 *
 * 【流程】
 * 1. 解析预设文件
 * 2. 设置到设备
 * 3. 如果 shouldOpenMusicStyle，则开启音乐风格
 *
 * 若已传入 musicStyleData，则直接返回，不做任何处理。
 */
internal suspend fun MusicStyleShareReceiveViewModel.applyProfessionMusicStyle(
    musicStyleData: HLMusicStyleEntity?,
    data: MusicStyleAssetsListRows,
    position: Int?,
    shouldOpenMusicStyle: Boolean
) {
    if (musicStyleData != null) return
    // step1: 解析预设文件
    LogUtil.i("PresetShareFlow") { "applyToDevice: start parse preset file, assetId=${data.assetId}, hasFileUrl=${!data.fileUrl.isNullOrEmpty()}" }
    // The IO block yields either the merged entity or null, and the elvis return after it stops
    // the whole function on null.
    val musicEntity = withContext(Dispatchers.IO) {
        when (val result = MusicStyleMapper.convertFileToHLMusicStyleAudioEntity(data.fileUrl)) {
            is MusicStyleMapper.MusicStyleResult.Success -> {
                val audioMusic = result.data
                // Cloud metadata comes from the row alone: it has no collection data, is not added
                // to frequent, and takes the caller's position, which may be null.
                val cloudMusic = MusicStyleMapper.convertToHLMusicStyleLocalEntity(
                    entity = data,
                    assetsToCollectionData = null,
                    position = position,
                    isAddToFrequent = false
                )
                LogUtil.i(TAG) { "handleUserIntent: setProfessionMusicStyle audioMusicEntity vocal1Size=${audioMusic.vocal1Track.size},vocal1Name=${audioMusic.vocal1Track.map { it.trackName }}" }

                LogUtil.i(TAG) { "handleUserIntent: setProfessionMusicStyle audioMusicEntity compenable=${(audioMusic.accTrack.getOrNull(0)?.mtbdCompress?.compenable?.map { it.toInt() })}" }
                // The merged entity is the value of the Success branch and so becomes musicEntity.
                HLMusicStyleEntity.mergeFrom(cloudMusic, audioMusic)
            }

            is MusicStyleMapper.MusicStyleResult.Error -> {
                LogUtil.e(TAG) { "setProfessionMusicStyle parse failed: code=${result.code}, msg=${result.message}" }
                // The failure is reported twice, once to pending apply listeners and once as an
                // ErrorStatus UI state, and then null is returned.
                emitPendingPresetApplyFailed(result.message)
                sendUiState { MusicStyleShareReceiveUiState.ErrorStatus(result.message) }
                null
            }
        }
    } ?: return
    LogUtil.i("PresetShareFlow") { "applyToDevice: parse ok, dispatch payload, musicId=${musicEntity.info.musicId}, name=${musicEntity.info.musicName}, shouldOpen=$shouldOpenMusicStyle" }
    // step2: 设置到设备
    LogUtil.i(TAG) { "setProfessionMusicStyle: $musicEntity" }
    // The same entity instance is stored as runtime and as backup data.
    PresetRuntimeCoordinator.setRuntimeData(musicEntity)
    PresetRuntimeCoordinator.setRuntimeBackUpData(musicEntity)

    // 试听状态中携带预设名称（为空时使用空字符串）
    sendUiState {
        MusicStyleShareReceiveUiState.TrialStatus(
            true,
            musicEntity.info.musicName ?: ""
        )
    }

    // 转换数据并设置专业预设
    val noviceAndProfessionalEntity = withContext(Dispatchers.IO) {
        // The payload conversion also runs on IO, while the messenger call that follows runs on
        // the caller's context.
        createProfessionPayload(musicEntity)
    }
    obtainMessenger().setAudioNoviceAndProfessionalMusicStyle(noviceAndProfessionalEntity)
    // step3: 根据需要开启音乐风格
    if (shouldOpenMusicStyle) {
        // The status is read before it is overwritten, so the open command is sent only when the
        // style was not already open, while the stored status is always set to OPEN.
        val currentStatus = PresetRuntimeCoordinator.isMusicStyleOpen()
        PresetRuntimeCoordinator.setMusicStyleOpenStatus(DeviceControlConstant.MusicStyleStatus.OPEN.value)
        if (!currentStatus) {
            obtainMessenger().setOpenAndCloseMusicStyle(DeviceControlConstant.MusicStyleStatus.OPEN.value)
        }
    }
}
