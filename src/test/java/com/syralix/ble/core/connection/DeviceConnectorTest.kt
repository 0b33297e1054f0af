package com.syralix.ble.core.connection

import android.Manifest
import android.app.Application
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.os.Looper
import com.clj.fastble.BleManager
import com.clj.fastble.callback.BleWriteCallback
import com.clj.fastble.data.BleDevice
import com.clj.fastble.exception.BleException
import com.syralix.ble.core.model.BleConnectionConfig
import com.syralix.ble.core.model.BleDeviceInfo
import com.syralix.ble.core.model.ProductDeviceID
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.UUID

/**
 * Connecting to a found mic, as DeviceConnector does it over the FastBle stand-in and Robolectric's
 * GATT shadow: the link comes up, the MTU is negotiated and every later write goes out in pieces of
 * the negotiated MTU less the 3 header bytes; a device that answers nothing is given up on.
 */
@RunWith(RobolectricTestRunner::class)
class DeviceConnectorTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    private val adapter = (app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
    private val connector = DeviceConnector<BleDeviceInfo>()
    private val events = mutableListOf<String>()

    @Before
    fun setUp() {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        shadowOf(adapter).setEnabled(true)
        BleManager.getInstance().init(app)
        BleManager.getInstance().setConnectOverTime(2000)
        connector.registerConnectionListener(object : BleConnectionCallback<BleDeviceInfo> {
            override fun onConnectSuccess(deviceInfo: BleDeviceInfo, gatt: BluetoothGatt?, status: Int) {
                events += "success"
            }
            override fun onConnectFailed(deviceInfo: BleDeviceInfo, exception: BleException?) {
                events += "failed"
            }
        })
    }

    @After
    fun tearDown() {
        BleManager.getInstance().destroy()
    }

    @Test
    fun connect_negotiatesTheMtu_andWritesGoOutInPiecesOfIt() {
        val device = adapter.getRemoteDevice(MAC)
        shadowOf(device).setGattConnectionInterceptor { gatt ->
            shadowOf(gatt).addDiscoverableService(micService())
            shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED)
        }
        val info = micInfo(BleDevice(device))

        assertTrue(await(GlobalScope.async(Dispatchers.IO) { connector.connect(info, BleConnectionConfig(mtuSize = 100)) }))
        assertEquals(listOf("success"), events)
        assertEquals(97, connector.getMtuSize())

        val pieces = mutableListOf<Int>()
        BleManager.getInstance().write(info.bleDevice, SERVICE.toString(), WRITE.toString(), ByteArray(250), true,
            object : BleWriteCallback() {
                override fun onWriteSuccess(current: Int, total: Int, justWrite: ByteArray?) {
                    pieces += justWrite!!.size
                }
                override fun onWriteFailure(exception: BleException?) {}
            })
        idleUntil { pieces.size == 3 }
        assertEquals(listOf(97, 97, 56), pieces)
    }

    @Test
    fun deviceThatNeverAnswers_failsTheConnect() {
        val info = micInfo(BleDevice(adapter.getRemoteDevice(MAC)))

        assertFalse(await(GlobalScope.async(Dispatchers.IO) { connector.connect(info) }))
        assertEquals(listOf("failed"), events)
        assertFalse(connector.isConnected(info))
    }

    private fun <T> await(result: Deferred<T>): T {
        idleUntil { result.isCompleted }
        @Suppress("OPT_IN_USAGE")
        return result.getCompleted()
    }

    /** Main-looper callbacks of the stand-in run here while the connect works on the IO pool. */
    private fun idleUntil(done: () -> Boolean) {
        val looper = shadowOf(Looper.getMainLooper())
        repeat(500) {
            if (done()) return
            looper.idleFor(java.time.Duration.ofMillis(50))
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    private fun micService() = BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY).apply {
        addCharacteristic(
            BluetoothGattCharacteristic(WRITE, BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE)
        )
    }

    private fun micInfo(device: BleDevice) =
        BleDeviceInfo("MIC-01", MAC, "SN123456789", 1032, ByteArray(0), device, ProductDeviceID.SOUND.C6201_INLAND)

    companion object {
        private const val MAC = "AA:BB:CC:00:20:01"
        private val SERVICE: UUID = UUID.fromString("0000ff00-0000-1000-8000-00805f9b34fb")
        private val WRITE: UUID = UUID.fromString("0000ff01-0000-1000-8000-00805f9b34fb")
    }
}
