package com.syralix.blemic.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import org.robolectric.RuntimeEnvironment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Room refuses the main thread, so the DAO is called from Dispatchers.IO as the app's callers do.
 * The paired-device record of the BLE mic, through BleMicDb.getInstance as the home screen opens it; a version 1
 * file from an older install opens with its records kept.
 */
@RunWith(RobolectricTestRunner::class)
class BleMicDbTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Before
    @After
    fun forgetInstance() {
        // getInstance keeps one database for the process; each test opens its own file.
        val field = BleMicDb::class.java.getDeclaredField("instance")
        field.isAccessible = true
        (field.get(null) as BleMicDb?)?.close()
        field.set(null, null)
        context.deleteDatabase("MicDevices.db")
    }

    @Test
    fun pairedDevicesAreKeptOnePerMacNewestFirst() = runBlocking(Dispatchers.IO) {
        val dao = BleMicDb.getInstance(context).deviceConnectDao()
        dao.insert(DeviceConnectEntity("AA:01", "SN1", "mic A", 1, 100, 100))
        dao.insert(DeviceConnectEntity("AA:02", null, "mic B", 1, 200, 200))
        // Same MAC again: replaced, not added.
        dao.insert(DeviceConnectEntity("AA:01", "SN1", "mic A2", 1, 100, 300))

        assertEquals(listOf("mic A2", "mic B"), dao.queryAll()!!.map { it.deviceName })
        assertEquals(listOf("AA:01", "AA:02"), dao.queryById(1).blockingGet()!!.map { it.deviceMac })

        val b = dao.queryById("AA:02")!!
        b.updateTime = 400
        dao.update(b)
        assertEquals("AA:02", dao.queryAll()!!.first().deviceMac)

        dao.delete(b)
        assertNull(dao.queryById("AA:02"))
    }

    @Test
    fun versionOneFileOpensWithItsRecordsAndTheSerialColumnAdded() = runBlocking(Dispatchers.IO) {
        SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("MicDevices.db").apply { parentFile?.mkdirs() }, null).use { db ->
            db.execSQL("CREATE TABLE `device_connect` (`device_mac` TEXT NOT NULL, `device_name` TEXT NOT NULL, `device_type` INTEGER NOT NULL, `create_time` INTEGER NOT NULL, `update_time` INTEGER NOT NULL, PRIMARY KEY(`device_mac`))")
            db.execSQL("CREATE INDEX `index_device_connect_device_mac` ON `device_connect` (`device_mac`)")
            db.execSQL("INSERT INTO device_connect VALUES (?, ?, ?, ?, ?)", arrayOf<Any>("AA:01", "mic A", 1, 100, 100))
            db.version = 1
        }

        val dao = BleMicDb.getInstance(context).deviceConnectDao()
        val old = dao.queryById("AA:01")!!
        assertEquals("mic A", old.deviceName)
        assertNull(old.deviceSn)
        dao.insert(old.copy(deviceSn = "SN1"))
        assertEquals("SN1", dao.queryById("AA:01")!!.deviceSn)
    }
}
