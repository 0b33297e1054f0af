/*
 * Declares the same suspend preset storage contract as PresetRepository, keyed by user id and
 * music id, but with the V2 shapes: HLMusicCoreInfoV2 payloads, HLMusicStyleEntityV2 results and
 * PresetDataV2Table rows. HLMusicInfo headers and PresetSortItem lists are shared with the first
 * contract, so the same header and sort data can feed either one.
 */
package com.syralix.larkc1.c6201.data.repository

import com.syralix.application.httpcommon.http.entites.PresetSortItem
import com.syralix.larkc1.c6201.data.database.entity.PresetDataV2Table
import com.syralix.protocol.core.sound.data.HLMusicCoreInfoV2
import com.syralix.protocol.core.sound.data.HLMusicInfo
import com.syralix.protocol.core.sound.data.HLMusicStyleEntityV2
import kotlinx.coroutines.flow.Flow

interface PresetV2Repository {
    suspend fun savePresetCore(info: HLMusicInfo): Boolean

    suspend fun savePresetsCore(infos: List<HLMusicInfo>): Boolean

    /**
     * Both the list to save and the list to delete go in one call, and a single Boolean reports
     * the outcome.
     */
    suspend fun savePresetsCoreAndDelete(
        infos: List<HLMusicInfo>,
        deleteInfos: List<HLMusicInfo>
    ): Boolean

    suspend fun savePresetDatas(
        userId: String,
        musicId: String,
        presetDatas: List<HLMusicCoreInfoV2>
    ): Boolean

    suspend fun savePresetData(
        userId: String,
        musicId: String,
        presetData: HLMusicCoreInfoV2
    ): Boolean

    suspend fun getPresetDatas(userId: String): List<PresetDataV2Table>

    suspend fun getPresetData(userId: String, musicId: String): PresetDataV2Table?

    suspend fun getPresetCore(userId: String, musicId: String): HLMusicStyleEntityV2?

    suspend fun deletePreset(info: HLMusicInfo): Boolean

    suspend fun deletePresets(info: List<HLMusicInfo>): Boolean

    suspend fun deletePreset(userId: String, musicId: String): Boolean

    suspend fun deletePresetAndCompactSort(userId: String, musicId: String): Boolean

    /**
     * Returns one list at once, while getAllPresetCores returns a Flow. Both default pageSize and
     * page to 0.
     */
    suspend fun getAllPresetsCoreOnce(
        userId: String,
        pageSize: Int = 0,
        page: Int = 0
    ): List<HLMusicStyleEntityV2>

    suspend fun getAllPresetCores(
        userId: String,
        pageSize: Int = 0,
        page: Int = 0
    ): Flow<List<HLMusicStyleEntityV2>>

    suspend fun updatePresetName(userId: String, musicId: String, musicName: String): Boolean

    suspend fun updatePresetFileUrl(userId: String, musicId: String, fileUrl: String): Boolean

    /**
     * Takes a server-provided list of PresetSortItem entries for one user, and the Boolean reports
     * the result.
     */
    suspend fun applyServerSortList(userId: String, sortList: List<PresetSortItem>): Boolean

    suspend fun savePreset(preset: HLMusicStyleEntityV2): Boolean

    suspend fun savePresetAsNewTop(
        preset: HLMusicStyleEntityV2,
        forceTopWhenExisting: Boolean = false
    ): Boolean

    /**
     * Batch form of savePreset that takes a whole list of V2 entities and returns one Boolean for
     * the batch.
     */
    suspend fun savePresets(presets: List<HLMusicStyleEntityV2>): Boolean
}
