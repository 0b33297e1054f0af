package com.syralix.blemic.db

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.execSQL
import androidx.sqlite.SQLiteConnection
import com.syralix.blemic.db.dao.DeviceConnectDao
import com.syralix.blemic.db.dao.DeviceConnectDao_Impl
import kotlin.reflect.KClass

/**
 * Room builds the open delegate, schema check, change tracker and DAO accessor below from the
 * entity annotations, so edits here follow DeviceConnectEntity.
 */
@Suppress(names = ["CLASS_NAME_INCORRECT", "ANNOTATION_ARGUMENT_MUST_BE_CONST", "USELESS_CAST", "WRONG_ANNOTATION_TARGET"])
public class BleMicDb_Impl : BleMicDb() {
  private val _deviceConnectDao: Lazy<DeviceConnectDao> = lazy {
    DeviceConnectDao_Impl(this)
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // The version must equal the one on @Database; a file at version 1 goes through MIGRATION_1_2.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(2, "82487d965d2bbac71ab08a46fa7108b8", "233df74bf2da135054eab23a9a64de2d") {
      public override fun createAllTables(connection: SQLiteConnection) {
        // One row per MAC: device_mac is the primary key, and index = true adds its own index.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `device_connect` (`device_mac` TEXT NOT NULL, `device_sn` TEXT, `device_name` TEXT NOT NULL, `device_type` INTEGER NOT NULL, `create_time` INTEGER NOT NULL, `update_time` INTEGER NOT NULL, PRIMARY KEY(`device_mac`))")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_device_connect_device_mac` ON `device_connect` (`device_mac`)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '82487d965d2bbac71ab08a46fa7108b8')")
      }

      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `device_connect`")
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      public override fun onOpen(connection: SQLiteConnection) {
        internalInitInvalidationTracker(connection)
      }

      public override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // Compares the table on disk with the entity: column type, nullability, key position and
      // default, plus the index on device_mac.
      public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        val _columnsDeviceConnect: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsDeviceConnect.put("device_mac", TableInfo.Column("device_mac", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDeviceConnect.put("device_sn", TableInfo.Column("device_sn", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDeviceConnect.put("device_name", TableInfo.Column("device_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDeviceConnect.put("device_type", TableInfo.Column("device_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDeviceConnect.put("create_time", TableInfo.Column("create_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDeviceConnect.put("update_time", TableInfo.Column("update_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysDeviceConnect: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesDeviceConnect: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesDeviceConnect.add(TableInfo.Index("index_device_connect_device_mac", false, listOf("device_mac"), listOf("ASC")))
        val _infoDeviceConnect: TableInfo = TableInfo("device_connect", _columnsDeviceConnect, _foreignKeysDeviceConnect, _indicesDeviceConnect)
        val _existingDeviceConnect: TableInfo = read(connection, "device_connect")
        if (!_infoDeviceConnect.equals(_existingDeviceConnect)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |device_connect(com.syralix.blemic.db.DeviceConnectEntity).
              | Expected:
              |""".trimMargin() + _infoDeviceConnect + """
              |
              | Found:
              |""".trimMargin() + _existingDeviceConnect)
        }
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "device_connect")
  }

  public override fun clearAllTables() {
    super.performClear(false, "device_connect")
  }

  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(DeviceConnectDao::class, DeviceConnectDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  public override fun deviceConnectDao(): DeviceConnectDao = _deviceConnectDao.value
}
