package com.syralix.usb.core

import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import android.os.Binder
import android.os.Build
import android.os.IBinder
import androidx.core.content.ContextCompat
import com.syralix.protocol.core.parser.ProtocolResolveResult
import com.syralix.protocol.core.result.Result
import com.syralix.usb.core.bridge.BridgeUsbManager
import com.syralix.usb.core.bridge.UsbManagerFactory
import com.syralix.usb.core.model.HlUsbDevice
import com.syralix.usb.core.model.UsbConnectionConfig
import com.syralix.usb.core.queue.UsbCommandCallback
import com.syralix.util.LogUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * USB HID 服务基类
 *
 * Follows the USB device through attach, permission, connect and detach, and hands the steps to
 * the subclass hooks: the attach and detach broadcasts and the permission answer arrive here, a
 * granted device is connected through the [HlUsbManager] the subclass sets, and the data it
 * receives goes to [onCmdDataReceive]. Bound by pages that need the service alive; started to
 * deliver [onCommand].
 */
abstract class AbstractUsbHidService : Service() {

    companion object {
        private const val TAG = "AbstractUsbHidService"
        const val ACTION_USB_PERMISSION = "com.syralix.usb.core.USB_PERMISSION"
    }

    // IO: the manager runs its blocking receive loop (bulkTransfer with a 500 ms timeout) in this scope.
    protected val serviceScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    private var hlUsbManager: HlUsbManager? = null
    private var currentDevice: UsbDevice? = null
    private var connected = false
    private var permissionAttempts = 0

    private val usbReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val device = usbDeviceOf(intent)
            when (intent.action) {
                UsbManager.ACTION_USB_DEVICE_ATTACHED -> if (device != null) {
                    onUsbDeviceAttached(device)
                    if (!connected) {
                        currentDevice = device
                        requestPermission(device)
                    }
                }

                UsbManager.ACTION_USB_DEVICE_DETACHED -> {
                    // Only the device in use matters; another device leaving changes nothing here.
                    if (device == null || currentDevice == null || device.deviceName == currentDevice?.deviceName) {
                        handleDeviceDetached()
                    }
                }

                ACTION_USB_PERMISSION -> {
                    val target = device ?: currentDevice
                    if (target != null && intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                        connect(target)
                    } else {
                        onPermissionDenied()
                    }
                }
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        val filter = IntentFilter().apply {
            addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED)
            addAction(UsbManager.ACTION_USB_DEVICE_DETACHED)
            addAction(ACTION_USB_PERMISSION)
        }
        ContextCompat.registerReceiver(this, usbReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
        onServiceCreate()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent != null) onCommand(intent, intent.action, flags, startId)
        return START_STICKY
    }

    override fun onBind(intent: Intent?): IBinder = Binder()

    override fun onDestroy() {
        unregisterReceiver(usbReceiver)
        hlUsbManager?.cleanup()
        serviceScope.cancel()
        onServiceDestroy()
        super.onDestroy()
    }

    /**
     * Sets the manager that talks to the device; its received data goes to [onCmdDataReceive]. A
     * bridge manager also reports the host app's connect and disconnect.
     */
    protected fun setHlUsbManager(manager: HlUsbManager) {
        hlUsbManager = manager
        manager.setDataReceiveListener { onCmdDataReceive(it) }
        if (manager is BridgeUsbManager) {
            manager.setDeviceStateListener(object : BridgeUsbManager.DeviceStateListener {
                override fun onDeviceConnected(device: UsbDevice) {
                    currentDevice = device
                    markConnected(device)
                }

                override fun onDeviceDisconnected() {
                    handleDeviceDetached()
                }
            })
        }
    }

    fun isDeviceConnected(): Boolean = connected

    fun getCurrentDevice(): UsbDevice? = currentDevice

    fun setCurrentDevice(device: UsbDevice) {
        currentDevice = device
    }

    fun getUsbConnectionConfig(): UsbConnectionConfig = UsbConnectionConfig()

    fun isBridgeMode(): Boolean = UsbManagerFactory.isBridgeMode()

    fun sendProtocolData(resolveResult: ProtocolResolveResult, callback: UsbCommandCallback? = null): Result<String> {
        val manager = hlUsbManager ?: return Result.failure("USB manager not set")
        return manager.sendProtocolData(resolveResult, callback)
    }

    /**
     * Connects at once when permission is already held, otherwise asks the system (or the bridge)
     * for it; the answer comes back as [ACTION_USB_PERMISSION].
     */
    fun requestPermission(device: UsbDevice?) {
        val manager = hlUsbManager
        if (device == null || manager == null) {
            onPermissionTargetMissing()
            return
        }
        if (manager.hasPermission(device)) {
            connect(device)
            return
        }
        permissionAttempts++
        onPermissionRequesting(permissionAttempts)
        val intent = Intent(ACTION_USB_PERMISSION).setPackage(packageName)
        val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE else 0
        manager.requestPermission(device, PendingIntent.getBroadcast(this, 0, intent, flags))
    }

    /** Drops the current link, if any, and goes through permission and connect again. */
    fun forceReconnectAndRequestPermission(device: UsbDevice?, reason: String) {
        LogUtil.i(TAG) { "forceReconnect reason=$reason device=${device?.deviceName}" }
        if (connected) {
            connected = false
            hlUsbManager?.onDeviceDisconnect()
        }
        if (device != null) currentDevice = device
        requestPermission(device)
    }

    /** The device in use went away: forget it and tell the subclass. */
    fun handleDeviceDetached() {
        val wasConnected = connected
        connected = false
        currentDevice = null
        permissionAttempts = 0
        hlUsbManager?.onDeviceDisconnect()
        onUsbDeviceDetached()
        if (wasConnected) onDeviceDisconnected()
    }

    private fun connect(device: UsbDevice) {
        val manager = hlUsbManager ?: return
        currentDevice = device
        serviceScope.launch {
            val result = manager.connect(serviceScope, device, getUsbConnectionConfig())
            if (result.isSuccess) {
                markConnected(device)
            } else {
                onConnectionFailed(HlUsbDevice.fromAndroidUsbDevice(device), result.getErrorMessage())
            }
        }
    }

    private fun markConnected(device: UsbDevice) {
        connected = true
        permissionAttempts = 0
        onDeviceConnected(device)
    }

    @Suppress("DEPRECATION")
    private fun usbDeviceOf(intent: Intent): UsbDevice? =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra(UsbManager.EXTRA_DEVICE, UsbDevice::class.java)
        } else {
            intent.getParcelableExtra(UsbManager.EXTRA_DEVICE)
        }

    protected abstract fun onServiceCreate()

    protected abstract fun onServiceDestroy()

    protected abstract fun onCommand(intent: Intent, action: String?, flags: Int, startId: Int)

    protected abstract fun onUsbDeviceAttached(device: UsbDevice)

    protected abstract fun onDeviceConnected(device: UsbDevice)

    protected abstract fun onDeviceDisconnected()

    protected abstract fun onUsbDeviceDetached()

    protected abstract fun onCmdDataReceive(byteArray: ByteArray)

    protected open fun onPermissionRequesting(attempt: Int) {
        LogUtil.i(TAG) { "requesting USB permission, attempt $attempt" }
    }

    protected open fun onPermissionTargetMissing() {
        LogUtil.w(TAG) { "no USB device to ask permission for" }
    }

    protected open fun onPermissionDenied() {
        LogUtil.w(TAG) { "USB permission denied" }
    }

    protected open fun onConnectionFailed(hlUsbDevice: HlUsbDevice, error: String?) {
        LogUtil.w(TAG) { "USB connection failed: ${hlUsbDevice.getDisplayName()} $error" }
    }
}
