/*
 * Declares the suspend storage contract for presets, each addressed by a user id and a music id.
 * Calls carry three shapes of data: HLMusicInfo headers, HLMusicCoreInfo payloads, and
 * HLMusicStyleEntity values that pair the two. PresetDataTable rows come back from the data reads.
 * Writes, updates and deletes report their outcome as a Boolean, and reads return a nullable
 * value, a list or a Flow.
 */
package com.syralix.larkc1.c6201.data.repository

import com.syralix.application.httpcommon.http.entites.PresetSortItem
import com.syralix.larkc1.c6201.data.database.entity.PresetDataTable
import com.syralix.protocol.core.sound.data.HLMusicCoreInfo
import com.syralix.protocol.core.sound.data.HLMusicInfo
import com.syralix.protocol.core.sound.data.HLMusicStyleEntity
import kotlinx.coroutines.flow.Flow

/**
 * C6201 预设仓储接口。
 */
interface PresetRepository {
    suspend fun savePresetCore(info: HLMusicInfo): Boolean

    suspend fun savePresetsCore(infos: List<HLMusicInfo>): Boolean

    /**
     * Takes the rows to save and the rows to delete in one call, and a single Boolean covers both
     * lists.
     */
    suspend fun savePresetsCoreAndDelete(
        infos: List<HLMusicInfo>,
        deleteInfos: List<HLMusicInfo>
    ): Boolean

    suspend fun savePresetDatas(
        userId: String,
        musicId: String,
        presetDatas: List<HLMusicCoreInfo>
    ): Boolean

    suspend fun savePresetData(
        userId: String,
        musicId: String,
        presetData: HLMusicCoreInfo
    ): Boolean

    suspend fun getPresetDatas(userId: String): List<PresetDataTable>

    suspend fun getPresetData(userId: String, musicId: String): PresetDataTable?

    suspend fun getPresetCore(userId: String, musicId: String): HLMusicStyleEntity?

    suspend fun deletePreset(info: HLMusicInfo): Boolean

    suspend fun deletePresets(info: List<HLMusicInfo>): Boolean

    suspend fun deletePreset(userId: String, musicId: String): Boolean

    suspend fun deletePresetAndCompactSort(userId: String, musicId: String): Boolean

    /**
     * Returns one snapshot list. pageSize and page both default to 0, so callers that omit them
     * pass 0 for each.
     */
    suspend fun getAllPresetsCoreOnce(
        userId: String,
        pageSize: Int = 0,
        page: Int = 0
    ): List<HLMusicStyleEntity>

    /**
     * Takes the same arguments as getAllPresetsCoreOnce, but returns a Flow that can emit a new
     * list more than once.
     */
    suspend fun getAllPresetCores(
        userId: String,
        pageSize: Int = 0,
        page: Int = 0
    ): Flow<List<HLMusicStyleEntity>>

    suspend fun updatePresetName(userId: String, musicId: String, musicName: String): Boolean

    suspend fun updatePresetFileUrl(userId: String, musicId: String, fileUrl: String): Boolean

    suspend fun applyServerSortList(userId: String, sortList: List<PresetSortItem>): Boolean

    suspend fun savePreset(preset: HLMusicStyleEntity): Boolean

    suspend fun savePresetAsNewTop(
        preset: HLMusicStyleEntity,
        forceTopWhenExisting: Boolean = false
    ): Boolean

    /**
     * Batch form of savePreset that returns one Boolean for the whole list.
     */
    suspend fun savePresets(presets: List<HLMusicStyleEntity>): Boolean
}
