package com.syralix.larkc1.c6201.data.repository

import androidx.room.withTransaction
import com.blankj.utilcode.util.Utils
import com.syralix.application.httpcommon.http.entites.PresetSortItem
import com.syralix.larkc1.c6201.data.database.PresetDatabase
import com.syralix.larkc1.c6201.data.database.dao.PresetDataV2Dao
import com.syralix.larkc1.c6201.data.database.dao.PresetV2Dao
import com.syralix.larkc1.c6201.data.database.entity.PresetDataV2Table
import com.syralix.protocol.core.sound.data.HLMusicCoreInfoV2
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
 * Room 实现的预设仓库
 * 封装 PresetDatabase 的 DAO 操作和转换逻辑
 */
class RoomPresetV2Repository() : PresetV2Repository {

    companion object {
        private const val TAG = "RoomPresetV2Repository"
    }

    @Volatile
    private var database: PresetDatabase? = null

    private suspend fun getDatabase(): PresetDatabase {
        // Fast path without a dispatcher switch once the database is built; the @Volatile field
        // makes the assignment made on Main visible here.
        val current = database
        if (current != null) {
            return current
        }
        // Created on the main thread and checked again there, so only one instance is built
        return withContext(Dispatchers.Main){
            var newDatabase = database
            if (newDatabase == null) {
                // The IO scope is handed to the database builder and lives as long as the
                // database; it is never cancelled here.
                newDatabase = PresetDatabase.getDatabase(Utils.getApp(), CoroutineScope(SupervisorJob() + Dispatchers.IO))
                database= newDatabase
            }
            newDatabase
        }
    }

    private suspend fun presetV2Dao() : PresetV2Dao{
        return getDatabase().presetV2Dao()
    }

    private suspend fun presetDataV2Dao() : PresetDataV2Dao {
        return getDatabase().presetDataV2Dao()
    }

    override suspend fun getPresetCore(userId: String, musicId: String): HLMusicStyleEntityV2? {
        // With no preset row the result is null even if a data row exists for the same ids. A
        // missing data row still yields an entity.
        val preset = presetV2Dao().getPresetById(userId, musicId) ?: return null
        val presetData = presetDataV2Dao().getPresetData(userId, musicId)
        return toPresetEntity(preset, presetData?.data)
    }

    override suspend fun getAllPresetCores(userId: String, pageSize: Int, page: Int): Flow<List<HLMusicStyleEntityV2>> {
        // A negative page is treated as page 0, e.g. page -2 with pageSize 20 gives offset 0. With
        // pageSize 0 or less the offset is never used and every preset for the user is returned.
        val offset = page.coerceAtLeast(0) * pageSize
        val presetFlow = if (pageSize <= 0) {
            presetV2Dao().getAllPresetsByUserIdFlow(userId)
        } else {
            presetV2Dao().getAllPresetsByUserIdFlow(userId, pageSize, offset)
        }
        return presetFlow
            .map { list -> list.map { entity -> toPresetEntity(entity, null) } }
            .flowOn(Dispatchers.IO)
    }

    override suspend fun getAllPresetsCoreOnce(userId: String, pageSize: Int, page: Int): List<HLMusicStyleEntityV2> {
        // Same paging rule as getAllPresetCores: page is clamped to 0 or more, and pageSize of 0
        // or less means no paging.
        val offset = page.coerceAtLeast(0) * pageSize
        val list = if (pageSize <= 0) {
            presetV2Dao().getAllPresetsByUserId(userId)
        } else {
            presetV2Dao().getAllPresetsByUserId(userId, pageSize, offset)
        }
        return list.map { entity -> toPresetEntity(entity, null) }
    }

    override suspend fun getPresetData(userId: String, musicId: String): PresetDataV2Table? {
        return presetDataV2Dao().getPresetData(userId, musicId)
    }

    override suspend fun getPresetDatas(userId: String): List<PresetDataV2Table> {
        return presetDataV2Dao().getPresetDatasByUserId(userId)
    }

    override suspend fun updatePresetName(userId: String, musicId: String, musicName: String): Boolean {
        return withContext(Dispatchers.IO) {
            try {
                // The rename runs in one Room transaction, so a failure partway leaves no partial
                // update. Any exception is logged and reported as false and is not rethrown.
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

    override suspend fun savePreset(preset: HLMusicStyleEntityV2): Boolean {
        return withContext(Dispatchers.IO) {
            // Each save runs its task on IO and passes this repository so the task can reach the
            // DAOs and transactions.
            savePresetTask(preset, this@RoomPresetV2Repository)
        }
    }

    override suspend fun savePresets(presets: List<HLMusicStyleEntityV2>): Boolean {
        return withContext(Dispatchers.IO) {
            savePresetsTask(presets, this@RoomPresetV2Repository)
        }
    }

    override suspend fun savePresetCore(info: HLMusicInfo): Boolean {
        return withContext(Dispatchers.IO) {
            savePresetCoreTask(info, this@RoomPresetV2Repository)
        }
    }

    override suspend fun savePresetsCore(infos: List<HLMusicInfo>): Boolean {
        return withContext(Dispatchers.IO) {
            savePresetsCoreTask(infos, this@RoomPresetV2Repository)
        }
    }

    override suspend fun savePresetsCoreAndDelete(infos: List<HLMusicInfo>, deleteInfos: List<HLMusicInfo>): Boolean {
        return withContext(Dispatchers.IO) {
            savePresetsCoreAndDeleteTask(infos, deleteInfos, this@RoomPresetV2Repository)
        }
    }

    override suspend fun savePresetAsNewTop(preset: HLMusicStyleEntityV2, forceTopWhenExisting: Boolean): Boolean {
        return withContext(Dispatchers.IO) {
            savePresetAsNewTopTask(preset, this@RoomPresetV2Repository, forceTopWhenExisting)
        }
    }

    override suspend fun savePresetData(
        userId: String,
        musicId: String,
        presetData: HLMusicCoreInfoV2
    ): Boolean {
        return withContext(Dispatchers.IO) {
            savePresetDataTask(userId, musicId, this@RoomPresetV2Repository, presetData)
        }
    }

    override suspend fun savePresetDatas(
        userId: String,
        musicId: String,
        presetDatas: List<HLMusicCoreInfoV2>
    ): Boolean {
        return withContext(Dispatchers.IO) {
            savePresetDatasTask(userId, musicId, presetDatas, this@RoomPresetV2Repository)
        }
    }

    override suspend fun updatePresetFileUrl(userId: String, musicId: String, fileUrl: String): Boolean {
        return withContext(Dispatchers.IO) {
            updatePresetFileUrlTask(userId, musicId, fileUrl, this@RoomPresetV2Repository)
        }
    }

    override suspend fun applyServerSortList(userId: String, sortList: List<PresetSortItem>): Boolean {
        return withContext(Dispatchers.IO) {
            applyServerSortListTask(userId, sortList, this@RoomPresetV2Repository)
        }
    }

    override suspend fun deletePreset(userId: String, musicId: String): Boolean {
        return withContext(Dispatchers.IO) {
            try {
                // Arguments go in as (musicId, userId), the reverse of this method's parameters,
                // to match deletePresetInTransaction.
                getDatabase().withTransaction {
                    deletePresetInTransaction(musicId, userId)
                }
                true
            } catch (e: Exception) {
                LogUtil.e(TAG, { "deletePreset failed: ${e.message}" }, { e })
                false
            }
        }
    }

    override suspend fun deletePresetAndCompactSort(userId: String, musicId: String): Boolean {
        return withContext(Dispatchers.IO) {
            deletePresetAndCompactSortTask(userId, musicId, this@RoomPresetV2Repository)
        }
    }

    override suspend fun deletePreset(info: HLMusicInfo): Boolean {
        // A preset with no musicId cannot be looked up, so nothing is deleted and false is
        // returned.
        val musicId = info.musicId ?: return false
        return deletePreset(info.userId, musicId)
    }

    override suspend fun deletePresets(info: List<HLMusicInfo>): Boolean {
        return withContext(Dispatchers.IO) {
            deletePresetsTask(info, this@RoomPresetV2Repository)
        }
    }
}
