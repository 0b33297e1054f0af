/*
 * Implements PresetDataDao over Room's statement API. Each method runs its SQL on a connection
 * from performSuspending, binds arguments by position, and closes the statement in a finally
 * block. Writes ask for a writable connection inside a transaction, and reads ask for a read-only
 * one without a transaction. The data column holds HLMusicCoreInfo as JSON through one
 * PresetTypeConverters instance, converted on every bind and every row read. The delete, update
 * and query paths all match rows on the musicId and userId pair.
 */
package com.syralix.larkc1.c6201.data.database.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.EntityUpsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.syralix.larkc1.c6201.data.database.PresetTypeConverters
import com.syralix.larkc1.c6201.data.database.entity.PresetDataTable
import com.syralix.protocol.core.sound.data.HLMusicCoreInfo
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "DEPRECATION")
class PresetDataDao_Impl(
  __db: RoomDatabase,
) : PresetDataDao {
  private val __db: RoomDatabase

  /**
   * A single converter instance is shared by both write adapters and both readers.
   */
  private val __presetTypeConverters: PresetTypeConverters = PresetTypeConverters()

  private val __deleteAdapterOfPresetDataTable: EntityDeleteOrUpdateAdapter<PresetDataTable>

  /**
   * Holds an insert statement and an update statement. Upsert tries the insert and falls back to
   * the update when the insert fails on a key conflict.
   */
  private val __upsertAdapterOfPresetDataTable: EntityUpsertAdapter<PresetDataTable>
  init {
    this.__db = __db
    this.__deleteAdapterOfPresetDataTable = object : EntityDeleteOrUpdateAdapter<PresetDataTable>() {
      // Deletes by key alone, so the entity's data value has no effect on which row is removed.
      protected override fun createQuery(): String = "DELETE FROM `preset_data` WHERE `musicId` = ? AND `userId` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: PresetDataTable) {
        statement.bindText(1, entity.musicId)
        statement.bindText(2, entity.userId)
      }
    }
    this.__upsertAdapterOfPresetDataTable = EntityUpsertAdapter<PresetDataTable>(object : EntityInsertAdapter<PresetDataTable>() {
      protected override fun createQuery(): String = "INSERT INTO `preset_data` (`musicId`,`userId`,`data`) VALUES (?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: PresetDataTable) {
        statement.bindText(1, entity.musicId)
        statement.bindText(2, entity.userId)
        val _tmpData: HLMusicCoreInfo? = entity.data
        // A null data value converts to null and is bound as SQL NULL. A failed serialization
        // still yields a string, so it is bound as text.
        val _tmp: String? = __presetTypeConverters.fromMusicStyleEntity(_tmpData)
        if (_tmp == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmp)
        }
      }
    }, object : EntityDeleteOrUpdateAdapter<PresetDataTable>() {
      // The key columns are set to their own values at positions 1 and 2 and bound again at 4 and
      // 5 for the WHERE clause, so only data actually changes.
      protected override fun createQuery(): String = "UPDATE `preset_data` SET `musicId` = ?,`userId` = ?,`data` = ? WHERE `musicId` = ? AND `userId` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: PresetDataTable) {
        statement.bindText(1, entity.musicId)
        statement.bindText(2, entity.userId)
        val _tmpData: HLMusicCoreInfo? = entity.data
        val _tmp: String? = __presetTypeConverters.fromMusicStyleEntity(_tmpData)
        if (_tmp == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmp)
        }
        statement.bindText(4, entity.musicId)
        statement.bindText(5, entity.userId)
      }
    })
  }

  /**
   * Removes the row matching the entity's musicId and userId. A missing row is not an error.
   */
  public override suspend fun deletePresetData(data: PresetDataTable): Unit = performSuspending(__db, false, true) { _connection ->
    __deleteAdapterOfPresetDataTable.handle(_connection, data)
  }

  public override suspend fun upsertPresetData(data: PresetDataTable): Unit = performSuspending(__db, false, true) { _connection ->
    __upsertAdapterOfPresetDataTable.upsert(_connection, data)
  }

  /**
   * Applies the insert-or-update fallback to each element in turn within one transaction, so a
   * failure leaves none of the list written.
   */
  public override suspend fun upsertPresetDatas(datas: List<PresetDataTable>): Unit = performSuspending(__db, false, true) { _connection ->
    __upsertAdapterOfPresetDataTable.upsert(_connection, datas)
  }

  public override suspend fun getPresetData(userId: String, musicId: String): PresetDataTable? {
    val _sql: String = "SELECT * FROM preset_data WHERE userId = ? AND musicId = ? LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, userId)
        _argIndex = 2
        _stmt.bindText(_argIndex, musicId)
        // Column positions are looked up by name because SELECT * does not fix their order. A
        // missing column throws.
        val _columnIndexOfMusicId: Int = getColumnIndexOrThrow(_stmt, "musicId")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfData: Int = getColumnIndexOrThrow(_stmt, "data")
        val _result: PresetDataTable?
        if (_stmt.step()) {
          val _tmpMusicId: String
          _tmpMusicId = _stmt.getText(_columnIndexOfMusicId)
          val _tmpUserId: String
          _tmpUserId = _stmt.getText(_columnIndexOfUserId)
          val _tmpData: HLMusicCoreInfo?
          val _tmp: String?
          if (_stmt.isNull(_columnIndexOfData)) {
            _tmp = null
          } else {
            _tmp = _stmt.getText(_columnIndexOfData)
          }
          // Both a NULL column and unparseable JSON end up as a null data field.
          _tmpData = __presetTypeConverters.toMusicStyleEntity(_tmp)
          _result = PresetDataTable(_tmpMusicId, _tmpUserId, _tmpData)
        } else {
          // No matching row yields null rather than an exception.
          _result = null
        }
        return@performSuspending _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Always returns a list, empty when the user has no rows, even though the interface allows null.
   */
  public override suspend fun getPresetDatasByUserId(userId: String): List<PresetDataTable> {
    val _sql: String = "SELECT * FROM preset_data WHERE userId = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, userId)
        val _columnIndexOfMusicId: Int = getColumnIndexOrThrow(_stmt, "musicId")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfData: Int = getColumnIndexOrThrow(_stmt, "data")
        val _result: MutableList<PresetDataTable> = mutableListOf<PresetDataTable>()
        // Each step advances to the next row until the result set is exhausted. Rows come back in
        // no declared order.
        while (_stmt.step()) {
          val _item: PresetDataTable
          val _tmpMusicId: String
          _tmpMusicId = _stmt.getText(_columnIndexOfMusicId)
          val _tmpUserId: String
          _tmpUserId = _stmt.getText(_columnIndexOfUserId)
          val _tmpData: HLMusicCoreInfo?
          val _tmp: String?
          if (_stmt.isNull(_columnIndexOfData)) {
            _tmp = null
          } else {
            _tmp = _stmt.getText(_columnIndexOfData)
          }
          _tmpData = __presetTypeConverters.toMusicStyleEntity(_tmp)
          _item = PresetDataTable(_tmpMusicId, _tmpUserId, _tmpData)
          _result.add(_item)
        }
        return@performSuspending _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deletePresetDataById(userId: String, musicId: String): Unit {
    val _sql: String = "DELETE FROM preset_data WHERE userId = ? AND musicId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, userId)
        _argIndex = 2
        _stmt.bindText(_argIndex, musicId)
        // A single step runs the delete. Deleting a missing row changes nothing and raises no
        // error.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deletePresetDatasByUserId(userId: String): Unit {
    val _sql: String = "DELETE FROM preset_data WHERE userId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, userId)
        // Removes every preset_data row of this user in one statement.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * The converter is created by this class itself, so it asks the database for no converter
     * classes.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
