/*
 * Implements the Room DAO for the preset_data_v2 table, where each row is keyed by the pair of
 * musicId and userId and holds a data column stored as text. Writes go through prebuilt adapters
 * or hand-prepared statements inside performSuspending with a write transaction, while reads run
 * read-only without one. The shared converter turns stored text into HLMusicCoreInfoV2 on read and
 * back on write, and a null converter result maps to SQL NULL. Every prepared statement is closed
 * in a finally block, so it is released even when binding or stepping throws.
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
import com.syralix.larkc1.c6201.data.database.entity.PresetDataV2Table
import com.syralix.protocol.core.sound.data.HLMusicCoreInfoV2

import kotlin.reflect.KClass

@Suppress("ktlint")
class PresetDataV2Dao_Impl(private val db: RoomDatabase) : PresetDataV2Dao {

  /**
   * One converter instance serves the upsert adapter and both query methods, so reads and writes
   * use the same text form for the data column.
   */
  private val presetTypeConverters = PresetTypeConverters()

  /**
   * Deletes by the composite key; only musicId and userId are bound, so the data value of the
   * passed entity plays no part.
   */
  private val __deleteAdapterOfPresetDataV2Table: EntityDeleteOrUpdateAdapter<PresetDataV2Table> = object : EntityDeleteOrUpdateAdapter<PresetDataV2Table>() {
      protected override fun createQuery(): String = "DELETE FROM `preset_data_v2` WHERE `musicId` = ? AND `userId` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: PresetDataV2Table) {
        statement.bindText(1, entity.musicId)
        statement.bindText(2, entity.userId)
      }
    }

  /**
   * Room's upsert adapter first runs the INSERT below and, when that fails on the key constraint,
   * runs the UPDATE instead, so an existing row with the same musicId and userId is overwritten
   * rather than duplicated.
   */
  private val __upsertAdapterOfPresetDataV2Table: EntityUpsertAdapter<PresetDataV2Table> = EntityUpsertAdapter<PresetDataV2Table>(object : EntityInsertAdapter<PresetDataV2Table>() {
          protected override fun createQuery(): String = "INSERT INTO `preset_data_v2` (`musicId`,`userId`,`data`) VALUES (?,?,?)"

          protected override fun bind(statement: SQLiteStatement, entity: PresetDataV2Table) {
            statement.bindText(1, entity.musicId)
            statement.bindText(2, entity.userId)
            val _tmpData: HLMusicCoreInfoV2? = entity.data
            // A null converter result goes to bindNull, so the data column stores SQL NULL instead
            // of text.
            val _tmp: String? = presetTypeConverters.fromMusicCoreInfoV2(_tmpData)
            if (_tmp == null) {
              statement.bindNull(3)
            } else {
              statement.bindText(3, _tmp)
            }
          }
        }, object : EntityDeleteOrUpdateAdapter<PresetDataV2Table>() {
          protected override fun createQuery(): String = "UPDATE `preset_data_v2` SET `musicId` = ?,`userId` = ?,`data` = ? WHERE `musicId` = ? AND `userId` = ?"

          protected override fun bind(statement: SQLiteStatement, entity: PresetDataV2Table) {
            statement.bindText(1, entity.musicId)
            statement.bindText(2, entity.userId)
            val _tmpData: HLMusicCoreInfoV2? = entity.data
            val _tmp: String? = presetTypeConverters.fromMusicCoreInfoV2(_tmpData)
            if (_tmp == null) {
              statement.bindNull(3)
            } else {
              statement.bindText(3, _tmp)
            }
            // Parameters 4 and 5 fill the WHERE clause with the same key bound in 1 and 2, so the
            // update rewrites the row in place and never changes its key.
            statement.bindText(4, entity.musicId)
            statement.bindText(5, entity.userId)
          }
        })

  /**
   * The flags ask for a writable connection inside a transaction; the affected-row count from
   * handle is dropped because the method returns Unit.
   */
  public override suspend fun deletePresetData(data: PresetDataV2Table): Unit = performSuspending(db, false, true) { _connection ->
    __deleteAdapterOfPresetDataV2Table.handle(_connection, data)
  }

  public override suspend fun upsertPresetData(data: PresetDataV2Table): Unit = performSuspending(db, false, true) { _connection ->
    __upsertAdapterOfPresetDataV2Table.upsert(_connection, data)
  }

  /**
   * All items are upserted within one transaction, so a failure on any item rolls back the whole
   * batch; an empty list writes nothing.
   */
  public override suspend fun upsertPresetDatas(datas: List<PresetDataV2Table>): Unit = performSuspending(db, false, true) { _connection ->
    __upsertAdapterOfPresetDataV2Table.upsert(_connection, datas)
  }

  /**
   * Arguments come userId first, then musicId, matching the placeholder order below.
   */
  public override suspend fun getPresetData(userId: String, musicId: String): PresetDataV2Table? {
    val _sql: String = "SELECT * FROM preset_data_v2 WHERE userId = ? AND musicId = ? LIMIT 1"
    return performSuspending(db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, userId)
        _argIndex = 2
        _stmt.bindText(_argIndex, musicId)
        // Indexes are looked up by name after binding; getColumnIndexOrThrow throws if the result
        // lacks one of these columns.
        val _columnIndexOfMusicId: Int = getColumnIndexOrThrow(_stmt, "musicId")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfData: Int = getColumnIndexOrThrow(_stmt, "data")
        val _result: PresetDataV2Table?
        if (_stmt.step()) {
          val _tmpMusicId: String
          _tmpMusicId = _stmt.getText(_columnIndexOfMusicId)
          val _tmpUserId: String
          _tmpUserId = _stmt.getText(_columnIndexOfUserId)
          val _tmpData: HLMusicCoreInfoV2?
          val _tmp: String?
          if (_stmt.isNull(_columnIndexOfData)) {
            _tmp = null
          } else {
            _tmp = _stmt.getText(_columnIndexOfData)
          }
          _tmpData = presetTypeConverters.toMusicCoreInfoV2(_tmp)
          _result = PresetDataV2Table(_tmpMusicId, _tmpUserId, _tmpData)
        } else {
          _result = null
        }
        return@performSuspending _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getPresetDatasByUserId(userId: String): List<PresetDataV2Table> {
    val _sql: String = "SELECT * FROM preset_data_v2 WHERE userId = ?"
    return performSuspending(db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, userId)
        val _columnIndexOfMusicId: Int = getColumnIndexOrThrow(_stmt, "musicId")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfData: Int = getColumnIndexOrThrow(_stmt, "data")
        val _result: MutableList<PresetDataV2Table> = mutableListOf()
        // Each step reads one row until the result is exhausted; with no match the loop never runs
        // and an empty list is returned.
        while (_stmt.step()) {
          val _item: PresetDataV2Table
          val _tmpMusicId: String
          _tmpMusicId = _stmt.getText(_columnIndexOfMusicId)
          val _tmpUserId: String
          _tmpUserId = _stmt.getText(_columnIndexOfUserId)
          val _tmpData: HLMusicCoreInfoV2?
          val _tmp: String?
          if (_stmt.isNull(_columnIndexOfData)) {
            _tmp = null
          } else {
            _tmp = _stmt.getText(_columnIndexOfData)
          }
          _tmpData = presetTypeConverters.toMusicCoreInfoV2(_tmp)
          _item = PresetDataV2Table(_tmpMusicId, _tmpUserId, _tmpData)
          _result.add(_item)
        }
        return@performSuspending _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deletePresetDataById(userId: String, musicId: String) {
    val _sql: String = "DELETE FROM preset_data_v2 WHERE userId = ? AND musicId = ?"
    return performSuspending(db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, userId)
        _argIndex = 2
        _stmt.bindText(_argIndex, musicId)
        // A single step runs the DELETE; an absent key changes no rows and nothing is reported.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deletePresetDatasByUserId(userId: String) {
    val _sql: String = "DELETE FROM preset_data_v2 WHERE userId = ?"
    return performSuspending(db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, userId)
        // Removes every row for this user whatever its musicId.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
