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
 * The paired-device record of the BLE mic, through BleMicDb.getInstance as the home screen opens it.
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
}
