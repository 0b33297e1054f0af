/*
 * Room database over the device_connect table, shared as one process-wide instance. The first
 * getInstance call builds it with the version 1 to 2 migration registered, and later calls return
 * that same object; callers reach the table through deviceConnectDao.
 */
package com.syralix.blemic.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.syralix.blemic.db.dao.DeviceConnectDao

@Database(entities = [DeviceConnectEntity::class],version = 2)
abstract class BleMicDb : RoomDatabase() {
    companion object {
        private val TAG = BleMicDb::class.java.simpleName
     /**
      * Volatile so a thread that skips the lock still sees a fully built instance.
      */
     @Volatile private var instance: BleMicDb? = null
        private var mApplication: Context? =null

        /**
         * Version 1 to 2 adds the device_sn column, which the entity maps; without this migration Room
         * cannot open a version 1 file and the build fails at open time.
         */
        private val MIGRATION_1_2: Migration =object :Migration(1,2){
            override fun migrate(database: SupportSQLiteDatabase) {
                //  数据库新增字段
                database.execSQL("ALTER TABLE device_connect ADD COLUMN device_sn TEXT")
            }

        }

        fun getInstance(context:Context): BleMicDb {
            // Checked outside the lock so later calls avoid synchronizing, and again inside so
            // threads racing on the first call build only one database.
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) {
                        mApplication = context.applicationContext
                        instance = Room.databaseBuilder(
                            context.applicationContext,
                            BleMicDb::class.java,
                            "MicDevices.db"
                        )
                            .addMigrations(MIGRATION_1_2)
                            .build()
                    }
                }
            }
            return instance!!

        }

    }

  abstract fun deviceConnectDao():DeviceConnectDao

}
