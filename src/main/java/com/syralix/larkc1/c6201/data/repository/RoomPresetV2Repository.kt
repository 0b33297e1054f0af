/*
 * Stores and reads a user's V2 music-style presets in Room, split between a preset table and a
 * separate data table that share the key pair userId and musicId. Every access goes through
 * getDatabase, which builds one PresetDatabase lazily and caches it in a volatile field; the two
 * DAO accessors fetch from it on each call. Reads turn preset rows into HLMusicStyleEntityV2, and
 * only the single-item lookup attaches stored core data. Writes run on the IO dispatcher inside a
 * Room transaction, and they log any exception and return false instead of throwing.
 */
package com.syralix.larkc1.c6201.data.repository

import androidx.room.withTransaction
import com.blankj.utilcode.util.Utils
import com.syralix.larkc1.c6201.data.database.PresetDatabase
import com.syralix.larkc1.c6201.data.database.dao.PresetDataV2Dao
import com.syralix.larkc1.c6201.data.database.dao.PresetV2Dao
import com.syralix.larkc1.c6201.data.database.entity.PresetDataV2Table
import com.syralix.protocol.core.sound.data.HLMusicInfo
import com.syralix.protocol.core.sound.data.HLMusicStyleEntityV2
import com.syralix.util.LogUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

/**
 * V2 预设 Room 专用存储。
 */
class RoomPresetV2Repository {

    companion object {
        private const val TAG = "RoomPresetV2Repository"
    }

    /**
     * Volatile, so an instance assigned inside the main-thread block is visible to callers on
     * other threads on the fast path.
     */
    @Volatile
    private var database: PresetDatabase? = null

    internal suspend fun getDatabase(): PresetDatabase {
        // Reads the field once into a local, so the null check and the return use the same value.
        val current = database
        if (current != null) {
            return current
        }
        // Created on the main thread and checked again there, so only one instance is built
        return withContext(Dispatchers.Main){
            var newDatabase = database
            if (newDatabase == null) {
                newDatabase = PresetDatabase.getDatabase(Utils.getApp(), CoroutineScope(SupervisorJob() + Dispatchers.IO))
                database= newDatabase
            }
            newDatabase
        }
    }

    internal suspend fun presetV2Dao() : PresetV2Dao{
        return getDatabase().presetV2Dao()
    }

    internal suspend fun presetDataV2Dao() : PresetDataV2Dao {
        return getDatabase().presetDataV2Dao()
    }

    suspend fun getPresetCore(userId: String, musicId: String): HLMusicStyleEntityV2? {
        // A missing preset row gives null even if a data row exists, while a missing data row
        // still gives an entity, built with null data.
        val preset = presetV2Dao().getPresetById(userId, musicId) ?: return null
        val presetData = presetDataV2Dao().getPresetData(userId, musicId)
        return preset.toPresetEntity(presetData?.data)
    }

    suspend fun getAllPresetCores(userId: String, pageSize: Int, page: Int): Flow<List<HLMusicStyleEntityV2>> {
        // Page is clamped at zero, so page -3 with pageSize 20 gives offset 0, and page 2 gives
        // offset 40.
        val offset = page.coerceAtLeast(0) * pageSize
        // A pageSize of zero or less selects the unpaged query, and the computed offset is then
        // ignored.
        val presetFlow = if (pageSize <= 0) {
            presetV2Dao().getAllPresetsByUserIdFlow(userId)
        } else {
            presetV2Dao().getAllPresetsByUserIdFlow(userId, pageSize, offset)
        }
        return presetFlow
            .map { list -> list.map { entity -> entity.toPresetEntity(null) } }
            .flowOn(Dispatchers.IO)
    }

    /**
     * One-shot counterpart of getAllPresetCores, with the same paging rules and no core data.
     */
    suspend fun getAllPresetsCoreOnce(userId: String, pageSize: Int, page: Int): List<HLMusicStyleEntityV2> {
        val offset = page.coerceAtLeast(0) * pageSize
        val list = if (pageSize <= 0) {
            presetV2Dao().getAllPresetsByUserId(userId)
        } else {
            presetV2Dao().getAllPresetsByUserId(userId, pageSize, offset)
        }
        return list.map { entity -> entity.toPresetEntity(null) }
    }

    suspend fun getPresetData(userId: String, musicId: String): PresetDataV2Table? {
        return presetDataV2Dao().getPresetData(userId, musicId)
    }

    suspend fun getPresetDatas(userId: String): List<PresetDataV2Table> {
        // Turns a null DAO result into an empty list.
        return presetDataV2Dao().getPresetDatasByUserId(userId).orEmpty()
    }

    suspend fun updatePresetName(userId: String, musicId: String, musicName: String): Boolean {
        return withContext(Dispatchers.IO) {
            try {
                // The name update runs inside the transaction, so its database writes commit
                // together or not at all.
                getDatabase().withTransaction {
                    updatePresetNameInTransaction(userId, musicId, musicName)
                }
                true
            } catch (e: Exception) {
                LogUtil.e(TAG, { "updatePresetName failed: ${e.message}" }, { e })
                false
            }
        }
    }

    suspend fun deletePreset(userId: String, musicId: String): Boolean {
        return withContext(Dispatchers.IO) {
            try {
                getDatabase().withTransaction {
                    presetV2Dao().deletePresetById(musicId = musicId, userId = userId)
                }
                true
            } catch (e: Exception) {
                LogUtil.e(TAG, { "deletePreset failed: ${e.message}" }, { e })
                false
            }
        }
    }

    suspend fun deletePreset(info: HLMusicInfo): Boolean {
        // A null musicId returns false without opening the database.
        val musicId = info.musicId ?: return false
        return deletePreset(info.userId, musicId)
    }


    suspend fun savePresets(presets: List<HLMusicStyleEntityV2>): Boolean {
        return withContext(Dispatchers.IO) {
            try {
                // Validation runs before any write, so one entity with a blank userId, or a null
                // or blank musicId, rejects the whole batch and nothing is saved.
                presets.forEach { entity ->
                    if (entity.info.userId.isBlank() || entity.info.musicId.isNullOrBlank()) {
                        LogUtil.e(TAG) { "savePresets skipped: userId or musicId empty" }
                        return@withContext false
                    }
                }

                getDatabase().withTransaction {
                    val pendingTables = presets.map { entity ->
                        val existing = presetV2Dao().getPresetById(entity.info.userId, entity.info.musicId ?: "")
                        val table = entity.toPresetV2Record()
                        // 新记录未带文件地址时沿用已存记录的地址
                        if (table.fileUrl.isNullOrBlank()) {
                            table.fileUrl = existing?.fileUrl
                        }
                        table
                    }
                    // All preset rows are upserted before any data row is written.
                    presetV2Dao().upsertPresets(pendingTables)

                    // pendingTables was built by mapping presets in order, so the same index pairs
                    // an entity with its table row; entities whose coreInfo is null get no data
                    // write.
                    presets.forEachIndexed { index, entity ->
                        val table = pendingTables[index]
                        val coreInfo = entity.coreInfo ?: return@forEachIndexed
                        presetDataV2Dao().upsertPresetData(
                            PresetDataV2Table(
                                musicId = table.musicId,
                                userId = table.userId,
                                data = coreInfo.sanitizeForStorage()
                            )
                        )
                    }
                }
                true
            } catch (e: Exception) {
                LogUtil.e(TAG, { "savePresets failed: ${e.message}" }, { e })
                false
            }
        }
    }

}
