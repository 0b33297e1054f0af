/*
 * Builds one shared Room database named collect-database that holds the collected element rows and
 * the event count rows, and hands out its DAO. Callers go through getInstance, which creates the
 * database on first use and returns that same object afterwards.
 */
package com.syralix.stat.collector.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import com.syralix.hlog.loggable.LogUtil
import com.syralix.stat.collector.db.dao.CollectElementDao
import com.syralix.stat.collector.db.entity.CollectElement
import com.syralix.stat.collector.db.entity.EventsCountElement

/**
 * 数据库建立类
 *
 */
@Database(entities = [CollectElement::class, EventsCountElement::class], version = 1)
internal abstract class CollectElementDataBase : RoomDatabase() {
    abstract fun getCollectElementDao(): CollectElementDao

    companion object {

        private const val TAG = "CollectDataBase"


        /**
         * Volatile so that a thread reading this outside the lock sees the fully built instance
         * that another thread wrote.
         */
        @Volatile
        private var instance: CollectElementDataBase? = null

        fun getInstance(context: Context): CollectElementDataBase {
            // Checks again inside the lock so that two threads racing on first use build only one
            // database.
            return instance ?: synchronized(this) {
                instance ?: buildDatabase(context).also { instance = it }
            }
        }

        private fun buildDatabase(context: Context): CollectElementDataBase {
            return Room.databaseBuilder(
                context,
                CollectElementDataBase::class.java,
                "collect-database"
            ).addCallback(object : RoomDatabase.Callback() {
                override fun onCreate(db: SupportSQLiteDatabase) {
                    super.onCreate(db)
                    LogUtil.i(TAG, "onCreate: data base collect-database created")
                }
            }).setJournalMode(RoomDatabase.JournalMode.TRUNCATE)
                .build()
        }


    }
}
