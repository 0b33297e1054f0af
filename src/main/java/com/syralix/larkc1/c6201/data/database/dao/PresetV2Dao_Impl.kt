/*
 * Stores, reads and edits rows of the preset_v2 table through a Room database, where each row is
 * identified by the pair musicId and userId. Writes go through three adapters (delete, update,
 * insert-or-update) or through hand-bound UPDATE and DELETE statements, and performSuspending runs
 * every one of them as a write inside a transaction. Reads prepare a statement, bind arguments by
 * position and look up column indexes once. They then step through the rows and rebuild
 * PresetV2Table values in the table's column order. The two Flow queries watch preset_v2, so any
 * committed change to that table makes them re-run and emit a fresh list. The sort column holds a
 * per-user position that the shift methods move up or down in bulk.
 */
package com.syralix.larkc1.c6201.data.database.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.EntityUpsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.syralix.larkc1.c6201.data.database.entity.PresetV2Table
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

/**
 * Holds only the database and three adapters that are built once per instance and reused by every
 * write call. Each method gets its connection from performSuspending or createFlow, so no
 * connection or statement outlives a single call.
 */
class PresetV2Dao_Impl(
  private val __db: RoomDatabase,
) : PresetV2Dao {
  /**
   * Deletes by the composite key only. Every other field of the passed entity is ignored, so an
   * outdated copy still removes the stored row. musicId must bind at slot 1 and userId at slot 2
   * to match the placeholders.
   */
  private val __deleteAdapterOfPresetV2Table: EntityDeleteOrUpdateAdapter<PresetV2Table> =
      object : EntityDeleteOrUpdateAdapter<PresetV2Table>() {
    protected override fun createQuery(): String = "DELETE FROM `preset_v2` WHERE `musicId` = ? AND `userId` = ?"

    protected override fun bind(statement: SQLiteStatement, entity: PresetV2Table) {
      statement.bindText(1, entity.musicId)
      statement.bindText(2, entity.userId)
    }
  }

  /**
   * Overwrites all sixteen columns of the row that matches the entity's musicId and userId. OR
   * ABORT makes a constraint failure roll back this statement's own changes and raise the error,
   * which then leaves performSuspending's transaction as an exception.
   */
  private val __updateAdapterOfPresetV2Table: EntityDeleteOrUpdateAdapter<PresetV2Table> =
      object : EntityDeleteOrUpdateAdapter<PresetV2Table>() {
    protected override fun createQuery(): String = "UPDATE OR ABORT `preset_v2` SET `musicId` = ?,`userId` = ?,`favoritesId` = ?,`musicName` = ?,`musicDest` = ?,`pictureUrl` = ?,`fileUrl` = ?,`sort` = ?,`active` = ?,`language` = ?,`previewDominantColor` = ?,`previewColorBrightness` = ?,`channelIds` = ?,`musicType` = ?,`serverTime` = ?,`version` = ? WHERE `musicId` = ? AND `userId` = ?"

    // Slots 1 to 16 follow the SET list in order, and 17 to 18 repeat the key for the WHERE
    // clause. Because the key is written back with the same values it is matched on, an update
    // never moves a row to a different key. An entity whose key has no stored row changes nothing.
    protected override fun bind(statement: SQLiteStatement, entity: PresetV2Table) {
      statement.bindText(1, entity.musicId)
      statement.bindText(2, entity.userId)
      // Each nullable field binds SQL NULL instead of text, so the query methods read it back as
      // null through their isNull checks.
      val _tmpFavoritesId: String? = entity.favoritesId
      if (_tmpFavoritesId == null) {
        statement.bindNull(3)
      } else {
        statement.bindText(3, _tmpFavoritesId)
      }
      statement.bindText(4, entity.musicName)
      statement.bindText(5, entity.musicDest)
      val _tmpPictureUrl: String? = entity.pictureUrl
      if (_tmpPictureUrl == null) {
        statement.bindNull(6)
      } else {
        statement.bindText(6, _tmpPictureUrl)
      }
      val _tmpFileUrl: String? = entity.fileUrl
      if (_tmpFileUrl == null) {
        statement.bindNull(7)
      } else {
        statement.bindText(7, _tmpFileUrl)
      }
      // sort and active are Ints widened to Long for SQLite's integer binding. The read methods
      // narrow them back with toInt.
      statement.bindLong(8, entity.sort.toLong())
      statement.bindLong(9, entity.active.toLong())
      statement.bindText(10, entity.language)
      val _tmpPreviewDominantColor: String? = entity.previewDominantColor
      if (_tmpPreviewDominantColor == null) {
        statement.bindNull(11)
      } else {
        statement.bindText(11, _tmpPreviewDominantColor)
      }
      // previewColorBrightness is the only nullable number. Null binds NULL, and any other value
      // is widened from Int to Long like sort.
      val _tmpPreviewColorBrightness: Int? = entity.previewColorBrightness
      if (_tmpPreviewColorBrightness == null) {
        statement.bindNull(12)
      } else {
        statement.bindLong(12, _tmpPreviewColorBrightness.toLong())
      }
      val _tmpChannelIds: String? = entity.channelIds
      if (_tmpChannelIds == null) {
        statement.bindNull(13)
      } else {
        statement.bindText(13, _tmpChannelIds)
      }
      statement.bindText(14, entity.musicType)
      // serverTime is already a Long, so it binds without conversion. The list queries use it as
      // the secondary ordering key, newest first.
      statement.bindLong(15, entity.serverTime)
      statement.bindText(16, entity.version)
      statement.bindText(17, entity.musicId)
      statement.bindText(18, entity.userId)
    }
  }

  /**
   * Pairs a plain INSERT with an UPDATE. Room's EntityUpsertAdapter tries the insert first and,
   * when it fails on a unique-key conflict, runs the update for the same entity instead. An
   * existing row is therefore overwritten in place rather than deleted and inserted again.
   */
  private val __upsertAdapterOfPresetV2Table: EntityUpsertAdapter<PresetV2Table> =
      EntityUpsertAdapter<PresetV2Table>(object : EntityInsertAdapter<PresetV2Table>() {
    // Has no conflict clause on purpose. A duplicate musicId and userId pair raises the constraint
    // error that the upsert adapter catches to switch to its update.
    protected override fun createQuery(): String = "INSERT INTO `preset_v2` (`musicId`,`userId`,`favoritesId`,`musicName`,`musicDest`,`pictureUrl`,`fileUrl`,`sort`,`active`,`language`,`previewDominantColor`,`previewColorBrightness`,`channelIds`,`musicType`,`serverTime`,`version`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

    // Binds the same sixteen values in the same order as the column list. The key is not repeated
    // because the INSERT has no WHERE clause.
    protected override fun bind(statement: SQLiteStatement, entity: PresetV2Table) {
      statement.bindText(1, entity.musicId)
      statement.bindText(2, entity.userId)
      val _tmpFavoritesId: String? = entity.favoritesId
      if (_tmpFavoritesId == null) {
        statement.bindNull(3)
      } else {
        statement.bindText(3, _tmpFavoritesId)
      }
      statement.bindText(4, entity.musicName)
      statement.bindText(5, entity.musicDest)
      val _tmpPictureUrl: String? = entity.pictureUrl
      if (_tmpPictureUrl == null) {
        statement.bindNull(6)
      } else {
        statement.bindText(6, _tmpPictureUrl)
      }
      val _tmpFileUrl: String? = entity.fileUrl
      if (_tmpFileUrl == null) {
        statement.bindNull(7)
      } else {
        statement.bindText(7, _tmpFileUrl)
      }
      statement.bindLong(8, entity.sort.toLong())
      statement.bindLong(9, entity.active.toLong())
      statement.bindText(10, entity.language)
      val _tmpPreviewDominantColor: String? = entity.previewDominantColor
      if (_tmpPreviewDominantColor == null) {
        statement.bindNull(11)
      } else {
        statement.bindText(11, _tmpPreviewDominantColor)
      }
      val _tmpPreviewColorBrightness: Int? = entity.previewColorBrightness
      if (_tmpPreviewColorBrightness == null) {
        statement.bindNull(12)
      } else {
        statement.bindLong(12, _tmpPreviewColorBrightness.toLong())
      }
      val _tmpChannelIds: String? = entity.channelIds
      if (_tmpChannelIds == null) {
        statement.bindNull(13)
      } else {
        statement.bindText(13, _tmpChannelIds)
      }
      statement.bindText(14, entity.musicType)
      statement.bindLong(15, entity.serverTime)
      statement.bindText(16, entity.version)
    }
  }, object : EntityDeleteOrUpdateAdapter<PresetV2Table>() {
    // Fallback used only after the insert conflicts. It has no OR clause, so SQLite applies its
    // default conflict handling, which is ABORT, the same as the other update adapter.
    protected override fun createQuery(): String = "UPDATE `preset_v2` SET `musicId` = ?,`userId` = ?,`favoritesId` = ?,`musicName` = ?,`musicDest` = ?,`pictureUrl` = ?,`fileUrl` = ?,`sort` = ?,`active` = ?,`language` = ?,`previewDominantColor` = ?,`previewColorBrightness` = ?,`channelIds` = ?,`musicType` = ?,`serverTime` = ?,`version` = ? WHERE `musicId` = ? AND `userId` = ?"

    // Mirrors the other update binding: slots 1 to 16 set every column, and 17 to 18 locate the
    // row by the same key that made the insert conflict.
    protected override fun bind(statement: SQLiteStatement, entity: PresetV2Table) {
      statement.bindText(1, entity.musicId)
      statement.bindText(2, entity.userId)
      val _tmpFavoritesId: String? = entity.favoritesId
      if (_tmpFavoritesId == null) {
        statement.bindNull(3)
      } else {
        statement.bindText(3, _tmpFavoritesId)
      }
      statement.bindText(4, entity.musicName)
      statement.bindText(5, entity.musicDest)
      val _tmpPictureUrl: String? = entity.pictureUrl
      if (_tmpPictureUrl == null) {
        statement.bindNull(6)
      } else {
        statement.bindText(6, _tmpPictureUrl)
      }
      val _tmpFileUrl: String? = entity.fileUrl
      if (_tmpFileUrl == null) {
        statement.bindNull(7)
      } else {
        statement.bindText(7, _tmpFileUrl)
      }
      statement.bindLong(8, entity.sort.toLong())
      statement.bindLong(9, entity.active.toLong())
      statement.bindText(10, entity.language)
      val _tmpPreviewDominantColor: String? = entity.previewDominantColor
      if (_tmpPreviewDominantColor == null) {
        statement.bindNull(11)
      } else {
        statement.bindText(11, _tmpPreviewDominantColor)
      }
      val _tmpPreviewColorBrightness: Int? = entity.previewColorBrightness
      if (_tmpPreviewColorBrightness == null) {
        statement.bindNull(12)
      } else {
        statement.bindLong(12, _tmpPreviewColorBrightness.toLong())
      }
      val _tmpChannelIds: String? = entity.channelIds
      if (_tmpChannelIds == null) {
        statement.bindNull(13)
      } else {
        statement.bindText(13, _tmpChannelIds)
      }
      statement.bindText(14, entity.musicType)
      statement.bindLong(15, entity.serverTime)
      statement.bindText(16, entity.version)
      statement.bindText(17, entity.musicId)
      statement.bindText(18, entity.userId)
    }
  })

  /**
   * Runs as a write inside a transaction. The adapter's affected-row count is discarded, so
   * deleting a row that is not stored is a silent no-op.
   */
  public override suspend fun deletePreset(preset: PresetV2Table): Unit = performSuspending(__db,
      false, true) { _connection ->
    __deleteAdapterOfPresetV2Table.handle(_connection, preset)
  }

  /**
   * Also returns no count. A key with no stored row changes nothing and reports nothing, while a
   * constraint failure from OR ABORT reaches the caller as an exception.
   */
  public override suspend fun updatePreset(preset: PresetV2Table): Unit = performSuspending(__db,
      false, true) { _connection ->
    __updateAdapterOfPresetV2Table.handle(_connection, preset)
  }

  /**
   * Inserts a new key or overwrites the stored row for an existing one, in a single write
   * transaction. The caller never needs to check for existence first.
   */
  public override suspend fun upsertPreset(preset: PresetV2Table): Unit = performSuspending(__db,
      false, true) { _connection ->
    __upsertAdapterOfPresetV2Table.upsert(_connection, preset)
  }

  /**
   * Upserts the whole list inside one transaction, in list order. An empty list writes nothing. If
   * two entries share a key, the later one wins: its insert conflicts with the row just written
   * and turns into an update. An exception part way through ends the transaction without
   * committing the earlier entries.
   */
  public override suspend fun upsertPresets(presets: List<PresetV2Table>): Unit =
      performSuspending(__db, false, true) { _connection ->
    __upsertAdapterOfPresetV2Table.upsert(_connection, presets)
  }

  /**
   * Returns every musicId stored for the user. The order is whatever SQLite yields, because the
   * SQL has no ORDER BY. A user with no rows gives an empty list.
   */
  public override suspend fun queryFrequentPresetIdByUserId(userId: String): List<String> {
    val _sql: String = "SELECT preset_v2.musicId FROM preset_v2 WHERE userId = ?"
    // Unlike the other reads, this one runs read-only but inside a transaction (the second
    // argument true).
    return performSuspending(__db, true, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, userId)
        val _result: MutableList<String> = mutableListOf()
        // step returns false after the last row. Each row has a single column, which is read at
        // index 0 and appended.
        while (_stmt.step()) {
          val _item: String
          _item = _stmt.getText(0)
          _result.add(_item)
        }
        _result
      } finally {
        // Closing in finally releases the prepared statement even when binding or reading throws.
        _stmt.close()
      }
    }
  }

  /**
   * Emits the user's full list whenever preset_v2 changes. Rows are ordered by sort ascending and,
   * within the same sort, by serverTime descending. For example, rows (sort 1, time 100), (sort 0,
   * time 50) and (sort 1, time 200) come out as sort 0, then sort 1 at 200, then sort 1 at 100.
   */
  public override fun getAllPresetsByUserIdFlow(userId: String): Flow<List<PresetV2Table>> {
    val _sql: String =
        "SELECT * FROM preset_v2 WHERE userId = ? ORDER BY sort ASC, serverTime DESC"
    // The false argument means the query is not wrapped in a transaction. The table-name array is
    // what ties each re-emission to writes on preset_v2.
    return createFlow(__db, false, arrayOf("preset_v2")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, userId)
        // Column positions are looked up by name once before stepping, so the row loop reads by
        // index. A column missing from the SELECT * result throws here, before any row is built.
        val _columnIndexOfMusicId: Int = getColumnIndexOrThrow(_stmt, "musicId")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfFavoritesId: Int = getColumnIndexOrThrow(_stmt, "favoritesId")
        val _columnIndexOfMusicName: Int = getColumnIndexOrThrow(_stmt, "musicName")
        val _columnIndexOfMusicDest: Int = getColumnIndexOrThrow(_stmt, "musicDest")
        val _columnIndexOfPictureUrl: Int = getColumnIndexOrThrow(_stmt, "pictureUrl")
        val _columnIndexOfFileUrl: Int = getColumnIndexOrThrow(_stmt, "fileUrl")
        val _columnIndexOfSort: Int = getColumnIndexOrThrow(_stmt, "sort")
        val _columnIndexOfActive: Int = getColumnIndexOrThrow(_stmt, "active")
        val _columnIndexOfLanguage: Int = getColumnIndexOrThrow(_stmt, "language")
        val _columnIndexOfPreviewDominantColor: Int = getColumnIndexOrThrow(_stmt,
            "previewDominantColor")
        val _columnIndexOfPreviewColorBrightness: Int = getColumnIndexOrThrow(_stmt,
            "previewColorBrightness")
        val _columnIndexOfChannelIds: Int = getColumnIndexOrThrow(_stmt, "channelIds")
        val _columnIndexOfMusicType: Int = getColumnIndexOrThrow(_stmt, "musicType")
        val _columnIndexOfServerTime: Int = getColumnIndexOrThrow(_stmt, "serverTime")
        val _columnIndexOfVersion: Int = getColumnIndexOrThrow(_stmt, "version")
        val _result: MutableList<PresetV2Table> = mutableListOf()
        while (_stmt.step()) {
          val _item: PresetV2Table
          val _tmpMusicId: String
          // Non-nullable fields are read straight with getText. Each nullable field is checked
          // with isNull first, so SQL NULL becomes Kotlin null instead of being read as text.
          _tmpMusicId = _stmt.getText(_columnIndexOfMusicId)
          val _tmpUserId: String
          _tmpUserId = _stmt.getText(_columnIndexOfUserId)
          val _tmpFavoritesId: String?
          if (_stmt.isNull(_columnIndexOfFavoritesId)) {
            _tmpFavoritesId = null
          } else {
            _tmpFavoritesId = _stmt.getText(_columnIndexOfFavoritesId)
          }
          val _tmpMusicName: String
          _tmpMusicName = _stmt.getText(_columnIndexOfMusicName)
          val _tmpMusicDest: String
          _tmpMusicDest = _stmt.getText(_columnIndexOfMusicDest)
          val _tmpPictureUrl: String?
          if (_stmt.isNull(_columnIndexOfPictureUrl)) {
            _tmpPictureUrl = null
          } else {
            _tmpPictureUrl = _stmt.getText(_columnIndexOfPictureUrl)
          }
          val _tmpFileUrl: String?
          if (_stmt.isNull(_columnIndexOfFileUrl)) {
            _tmpFileUrl = null
          } else {
            _tmpFileUrl = _stmt.getText(_columnIndexOfFileUrl)
          }
          val _tmpSort: Int
          // Integer columns come back as Long and are narrowed with toInt, which keeps only the
          // low 32 bits. A stored value outside the Int range would therefore wrap.
          _tmpSort = _stmt.getLong(_columnIndexOfSort).toInt()
          val _tmpActive: Int
          _tmpActive = _stmt.getLong(_columnIndexOfActive).toInt()
          val _tmpLanguage: String
          _tmpLanguage = _stmt.getText(_columnIndexOfLanguage)
          val _tmpPreviewDominantColor: String?
          if (_stmt.isNull(_columnIndexOfPreviewDominantColor)) {
            _tmpPreviewDominantColor = null
          } else {
            _tmpPreviewDominantColor = _stmt.getText(_columnIndexOfPreviewDominantColor)
          }
          val _tmpPreviewColorBrightness: Int?
          if (_stmt.isNull(_columnIndexOfPreviewColorBrightness)) {
            _tmpPreviewColorBrightness = null
          } else {
            _tmpPreviewColorBrightness = _stmt.getLong(_columnIndexOfPreviewColorBrightness).toInt()
          }
          val _tmpChannelIds: String?
          if (_stmt.isNull(_columnIndexOfChannelIds)) {
            _tmpChannelIds = null
          } else {
            _tmpChannelIds = _stmt.getText(_columnIndexOfChannelIds)
          }
          val _tmpMusicType: String
          _tmpMusicType = _stmt.getText(_columnIndexOfMusicType)
          val _tmpServerTime: Long
          _tmpServerTime = _stmt.getLong(_columnIndexOfServerTime)
          val _tmpVersion: String
          _tmpVersion = _stmt.getText(_columnIndexOfVersion)
          // Constructor arguments are positional and follow PresetV2Table's field order, which is
          // also the column order of the insert statement. Reordering the entity's fields requires
          // matching changes here.
          _item =
              PresetV2Table(_tmpMusicId,_tmpUserId,_tmpFavoritesId,_tmpMusicName,_tmpMusicDest,_tmpPictureUrl,_tmpFileUrl,_tmpSort,_tmpActive,_tmpLanguage,_tmpPreviewDominantColor,_tmpPreviewColorBrightness,_tmpChannelIds,_tmpMusicType,_tmpServerTime,_tmpVersion)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Uses the same ordering as the unpaged flow, then skips offset rows and keeps at most limit
   * rows. For example, limit 20 with offset 40 yields positions 41 to 60 of the ordering. In
   * SQLite a negative LIMIT means no upper bound. Every emission re-runs the page, so a row can
   * move between pages when sort values change.
   */
  public override fun getAllPresetsByUserIdFlow(
    userId: String,
    limit: Int,
    offset: Int,
  ): Flow<List<PresetV2Table>> {
    val _sql: String =
        "SELECT * FROM preset_v2 WHERE userId = ? ORDER BY sort ASC, serverTime DESC LIMIT ? OFFSET ?"
    return createFlow(__db, false, arrayOf("preset_v2")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Arguments bind left to right as the placeholders appear: userId at 1, LIMIT at 2, OFFSET
        // at 3.
        _stmt.bindText(_argIndex, userId)
        _argIndex = 2
        _stmt.bindLong(_argIndex, limit.toLong())
        _argIndex = 3
        _stmt.bindLong(_argIndex, offset.toLong())
        val _columnIndexOfMusicId: Int = getColumnIndexOrThrow(_stmt, "musicId")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfFavoritesId: Int = getColumnIndexOrThrow(_stmt, "favoritesId")
        val _columnIndexOfMusicName: Int = getColumnIndexOrThrow(_stmt, "musicName")
        val _columnIndexOfMusicDest: Int = getColumnIndexOrThrow(_stmt, "musicDest")
        val _columnIndexOfPictureUrl: Int = getColumnIndexOrThrow(_stmt, "pictureUrl")
        val _columnIndexOfFileUrl: Int = getColumnIndexOrThrow(_stmt, "fileUrl")
        val _columnIndexOfSort: Int = getColumnIndexOrThrow(_stmt, "sort")
        val _columnIndexOfActive: Int = getColumnIndexOrThrow(_stmt, "active")
        val _columnIndexOfLanguage: Int = getColumnIndexOrThrow(_stmt, "language")
        val _columnIndexOfPreviewDominantColor: Int = getColumnIndexOrThrow(_stmt,
            "previewDominantColor")
        val _columnIndexOfPreviewColorBrightness: Int = getColumnIndexOrThrow(_stmt,
            "previewColorBrightness")
        val _columnIndexOfChannelIds: Int = getColumnIndexOrThrow(_stmt, "channelIds")
        val _columnIndexOfMusicType: Int = getColumnIndexOrThrow(_stmt, "musicType")
        val _columnIndexOfServerTime: Int = getColumnIndexOrThrow(_stmt, "serverTime")
        val _columnIndexOfVersion: Int = getColumnIndexOrThrow(_stmt, "version")
        val _result: MutableList<PresetV2Table> = mutableListOf()
        while (_stmt.step()) {
          val _item: PresetV2Table
          val _tmpMusicId: String
          _tmpMusicId = _stmt.getText(_columnIndexOfMusicId)
          val _tmpUserId: String
          _tmpUserId = _stmt.getText(_columnIndexOfUserId)
          val _tmpFavoritesId: String?
          if (_stmt.isNull(_columnIndexOfFavoritesId)) {
            _tmpFavoritesId = null
          } else {
            _tmpFavoritesId = _stmt.getText(_columnIndexOfFavoritesId)
          }
          val _tmpMusicName: String
          _tmpMusicName = _stmt.getText(_columnIndexOfMusicName)
          val _tmpMusicDest: String
          _tmpMusicDest = _stmt.getText(_columnIndexOfMusicDest)
          val _tmpPictureUrl: String?
          if (_stmt.isNull(_columnIndexOfPictureUrl)) {
            _tmpPictureUrl = null
          } else {
            _tmpPictureUrl = _stmt.getText(_columnIndexOfPictureUrl)
          }
          val _tmpFileUrl: String?
          if (_stmt.isNull(_columnIndexOfFileUrl)) {
            _tmpFileUrl = null
          } else {
            _tmpFileUrl = _stmt.getText(_columnIndexOfFileUrl)
          }
          val _tmpSort: Int
          _tmpSort = _stmt.getLong(_columnIndexOfSort).toInt()
          val _tmpActive: Int
          _tmpActive = _stmt.getLong(_columnIndexOfActive).toInt()
          val _tmpLanguage: String
          _tmpLanguage = _stmt.getText(_columnIndexOfLanguage)
          val _tmpPreviewDominantColor: String?
          if (_stmt.isNull(_columnIndexOfPreviewDominantColor)) {
            _tmpPreviewDominantColor = null
          } else {
            _tmpPreviewDominantColor = _stmt.getText(_columnIndexOfPreviewDominantColor)
          }
          val _tmpPreviewColorBrightness: Int?
          if (_stmt.isNull(_columnIndexOfPreviewColorBrightness)) {
            _tmpPreviewColorBrightness = null
          } else {
            _tmpPreviewColorBrightness = _stmt.getLong(_columnIndexOfPreviewColorBrightness).toInt()
          }
          val _tmpChannelIds: String?
          if (_stmt.isNull(_columnIndexOfChannelIds)) {
            _tmpChannelIds = null
          } else {
            _tmpChannelIds = _stmt.getText(_columnIndexOfChannelIds)
          }
          val _tmpMusicType: String
          _tmpMusicType = _stmt.getText(_columnIndexOfMusicType)
          val _tmpServerTime: Long
          _tmpServerTime = _stmt.getLong(_columnIndexOfServerTime)
          val _tmpVersion: String
          _tmpVersion = _stmt.getText(_columnIndexOfVersion)
          _item =
              PresetV2Table(_tmpMusicId,_tmpUserId,_tmpFavoritesId,_tmpMusicName,_tmpMusicDest,_tmpPictureUrl,_tmpFileUrl,_tmpSort,_tmpActive,_tmpLanguage,_tmpPreviewDominantColor,_tmpPreviewColorBrightness,_tmpChannelIds,_tmpMusicType,_tmpServerTime,_tmpVersion)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * One-shot version of the ordered flow query. It runs read-only without a transaction and
   * returns an empty list for a user with no rows.
   */
  public override suspend fun getAllPresetsByUserId(userId: String): List<PresetV2Table> {
    val _sql: String =
        "SELECT * FROM preset_v2 WHERE userId = ? ORDER BY sort ASC, serverTime DESC"
    // The arguments true and false mean read-only and no transaction, the opposite of the write
    // methods' false and true.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, userId)
        val _columnIndexOfMusicId: Int = getColumnIndexOrThrow(_stmt, "musicId")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfFavoritesId: Int = getColumnIndexOrThrow(_stmt, "favoritesId")
        val _columnIndexOfMusicName: Int = getColumnIndexOrThrow(_stmt, "musicName")
        val _columnIndexOfMusicDest: Int = getColumnIndexOrThrow(_stmt, "musicDest")
        val _columnIndexOfPictureUrl: Int = getColumnIndexOrThrow(_stmt, "pictureUrl")
        val _columnIndexOfFileUrl: Int = getColumnIndexOrThrow(_stmt, "fileUrl")
        val _columnIndexOfSort: Int = getColumnIndexOrThrow(_stmt, "sort")
        val _columnIndexOfActive: Int = getColumnIndexOrThrow(_stmt, "active")
        val _columnIndexOfLanguage: Int = getColumnIndexOrThrow(_stmt, "language")
        val _columnIndexOfPreviewDominantColor: Int = getColumnIndexOrThrow(_stmt,
            "previewDominantColor")
        val _columnIndexOfPreviewColorBrightness: Int = getColumnIndexOrThrow(_stmt,
            "previewColorBrightness")
        val _columnIndexOfChannelIds: Int = getColumnIndexOrThrow(_stmt, "channelIds")
        val _columnIndexOfMusicType: Int = getColumnIndexOrThrow(_stmt, "musicType")
        val _columnIndexOfServerTime: Int = getColumnIndexOrThrow(_stmt, "serverTime")
        val _columnIndexOfVersion: Int = getColumnIndexOrThrow(_stmt, "version")
        val _result: MutableList<PresetV2Table> = mutableListOf()
        while (_stmt.step()) {
          val _item: PresetV2Table
          val _tmpMusicId: String
          _tmpMusicId = _stmt.getText(_columnIndexOfMusicId)
          val _tmpUserId: String
          _tmpUserId = _stmt.getText(_columnIndexOfUserId)
          val _tmpFavoritesId: String?
          if (_stmt.isNull(_columnIndexOfFavoritesId)) {
            _tmpFavoritesId = null
          } else {
            _tmpFavoritesId = _stmt.getText(_columnIndexOfFavoritesId)
          }
          val _tmpMusicName: String
          _tmpMusicName = _stmt.getText(_columnIndexOfMusicName)
          val _tmpMusicDest: String
          _tmpMusicDest = _stmt.getText(_columnIndexOfMusicDest)
          val _tmpPictureUrl: String?
          if (_stmt.isNull(_columnIndexOfPictureUrl)) {
            _tmpPictureUrl = null
          } else {
            _tmpPictureUrl = _stmt.getText(_columnIndexOfPictureUrl)
          }
          val _tmpFileUrl: String?
          if (_stmt.isNull(_columnIndexOfFileUrl)) {
            _tmpFileUrl = null
          } else {
            _tmpFileUrl = _stmt.getText(_columnIndexOfFileUrl)
          }
          val _tmpSort: Int
          _tmpSort = _stmt.getLong(_columnIndexOfSort).toInt()
          val _tmpActive: Int
          _tmpActive = _stmt.getLong(_columnIndexOfActive).toInt()
          val _tmpLanguage: String
          _tmpLanguage = _stmt.getText(_columnIndexOfLanguage)
          val _tmpPreviewDominantColor: String?
          if (_stmt.isNull(_columnIndexOfPreviewDominantColor)) {
            _tmpPreviewDominantColor = null
          } else {
            _tmpPreviewDominantColor = _stmt.getText(_columnIndexOfPreviewDominantColor)
          }
          val _tmpPreviewColorBrightness: Int?
          if (_stmt.isNull(_columnIndexOfPreviewColorBrightness)) {
            _tmpPreviewColorBrightness = null
          } else {
            _tmpPreviewColorBrightness = _stmt.getLong(_columnIndexOfPreviewColorBrightness).toInt()
          }
          val _tmpChannelIds: String?
          if (_stmt.isNull(_columnIndexOfChannelIds)) {
            _tmpChannelIds = null
          } else {
            _tmpChannelIds = _stmt.getText(_columnIndexOfChannelIds)
          }
          val _tmpMusicType: String
          _tmpMusicType = _stmt.getText(_columnIndexOfMusicType)
          val _tmpServerTime: Long
          _tmpServerTime = _stmt.getLong(_columnIndexOfServerTime)
          val _tmpVersion: String
          _tmpVersion = _stmt.getText(_columnIndexOfVersion)
          _item =
              PresetV2Table(_tmpMusicId,_tmpUserId,_tmpFavoritesId,_tmpMusicName,_tmpMusicDest,_tmpPictureUrl,_tmpFileUrl,_tmpSort,_tmpActive,_tmpLanguage,_tmpPreviewDominantColor,_tmpPreviewColorBrightness,_tmpChannelIds,_tmpMusicType,_tmpServerTime,_tmpVersion)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * One-shot page of the same ordering. Limit 20 with offset 40 again gives positions 41 to 60,
   * and an offset past the last row gives an empty list.
   */
  public override suspend fun getAllPresetsByUserId(
    userId: String,
    limit: Int,
    offset: Int,
  ): List<PresetV2Table> {
    val _sql: String =
        "SELECT * FROM preset_v2 WHERE userId = ? ORDER BY sort ASC, serverTime DESC LIMIT ? OFFSET ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, userId)
        _argIndex = 2
        _stmt.bindLong(_argIndex, limit.toLong())
        _argIndex = 3
        _stmt.bindLong(_argIndex, offset.toLong())
        val _columnIndexOfMusicId: Int = getColumnIndexOrThrow(_stmt, "musicId")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfFavoritesId: Int = getColumnIndexOrThrow(_stmt, "favoritesId")
        val _columnIndexOfMusicName: Int = getColumnIndexOrThrow(_stmt, "musicName")
        val _columnIndexOfMusicDest: Int = getColumnIndexOrThrow(_stmt, "musicDest")
        val _columnIndexOfPictureUrl: Int = getColumnIndexOrThrow(_stmt, "pictureUrl")
        val _columnIndexOfFileUrl: Int = getColumnIndexOrThrow(_stmt, "fileUrl")
        val _columnIndexOfSort: Int = getColumnIndexOrThrow(_stmt, "sort")
        val _columnIndexOfActive: Int = getColumnIndexOrThrow(_stmt, "active")
        val _columnIndexOfLanguage: Int = getColumnIndexOrThrow(_stmt, "language")
        val _columnIndexOfPreviewDominantColor: Int = getColumnIndexOrThrow(_stmt,
            "previewDominantColor")
        val _columnIndexOfPreviewColorBrightness: Int = getColumnIndexOrThrow(_stmt,
            "previewColorBrightness")
        val _columnIndexOfChannelIds: Int = getColumnIndexOrThrow(_stmt, "channelIds")
        val _columnIndexOfMusicType: Int = getColumnIndexOrThrow(_stmt, "musicType")
        val _columnIndexOfServerTime: Int = getColumnIndexOrThrow(_stmt, "serverTime")
        val _columnIndexOfVersion: Int = getColumnIndexOrThrow(_stmt, "version")
        val _result: MutableList<PresetV2Table> = mutableListOf()
        while (_stmt.step()) {
          val _item: PresetV2Table
          val _tmpMusicId: String
          _tmpMusicId = _stmt.getText(_columnIndexOfMusicId)
          val _tmpUserId: String
          _tmpUserId = _stmt.getText(_columnIndexOfUserId)
          val _tmpFavoritesId: String?
          if (_stmt.isNull(_columnIndexOfFavoritesId)) {
            _tmpFavoritesId = null
          } else {
            _tmpFavoritesId = _stmt.getText(_columnIndexOfFavoritesId)
          }
          val _tmpMusicName: String
          _tmpMusicName = _stmt.getText(_columnIndexOfMusicName)
          val _tmpMusicDest: String
          _tmpMusicDest = _stmt.getText(_columnIndexOfMusicDest)
          val _tmpPictureUrl: String?
          if (_stmt.isNull(_columnIndexOfPictureUrl)) {
            _tmpPictureUrl = null
          } else {
            _tmpPictureUrl = _stmt.getText(_columnIndexOfPictureUrl)
          }
          val _tmpFileUrl: String?
          if (_stmt.isNull(_columnIndexOfFileUrl)) {
            _tmpFileUrl = null
          } else {
            _tmpFileUrl = _stmt.getText(_columnIndexOfFileUrl)
          }
          val _tmpSort: Int
          _tmpSort = _stmt.getLong(_columnIndexOfSort).toInt()
          val _tmpActive: Int
          _tmpActive = _stmt.getLong(_columnIndexOfActive).toInt()
          val _tmpLanguage: String
          _tmpLanguage = _stmt.getText(_columnIndexOfLanguage)
          val _tmpPreviewDominantColor: String?
          if (_stmt.isNull(_columnIndexOfPreviewDominantColor)) {
            _tmpPreviewDominantColor = null
          } else {
            _tmpPreviewDominantColor = _stmt.getText(_columnIndexOfPreviewDominantColor)
          }
          val _tmpPreviewColorBrightness: Int?
          if (_stmt.isNull(_columnIndexOfPreviewColorBrightness)) {
            _tmpPreviewColorBrightness = null
          } else {
            _tmpPreviewColorBrightness = _stmt.getLong(_columnIndexOfPreviewColorBrightness).toInt()
          }
          val _tmpChannelIds: String?
          if (_stmt.isNull(_columnIndexOfChannelIds)) {
            _tmpChannelIds = null
          } else {
            _tmpChannelIds = _stmt.getText(_columnIndexOfChannelIds)
          }
          val _tmpMusicType: String
          _tmpMusicType = _stmt.getText(_columnIndexOfMusicType)
          val _tmpServerTime: Long
          _tmpServerTime = _stmt.getLong(_columnIndexOfServerTime)
          val _tmpVersion: String
          _tmpVersion = _stmt.getText(_columnIndexOfVersion)
          _item =
              PresetV2Table(_tmpMusicId,_tmpUserId,_tmpFavoritesId,_tmpMusicName,_tmpMusicDest,_tmpPictureUrl,_tmpFileUrl,_tmpSort,_tmpActive,_tmpLanguage,_tmpPreviewDominantColor,_tmpPreviewColorBrightness,_tmpChannelIds,_tmpMusicType,_tmpServerTime,_tmpVersion)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Looks up the row for the exact user and musicId pair and returns null when none matches. The
   * arguments come userId first, which is the reverse of deletePresetById.
   */
  public override suspend fun getPresetById(userId: String, musicId: String): PresetV2Table? {
    val _sql: String = "SELECT * FROM preset_v2 WHERE userId = ? and musicId = ? Limit 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, userId)
        _argIndex = 2
        _stmt.bindText(_argIndex, musicId)
        val _columnIndexOfMusicId: Int = getColumnIndexOrThrow(_stmt, "musicId")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfFavoritesId: Int = getColumnIndexOrThrow(_stmt, "favoritesId")
        val _columnIndexOfMusicName: Int = getColumnIndexOrThrow(_stmt, "musicName")
        val _columnIndexOfMusicDest: Int = getColumnIndexOrThrow(_stmt, "musicDest")
        val _columnIndexOfPictureUrl: Int = getColumnIndexOrThrow(_stmt, "pictureUrl")
        val _columnIndexOfFileUrl: Int = getColumnIndexOrThrow(_stmt, "fileUrl")
        val _columnIndexOfSort: Int = getColumnIndexOrThrow(_stmt, "sort")
        val _columnIndexOfActive: Int = getColumnIndexOrThrow(_stmt, "active")
        val _columnIndexOfLanguage: Int = getColumnIndexOrThrow(_stmt, "language")
        val _columnIndexOfPreviewDominantColor: Int = getColumnIndexOrThrow(_stmt,
            "previewDominantColor")
        val _columnIndexOfPreviewColorBrightness: Int = getColumnIndexOrThrow(_stmt,
            "previewColorBrightness")
        val _columnIndexOfChannelIds: Int = getColumnIndexOrThrow(_stmt, "channelIds")
        val _columnIndexOfMusicType: Int = getColumnIndexOrThrow(_stmt, "musicType")
        val _columnIndexOfServerTime: Int = getColumnIndexOrThrow(_stmt, "serverTime")
        val _columnIndexOfVersion: Int = getColumnIndexOrThrow(_stmt, "version")
        val _result: PresetV2Table?
        if (_stmt.step()) {
          val _tmpMusicId: String
          _tmpMusicId = _stmt.getText(_columnIndexOfMusicId)
          val _tmpUserId: String
          _tmpUserId = _stmt.getText(_columnIndexOfUserId)
          val _tmpFavoritesId: String?
          if (_stmt.isNull(_columnIndexOfFavoritesId)) {
            _tmpFavoritesId = null
          } else {
            _tmpFavoritesId = _stmt.getText(_columnIndexOfFavoritesId)
          }
          val _tmpMusicName: String
          _tmpMusicName = _stmt.getText(_columnIndexOfMusicName)
          val _tmpMusicDest: String
          _tmpMusicDest = _stmt.getText(_columnIndexOfMusicDest)
          val _tmpPictureUrl: String?
          if (_stmt.isNull(_columnIndexOfPictureUrl)) {
            _tmpPictureUrl = null
          } else {
            _tmpPictureUrl = _stmt.getText(_columnIndexOfPictureUrl)
          }
          val _tmpFileUrl: String?
          if (_stmt.isNull(_columnIndexOfFileUrl)) {
            _tmpFileUrl = null
          } else {
            _tmpFileUrl = _stmt.getText(_columnIndexOfFileUrl)
          }
          val _tmpSort: Int
          _tmpSort = _stmt.getLong(_columnIndexOfSort).toInt()
          val _tmpActive: Int
          _tmpActive = _stmt.getLong(_columnIndexOfActive).toInt()
          val _tmpLanguage: String
          _tmpLanguage = _stmt.getText(_columnIndexOfLanguage)
          val _tmpPreviewDominantColor: String?
          if (_stmt.isNull(_columnIndexOfPreviewDominantColor)) {
            _tmpPreviewDominantColor = null
          } else {
            _tmpPreviewDominantColor = _stmt.getText(_columnIndexOfPreviewDominantColor)
          }
          val _tmpPreviewColorBrightness: Int?
          if (_stmt.isNull(_columnIndexOfPreviewColorBrightness)) {
            _tmpPreviewColorBrightness = null
          } else {
            _tmpPreviewColorBrightness = _stmt.getLong(_columnIndexOfPreviewColorBrightness).toInt()
          }
          val _tmpChannelIds: String?
          if (_stmt.isNull(_columnIndexOfChannelIds)) {
            _tmpChannelIds = null
          } else {
            _tmpChannelIds = _stmt.getText(_columnIndexOfChannelIds)
          }
          val _tmpMusicType: String
          _tmpMusicType = _stmt.getText(_columnIndexOfMusicType)
          val _tmpServerTime: Long
          _tmpServerTime = _stmt.getLong(_columnIndexOfServerTime)
          val _tmpVersion: String
          _tmpVersion = _stmt.getText(_columnIndexOfVersion)
          _result =
              PresetV2Table(_tmpMusicId,_tmpUserId,_tmpFavoritesId,_tmpMusicName,_tmpMusicDest,_tmpPictureUrl,_tmpFileUrl,_tmpSort,_tmpActive,_tmpLanguage,_tmpPreviewDominantColor,_tmpPreviewColorBrightness,_tmpChannelIds,_tmpMusicType,_tmpServerTime,_tmpVersion)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Counts rows across all users, because the SQL has no WHERE clause. COUNT(*) produces one row
   * even on an empty table, so an empty table gives 0 through the first branch.
   */
  public override suspend fun getPresetCount(): Int {
    val _sql: String = "SELECT COUNT(*) FROM preset_v2"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Int
        if (_stmt.step()) {
          val _tmp: Int
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp
        } else  {
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Checks the musicId across every user, not within one user's presets. EXISTS yields 1 or 0, and
   * the code maps any non-zero value to true. For example, one matching row gives 1, which returns
   * true.
   */
  public override suspend fun isPresetExists(musicId: String): Boolean {
    val _sql: String = "SELECT EXISTS(SELECT 1 FROM preset_v2 WHERE musicId = ?)"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, musicId)
        val _result: Boolean
        if (_stmt.step()) {
          val _tmp: Int
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp != 0
        } else  {
          _result = false
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Renames one row by its key. A key with no stored row changes nothing, and nothing is reported
   * back, because the change count is never read.
   */
  public override suspend fun updatePresetName(
    userId: String,
    musicId: String,
    musicName: String,
  ) {
    val _sql: String = "UPDATE preset_v2 SET musicName = ? WHERE userId = ? AND musicId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The SQL puts musicName first and the key after it, so the binding order differs from the
        // method's argument order. Slot 1 is the new name, slot 2 the userId and slot 3 the
        // musicId.
        _stmt.bindText(_argIndex, musicName)
        _argIndex = 2
        _stmt.bindText(_argIndex, userId)
        _argIndex = 3
        _stmt.bindText(_argIndex, musicId)
        // step executes the UPDATE. Its result is ignored because an UPDATE produces no result
        // rows.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Sets or clears fileUrl for one row. Passing null stores SQL NULL, which the read methods turn
   * back into a null fileUrl.
   */
  public override suspend fun updatePresetFileUrl(
    userId: String,
    musicId: String,
    fileUrl: String?,
  ) {
    val _sql: String = "UPDATE preset_v2 SET fileUrl = ? WHERE userId = ? AND musicId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        if (fileUrl == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, fileUrl)
        }
        _argIndex = 2
        _stmt.bindText(_argIndex, userId)
        _argIndex = 3
        _stmt.bindText(_argIndex, musicId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Shifts every position of the user up by one, which frees sort 0 at the front: positions 0, 1,
   * 2 become 1, 2, 3. It commits in its own transaction, so unless the caller opens an outer
   * transaction, this shift and a later insert are committed separately.
   */
  public override suspend fun increaseAllSortByOne(userId: String) {
    val _sql: String = "UPDATE preset_v2 SET sort = sort + 1 WHERE userId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, userId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Closes the gap left by a removed row. With positions 0, 1, 2, 3 and deletedSort 1, the rows at
   * 2 and 3 move to 1 and 2 while 0 stays. Rows at or below deletedSort are untouched. Because it
   * acts on whatever is stored, calling it twice for one deletion shifts the rows twice.
   */
  public override suspend fun decreaseSortAfter(userId: String, deletedSort: Int) {
    val _sql: String = "UPDATE preset_v2 SET sort = sort - 1 WHERE userId = ? AND sort > ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, userId)
        _argIndex = 2
        _stmt.bindLong(_argIndex, deletedSort.toLong())
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Sets one row's position without shifting any other row, so two rows can end up with the same
   * sort value. Readers then order that tie by serverTime descending. Returns the number of rows
   * changed: 1 when the key matches, 0 when it does not.
   */
  public override suspend fun updatePresetSort(
    userId: String,
    musicId: String,
    sort: Int,
  ): Int {
    val _sql: String = "UPDATE preset_v2 SET sort = ? WHERE userId = ? AND musicId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, sort.toLong())
        _argIndex = 2
        _stmt.bindText(_argIndex, userId)
        _argIndex = 3
        _stmt.bindText(_argIndex, musicId)
        _stmt.step()
        // Reads the change count of the connection's latest statement. It must therefore run right
        // after step, before any other statement on this connection.
        getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Deletes one row by its key, with musicId as the first argument. A missing row is a silent
   * no-op. The other rows keep their sort values, so any gap stays until decreaseSortAfter is
   * called.
   */
  public override suspend fun deletePresetById(musicId: String, userId: String) {
    val _sql: String = "DELETE FROM preset_v2 WHERE musicId = ? and userId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, musicId)
        _argIndex = 2
        _stmt.bindText(_argIndex, userId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Removes every row for the user in one statement and one transaction. Other users' rows are
   * untouched, and both flows for this user then emit an empty list.
   */
  public override suspend fun deleteAllPresets(userId: String) {
    val _sql: String = "DELETE FROM preset_v2 WHERE userId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, userId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * getRequiredConverters returns an empty list because every field binds directly as SQLite text
   * or integer, with no type converter involved.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
