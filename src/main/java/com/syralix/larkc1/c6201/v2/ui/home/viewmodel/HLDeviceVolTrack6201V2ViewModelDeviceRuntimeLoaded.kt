/*
 * Processes a finished 0x1139 read-back of the device's music style. It converts the professional
 * and novice entities into runtime data and merges that data with any earlier runtime state. The
 * result is stored in PresetRuntimeCoordinator, unless a mismatched reset read-back makes it
 * request the data again and stop. On a first load it also records runtime snapshot and backup
 * baselines, and it then lets cloud data override the backup. Whether a snapshot exists is read
 * before this function may store one, so the order of steps matters.
 */
package com.syralix.larkc1.c6201.v2.ui.home.viewmodel

import com.syralix.account.AccountManager
import com.syralix.larkc1.c6201.data.mapper.MusicStyleMapper
import com.syralix.larkc1.c6201.data.runtime.PresetRuntimeCoordinator
import com.syralix.larkc1.c6201.data.sync.PresetSyncCoordinator
import com.syralix.larkc1.c6201.util.getAccountId
import com.syralix.protocol.core.sound.data.HLAudioProfessionalMusicStyleEntity
import com.syralix.protocol.core.sound.data.HLAudioSimpleMusicEntity
import com.syralix.protocol.core.sound.entity.Protocol6201SessionState
import com.syralix.util.LogUtil

/**
 * 1139 回读完成后的运行态处理。
 */
internal suspend fun HLDeviceVolTrack6201V2ViewModel.runDeviceRuntimeLoaded(
    proData: HLAudioProfessionalMusicStyleEntity,
    noviceData: HLAudioSimpleMusicEntity,
    isRemotePresetRefresh: Boolean,
) {
    // Runtime data is built from both entities even when no V2 shadow is cached.
    val runtimeData = MusicStyleMapper.convertToRuntimeData(proData, noviceData)
    val protocolV2Cached = Protocol6201SessionState.obtainMusicStyleV2Shadow()
    // musicStyleV2 is null when there is no cached shadow or it lacks professionalMode. Every hall
    // and timbre value derived below is then null and is logged as null.
    val musicStyleV2 = protocolV2Cached?.professionalMode?.let {
        MusicStyleMapper.convertToRuntimeDataV2(it, noviceData)
    }
    val hallCoreInfo = musicStyleV2?.coreInfo
    val hallReverb = hallCoreInfo?.reverbEffector?.datverb
    // Decay is divided by 10, clamped to 0..1 and scaled to a percent. For example, decay 4.5
    // gives 45 and decay 12 clamps to 100.
    val hallSeekPercent = hallReverb?.let { ((it.decay / 10f).coerceIn(0f, 1f) * 100).toInt() }
    val timbreSeekPercentList = hallCoreInfo?.eqVal?.trackVal?.mapIndexed { index, item ->
        "track$index=${(item.sliderPosition.coerceIn(0f, 1f) * 100).toInt()}%(slider=${item.sliderPosition})"
    }
    // 【音色调试日志】打印 1139 回读到的每轨百分比、sliderPosition 及各频段 baseGain。
    val timbreTrackDetailList = hallCoreInfo?.eqVal?.trackVal?.mapIndexed { index, item ->
        "track$index={percent=${(item.sliderPosition.coerceIn(0f, 1f) * 100).toInt()}, slider=${item.sliderPosition}, baseGainLow=${item.eq2LowbaseGain}, baseGainMid=${item.eq2MidbaseGain}, baseGainHigh=${item.eq2HighbaseGain}}"
    }
    LogUtil.d(TAG) {
        "1139回包音色数据: hasV2=${musicStyleV2 != null}, musicId=${runtimeData.info.musicId}, timbreTrackValues=$timbreTrackDetailList"
    }
    // This is true only when both the reverb switch and the datverb switch are on. It is null if
    // any part of the chain is missing.
    val hallEnabled = hallCoreInfo?.reverbSwitch?.spaceSwitch?.let { it.reverbSwitch && it.datverbSwitch }
    LogUtil.d(TAG) {
        "主动获取设备效果调节数据: hasV2=${musicStyleV2 != null}, musicId=${runtimeData.info.musicId}, " +
            "hallSeekPercent=$hallSeekPercent, hallDecay=${hallReverb?.decay}, hallMix=${hallReverb?.mix}, hallEnabled=$hallEnabled, " +
            "timbreSeekPercents=$timbreSeekPercentList"
    }

    // 设备基线：优先取运行态快照，没有则取设备原始备份
    val deviceBaseline = PresetRuntimeCoordinator.getDeviceRuntimeSnapshot()?.musicStyle
        ?: PresetRuntimeCoordinator.getDeviceOriginalBackup()?.musicStyle
    // The baseline prefers the runtime snapshot over the original backup. When the decision
    // reports a duplicate, the device card is suppressed, but processing continues.
    val isRemoteDuplicate = HLDeviceVolTrack6201V2RemotePresetDecision.shouldSuppressDeviceCard(
        isRemotePresetRefresh,
        deviceBaseline,
        runtimeData
    )
    if (isRemoteDuplicate) {
        PresetRuntimeCoordinator.suppressDeviceCardAfterPrompt()
    }

    // This is read before the snapshot store further down, so the first-load branch runs only when
    // no snapshot existed on entry.
    val reusedSnapshot = PresetRuntimeCoordinator.getDeviceRuntimeSnapshot() != null
    val previousRuntimeData = PresetRuntimeCoordinator.runtimeMusicStyle
    // Merging with the previous runtime data happens only when a snapshot already exists.
    // Otherwise the fresh read-back is used as is.
    val mergedRuntimeData = if (reusedSnapshot) {
        mergeApplyingTracks(previousRuntimeData, runtimeData)
    } else {
        runtimeData
    }

    val existingMusicId = previousRuntimeData.info.musicId
    val nextMusicId = mergedRuntimeData.info.musicId

    // Example: a snapshot exists, the existing id is "A" and the next id is "A", so this is true.
    // A blank existing id always gives false.
    val isSamePreset = reusedSnapshot && !existingMusicId.isNullOrBlank() && existingMusicId == nextMusicId

    val selectionSource = PresetRuntimeCoordinator.selectedPresetSource.value
    val decision = PresetRuntimeCoordinator.verifyResetReadback(musicStyleV2)

    // 【复位回读验证】回读校验未耗尽且来源为已知预设时，同步 V2 基线备份。
    val shouldSetBackupReady = decision != PresetRuntimeCoordinator.ResetReadbackDecision.EXHAUSTED &&
        when (selectionSource) {
        // UNKNOWN and any other source not listed here yield false, so the V2 backup is left
        // untouched for them.
        PresetRuntimeCoordinator.PresetSelectionSource.MY_PRESET,
        PresetRuntimeCoordinator.PresetSelectionSource.RECOMMENDED,
        PresetRuntimeCoordinator.PresetSelectionSource.DEVICE,
        PresetRuntimeCoordinator.PresetSelectionSource.DEVICE_CARD,
        PresetRuntimeCoordinator.PresetSelectionSource.GUIDE -> true
        else -> false
    }

    LogUtil.i(TAG) { "[ToneReset] 0x1139 runtime loaded: source=$selectionSource, syncBaselineV2=$shouldSetBackupReady, isSamePreset=$isSamePreset, musicId=${mergedRuntimeData.info.musicId}" }
    LogUtil.i("ReverbSwitchTrace") {
        "0x1139 回读落地: source=$selectionSource, hasV2=${musicStyleV2 != null}, musicId=${mergedRuntimeData.info.musicId}, ${PresetRuntimeCoordinator.resetTraceSummary(hallCoreInfo)}"
    }
    // On MISMATCHED the style is requested from the device again, and the function returns before
    // storing any runtime, snapshot or backup data.
    if (decision == PresetRuntimeCoordinator.ResetReadbackDecision.MISMATCHED) {
        sendMsgToDevice { obtainMessenger().getAudioNoviceAndProfessionalMusicStyle() }
        return
    }

    LogUtil.i(TAG) { "[PresetMatch] device preset loaded: musicId=${mergedRuntimeData.info.musicId}, musicName=${mergedRuntimeData.info.musicName}, source=$selectionSource, hasSnapshot=$reusedSnapshot, isSamePreset=$isSamePreset" }
    // UNKNOWN is promoted to DEVICE, and every other source keeps its value.
    if (selectionSource == PresetRuntimeCoordinator.PresetSelectionSource.UNKNOWN ||
        selectionSource == PresetRuntimeCoordinator.PresetSelectionSource.DEVICE
    ) {
        PresetRuntimeCoordinator.setSelectedPresetSource(PresetRuntimeCoordinator.PresetSelectionSource.DEVICE)
    }

    // For the same preset, the previous object keeps its info and only its coreInfo is replaced.
    // The return skips the first-load baselines and the cloud step.
    if (isSamePreset) {
        previousRuntimeData.coreInfo = mergedRuntimeData.coreInfo
        PresetRuntimeCoordinator.setRuntimeData(previousRuntimeData)
        PresetRuntimeCoordinator.setRuntimeDataV2(musicStyleV2)
        if (shouldSetBackupReady) {
            PresetRuntimeCoordinator.setRuntimeBackUpDataV2(musicStyleV2)
        }
        return
    }
    else {
        PresetRuntimeCoordinator.setRuntimeData(mergedRuntimeData)
        PresetRuntimeCoordinator.setRuntimeDataV2(musicStyleV2)
        if (shouldSetBackupReady) {
            PresetRuntimeCoordinator.setRuntimeBackUpDataV2(musicStyleV2)
        }
        // A remote refresh resolves the scene work mode from the music id, using an empty string
        // when the id is null. If no mode resolves, the loading state is ended instead of
        // switching.
        if (isRemotePresetRefresh) {
            val targetMusicId = mergedRuntimeData.info.musicId
            val workMode = com.syralix.larkc1.c6201.data.sync.PresetSyncCoordinator
                .resolveWorkModeOfPreset(targetMusicId ?: "")
            LogUtil.i("PresetSceneSwitch") {
                "remote preset scene resolved: musicId=${targetMusicId}, workMode=${workMode}"
            }
            if (workMode != null) {
                PresetRuntimeCoordinator.requestRemotePresetSceneSwitch(workMode)
            } else {
                endRemotePresetSwitchLoading()
            }
        }
    }

    // The snapshot copies the runtime data that was just set. The backup baseline is the local
    // preset core when one exists, and the merged data otherwise.
    if (!reusedSnapshot) {
        PresetRuntimeCoordinator.storeDeviceRuntimeSnapshotIfAbsent(PresetRuntimeCoordinator.copyRuntimeData())
        val loggedIn = PresetSyncCoordinator.checkAndRefreshLogin()
        val accountId = if (loggedIn) AccountManager.getAccountId() else ""
        val targetMusicId = mergedRuntimeData.info.musicId
        // When the user is logged out the account id is empty, so no local lookup is made.
        val localData = if (accountId.isNullOrBlank() || targetMusicId.isNullOrBlank()) {
            null
        } else {
            presetRepository.getPresetCore(accountId, targetMusicId)
        }
        val baseline = localData ?: mergedRuntimeData
        PresetRuntimeCoordinator.setRuntimeBackUpData(baseline)
        PresetRuntimeCoordinator.setRuntimeBackUpDataV2(musicStyleV2)
        PresetRuntimeCoordinator.storeDeviceOriginalBackupIfAbsent(PresetRuntimeCoordinator.copyRuntimeData(baseline))
    }

    // This runs for every path that did not return early, including loads that reused a snapshot.
    val cloudData = devicePresetSwitchCoordinator.fetchDeviceBackupFromCloudInternal(mergedRuntimeData, false)
    if (cloudData != null) {
        PresetRuntimeCoordinator.setRuntimeBackUpData(cloudData)
        val snapshotMusicId = PresetRuntimeCoordinator.getDeviceRuntimeSnapshot()?.musicStyle?.info?.musicId
        // The original backup is replaced only when the snapshot has no music id or the same id as
        // the cloud data. This keeps the backup tied to the snapshot's preset.
        if (snapshotMusicId.isNullOrBlank() || snapshotMusicId == cloudData.info.musicId) {
            PresetRuntimeCoordinator.updateDeviceOriginalBackup(cloudData)
        }
        PresetRuntimeCoordinator.updateDeviceRuntimeSnapshotCover(cloudData)
        PresetRuntimeCoordinator.updateRuntimeCoverIfChanged(cloudData)
    }
}
