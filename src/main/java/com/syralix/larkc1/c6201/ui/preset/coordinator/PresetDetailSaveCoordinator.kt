/*
 * Saves a preset opened on a detail screen into the user's presets. `saveFromDetail` first checks
 * network and login, then branches: device items upload their runtime snapshot, and official items
 * are turned into a full style entity and uploaded as a new preset. An official item whose list
 * row has no file URL is first completed by an asset detail request. Both uploads pass
 * `shouldCheckLogin = false`, since login was already checked, and `shouldUpdateRuntime = false`.
 * Every upload outcome goes through `handleUploadResult`, which stores a successful result and
 * maps upload failures onto this class's reasons.
 */
package com.syralix.larkc1.c6201.ui.preset.coordinator

import com.syralix.application.httpcommon.http.entites.musicstyle.MusicOfficialAssetsDetailRequest
import com.syralix.application.httpcommon.http.entites.musicstyle.MusicStyleAssetsListRows
import com.syralix.larkc1.c6201.data.datasource.remote.MusicStyleRemoteDataSource
import com.syralix.larkc1.c6201.data.mapper.MusicStyleMapper
import com.syralix.larkc1.c6201.domain.preset.PresetUploadResult
import com.syralix.larkc1.c6201.state.MusicStyleRuntimeData
import com.syralix.larkc1.c6201.ui.home.preset.bean.PresetDisplayItem
import com.syralix.protocol.core.sound.data.HLMusicStyleEntity
import com.syralix.util.LogUtil

class PresetDetailSaveCoordinator(
    private val musicStyleManager: MusicStyleRemoteDataSource,
    private val presetSaveHandler: PresetSaveHandler,
    private val accessChecker: PresetDetailSaveAccessChecker = DefaultPresetDetailSaveAccessChecker,
) {
    companion object {
        private const val TAG = "PresetDetailSaveCoordinator"
    }

    /**
     * `UnsupportedSource` means the item lacks the data its path needs. `SaveFailed` covers
     * entity-building errors and any upload failure other than login or preset limit.
     */
    enum class FailureReason {
        UnsupportedSource,
        NetworkUnavailable,
        NotLoggedIn,
        PresetLimitReached,
        SaveFailed,
    }

    sealed class SaveResult {
        data object Success : SaveResult()
        data object Duplicate : SaveResult()
        data object Cancelled : SaveResult()
        data class Failure(val reason: FailureReason) : SaveResult()
    }

    suspend fun saveFromDetail(
        item: PresetDisplayItem,
        scenario: String? = null,
    ): SaveResult {
        // A non-null failure returns straight out of `saveFromDetail`. So an offline device item
        // with no runtime reports `NetworkUnavailable`, not `UnsupportedSource`.
        ensureAccessReady()?.let { return it }

        return if (item.isDeviceItem) {
            saveDevicePreset(item, scenario)
        } else {
            saveOfficialPreset(item, scenario)
        }
    }

    private suspend fun saveDevicePreset(
        item: PresetDisplayItem,
        scenario: String?,
    ): SaveResult {
        // A device item without `deviceRuntime` fails here, before any upload call is made.
        val runtime = item.deviceRuntime ?: return SaveResult.Failure(FailureReason.UnsupportedSource)
        return handleUploadResult(
            presetSaveHandler.uploadCurrentRuntimeDirect(
                deviceSnapshot = MusicStyleRuntimeData(runtime),
                shouldCheckLogin = false,
                shouldUpdateRuntime = false,
                scenario = scenario,
            ),
        )
    }

    private suspend fun saveOfficialPreset(
        item: PresetDisplayItem,
        scenario: String?,
    ): SaveResult {
        // A missing source (no raw row, or no detail data) counts as unsupported. A source whose
        // file cannot be converted counts as `SaveFailed`.
        val source = resolveOfficialSource(item)
            ?: return SaveResult.Failure(FailureReason.UnsupportedSource)
        val entity = buildOfficialPresetEntity(source)
            ?: return SaveResult.Failure(FailureReason.SaveFailed)
        return handleUploadResult(
            presetSaveHandler.uploadPresetAsNewDirect(
                presetSnapshot = entity,
                shouldCheckLogin = false,
                shouldUpdateRuntime = false,
                scenario = scenario,
            ),
        )
    }

    private suspend fun ensureAccessReady(): SaveResult.Failure? {
        // Network is checked before login, so an offline, logged-out user gets
        // `NetworkUnavailable`.
        if (!accessChecker.isNetworkAvailable()) {
            return SaveResult.Failure(FailureReason.NetworkUnavailable)
        }
        if (!accessChecker.checkAndRefreshLogin(true)) {
            return SaveResult.Failure(FailureReason.NotLoggedIn)
        }
        return null
    }

    private suspend fun resolveOfficialSource(item: PresetDisplayItem): MusicStyleAssetsListRows? {
        // A row that already has a non-blank `fileUrl` is used as is, with no network request.
        val rawItem = item.raw ?: return null
        if (!rawItem.fileUrl.isNullOrBlank()) {
            return rawItem
        }

        // The list entry has no file url yet, so fetch the asset detail and fill it in
        val detailResponse = musicStyleManager.getMusicOfficialAssetsDetail(
            MusicOfficialAssetsDetailRequest(
                mutableListOf(
                    "p00026",
                    "pfffa5",
                    "pfff9f",
                ),
                rawItem.assetId,
            ),
        )
        // A response without data makes the whole save fail as `UnsupportedSource` in
        // `saveOfficialPreset`.
        val detail = detailResponse.data ?: return null

        // Name, description, preview fields and `businessId` prefer the detail value and keep the
        // list value when the detail's is null. `fileUrl`, `creator`, `updateTime` and `assetType`
        // are always taken from the detail.
        return rawItem.copy(
            assetName = detail.assetName ?: rawItem.assetName,
            assetType = detail.assetType.toInt(),
            fileUrl = detail.fileUrl,
            description = detail.description ?: rawItem.description,
            previewImgUrl = detail.previewImgUrl ?: rawItem.previewImgUrl,
            previewDominantColor = detail.previewDominantColor ?: rawItem.previewDominantColor,
            previewColorBrightness = detail.previewColorBrightness ?: rawItem.previewColorBrightness,
            creator = detail.creator,
            businessId = detail.businessId ?: rawItem.businessId,
            updateTime = detail.updateTime,
        )
    }

    private suspend fun buildOfficialPresetEntity(source: MusicStyleAssetsListRows): HLMusicStyleEntity? {
        // Conversion reads from `source.fileUrl`, which `resolveOfficialSource` has filled in when
        // the list row lacked it.
        val audioEntityResult = MusicStyleMapper.convertFileToHLMusicStyleAudioEntity(source.fileUrl)
        val audioEntity = when (audioEntityResult) {
            is MusicStyleMapper.MusicStyleResult.Success -> audioEntityResult.data
            is MusicStyleMapper.MusicStyleResult.Error -> {
                // The error is logged with the asset id and message, and the null return makes the
                // caller report `SaveFailed`.
                LogUtil.e(TAG) {
                    "buildOfficialPresetEntity failed: assetId=${source.assetId}, msg=${audioEntityResult.message}"
                }
                return null
            }
        }
        val musicInfo = MusicStyleMapper.convertToHLMusicStyleLocalEntity(
            entity = source,
            position = null,
            isAddToFrequent = false,
        )
        // Combines the local style metadata, built with no position and not added to frequent,
        // with the converted audio data into one entity for upload.
        return HLMusicStyleEntity.mergeFrom(musicInfo, audioEntity)
    }

    private suspend fun handleUploadResult(
        uploadResult: PresetUploadResult,
    ): SaveResult {
        return when (uploadResult) {
            is PresetUploadResult.Success -> {
                // Only a successful upload stores its returned `musicStyle` through `savePreset`,
                // before `Success` is reported.
                presetSaveHandler.savePreset(uploadResult.musicStyle)
                SaveResult.Success
            }

            PresetUploadResult.Cancelled -> SaveResult.Cancelled
            is PresetUploadResult.Failure -> when (uploadResult.reason) {
                // Only `NotLoggedIn` and `PresetLimitReached` keep their meaning; every other
                // upload failure reason becomes `SaveFailed`.
                PresetUploadResult.FailureReason.NotLoggedIn -> SaveResult.Failure(FailureReason.NotLoggedIn)
                PresetUploadResult.FailureReason.PresetLimitReached -> {
                    SaveResult.Failure(FailureReason.PresetLimitReached)
                }

                else -> SaveResult.Failure(FailureReason.SaveFailed)
            }
        }
    }
}
