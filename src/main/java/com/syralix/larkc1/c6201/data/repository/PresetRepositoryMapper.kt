/*
 * Converts between the two preset database tables and the protocol entities, and filters core
 * payloads before they are stored. Reading maps a PresetTable or PresetV2Table row, plus a core
 * payload the caller loads separately, into a style entity. Writing maps an HLMusicInfo header
 * back into a row, and the entity overloads delegate to that header mapping. The V1 and V2
 * functions use the same field mapping and differ only in their types.
 */
package com.syralix.larkc1.c6201.data.repository

import com.syralix.application.common.util.StrUtil
import com.syralix.application.httpcommon.utils.getAppLanguage
import com.syralix.larkc1.c6201.data.database.entity.PresetTable
import com.syralix.larkc1.c6201.data.database.entity.PresetV2Table
import com.syralix.larkc1.c6201.data.mapper.PresetUrlNormalizer
import com.syralix.protocol.core.sound.data.HLMusicCoreInfo
import com.syralix.protocol.core.sound.data.HLMusicCoreInfoV2
import com.syralix.protocol.core.sound.data.HLMusicInfo
import com.syralix.protocol.core.sound.data.HLMusicStyleEntity
import com.syralix.protocol.core.sound.data.HLMusicStyleEntityV2

/**
 * The caller supplies coreInfo, which may be null, so a row with no core payload still yields an
 * entity. userMd5Id is not read from the row; it is recomputed from userId with StrUtil.MD5 on
 * every call. The sort column becomes sortIndex.
 */
internal fun PresetTable.toPresetEntity(coreInfo: HLMusicCoreInfo?): HLMusicStyleEntity {
    return HLMusicStyleEntity(
        info = HLMusicInfo(
            serverTime = serverTime,
            musicId = musicId,
            userId = userId,
            userMd5Id = StrUtil.MD5(userId),
            favoritesId = favoritesId,
            channelIds = channelIds,
            musicName = musicName,
            musicDest = musicDest,
            active = active,
            pictureUrl = pictureUrl,
            fileUrl = fileUrl,
            previewDominantColor = previewDominantColor,
            previewColorBrightness = previewColorBrightness,
            musicType = musicType,
            sortIndex = sort
        ),
        coreInfo = coreInfo
    )
}

internal fun HLMusicInfo.toPresetRecord(): PresetTable {
    // The stored fileUrl is the result of PresetUrlNormalizer.normalizeForStorage, not the raw
    // value the header held, and later reads return that stored value.
    val normalizedFileUrl = PresetUrlNormalizer.normalizeForStorage(fileUrl)
    // Null text fields become empty strings and a null active becomes 1, so a header with
    // musicName null reads back through toPresetEntity with musicName "". language is the app
    // language at write time, version is always "1" whatever the header held, and userMd5Id is not
    // stored.
    return PresetTable(
        musicId = musicId ?: "",
        userId = userId,
        favoritesId = favoritesId ?: "",
        musicName = musicName ?: "",
        musicDest = musicDest ?: "",
        pictureUrl = pictureUrl,
        fileUrl = normalizedFileUrl,
        sort = sortIndex,
        active = active ?: 1,
        language = getAppLanguage(),
        previewDominantColor = previewDominantColor,
        previewColorBrightness = previewColorBrightness,
        channelIds = channelIds,
        musicType = musicType,
        serverTime = serverTime,
        version = "1"
    )
}

internal fun HLMusicStyleEntity.toPresetRecord(): PresetTable {
    return info.toPresetRecord()
}

/**
 * 过滤 trackId 为 0 或名称为空的轨道。
 * <p>
 * 本函数**不会**对任何 song/feature 字段做默认值兜底。
 */
internal fun HLMusicCoreInfo.sanitizeForStorage(): HLMusicCoreInfo {
    // A track is kept only if its trackId is nonzero and its trackName is not blank: (5, "Piano")
    // stays, while (0, "Piano") and (5, "  ") are dropped. Each of the four lists is filtered
    // separately, and copy leaves every other field unchanged.
    val vocal1 = vocal1Track.filter { it.trackId != 0L && it.trackName.isNotBlank() }
    val vocal2 = vocal2Track.filter { it.trackId != 0L && it.trackName.isNotBlank() }
    val inst = instTrack.filter { it.trackId != 0L && it.trackName.isNotBlank() }
    val acc = accTrack.filter { it.trackId != 0L && it.trackName.isNotBlank() }
    return copy(
        vocal1Track = vocal1,
        vocal2Track = vocal2,
        instTrack = inst,
        accTrack = acc
    )
}

internal fun PresetV2Table.toPresetEntity(coreInfo: HLMusicCoreInfoV2?): HLMusicStyleEntityV2 {
    return HLMusicStyleEntityV2(
        info = HLMusicInfo(
            serverTime = serverTime,
            musicId = musicId,
            userId = userId,
            userMd5Id = StrUtil.MD5(userId),
            favoritesId = favoritesId,
            channelIds = channelIds,
            musicName = musicName,
            musicDest = musicDest,
            active = active,
            pictureUrl = pictureUrl,
            fileUrl = fileUrl,
            previewDominantColor = previewDominantColor,
            previewColorBrightness = previewColorBrightness,
            musicType = musicType,
            sortIndex = sort
        ),
        coreInfo = coreInfo
    )
}

internal fun HLMusicInfo.toPresetV2Record(): PresetV2Table {
    // Normalizes fileUrl and fills the same defaults as toPresetRecord: empty strings for null
    // text, active 1, the current app language and version "1".
    val normalizedFileUrl = PresetUrlNormalizer.normalizeForStorage(fileUrl)
    return PresetV2Table(
        musicId = musicId ?: "",
        userId = userId,
        favoritesId = favoritesId ?: "",
        musicName = musicName ?: "",
        musicDest = musicDest ?: "",
        pictureUrl = pictureUrl,
        fileUrl = normalizedFileUrl,
        sort = sortIndex,
        active = active ?: 1,
        language = getAppLanguage(),
        previewDominantColor = previewDominantColor,
        previewColorBrightness = previewColorBrightness,
        channelIds = channelIds,
        musicType = musicType,
        serverTime = serverTime,
        version = "1"
    )
}

internal fun HLMusicStyleEntityV2.toPresetV2Record(): PresetV2Table {
    return info.toPresetV2Record()
}

internal fun HLMusicCoreInfoV2.sanitizeForStorage(): HLMusicCoreInfoV2 {
    // Applies the same nonzero-id, non-blank-name track filter as the V1 sanitizeForStorage, here
    // to the V2 payload's four track lists.
    val vocal1 = vocal1Track.filter { it.trackId != 0L && it.trackName.isNotBlank() }
    val vocal2 = vocal2Track.filter { it.trackId != 0L && it.trackName.isNotBlank() }
    val inst = instTrack.filter { it.trackId != 0L && it.trackName.isNotBlank() }
    val acc = accTrack.filter { it.trackId != 0L && it.trackName.isNotBlank() }
    return copy(
        vocal1Track = vocal1,
        vocal2Track = vocal2,
        instTrack = inst,
        accTrack = acc
    )
}
