/*
 * Turns an official style list row into a merged style entity. It parses the content behind the
 * row's fileUrl and merges the parsed core info onto a local entity built from the row. When
 * parsing fails with 403, it fetches the asset detail once through the remote data source, copies
 * fresh fields onto the row and parses the new fileUrl again. Any other parse error, an empty
 * channel list or an empty detail ends in null. Nothing is kept between calls, so each row
 * resolves on its own.
 */
package com.syralix.larkc1.c6201.usecase.preset

import com.syralix.account.repo.data.BaseResponse
import com.syralix.application.httpcommon.http.entites.musicstyle.MusicOfficialAssetsDetailRequest
import com.syralix.application.httpcommon.http.entites.musicstyle.MusicStyleAssetsDetailResponse
import com.syralix.application.httpcommon.http.entites.musicstyle.MusicStyleAssetsListRows
import com.syralix.larkc1.c6201.data.datasource.remote.HttpMusicStyleRemoteDataSource
import com.syralix.larkc1.c6201.data.mapper.MusicStyleMapper
import com.syralix.protocol.core.sound.data.HLMusicCoreInfo
import com.syralix.protocol.core.sound.data.HLMusicInfo
import com.syralix.protocol.core.sound.data.HLMusicStyleEntity
import com.syralix.util.LogUtil

/**
 * 官方预设“云端子集”合成器。
 *
 * 这里**只负责把云端补全后的核心字段 merge 到 meta 上**，不操作任何持久化层。
 *
 * 职责：
 *  - 首选用 meta.fileUrl 解析；若成功直接 merge 返回。
 *  - 失败时按错误码分类：**403 (Forbidden) → 刷一次详情再解析**；
 *    其他错误码**直接返回 null**，不触发兜底。
 */
class OfficialPresetCoreResolver(
    private val musicStyleManager: HttpMusicStyleRemoteDataSource
) {

    companion object {
        private const val TAG = "OfficialPresetCoreResolver"

        /** 403（Forbidden）：走刷新详情兜底。 */
        private const val HTTP_FORBIDDEN = 403
    }

    /**
     * 解析官方预设的云端子集。
     *
     * 返回值是由 [raw] 与解析出的核心信息合并得到的 HLMusicStyleEntity。
     * 解析 / 刷新详情失败时返回 null。
     */
    suspend fun resolve(
        raw: MusicStyleAssetsListRows,
        channelCodes: List<String>
    ): HLMusicStyleEntity? {

        // 首选：直接用 raw.fileUrl 解析
        when (val initial = MusicStyleMapper.convertFileToHLMusicStyleAudioEntity(raw.fileUrl)) {
            is MusicStyleMapper.MusicStyleResult.Success ->
                return merge(raw, initial.data)

            is MusicStyleMapper.MusicStyleResult.Error -> {
                // 只有 403 走兜底；其他错误码都直接放弃
                if (initial.code != HTTP_FORBIDDEN) {
                    // Any error code other than 403 is logged and returns null at once, and the
                    // detail endpoint is never called.
                    LogUtil.e(TAG) {
                        "resolve failed: assetId=${raw.assetId}, code=${initial.code}, msg=${initial.message}"
                    }
                    return null
                }
            }
        }

        // 兜底：刷详情，用新 fileUrl 重试
        val refreshed = refreshDetail(raw, channelCodes) ?: return null
        // Reached only after a 403. The retry gets exactly one attempt, so a second 403 returns
        // null instead of refreshing again.
        return when (val retry = MusicStyleMapper.convertFileToHLMusicStyleAudioEntity(refreshed.fileUrl)) {
            is MusicStyleMapper.MusicStyleResult.Success ->
                // merge 用 refreshed（新 fileUrl）而不是原 raw
                merge(refreshed, retry.data)
            is MusicStyleMapper.MusicStyleResult.Error -> {
                LogUtil.e(TAG) {
                    "retry failed: assetId=${raw.assetId}, code=${retry.code}, msg=${retry.message}"
                }
                null
            }
        }
    }

    // ---------- 内部辅助 ----------

    private suspend fun refreshDetail(
        meta: MusicStyleAssetsListRows,
        lang: List<String>
    ): MusicStyleAssetsListRows? {
        // Blank and duplicate codes are dropped first, so ["", "p00026", "p00026"] becomes
        // ["p00026"]. If nothing is left, the non-local return in ifEmpty makes refreshDetail
        // return null before any request is sent.
        val langPkg = lang
            .filter { it.isNotBlank() }
            .distinct()
            .ifEmpty { return null }

        // assetId is the only field of the row that the detail request uses, alongside the
        // filtered codes.
        val assetId = meta.assetId
        var response = requestDetail(assetId, langPkg)

        // 详情为空且未请求过 p00026 时，再用 p00026 请求一次
        if (response.data == null && !langPkg.contains("p00026")) {
            // This second request is made only when the first returned no data and "p00026" was
            // not already among the codes. That caps the method at two requests.
            response = requestDetail(meta.assetId, listOf("p00026"))
        }

        // If neither request returned data, null propagates to resolve, which then returns null
        // without retrying the parse.
        val detail = response.data ?: return null

        // Fields using ?: keep the row's value when the detail lacks one. fileUrl, linkUrl,
        // creator, extraParam and updateTime always take the detail's value, even when it is null.
        return meta.copy(
            assetName = detail.assetName ?: meta.assetName,
            assetType = detail.assetType!!.toInt(),
            fileUrl = detail.fileUrl,
            linkUrl = detail.linkUrl,
            description = detail.description ?: meta.description,
            previewImgUrl = detail.previewImgUrl ?: meta.previewImgUrl,
            previewDominantColor = detail.previewDominantColor ?: meta.previewDominantColor,
            previewColorBrightness = detail.previewColorBrightness ?: meta.previewColorBrightness,
            creator = detail.creator,
            businessId = detail.businessId ?: meta.businessId,
            extraParam = detail.extraParam,
            // 同步刷新 updateTime
            updateTime = detail.updateTime
        )
    }

    private suspend fun requestDetail(
        assetId: String,
        channelCodes: List<String>
    ): BaseResponse<MusicStyleAssetsDetailResponse> {
        // toMutableList gives the request its own list, so later changes to channelCodes cannot
        // reach it.
        return musicStyleManager
            .getMusicOfficialAssetsDetail(MusicOfficialAssetsDetailRequest(channelCodes.toMutableList(), assetId))
    }

    /**
     * 把解析得到的 [coreInfo] mergeFrom 到由 [meta] 转换出的基础信息上。
     */
    private suspend fun merge(
        meta: MusicStyleAssetsListRows,
        coreInfo: HLMusicCoreInfo
    ): HLMusicStyleEntity {
        // After a refresh, meta is the refreshed copy, so the shell carries the new fileUrl and
        // updateTime. position is null and isAddToFrequent is false.
        val shell: HLMusicInfo = MusicStyleMapper.convertToHLMusicStyleLocalEntity(
            entity = meta,
            position = null,
            isAddToFrequent = false
        )
        return HLMusicStyleEntity.mergeFrom(shell, coreInfo)
    }
}
