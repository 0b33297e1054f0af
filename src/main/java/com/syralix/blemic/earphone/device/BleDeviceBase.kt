/*
 * Provides shared Bluetooth groundwork for earphone devices: scanning for nearby devices, tracking
 * the device chosen for connection, and listing connected A2DP devices. Scan results arrive
 * through bluetoothReceiver, which registerReceiver must register before startDiscovery gives any
 * callbacks. A found device reaches mDiscoveryListener only if EPConnectManager resolves its name
 * and address to a known earphone type. A handler-posted timeout ends a scan that runs too long,
 * and getConnectedA2DPDevice needs getProfileProxy to have bound the A2DP proxy first. Bluetooth
 * calls are gated by checkPermission and wrapped against SecurityException, and release undoes
 * registration, scanning and stored state.
 */
package com.syralix.blemic.earphone.device

import android.Manifest
import android.bluetooth.BluetoothA2dp
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Handler
import android.text.TextUtils
import com.hjq.permissions.XXPermissions
import com.syralix.blemic.device.DeviceConnectVariable
import com.syralix.blemic.earphone.factory.IBleDevice
import com.syralix.blemic.earphone.factory.IBleDevice.OnConnectionListener
import com.syralix.blemic.earphone.factory.IBleDevice.OnDiscoveryListener
import com.syralix.blemic.earphone.factory.IBleIO
import com.syralix.blemic.earphone.manager.EPConnectManager
import com.syralix.util.LogUtil
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper

/**
 * Implements both IBleDevice and IBleIO, so getIO hands back this same object.
 */
abstract class BleDeviceBase(private val context: Context) : IBleDevice, IBleIO {

    companion object {
        const val TAG = "BleDeviceBase"
        /**
         * A scan is ended 13000 ms (13 s) after the started broadcast if no finished broadcast
         * arrives first.
         */
        private const val DISCOVERY_TIMEOUT = 13000L
    }

    protected var mConnectionListener: OnConnectionListener? = null

    protected var mDiscoveryListener: OnDiscoveryListener? = null

    protected var mBluetoothAdapter: BluetoothAdapter? = null

    protected var mBluetoothDevice: BluetoothDevice? = null

    /**
     * Returned by getConnectedDevice; connect treats a request for this same device as a no-op,
     * and release clears it.
     */
    protected var mDeviceConnected: BluetoothDevice? = null

    /**
     * Set by connect and cleared by release; together with mBluetoothDevice it makes a repeated
     * connect for the same pending device return early.
     */
    protected var mConnecting = false

    /**
     * Guards unregisterReceiver so Context.unregisterReceiver is not called for a receiver that is
     * not registered, which would throw.
     */
    private var mRegisterReceiver = false

    /**
     * A2DP proxy, set asynchronously by getProfileProxy's callback and cleared by
     * unregisterReceiver; while it is null, getConnectedA2DPDevice returns null.
     */
    private var mService: BluetoothA2dp? = null

    private val mHandler = Handler()

    /**
     * Runs only if the started broadcast posted it and neither the finished broadcast nor release
     * removed it; it stops the scan and reports the finish itself.
     */
    private val mDiscoveryTimeoutCallback = Runnable {
        LogUtil.v(TAG) { "Bluetooth discovery timeout" }
        cancelDiscovery()
        mDiscoveryListener?.onDiscoveryFinished()
    }

    private val bluetoothReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent)
            val action = intent?.action
            when (action) {
                BluetoothAdapter.ACTION_DISCOVERY_STARTED -> run {
                    LogUtil.v(TAG) { "Bluetooth discovery started!" }
                    // Removing before posting keeps one pending timeout when a scan restarts, so
                    // an earlier scan's timer cannot end the new scan early.
                    mHandler.removeCallbacks(mDiscoveryTimeoutCallback)
                    mHandler.postDelayed(mDiscoveryTimeoutCallback, DISCOVERY_TIMEOUT)
                    mDiscoveryListener?.onDiscoveryStarted()
                }

                BluetoothAdapter.ACTION_DISCOVERY_FINISHED -> run {
                    LogUtil.v(TAG) { "Bluetooth discovery finished!" }
                    mHandler.removeCallbacks(mDiscoveryTimeoutCallback)
                    mDiscoveryListener?.onDiscoveryFinished()
                }

                BluetoothDevice.ACTION_FOUND -> {
                    val bluetoothDevice =
                        intent?.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)
                    // On API 31 and above, reading the found device's name and address needs
                    // BLUETOOTH_CONNECT, so without it the result is dropped.
                    if (!checkPermission(mutableListOf(Manifest.permission.BLUETOOTH_CONNECT))) {
                        LogUtil.w(TAG) { "Skip ACTION_FOUND handling because BLUETOOTH_CONNECT is missing" }
                        return
                    }
                    val deviceName = getDeviceNameSafely(bluetoothDevice)
                    val deviceAddress = getDeviceAddressSafely(bluetoothDevice)
                    LogUtil.v(TAG) {
                        "Bluetooth device found, device name: $deviceName, device address: $deviceAddress, " +
                            "device type: ${bluetoothDevice?.type}"
                    }
                    // The context checked here is the onReceive parameter, which shadows the class
                    // field. A device whose name or address is null or empty, such as an unnamed
                    // device, is never reported.
                    if (bluetoothDevice == null || context == null || TextUtils.isEmpty(deviceName) || TextUtils.isEmpty(
                            deviceAddress
                        )
                    ) {
                        return
                    }
                    val deviceType = EPConnectManager.getEPDeviceType(
                        context, deviceName!!, deviceAddress!!
                    )
                    // Only devices that EPConnectManager maps to a known earphone type reach the
                    // listener; all others are skipped without a log line.
                    if (deviceType != DeviceConnectVariable.EarPhoneType.EAR_UNKNOWN) {
                        mDiscoveryListener?.onFound(bluetoothDevice, deviceType)
                    }
                }
            }
        }
    }

    fun registerReceiver() {
        val filter = IntentFilter()
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED)
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)
        filter.addAction(BluetoothDevice.ACTION_FOUND)
        // SDK_INT > 33 means API 34 and above, where registration passes the exported flag; older
        // versions use the two-argument overload.
        if (Build.VERSION.SDK_INT > 33) {
            context.registerReceiver(
                bluetoothReceiver, filter,
                Context.RECEIVER_EXPORTED
            )
        } else {
            context.registerReceiver(bluetoothReceiver, filter)
        }
        mRegisterReceiver = true
    }

    override fun setOnDiscoveryListener(listener: OnDiscoveryListener?) {
        mDiscoveryListener = listener
    }

    override fun startDiscovery() {
        LogUtil.i(TAG) { "startDiscovery: mBluetoothAdapter: $mBluetoothAdapter" }
        // Cancelling first stops any scan in progress, so this call starts a fresh scan with a
        // fresh timeout.
        cancelDiscovery()
        if (!checkPermission(mutableListOf(Manifest.permission.BLUETOOTH_SCAN))) {
            LogUtil.w(TAG) { "Skip startDiscovery because BLUETOOTH_SCAN is missing" }
            return
        }
        try {
            // With a null adapter no scan starts and no broadcast follows, so the listener
            // receives no callbacks.
            mBluetoothAdapter?.startDiscovery()
        } catch (securityException: SecurityException) {
            LogUtil.w(TAG, { "Failed to start bluetooth discovery safely" }) { securityException }
        }
    }


    override fun connect(device: BluetoothDevice?) {
        // A null device is ignored. A device equal to mDeviceConnected returns at once, while a
        // different one first goes through disconnect(null). With nothing connected, repeating the
        // pending device while mConnecting is true also returns.
        if (null != device) {
            if (null != mDeviceConnected) {
                if (device == mDeviceConnected) {
                    LogUtil.i(TAG) { "already connected" }
                    return
                } else {
                    LogUtil.i(TAG) { "replace device" }
                    disconnect(null)
                }
            } else {
                device.let {
                    if (it == mBluetoothDevice && mConnecting) {
                        LogUtil.i(TAG) { "in connecting" }
                        return
                    }
                }

            }

            // Records the target and stops any scan, because an active discovery slows connection
            // attempts.
            mConnecting = true
            mBluetoothDevice = device
            cancelDiscovery()
        }
    }

    override fun disconnect(device: BluetoothDevice?) {

    }

    override fun getConnectedDevice(): BluetoothDevice? {
        return mDeviceConnected
    }

    override fun getConnectedA2DPDevice(): Map<DeviceConnectVariable.EarPhoneType, BluetoothDevice>? {
        if (mService != null) {
            if (!checkPermission(mutableListOf(Manifest.permission.BLUETOOTH_CONNECT))) {
                LogUtil.w(TAG) { "Skip getConnectedA2DPDevice because BLUETOOTH_CONNECT is missing" }
                return null
            }
            try {
                val devices =
                    mService?.connectedDevices
                // A null or empty list gives null, whereas a non-empty list holding only
                // unrecognised devices gives an empty map.
                if (devices != null && devices.size > 0) {
                    LogUtil.i(TAG) { "getConnectedA2DPDevice: $devices" }
                    // toMap keeps the last pair for a repeated key, so if two connected devices
                    // resolve to the same earphone type, only the later one in connectedDevices
                    // remains.
                    return devices.mapNotNull { device ->
                        val deviceName = getDeviceNameSafely(device)
                        val deviceAddress = getDeviceAddressSafely(device)
                        if (TextUtils.isEmpty(deviceName) || TextUtils.isEmpty(deviceAddress)) {
                            return@mapNotNull null
                        }
                        val earPhoneType = EPConnectManager.getEPDeviceType(
                            context,
                            deviceName!!,
                            deviceAddress!!
                        )
                        if (earPhoneType != DeviceConnectVariable.EarPhoneType.EAR_UNKNOWN) {
                            earPhoneType to device
                        } else {
                            null
                        }
                    }.toMap()
                } else {
                    return null
                }
            } catch (securityException: SecurityException) {
                LogUtil.w(TAG, { "Failed to query connected A2DP devices safely" }) { securityException }
                return null
            }
        } else {
            return null
        }
    }

    fun getProfileProxy() {
        // Binding is asynchronous: this returns before onServiceConnected sets mService, so
        // calling getConnectedA2DPDevice right afterwards still returns null. With a null adapter,
        // no proxy is requested at all.
        mBluetoothAdapter?.getProfileProxy(
            context,
            object : BluetoothProfile.ServiceListener {
                override fun onServiceConnected(profile: Int, proxy: BluetoothProfile) {
                    if (profile == BluetoothProfile.A2DP) {
                        mService = proxy as BluetoothA2dp
                        LogUtil.i(TAG) { "onServiceConnected, profile: $profile" }
                    }
                }

                override fun onServiceDisconnected(profile: Int) {
                    LogUtil.i(TAG) { "onServiceDisconnected: Bluetooth service disconnected" }
                }
            },
            BluetoothProfile.A2DP
        )
    }

    override fun setOnConnectionListener(listener: OnConnectionListener?) {
        mConnectionListener = listener
    }

    override fun getIO(): IBleIO {
        return this
    }

    protected open fun cancelDiscovery() {
        if (!checkPermission(mutableListOf(Manifest.permission.BLUETOOTH_SCAN))) {
            LogUtil.w(TAG) { "Skip cancelDiscovery because BLUETOOTH_SCAN is missing" }
            return
        }
        try {
            if (null != mBluetoothAdapter && mBluetoothAdapter!!.isDiscovering) {
                mBluetoothAdapter!!.cancelDiscovery()
            }
        } catch (securityException: SecurityException) {
            LogUtil.w(TAG, { "Failed to cancel bluetooth discovery safely" }) { securityException }
        }
    }

    fun unregisterReceiver() {
        if (mRegisterReceiver) {
            context.unregisterReceiver(bluetoothReceiver)
            mRegisterReceiver = false
        }
        // Closing the proxy and nulling mService make getConnectedA2DPDevice return null until
        // getProfileProxy binds again.
        if (mService != null && mBluetoothAdapter != null) {
            mBluetoothAdapter?.closeProfileProxy(BluetoothProfile.A2DP, mService)
        }
        mService = null
    }

    fun checkPermission(permissions: MutableList<String>): Boolean {
        // BLUETOOTH_SCAN and BLUETOOTH_CONNECT are runtime permissions only from API 31 (S), so
        // older versions are treated as granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            return true
        }
        // Every listed permission must be granted; if one is missing, the list is logged and the
        // result is false.
        return XXPermissions.isGranted(context, permissions).also { granted ->
            if (!granted) {
                LogUtil.w(TAG) { "Missing bluetooth runtime permission: $permissions" }
            }
        }
    }

    /**
     * Returns null for a null device, a missing permission or a SecurityException, so callers
     * treat all three cases like an unnamed device.
     */
    private fun getDeviceNameSafely(device: BluetoothDevice?): String? {
        if (device == null || !checkPermission(mutableListOf(Manifest.permission.BLUETOOTH_CONNECT))) {
            return null
        }
        return try {
            device.name
        } catch (securityException: SecurityException) {
            LogUtil.w(TAG, { "Failed to read bluetooth device name safely" }) { securityException }
            null
        }
    }

    /**
     * Follows the same null rules as getDeviceNameSafely, applied to the address.
     */
    private fun getDeviceAddressSafely(device: BluetoothDevice?): String? {
        if (device == null || !checkPermission(mutableListOf(Manifest.permission.BLUETOOTH_CONNECT))) {
            return null
        }
        return try {
            device.address
        } catch (securityException: SecurityException) {
            LogUtil.w(TAG, { "Failed to read bluetooth device address safely" }) { securityException }
            null
        }
    }

    /**
     * The pending timeout is removed before discovery is cancelled and the receiver unregistered,
     * so no timeout runs after release. Listeners and device state are cleared last, after the
     * teardown calls that still read them.
     */
    override fun release() {
        LogUtil.i(TAG) { "release: " }
        disconnect(mBluetoothDevice)
        mHandler.removeCallbacks(mDiscoveryTimeoutCallback)
        cancelDiscovery()
        unregisterReceiver()
        mConnectionListener = null
        mDiscoveryListener = null
        mBluetoothDevice = null
        mDeviceConnected = null
        mConnecting = false
    }

}
