/*
 * Implements PresetDatabase for Room: it creates the four tables, checks an existing file's schema
 * against the expected one, tracks table changes, and builds each DAO lazily. Room takes the open
 * delegate from createOpenDelegate. On a new file it runs createAllTables. On an existing file it
 * runs onValidateSchema, which must pass before the database is used. onOpen then enables foreign
 * keys and starts invalidation tracking, which the tracker from createInvalidationTracker relies
 * on. Every table name listed in the tracker, in clearAllTables and in the CREATE statements has
 * to stay in step.
 */
package com.syralix.larkc1.c6201.data.database

import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.execSQL
import androidx.sqlite.SQLiteConnection
import com.syralix.larkc1.c6201.data.database.dao.PresetDao
import com.syralix.larkc1.c6201.data.database.dao.PresetDao_Impl
import com.syralix.larkc1.c6201.data.database.dao.PresetDataDao
import com.syralix.larkc1.c6201.data.database.dao.PresetDataDao_Impl
import com.syralix.larkc1.c6201.data.database.dao.PresetDataV2Dao
import com.syralix.larkc1.c6201.data.database.dao.PresetDataV2Dao_Impl
import com.syralix.larkc1.c6201.data.database.dao.PresetV2Dao
import com.syralix.larkc1.c6201.data.database.dao.PresetV2Dao_Impl
import kotlin.reflect.KClass

/**
 * Each field below wraps a DAO in lazy. The DAO is built on first access and then reused. Kotlin's
 * default lazy is synchronized, so concurrent first calls share one instance.
 */
@Suppress(names = ["CLASS_NAME_INCORRECT", "ANNOTATION_ARGUMENT_MUST_BE_CONST", "USELESS_CAST", "WRONG_ANNOTATION_TARGET"])
public class PresetDatabase_Impl : PresetDatabase() {
  private val _presetDao: Lazy<PresetDao> = lazy {
    PresetDao_Impl(this)
  }

  private val _presetDataDao: Lazy<PresetDataDao> = lazy {
    PresetDataDao_Impl(this)
  }

  private val _presetV2Dao: Lazy<PresetV2Dao> = lazy {
    PresetV2Dao_Impl(this)
  }

  private val _presetDataV2Dao: Lazy<PresetDataV2Dao> = lazy {
    PresetDataV2Dao_Impl(this)
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(11, "22d8d3224729042b6ac8498741953ebc", "8294d0b281d5dadd49d66cf60568622e") {
      public override fun createAllTables(connection: SQLiteConnection) {
        // The primary key is the pair (musicId, userId), so one music id can exist once per user.
        // When an insert omits version, the column defaults to '1'.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `preset` (`musicId` TEXT NOT NULL, `userId` TEXT NOT NULL, `favoritesId` TEXT, `musicName` TEXT NOT NULL, `musicDest` TEXT NOT NULL, `pictureUrl` TEXT, `fileUrl` TEXT, `sort` INTEGER NOT NULL, `active` INTEGER NOT NULL, `language` TEXT NOT NULL, `previewDominantColor` TEXT, `previewColorBrightness` INTEGER, `channelIds` TEXT, `musicType` TEXT NOT NULL, `serverTime` INTEGER NOT NULL, `version` TEXT NOT NULL DEFAULT '1', PRIMARY KEY(`musicId`, `userId`))")
        // Each preset_data row references the preset row with the same key pair. Deleting that
        // preset row deletes its data row, and changing its key updates the data row's key. These
        // cascades take effect only while foreign keys are switched on in onOpen.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `preset_data` (`musicId` TEXT NOT NULL, `userId` TEXT NOT NULL, `data` TEXT, PRIMARY KEY(`musicId`, `userId`), FOREIGN KEY(`musicId`, `userId`) REFERENCES `preset`(`musicId`, `userId`) ON UPDATE CASCADE ON DELETE CASCADE )")
        // This index covers the same columns as the primary key, and onValidateSchema expects it
        // under exactly this name.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_preset_data_musicId_userId` ON `preset_data` (`musicId`, `userId`)")
        // preset_v2 has the same columns as preset but is a separate table, so rows in one table
        // never affect the other.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `preset_v2` (`musicId` TEXT NOT NULL, `userId` TEXT NOT NULL, `favoritesId` TEXT, `musicName` TEXT NOT NULL, `musicDest` TEXT NOT NULL, `pictureUrl` TEXT, `fileUrl` TEXT, `sort` INTEGER NOT NULL, `active` INTEGER NOT NULL, `language` TEXT NOT NULL, `previewDominantColor` TEXT, `previewColorBrightness` INTEGER, `channelIds` TEXT, `musicType` TEXT NOT NULL, `serverTime` INTEGER NOT NULL, `version` TEXT NOT NULL DEFAULT '1', PRIMARY KEY(`musicId`, `userId`))")
        // The v2 data table references preset_v2, not preset. Cascades therefore follow only the
        // v2 parent.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `preset_data_v2` (`musicId` TEXT NOT NULL, `userId` TEXT NOT NULL, `data` TEXT, PRIMARY KEY(`musicId`, `userId`), FOREIGN KEY(`musicId`, `userId`) REFERENCES `preset_v2`(`musicId`, `userId`) ON UPDATE CASCADE ON DELETE CASCADE )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_preset_data_v2_musicId_userId` ON `preset_data_v2` (`musicId`, `userId`)")
        // Room stores its identity hash in row 42. INSERT OR REPLACE keeps a single row there even
        // if this method runs again.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '22d8d3224729042b6ac8498741953ebc')")
      }

      // Only the four preset tables are dropped; room_master_table is kept. Room calls this when
      // it recreates the schema, for example under the destructive fallback set in getDatabase.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `preset`")
        connection.execSQL("DROP TABLE IF EXISTS `preset_data`")
        connection.execSQL("DROP TABLE IF EXISTS `preset_v2`")
        connection.execSQL("DROP TABLE IF EXISTS `preset_data_v2`")
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      public override fun onOpen(connection: SQLiteConnection) {
        connection.execSQL("PRAGMA foreign_keys = ON")
        // This starts change tracking on the connection so that observers of the four tables are
        // notified of writes.
        internalInitInvalidationTracker(connection)
      }

      public override fun onPreMigrate(connection: SQLiteConnection) {
        // Room removes its full-text sync triggers before migrations run.
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // Each of the four tables is checked in turn. The expected TableInfo is built from the
      // entity definition, the actual one is read from the file, and the two are compared. The
      // first mismatch returns a failed result whose message holds both descriptions, and Room
      // reports that failure when it opens the database.
      public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        val _columnsPreset: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // The arguments are name, SQL type, not-null, primary key position, default and origin.
        // Position 1 for musicId and 2 for userId matches PRIMARY KEY(`musicId`, `userId`). A
        // position of 0 means the column is not part of the key.
        _columnsPreset.put("musicId", TableInfo.Column("musicId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPreset.put("userId", TableInfo.Column("userId", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPreset.put("favoritesId", TableInfo.Column("favoritesId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPreset.put("musicName", TableInfo.Column("musicName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPreset.put("musicDest", TableInfo.Column("musicDest", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPreset.put("pictureUrl", TableInfo.Column("pictureUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPreset.put("fileUrl", TableInfo.Column("fileUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPreset.put("sort", TableInfo.Column("sort", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPreset.put("active", TableInfo.Column("active", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPreset.put("language", TableInfo.Column("language", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPreset.put("previewDominantColor", TableInfo.Column("previewDominantColor", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPreset.put("previewColorBrightness", TableInfo.Column("previewColorBrightness", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPreset.put("channelIds", TableInfo.Column("channelIds", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPreset.put("musicType", TableInfo.Column("musicType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPreset.put("serverTime", TableInfo.Column("serverTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // The default is stored as the quoted SQL text '1', which must match DEFAULT '1' in the
        // CREATE statement or validation fails.
        _columnsPreset.put("version", TableInfo.Column("version", "TEXT", true, 0, "'1'", TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPreset: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesPreset: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoPreset: TableInfo = TableInfo("preset", _columnsPreset, _foreignKeysPreset, _indicesPreset)
        val _existingPreset: TableInfo = read(connection, "preset")
        // Any difference in a column's type, nullability, key position or default, or in the
        // foreign keys or indices, makes these two descriptions unequal.
        if (!_infoPreset.equals(_existingPreset)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |preset(com.syralix.larkc1.c6201.data.database.entity.PresetTable).
              | Expected:
              |""".trimMargin() + _infoPreset + """
              |
              | Found:
              |""".trimMargin() + _existingPreset)
        }
        val _columnsPresetData: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsPresetData.put("musicId", TableInfo.Column("musicId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPresetData.put("userId", TableInfo.Column("userId", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPresetData.put("data", TableInfo.Column("data", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPresetData: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        // The arguments are the referenced table, the on-delete action, the on-update action, the
        // local columns and the referenced columns. They must match the FOREIGN KEY clause of the
        // preset_data CREATE statement.
        _foreignKeysPresetData.add(TableInfo.ForeignKey("preset", "CASCADE", "CASCADE", listOf("musicId", "userId"), listOf("musicId", "userId")))
        val _indicesPresetData: MutableSet<TableInfo.Index> = mutableSetOf()
        // This is a non-unique index named exactly as in createAllTables, with both columns in
        // ascending order.
        _indicesPresetData.add(TableInfo.Index("index_preset_data_musicId_userId", false, listOf("musicId", "userId"), listOf("ASC", "ASC")))
        val _infoPresetData: TableInfo = TableInfo("preset_data", _columnsPresetData, _foreignKeysPresetData, _indicesPresetData)
        val _existingPresetData: TableInfo = read(connection, "preset_data")
        if (!_infoPresetData.equals(_existingPresetData)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |preset_data(com.syralix.larkc1.c6201.data.database.entity.PresetDataTable).
              | Expected:
              |""".trimMargin() + _infoPresetData + """
              |
              | Found:
              |""".trimMargin() + _existingPresetData)
        }
        // preset_v2 is checked against the same column set as preset. A change to one entity does
        // not change the other's expected schema.
        val _columnsPresetV2: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsPresetV2.put("musicId", TableInfo.Column("musicId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPresetV2.put("userId", TableInfo.Column("userId", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPresetV2.put("favoritesId", TableInfo.Column("favoritesId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPresetV2.put("musicName", TableInfo.Column("musicName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPresetV2.put("musicDest", TableInfo.Column("musicDest", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPresetV2.put("pictureUrl", TableInfo.Column("pictureUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPresetV2.put("fileUrl", TableInfo.Column("fileUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPresetV2.put("sort", TableInfo.Column("sort", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPresetV2.put("active", TableInfo.Column("active", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPresetV2.put("language", TableInfo.Column("language", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPresetV2.put("previewDominantColor", TableInfo.Column("previewDominantColor", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPresetV2.put("previewColorBrightness", TableInfo.Column("previewColorBrightness", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPresetV2.put("channelIds", TableInfo.Column("channelIds", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPresetV2.put("musicType", TableInfo.Column("musicType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPresetV2.put("serverTime", TableInfo.Column("serverTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPresetV2.put("version", TableInfo.Column("version", "TEXT", true, 0, "'1'", TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPresetV2: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesPresetV2: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoPresetV2: TableInfo = TableInfo("preset_v2", _columnsPresetV2, _foreignKeysPresetV2, _indicesPresetV2)
        val _existingPresetV2: TableInfo = read(connection, "preset_v2")
        if (!_infoPresetV2.equals(_existingPresetV2)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |preset_v2(com.syralix.larkc1.c6201.data.database.entity.PresetV2Table).
              | Expected:
              |""".trimMargin() + _infoPresetV2 + """
              |
              | Found:
              |""".trimMargin() + _existingPresetV2)
        }
        val _columnsPresetDataV2: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsPresetDataV2.put("musicId", TableInfo.Column("musicId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPresetDataV2.put("userId", TableInfo.Column("userId", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPresetDataV2.put("data", TableInfo.Column("data", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPresetDataV2: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        // The expected parent here is preset_v2, matching the v2 CREATE statement.
        _foreignKeysPresetDataV2.add(TableInfo.ForeignKey("preset_v2", "CASCADE", "CASCADE", listOf("musicId", "userId"), listOf("musicId", "userId")))
        val _indicesPresetDataV2: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesPresetDataV2.add(TableInfo.Index("index_preset_data_v2_musicId_userId", false, listOf("musicId", "userId"), listOf("ASC", "ASC")))
        val _infoPresetDataV2: TableInfo = TableInfo("preset_data_v2", _columnsPresetDataV2, _foreignKeysPresetDataV2, _indicesPresetDataV2)
        val _existingPresetDataV2: TableInfo = read(connection, "preset_data_v2")
        if (!_infoPresetDataV2.equals(_existingPresetDataV2)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |preset_data_v2(com.syralix.larkc1.c6201.data.database.entity.PresetDataV2Table).
              | Expected:
              |""".trimMargin() + _infoPresetDataV2 + """
              |
              | Found:
              |""".trimMargin() + _existingPresetDataV2)
        }
        // The result is valid only after all four tables have matched.
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    // The shadow-table and view maps are empty, so invalidation is tracked directly on the four
    // named tables.
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "preset", "preset_data", "preset_v2", "preset_data_v2")
  }

  public override fun clearAllTables() {
    // Rows are deleted from all four tables in one call. The true flag tells Room these tables
    // carry foreign keys.
    super.performClear(true, "preset", "preset_data", "preset_v2", "preset_data_v2")
  }

  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    // Each DAO reports the type converter classes it needs, and Room uses this map to check that
    // those converters are supplied.
    _typeConvertersMap.put(PresetDao::class, PresetDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(PresetDataDao::class, PresetDataDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(PresetV2Dao::class, PresetV2Dao_Impl.getRequiredConverters())
    _typeConvertersMap.put(PresetDataV2Dao::class, PresetDataV2Dao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * No auto-migration specs or auto-migrations are declared. A version change without a manual
   * migration therefore falls back to the destructive rebuild set in getDatabase.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * Each accessor returns the single lazily built DAO for its table, created on first call with
   * this database.
   */
  public override fun presetDao(): PresetDao = _presetDao.value

  public override fun presetDataDao(): PresetDataDao = _presetDataDao.value

  public override fun presetV2Dao(): PresetV2Dao = _presetV2Dao.value

  public override fun presetDataV2Dao(): PresetDataV2Dao = _presetDataV2Dao.value
}
