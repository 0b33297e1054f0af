/*
 * Device stand-ins: picks one by name and plugs it in (USB), starts its advertising (BLE) or links it to the phone
 * (the earphones, over Bluetooth Classic), with the phone's Bluetooth and location on and the Bluetooth permissions
 * granted. Used by the start command (start.sh ... device=NAME) and by tests; those also name the two shadows in SHADOWS in their @Config.
 */
package com.syralix.standin

import android.Manifest
import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import com.clj.fastble.BleManager
import android.content.Context
import android.location.LocationManager
import org.robolectric.Shadows.shadowOf

object StandInDevices {

    /** The names select() takes. */
    val NAMES = listOf("c6303", "c6303-v2", "c6201", "c6201-v4", "c6118", "c6118-camera", "hidmic", "c6201-ble", "blemic", "earphone", "c6108")

    /** The shadows the stand-ins work through. */
    @JvmField
    val SHADOWS = arrayOf<Class<*>>(StandInUsbConnection::class.java, StandInGatt::class.java)

    @JvmStatic
    fun select(app: Application, name: String): Any = when (name.lowercase()) {
        "c6303" -> C6303StandIn().also { it.attach(app) }
        "c6303-v2" -> C6303StandIn(v2 = true).also { it.attach(app) }
        "c6201" -> C6201StandIn().also { it.attach(app) }
        "c6201-v4" -> C6201StandIn(v4 = true).also { it.attach(app) }
        "c6118" -> C6118StandIn().also { it.attach(app) }
        "c6118-camera" -> C6118StandIn(0x0412).also { it.attach(app) }
        "hidmic" -> HidMicStandIn().also { shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO); it.attach(app) }
        "c6108" -> C6108StandIn().also {
            shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO); it.attach(app)
        }
        "c6201-ble" -> C6201BleStandIn().also { bluetoothOn(app); it.advertise(app) }
        "blemic" -> BleMicStandIn().also {
            // the page's level meter otherwise covers it with the permission activity
            shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO); bluetoothOn(app); it.advertise(app)
        }
        "earphone" -> EarphoneStandIn().also { bluetoothOn(app); it.attach(app) }
        else -> throw IllegalArgumentException("no device stand-in named '$name'; one of $NAMES")
    }

    /** The adapter the app's FastBle scans and connects with (set up once, by the first Application). */
    @JvmStatic
    fun adapter(context: Context): BluetoothAdapter = BleManager.getInstance().bluetoothAdapter
        ?: (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter

    /** Bluetooth on, location on, scan and connect permissions granted. */
    @JvmStatic
    fun bluetoothOn(app: Application) {
        shadowOf(app).grantPermissions(
            Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION
        )
        shadowOf((app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter).setEnabled(true)
        shadowOf(adapter(app)).setEnabled(true)
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).setLocationEnabled(true)
    }
}
