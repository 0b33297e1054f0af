package com.syralix.blemic.db.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.syralix.blemic.db.DeviceConnectEntity
import io.reactivex.rxjava3.core.Single
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class DeviceConnectDao_Impl(
  __db: RoomDatabase,
) : DeviceConnectDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfDeviceConnectEntity: EntityInsertAdapter<DeviceConnectEntity>

  private val __deleteAdapterOfDeviceConnectEntity: EntityDeleteOrUpdateAdapter<DeviceConnectEntity>

  private val __updateAdapterOfDeviceConnectEntity: EntityDeleteOrUpdateAdapter<DeviceConnectEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfDeviceConnectEntity = object : EntityInsertAdapter<DeviceConnectEntity>() {
      public override fun createQuery(): String = "INSERT OR REPLACE INTO `device_connect` (`device_mac`,`device_sn`,`device_name`,`device_type`,`create_time`,`update_time`) VALUES (?,?,?,?,?,?)"

      public override fun bind(statement: SQLiteStatement, entity: DeviceConnectEntity) {
        statement.bindText(1, entity.deviceMac)
        val _tmpDeviceSn: String? = entity.deviceSn
        if (_tmpDeviceSn == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmpDeviceSn)
        }
        statement.bindText(3, entity.deviceName)
        statement.bindLong(4, entity.deviceType.toLong())
        statement.bindLong(5, entity.createTime)
        statement.bindLong(6, entity.updateTime)
      }
    }
    this.__deleteAdapterOfDeviceConnectEntity = object : EntityDeleteOrUpdateAdapter<DeviceConnectEntity>() {
      public override fun createQuery(): String = "DELETE FROM `device_connect` WHERE `device_mac` = ?"

      public override fun bind(statement: SQLiteStatement, entity: DeviceConnectEntity) {
        statement.bindText(1, entity.deviceMac)
      }
    }
    this.__updateAdapterOfDeviceConnectEntity = object : EntityDeleteOrUpdateAdapter<DeviceConnectEntity>() {
      public override fun createQuery(): String = "UPDATE OR ABORT `device_connect` SET `device_mac` = ?,`device_sn` = ?,`device_name` = ?,`device_type` = ?,`create_time` = ?,`update_time` = ? WHERE `device_mac` = ?"

      public override fun bind(statement: SQLiteStatement, entity: DeviceConnectEntity) {
        statement.bindText(1, entity.deviceMac)
        val _tmpDeviceSn: String? = entity.deviceSn
        if (_tmpDeviceSn == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmpDeviceSn)
        }
        statement.bindText(3, entity.deviceName)
        statement.bindLong(4, entity.deviceType.toLong())
        statement.bindLong(5, entity.createTime)
        statement.bindLong(6, entity.updateTime)
        statement.bindText(7, entity.deviceMac)
      }
    }
  }

  public override fun insert(deviceConnectEntity: DeviceConnectEntity): Unit = performBlocking(__db, false, true) { _connection ->
    __insertAdapterOfDeviceConnectEntity.insert(_connection, deviceConnectEntity)
  }

  public override fun delete(deviceConnectEntity: DeviceConnectEntity): Unit = performBlocking(__db, false, true) { _connection ->
    __deleteAdapterOfDeviceConnectEntity.handle(_connection, deviceConnectEntity)
  }

  public override fun update(deviceConnectEntity: DeviceConnectEntity): Unit = performBlocking(__db, false, true) { _connection ->
    __updateAdapterOfDeviceConnectEntity.handle(_connection, deviceConnectEntity)
  }

  public override fun updateList(deviceConnects: List<DeviceConnectEntity>): Unit = performBlocking(__db, false, true) { _connection ->
    __updateAdapterOfDeviceConnectEntity.handleMultiple(_connection, deviceConnects)
  }

  public override fun queryById(address: String): DeviceConnectEntity? {
    val _sql: String = "SELECT * FROM device_connect WHERE device_mac = ? ORDER By update_time DESC"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, address)
        val _result: List<DeviceConnectEntity> = readEntities(_stmt)
        _result.firstOrNull()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun queryAll(): List<DeviceConnectEntity>? {
    val _sql: String = "SELECT * FROM device_connect ORDER By update_time DESC"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        readEntities(_stmt)
      } finally {
        _stmt.close()
      }
    }
  }

  // Room's rxjava3 artifact is not on the classpath: the Single runs the same blocking read on
  // subscription, as its createSingle does.
  public override fun queryById(type: Int): Single<List<DeviceConnectEntity>> {
    val _sql: String = "SELECT * FROM device_connect WHERE device_type = ? ORDER By update_time DESC"
    return Single.fromCallable {
      performBlocking(__db, true, false) { _connection ->
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
          var _argIndex: Int = 1
          _stmt.bindLong(_argIndex, type.toLong())
          readEntities(_stmt)
        } finally {
          _stmt.close()
        }
      }
    }
  }

  private fun readEntities(_stmt: SQLiteStatement): List<DeviceConnectEntity> {
    val _columnIndexOfDeviceMac: Int = getColumnIndexOrThrow(_stmt, "device_mac")
    val _columnIndexOfDeviceSn: Int = getColumnIndexOrThrow(_stmt, "device_sn")
    val _columnIndexOfDeviceName: Int = getColumnIndexOrThrow(_stmt, "device_name")
    val _columnIndexOfDeviceType: Int = getColumnIndexOrThrow(_stmt, "device_type")
    val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "create_time")
    val _columnIndexOfUpdateTime: Int = getColumnIndexOrThrow(_stmt, "update_time")
    val _result: MutableList<DeviceConnectEntity> = mutableListOf()
    while (_stmt.step()) {
      val _item: DeviceConnectEntity
      val _tmpDeviceMac: String
      _tmpDeviceMac = _stmt.getText(_columnIndexOfDeviceMac)
      val _tmpDeviceSn: String?
      if (_stmt.isNull(_columnIndexOfDeviceSn)) {
        _tmpDeviceSn = null
      } else {
        _tmpDeviceSn = _stmt.getText(_columnIndexOfDeviceSn)
      }
      val _tmpDeviceName: String
      _tmpDeviceName = _stmt.getText(_columnIndexOfDeviceName)
      val _tmpDeviceType: Int
      _tmpDeviceType = _stmt.getLong(_columnIndexOfDeviceType).toInt()
      val _tmpCreateTime: Long
      _tmpCreateTime = _stmt.getLong(_columnIndexOfCreateTime)
      val _tmpUpdateTime: Long
      _tmpUpdateTime = _stmt.getLong(_columnIndexOfUpdateTime)
      _item = DeviceConnectEntity(_tmpDeviceMac, _tmpDeviceSn, _tmpDeviceName, _tmpDeviceType, _tmpCreateTime, _tmpUpdateTime)
      _result.add(_item)
    }
    return _result
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
