package com.syralix.larkc1.c6201.ui.home.viewmodel

import androidx.lifecycle.ViewModel
import com.syralix.account.AccountManager
import com.syralix.larkc1.c6201.data.mapper.MusicStyleMapper
import com.syralix.larkc1.c6201.data.repository.PresetRepository
import com.syralix.larkc1.c6201.data.runtime.PresetRuntimeCoordinator
import com.syralix.larkc1.c6201.data.sync.PresetSyncCoordinator
import com.syralix.larkc1.c6201.usecase.preset.DevicePresetSwitchCoordinator
import com.syralix.larkc1.c6201.util.getAccountId
import com.syralix.protocol.core.sound.data.HLAudioNoviceAndProfessionalMusicStyleEntity
import com.syralix.protocol.core.sound.data.HLAudioProfessionalMusicStyleEntity
import com.syralix.protocol.core.sound.data.HLAudioSimpleMusicEntity
import com.syralix.protocol.core.sound.data.HLSoundDeviceInfoEntity

class HLDeviceVolTrack6201ViewModel : ViewModel() {

    private val devicePresetSwitchCoordinator = DevicePresetSwitchCoordinator()
    private val presetRepository = PresetRepository()

    private fun applyNoviceAndProfessionalMusicStyle(data: HLAudioNoviceAndProfessionalMusicStyleEntity) {
        obtainMessenger().setAudioNoviceAndProfessionalMusicStyle(data)
    }

    private fun applyOpenAndCloseMusicStyle(open: Int) {
        obtainMessenger().setOpenAndCloseMusicStyle(open)
    }

    private suspend fun handleDeviceObserverUpdate(deviceInfo: Map<Int, HLSoundDeviceInfoEntity>) {
        checkPendingHomeUpgradePromptIfReady()
        val loginReady = PresetSyncCoordinator.checkAndRefreshLogin(false)
        // Device changes are ignored until login is ready.
        if (!loginReady) {
            return
        }
        handleDeviceInfoChange(deviceInfo)
    }

    private suspend fun handleDeviceRuntimeLoaded(
        proData: HLAudioProfessionalMusicStyleEntity,
        noviceData: HLAudioSimpleMusicEntity,
        isRemotePresetRefresh: Boolean
    ) {
        val musicData =
            MusicStyleMapper.convertToRuntimeData(proData, noviceData)
        // Prefers the live device snapshot and falls back to the original backup, so the
        // suppression check still has a baseline after the snapshot is cleared.
        val oldPreset = PresetRuntimeCoordinator.getDeviceRuntimeSnapshot()?.musicStyle
            ?: PresetRuntimeCoordinator.getDeviceOriginalBackup()?.musicStyle

        if (HLDeviceVolTrack6201RemotePresetDecision.shouldSuppressDeviceCard(
                isRemotePresetRefresh = isRemotePresetRefresh,
                oldPreset = oldPreset,
                newPreset = musicData
            )
        ) {
            PresetRuntimeCoordinator.suppressDeviceCardAfterPrompt()
        }

        val hadSnapshot = PresetRuntimeCoordinator.getDeviceRuntimeSnapshot() != null
        val previousRuntime = PresetRuntimeCoordinator.getRuntimeData()
        // With an existing snapshot, new device data is merged into the current runtime instead of
        // replacing it; the first load takes the device data as is.
        val nextRuntime = if (hadSnapshot) {
            mergeApplyingTracks(
                previousRuntime,
                musicData
            )
        } else {
            musicData
        }
        // True only when a runtime already existed and the device reports the same non-blank
        // musicId; a blank previous id always takes the full update path below.
        val musicIdChanged = hadSnapshot &&
                !previousRuntime.info.musicId.isNullOrBlank() &&
                previousRuntime.info.musicId == nextRuntime.info.musicId
        val selectionSource = PresetRuntimeCoordinator.selectedPresetSource.value
        // Only claims the selection for the device when nothing else has set it, so a selection
        // from another source is kept.
        if (selectionSource == PresetRuntimeCoordinator.PresetSelectionSource.UNKNOWN || selectionSource == PresetRuntimeCoordinator.PresetSelectionSource.DEVICE) {
            PresetRuntimeCoordinator.setSelectedPresetSource(PresetRuntimeCoordinator.PresetSelectionSource.DEVICE)
        }

        // Same preset as the current runtime: only refresh its core info
        if (musicIdChanged) {
            previousRuntime.coreInfo = nextRuntime.coreInfo
            PresetRuntimeCoordinator.setRuntimeData(previousRuntime)
            return
        }

        PresetRuntimeCoordinator.setRuntimeData(nextRuntime)
        // First load only: record the device state as snapshot and original backup, both written
        // only if absent.
        if (!hadSnapshot) {
            PresetRuntimeCoordinator.storeDeviceRuntimeSnapshotIfAbsent(PresetRuntimeCoordinator.copyRuntimeData())

            val accountId = if (PresetSyncCoordinator.checkAndRefreshLogin()) {
                AccountManager.getAccountId()
            } else {
                ""
            }
            val musicId = nextRuntime.info.musicId.orEmpty()
            // Without a login or a musicId there is nothing to look up, so the device data itself
            // becomes the backup.
            val backup = if (accountId.isNotBlank() && musicId.isNotBlank()) {
                presetRepository.getPresetCore(accountId, musicId)
            } else {
                null
            } ?: nextRuntime
            PresetRuntimeCoordinator.setRuntimeBackUpData(backup)
            PresetRuntimeCoordinator.storeDeviceOriginalBackupIfAbsent(
                PresetRuntimeCoordinator.copyRuntimeData(backup)
            )
        }
        // Runs on every path that reaches here, including the first load, with no retry.
        val fetchedBackup = devicePresetSwitchCoordinator.fetchDeviceBackupFromCloudInternal(nextRuntime, allowRetry = false)

        if (fetchedBackup != null) {
            PresetRuntimeCoordinator.setRuntimeBackUpData(fetchedBackup)

            val snapshotMusicId =
                PresetRuntimeCoordinator.getDeviceRuntimeSnapshot()?.musicStyle?.info?.musicId
            // The original backup is replaced only when it belongs to the same preset as the
            // snapshot, or no snapshot id exists.
            if (snapshotMusicId.isNullOrBlank() || snapshotMusicId == fetchedBackup.info.musicId) {
                PresetRuntimeCoordinator.updateDeviceOriginalBackup(fetchedBackup)
            }
            PresetRuntimeCoordinator.updateDeviceRuntimeSnapshotCover(fetchedBackup)
            PresetRuntimeCoordinator.updateRuntimeCoverIfChanged(fetchedBackup)
        }
    }

}
