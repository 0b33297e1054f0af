/*
 * Provides a single shared Room database that holds four preset tables and hands out one DAO per
 * table. getDatabase builds the instance on first use, stores it in INSTANCE, and returns that
 * same instance on later calls; clearInstance drops the stored reference so the next call builds a
 * new one. When a scope is passed to the call that builds the instance, a creation callback runs
 * population work on that scope.
 */
package com.syralix.larkc1.c6201.data.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import com.syralix.larkc1.c6201.data.database.dao.PresetDao
import com.syralix.larkc1.c6201.data.database.dao.PresetDataDao
import com.syralix.larkc1.c6201.data.database.dao.PresetDataV2Dao
import com.syralix.larkc1.c6201.data.database.dao.PresetV2Dao
import com.syralix.larkc1.c6201.data.database.entity.PresetDataTable
import com.syralix.larkc1.c6201.data.database.entity.PresetDataV2Table
import com.syralix.larkc1.c6201.data.database.entity.PresetTable
import com.syralix.larkc1.c6201.data.database.entity.PresetV2Table
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Database(
    entities = [
        PresetTable::class,
        PresetDataTable::class,
        PresetV2Table::class,
        PresetDataV2Table::class
    ],
    version = 11,
    exportSchema = false
)
/**
 * The four abstract DAO getters are implemented by the concrete subclass that Room instantiates.
 */
abstract class PresetDatabase : RoomDatabase() {
    abstract fun presetDao(): PresetDao
    abstract fun presetDataDao(): PresetDataDao

    // _v2 接口的DAO
    abstract fun presetV2Dao(): PresetV2Dao
    abstract fun presetDataV2Dao(): PresetDataV2Dao

    companion object {
        /**
         * Room opens a file with this name. Changing the name points the app at a different file
         * and leaves the old data behind.
         */
        private const val DATABASE_NAME = "music_style_database_v1"

        /**
         * Volatile makes an instance written inside the lock visible to threads that read INSTANCE
         * outside it on the fast path.
         */
        @Volatile
        private var INSTANCE: PresetDatabase? = null


        fun getDatabase(
            context: Context,
            scope: CoroutineScope? = null
        ): PresetDatabase {
            // An existing instance is returned without locking. The scope only matters on the call
            // that builds the instance, so a scope passed later adds no callback.
            return INSTANCE ?: synchronized(this) {
                // fallbackToDestructiveMigration lets Room drop and recreate the tables when the
                // stored version differs from 11 and no migration exists. Stored presets are lost
                // in that case.
                val instance = Room.databaseBuilder(
                    context.applicationContext,
                    PresetDatabase::class.java,
                    DATABASE_NAME
                ).apply {
                    // 添加数据预填充回调，只有在提供scope时才添加
                    scope?.let { addCallback(PresetDatabaseCallback(it)) }

                }.fallbackToDestructiveMigration()
                    .build()
                // The instance is published before it is returned, so later getDatabase calls
                // reuse it.
                INSTANCE = instance
                instance
            }
        }

        /**
         * 清理数据库实例
         * 注意：这会强制下次调用getDatabase时重新创建实例
         */
        fun clearInstance() {
            // Only the cached reference is cleared here. This method does not close the instance.
            INSTANCE = null
        }
    }

    /**
     * 数据库创建回调类
     * 用于在数据库首次创建时执行预填充操作
     */
    private class PresetDatabaseCallback(
        private val scope: CoroutineScope
    ) : Callback() {

        /**
         * Room calls this only when the database file is first created. Population is launched
         * only if INSTANCE is already set at that moment.
         */
        override fun onCreate(db: SupportSQLiteDatabase) {
            super.onCreate(db)

            // 数据库实例已存在时才进行预填充
            INSTANCE?.let {
                // 使用协程进行数据预填充
                scope.launch {
                    populateDatabase()
                }
            }
        }

        /**
         * 执行数据预填充，目前没有初始数据
         */
        private suspend fun populateDatabase() {
        }
    }
}
