/*
 * Stores each user's presets in Room as a record row and a separate payload row, both keyed by
 * user id and music id. The database is opened lazily and cached, and every DAO call goes through
 * getDatabase. Reads build entities from the record rows. Only getPresetCore attaches the payload.
 * The paged Flow read maps its rows on the IO dispatcher. Writes report success as a Boolean and
 * log any exception instead of throwing it. The batch, sort and file URL writes are handed to
 * package-level extension functions imported under aliases.
 */
package com.syralix.larkc1.c6201.data.repository

import androidx.room.withTransaction
import com.blankj.utilcode.util.Utils
import com.syralix.application.httpcommon.http.entites.PresetSortItem
import com.syralix.larkc1.c6201.data.database.PresetDatabase
import com.syralix.larkc1.c6201.data.database.entity.PresetDataTable
import com.syralix.larkc1.c6201.data.repository.applyServerSortList as applyServerSortListRows
import com.syralix.larkc1.c6201.data.repository.deletePresetAndCompactSort as deletePresetAndCompactSortRows
import com.syralix.larkc1.c6201.data.repository.savePreset as savePresetRows
import com.syralix.larkc1.c6201.data.repository.savePresetAsNewTop as savePresetAsNewTopRows
import com.syralix.larkc1.c6201.data.repository.savePresets as savePresetsChecked
import com.syralix.larkc1.c6201.data.repository.savePresetsCore as savePresetsCoreChecked
import com.syralix.larkc1.c6201.data.repository.updatePresetFileUrl as updatePresetFileUrlRow
import com.syralix.protocol.core.sound.data.HLMusicCoreInfo
import com.syralix.protocol.core.sound.data.HLMusicInfo
import com.syralix.protocol.core.sound.data.HLMusicStyleEntity
import com.syralix.util.LogUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

/**
 * 基于 Room 的预设仓库实现（多用户、排序）。
 * 数据库按需惰性初始化；仅 IO 等操作在 Dispatchers.IO；Flow 上游 flowOn(IO)，主线程 .collect 收集即可。
 */
class RoomPresetRepository : PresetRepository {

    /**
     * Volatile so that a database stored by one coroutine is seen by callers on other threads on
     * the fast path of getDatabase, which skips the switch to Main.
     */
    @Volatile
    private var database: PresetDatabase? = null

    /**
     * Checks the field, then checks it again after switching to the main dispatcher. A caller that
     * waited for Main therefore reuses the instance another caller already stored instead of
     * opening a second one.
     */
    internal suspend fun getDatabase(): PresetDatabase {
        return database ?: withContext(Dispatchers.Main) {
            this@RoomPresetRepository.database ?: PresetDatabase.getDatabase(
                Utils.getApp(),
                CoroutineScope(SupervisorJob() + Dispatchers.IO)
            ).also { this@RoomPresetRepository.database = it }
        }
    }

    internal suspend fun presetDao() = getDatabase().presetDao()
    internal suspend fun presetDataDao() = getDatabase().presetDataDao()

    override suspend fun getPresetCore(
        userId: String,
        musicId: String
    ): HLMusicStyleEntity? {
        // A missing record row yields null even if a payload row exists. A missing payload row
        // still yields an entity, built with null data.
        val presetTable = presetDao().getPresetById(userId, musicId) ?: return null
        val dataTable = presetDataDao().getPresetData(userId, musicId)
        return presetTable.toPresetEntity(dataTable?.data)
    }

    override suspend fun getAllPresetCores(userId: String, pageSize: Int, page: Int): Flow<List<HLMusicStyleEntity>> {
        // Example: page 2 and pageSize 20 give offset 40. A negative page counts as page 0. When
        // pageSize is 0 or less, the unpaged query runs and the offset is ignored.
        val offset = page.coerceAtLeast(0) * pageSize
        val flow = if (pageSize <= 0) {
            presetDao().getAllPresetsByUserIdFlow(userId)
        } else {
            presetDao().getAllPresetsByUserIdFlow(userId, pageSize, offset)
        }
        // Entities are built with null payload. flowOn moves the query and mapping upstream onto
        // IO, so collecting on the main thread is fine.
        return flow.map { tables -> tables.map { it.toPresetEntity(null) } }.flowOn(Dispatchers.IO)
    }

    /**
     * Same paging rules as getAllPresetCores, but returns one snapshot instead of a Flow. No
     * dispatcher switch happens here.
     */
    override suspend fun getAllPresetsCoreOnce(userId: String, pageSize: Int, page: Int): List<HLMusicStyleEntity> {
        val offset = page.coerceAtLeast(0) * pageSize
        val tables = if (pageSize <= 0) {
            presetDao().getAllPresetsByUserId(userId)
        } else {
            presetDao().getAllPresetsByUserId(userId, pageSize, offset)
        }
        return tables.map { it.toPresetEntity(null) }
    }

    override suspend fun getPresetData(
        userId: String,
        musicId: String
    ): PresetDataTable? {
        return presetDataDao().getPresetData(userId, musicId)
    }

    override suspend fun getPresetDatas(
        userId: String
    ): List<PresetDataTable> {
        // A null DAO result becomes an empty list, so callers never receive null.
        return presetDataDao().getPresetDatasByUserId(userId).orEmpty()
    }

    override suspend fun updatePresetName(userId: String, musicId: String, musicName: String): Boolean {
        return withContext(Dispatchers.IO) {
            try {
                // The rename runs inside a transaction. Any exception is logged and turned into
                // false.
                getDatabase().withTransaction { updatePresetNameTransaction(userId, musicId, musicName) }
                true
            } catch (e: Exception) {
                LogUtil.e(TAG, { "updatePresetName failed: ${e.message}" }, { e })
                false
            }
        }
    }

    override suspend fun savePresetCore(info: HLMusicInfo): Boolean {
        return try {
            val userId = info.userId
            val musicId = info.musicId
            // A blank userId, or a null or blank musicId, returns false before the database is
            // opened. This return leaves the whole function, not only the try block.
            if (userId.isBlank() || musicId.isNullOrBlank()) {
                LogUtil.e(TAG) { "savePresetCore skipped: userId or musicId empty" }
                return false
            }
            getDatabase().withTransaction {
                // musicId was already checked for null and blank above. orEmpty only satisfies the
                // type.
                val existing = presetDao().getPresetById(userId, info.musicId.orEmpty())
                val incoming = info.toPresetRecord()
                // Keep the stored file URL and sort order when the incoming record lacks them
                if (incoming.fileUrl.isNullOrBlank()) {
                    // The read of the existing row and the upsert share one transaction, so the
                    // merge is based on the row as it stands at the moment of writing.
                    incoming.fileUrl = existing?.fileUrl
                }
                // A sort of 0 counts as unset. Example: incoming 0 and stored 5 keep 5. Incoming 0
                // with stored 0, or with no stored row, stays 0. Incoming 3 always wins.
                if (incoming.sort == 0 && existing != null && existing.sort != 0) {
                    incoming.sort = existing.sort
                }
                presetDao().upsertPreset(incoming)
            }
            true
        } catch (e: Exception) {
            LogUtil.e(TAG, { "savePresetCore failed: ${e.message}" }, { e })
            false
        }
    }

    override suspend fun savePresetData(
        userId: String,
        musicId: String,
        presetData: HLMusicCoreInfo
    ): Boolean {
        return try {
            if (userId.isBlank() || musicId.isBlank()) {
                LogUtil.e(TAG) { "savePresetData skipped: userId or musicId empty" }
                return false
            }
            // The transaction block returns nothing, so this flag carries the result out. It stays
            // false when the record row is missing.
            var saved = false
            getDatabase().withTransaction {
                val existing = presetDao().getPresetById(userId, musicId)
                // Payload is stored only for an existing record row. return@withTransaction ends
                // the transaction normally without writing, and the method returns false.
                if (existing == null) {
                    LogUtil.e(TAG) { "savePresetData skipped: preset core missing userId=$userId musicId=$musicId" }
                    return@withTransaction
                }
                presetDataDao().upsertPresetData(
                    PresetDataTable(
                        musicId,
                        userId,
                        presetData.sanitizeForStorage()
                    )
                )
                saved = true
            }
            saved
        } catch (e: Exception) {
            LogUtil.e(TAG, { "savePresetData failed: ${e.message}" }, { e })
            false
        }
    }

    // The writes below run in the extension files of this package, each in its own transaction.
    override suspend fun savePreset(
        preset: HLMusicStyleEntity
    ): Boolean = withContext(Dispatchers.IO) { savePresetRows(preset) }

    override suspend fun savePresets(
        presets: List<HLMusicStyleEntity>
    ): Boolean = withContext(Dispatchers.IO) { savePresetsChecked(presets) }

    override suspend fun savePresetsCore(infos: List<HLMusicInfo>): Boolean =
        withContext(Dispatchers.IO) { savePresetsCoreChecked(infos) }

    override suspend fun savePresetsCoreAndDelete(infos: List<HLMusicInfo>, deleteInfos: List<HLMusicInfo>): Boolean =
        withContext(Dispatchers.IO) { trySavePresetsCoreAndDelete(infos, deleteInfos) }

    override suspend fun savePresetAsNewTop(preset: HLMusicStyleEntity, forceTopWhenExisting: Boolean): Boolean =
        withContext(Dispatchers.IO) { savePresetAsNewTopRows(preset, forceTopWhenExisting) }

    override suspend fun savePresetDatas(userId: String, musicId: String, presetDatas: List<HLMusicCoreInfo>): Boolean =
        withContext(Dispatchers.IO) { savePresetDataRows(userId, musicId, presetDatas) }

    override suspend fun updatePresetFileUrl(userId: String, musicId: String, fileUrl: String): Boolean =
        withContext(Dispatchers.IO) { updatePresetFileUrlRow(userId, musicId, fileUrl) }

    override suspend fun applyServerSortList(userId: String, sortList: List<PresetSortItem>): Boolean =
        withContext(Dispatchers.IO) { applyServerSortListRows(userId, sortList) }

    override suspend fun deletePreset(
        userId: String,
        musicId: String
    ): Boolean = withContext(Dispatchers.IO) {
        try {
            // deletePresetInTransaction takes musicId before userId, the reverse of this method's
            // parameters.
            getDatabase().withTransaction { deletePresetInTransaction(musicId, userId) }
            true
        } catch (e: Exception) {
            LogUtil.e(TAG, { "deletePreset failed: ${e.message}" }, { e })
            false
        }
    }

    override suspend fun deletePresetAndCompactSort(userId: String, musicId: String): Boolean =
        withContext(Dispatchers.IO) { deletePresetAndCompactSortRows(userId, musicId) }

    /**
     * A null musicId returns false without opening the database. Otherwise the call goes to the
     * userId/musicId overload, which switches to IO itself.
     */
    override suspend fun deletePreset(info: HLMusicInfo): Boolean =
        info.musicId?.let { deletePreset(info.userId, it) } ?: false

    override suspend fun deletePresets(info: List<HLMusicInfo>): Boolean =
        withContext(Dispatchers.IO) { deletePresetRows(info) }

    companion object {
        /**
         * Tag passed to LogUtil for every error this repository logs.
         */
        private const val TAG = "RoomPresetRepository"
    }
}
