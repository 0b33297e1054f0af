/*
 * Resolves one of the signed-in user's own presets into an HLMusicStyleEntity, looking in the
 * local repository first and then in the cloud. resolveMyPreset needs a login and a non-blank
 * account id before any lookup. A cloud result is saved to the repository before it is returned,
 * so the next call finds it locally. The cloud path converts the list row's file URL when one is
 * given. It falls back to a detail request by preset id when that URL is missing or conversion
 * reports 403.
 */
package com.syralix.larkc1.c6201.usecase.preset

import com.syralix.account.AccountManager
import com.syralix.application.common.util.StrUtil
import com.syralix.application.httpcommon.http.entites.musicstyle.MusicStyleAssetsListRows
import com.syralix.larkc1.c6201.data.datasource.remote.HttpMusicStyleRemoteDataSource
import com.syralix.larkc1.c6201.data.mapper.MusicStyleMapper
import com.syralix.larkc1.c6201.data.mapper.MusicStyleMapper.MusicStyleResult
import com.syralix.larkc1.c6201.data.mapper.PresetUrlNormalizer
import com.syralix.larkc1.c6201.data.repository.PresetRepository
import com.syralix.larkc1.c6201.data.sync.PresetSyncCoordinator
import com.syralix.larkc1.c6201.util.getAccountId
import com.syralix.protocol.core.sound.data.HLMusicInfo
import com.syralix.protocol.core.sound.data.HLMusicStyleEntity
import com.syralix.protocol.core.sound.data.MusicStyleType

class MyPresetCoreResolver(
    private val repository: PresetRepository,
    private val musicStyleManager: HttpMusicStyleRemoteDataSource,
) {
    companion object {
        /**
         * A conversion error with this code triggers a second attempt through the detail request
         * instead of failing.
         */
        private const val HTTP_FORBIDDEN = 403
    }

    /**
     * NONE covers three cases: no login, a blank account id and a failed cloud fetch. Only the
     * last one sets failureReason.
     */
    enum class DataSource {
        LOCAL_DB,
        CLOUD,
        NONE,
    }

    enum class FailureReason {
        NONE,
        CLOUD_FETCH_FAILED,
    }

    /**
     * entity is null exactly when source is NONE.
     */
    data class ResolveResult(
        val entity: HLMusicStyleEntity?,
        val source: DataSource,
        val failureReason: FailureReason = FailureReason.NONE,
    )

    /**
     * raw is an optional list row for this preset; passing one with a file URL lets the cloud path
     * skip the detail request.
     */
    suspend fun resolveMyPreset(
        presetId: String,
        raw: MusicStyleAssetsListRows? = null,
    ): ResolveResult {
        val isLoggedIn = PresetSyncCoordinator.checkAndRefreshLogin(false)
        /**
         * A missing login returns NONE with failureReason NONE, so callers can tell it apart from
         * a cloud failure.
         */
        if (!isLoggedIn) {
            return ResolveResult(entity = null, source = DataSource.NONE)
        }

        // 运行时从 AccountManager 获取 accountId
        val accountId = AccountManager.getAccountId()
        if (accountId.isBlank()) {
            return ResolveResult(entity = null, source = DataSource.NONE)
        }

        val local = repository.getPresetCore(accountId, presetId)
        /**
         * A stored row without coreInfo counts as a miss and is fetched again from the cloud.
         */
        if (local?.coreInfo != null) {
            return ResolveResult(entity = local, source = DataSource.LOCAL_DB)
        }

        val cloud = fetchMyPresetFromCloud(presetId, raw, accountId)
        if (cloud?.coreInfo != null) {
            // Saving only entities with coreInfo keeps incomplete data out of the local store.
            repository.savePreset(cloud)
            return ResolveResult(entity = cloud, source = DataSource.CLOUD)
        }

        /**
         * Reached when neither the local store nor the cloud produced coreInfo.
         */
        return ResolveResult(
            entity = null,
            source = DataSource.NONE,
            failureReason = FailureReason.CLOUD_FETCH_FAILED,
        )
    }

    private suspend fun fetchMyPresetFromCloud(
        presetId: String,
        raw: MusicStyleAssetsListRows?,
        accountId: String,
    ): HLMusicStyleEntity? {
        val fileUrl = raw?.fileUrl
        // A null raw also lands here, because raw?.fileUrl is then null.
        if (fileUrl.isNullOrEmpty()) {
            return fetchMyPresetDetailFromCloud(presetId, accountId)
        }

        return when (val result = MusicStyleMapper.convertFileToHLMusicStyleAudioEntity(fileUrl!!)) {
            is MusicStyleResult.Success -> {
                // raw cannot be null here, because fileUrl was read from it and was non-empty.
                val rows = raw!!
                val coreInfo =
                    HLMusicInfo(
                        serverTime = rows.updateTime,
                        musicId = rows.assetId,
                        userId = accountId,
                        userMd5Id = StrUtil.MD5(accountId),
                        musicName = rows.assetName,
                        musicDest = rows.description ?: "",
                        pictureUrl = rows.previewImgUrl,
                        fileUrl = PresetUrlNormalizer.normalizeForStorage(fileUrl!!),
                        previewDominantColor = rows.previewDominantColor,
                        previewColorBrightness = rows.previewColorBrightness ?: 2,
                        musicType = MusicStyleType.MUSIC_STYLE_CUSTOMIZE.musicType,
                    )
                HLMusicStyleEntity(info = coreInfo, coreInfo = result.data)
            }
            is MusicStyleResult.Error -> {
                // Only 403 falls back to the detail request; any other error code gives null and
                // ends as CLOUD_FETCH_FAILED.
                if (result.code == HTTP_FORBIDDEN) {
                    fetchMyPresetDetailFromCloud(presetId, accountId)
                } else {
                    null
                }
            }
        }
    }

    private suspend fun fetchMyPresetDetailFromCloud(
        presetId: String,
        accountId: String,
    ): HLMusicStyleEntity? {
        val response = musicStyleManager.getMusicCustomAssetsDetail(presetId)
        // A response without data means nothing to convert, so the fetch reports null.
        val detail = response.data ?: return null

        // The detail URL is used as-is for conversion, but the normalized form is what gets stored
        // in fileUrl.
        return when (val result = MusicStyleMapper.convertFileToHLMusicStyleAudioEntity(detail.fileUrl)) {
            is MusicStyleResult.Success -> {
                val coreInfo =
                    HLMusicInfo(
                        serverTime = detail.updateTime,
                        musicId = presetId,
                        userId = accountId,
                        userMd5Id = StrUtil.MD5(accountId),
                        musicName = detail.assetName ?: "",
                        musicDest = detail.description ?: "",
                        pictureUrl = detail.previewImgUrl,
                        fileUrl = PresetUrlNormalizer.normalizeForStorage(detail.fileUrl),
                        previewDominantColor = detail.previewDominantColor,
                        previewColorBrightness = detail.previewColorBrightness ?: 2,
                        musicType = MusicStyleType.MUSIC_STYLE_CUSTOMIZE.musicType,
                    )
                HLMusicStyleEntity(info = coreInfo, coreInfo = result.data)
            }
            is MusicStyleResult.Error -> null
        }
    }
}
