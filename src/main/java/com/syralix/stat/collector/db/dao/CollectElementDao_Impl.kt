package com.syralix.stat.collector.db.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import com.syralix.stat.collector.db.entity.CollectElement
import com.syralix.stat.collector.db.entity.EventsCountElement
import kotlin.reflect.KClass

/**
 * The implementation Room's processor makes from CollectElementDao: every call blocks on the database's
 * connection, writes inside a transaction; the values of the queries are bound as parameters.
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION")
internal class CollectElementDao_Impl(
  __db: RoomDatabase,
) : CollectElementDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfCollectElement: EntityInsertAdapter<CollectElement>
  init {
    this.__db = __db
    // REPLACE: an element with an id already stored overwrites that row; id 0 gets a new rowid.
    this.__insertAdapterOfCollectElement = object : EntityInsertAdapter<CollectElement>() {
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `CollectElement` (`key`,`time`,`body`,`id`) VALUES (?,?,?,nullif(?, 0))"

      protected override fun bind(statement: SQLiteStatement, entity: CollectElement) {
        statement.bindText(1, entity.key)
        statement.bindLong(2, entity.time)
        statement.bindText(3, entity.body)
        statement.bindLong(4, entity.id)
      }
    }
  }

  public override fun insertCollectElement(collectElement: CollectElement): Long = performBlocking(__db, false, true) { _connection ->
    val _result: Long = __insertAdapterOfCollectElement.insertAndReturnId(_connection, collectElement)
    _result
  }

  public override fun insertCollectElements(collectElements: List<CollectElement>): List<Long> = performBlocking(__db, false, true) { _connection ->
    val _result: List<Long> = __insertAdapterOfCollectElement.insertAndReturnIdsList(_connection, collectElements)
    _result
  }

  public override fun queryCollectElement(id: Long): CollectElement {
    val _sql: String = "SELECT * FROM CollectElement WHERE id = ?"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindLong(1, id)
        val _result: List<CollectElement> = readCollectElements(_stmt)
        // The declared return type is non-null, so a missing row ends in an exception here.
        _result.firstOrNull() ?: error("The query result was empty, but expected a single row to return a NON-NULL object of type 'CollectElement'.")
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun queryAllCollectElements(): List<CollectElement> {
    val _sql: String = "SELECT * FROM CollectElement"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        readCollectElements(_stmt)
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun queryCollectElementsByType(type: String): List<CollectElement> {
    val _sql: String = "SELECT * FROM CollectElement WHERE `key` = ?"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindText(1, type)
        readCollectElements(_stmt)
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun deleteCollectElementsById(id: Long) {
    execute("DELETE FROM CollectElement WHERE id = ?") { it.bindLong(1, id) }
  }

  public override fun deleteAllElements() {
    execute("DELETE FROM CollectElement") {}
  }

  public override fun deleteCollectElementsByType(collectElementKey: String) {
    execute("DELETE FROM CollectElement WHERE `key` = ?") { it.bindText(1, collectElementKey) }
  }

  public override fun deleteCollectElementsByValidTime(collectElementKey: String, validTime: Long) {
    execute("DELETE FROM CollectElement WHERE `time` <= ? AND `key` = ?") {
      it.bindLong(1, validTime)
      it.bindText(2, collectElementKey)
    }
  }

  public override fun updateEventCount(key: String, time: Long) {
    execute("UPDATE EventsCountElement SET `count`=? WHERE `key`=?") {
      it.bindLong(1, time)
      it.bindText(2, key)
    }
  }

  public override fun queryEventCountByCollectElementKey(key: String): Int {
    val _sql: String = "SELECT COUNT(*) FROM CollectElement WHERE `key` = ?"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindText(1, key)
        if (_stmt.step()) _stmt.getLong(0).toInt() else 0
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun queryAllEventCount(): List<EventsCountElement> {
    val _sql: String = "SELECT * FROM EventsCountElement"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfKey: Int = getColumnIndexOrThrow(_stmt, "key")
        val _columnIndexOfTime: Int = getColumnIndexOrThrow(_stmt, "time")
        val _columnIndexOfCount: Int = getColumnIndexOrThrow(_stmt, "count")
        val _result: MutableList<EventsCountElement> = mutableListOf()
        while (_stmt.step()) {
          val _item = EventsCountElement(_stmt.getText(_columnIndexOfKey), _stmt.getLong(_columnIndexOfTime))
          _item.count = _stmt.getLong(_columnIndexOfCount)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun clearEventCountByKey(key: String) {
    execute("DELETE FROM EventsCountElement WHERE `key` = ?") { it.bindText(1, key) }
  }

  public override fun clearAllEventCount() {
    execute("DELETE FROM EventsCountElement") {}
  }

  /**
   * Runs one writing statement inside a transaction, with the values bound by [bind].
   */
  private fun execute(_sql: String, bind: (SQLiteStatement) -> Unit) {
    performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        bind(_stmt)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  private fun readCollectElements(_stmt: SQLiteStatement): List<CollectElement> {
    val _columnIndexOfKey: Int = getColumnIndexOrThrow(_stmt, "key")
    val _columnIndexOfTime: Int = getColumnIndexOrThrow(_stmt, "time")
    val _columnIndexOfBody: Int = getColumnIndexOrThrow(_stmt, "body")
    val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
    val _result: MutableList<CollectElement> = mutableListOf()
    while (_stmt.step()) {
      val _item = CollectElement(_stmt.getText(_columnIndexOfKey), _stmt.getLong(_columnIndexOfTime), _stmt.getText(_columnIndexOfBody))
      _item.id = _stmt.getLong(_columnIndexOfId)
      _result.add(_item)
    }
    return _result
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
