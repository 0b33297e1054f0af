/*
 * Picks the microphone for audio receive by listing selectable inputs from AudioManager, saving
 * the user's pick as a string key in SPUtils, and mapping that key back to a live device, or to
 * automatic mode when it no longer matches. displayName labels Bluetooth SCO inputs in one of two
 * ways: by matching a bonded device's address, or by using a name cached by
 * refreshConnectedBluetoothAudioName. That refresh reads HEADSET and A2DP proxies asynchronously,
 * so the cached name exists only after its onComplete has run.
 */
package com.syralix.larkc1.c6201.util

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.content.pm.PackageManager
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import com.syralix.application.common.util.SPUtils
import com.syralix.larkc1.shared_resource.R
import com.syralix.util.BluetoothUtils

object AudioReceiveDeviceStore {
    private const val AUDIO_RECEIVE_DEVICE_KEY = "audio_receive_device_key"
    /**
     * Its size sets how many profile results the refresh counts down before it publishes a name.
     */
    private val AUDIO_PROFILES = listOf(BluetoothProfile.HEADSET, BluetoothProfile.A2DP)

    @Volatile
    private var connectedBluetoothAudioName: String? = null

    /**
     * Keeps only sources of the selectable types and drops later devices whose deviceKey was
     * already seen, so several built-in mics collapse into one entry. Returns an empty list when
     * AudioManager is unavailable.
     */
    fun inputDevices(context: Context): List<AudioDeviceInfo> {
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
            ?: return emptyList()
        return audioManager.getDevices(AudioManager.GET_DEVICES_INPUTS)
            .asSequence()
            .filter { it.isSource && it.isSelectableInput() }
            .distinctBy { deviceKey(it) }
            .toList()
    }

    fun selectedDeviceKey(): String {
        return SPUtils.getInstance("").getString(AUDIO_RECEIVE_DEVICE_KEY, "").orEmpty()
    }

    fun saveSelectedDeviceKey(key: String?) {
        // Null or blank removes the entry rather than storing it, so the selection falls back to
        // automatic.
        if (key.isNullOrBlank()) {
            SPUtils.getInstance("").remove(AUDIO_RECEIVE_DEVICE_KEY)
        } else {
            SPUtils.getInstance("").put(AUDIO_RECEIVE_DEVICE_KEY, key)
        }
    }

    fun selectedDevice(context: Context): AudioDeviceInfo? {
        val selectedKey = selectedDeviceKey()
        if (selectedKey.isBlank()) return null
        // Null when the saved device is absent from the current list, for example after it is
        // unplugged; the stored key is kept.
        return inputDevices(context).firstOrNull { deviceKey(it) == selectedKey }
    }

    fun selectedDeviceName(context: Context): String {
        return selectedDevice(context)?.displayName(context) ?: context.getString(R.string.auto)
    }

    fun automaticDeviceRowName(context: Context, devices: List<AudioDeviceInfo>): String {
        // With an empty list automaticDevice is null, so the unknown-device label follows the auto
        // label and a colon.
        val deviceName = automaticDevice(devices)?.displayName(context)
            ?: context.getString(R.string.audio_receive_unknown_device)
        return "${context.getString(R.string.auto)}: $deviceName"
    }

    fun deviceKey(device: AudioDeviceInfo): String {
        // Every built-in mic gets one fixed key, ignoring its address and product name.
        if (device.type == AudioDeviceInfo.TYPE_BUILTIN_MIC) {
            return "built_in_mic"
        }
        // Example: type 7, address AA:BB:CC:DD:EE:FF and product Headset give
        // 7|AA:BB:CC:DD:EE:FF|Headset. A change in any part stops a saved key from matching.
        return "${device.type}|${device.addressKey()}|${device.productName}"
    }

    private fun AudioDeviceInfo.addressKey(): String {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            address
        } else {
            id.toString()
        }
    }

    private fun AudioDeviceInfo.isSelectableInput(): Boolean {
        return when (type) {
            AudioDeviceInfo.TYPE_WIRED_HEADSET,
            AudioDeviceInfo.TYPE_BLUETOOTH_SCO,
            AudioDeviceInfo.TYPE_USB_DEVICE,
            AudioDeviceInfo.TYPE_BUILTIN_MIC,
            AudioDeviceInfo.TYPE_USB_HEADSET -> true
            else -> false
        }
    }

    fun AudioDeviceInfo.displayName(context: Context): String {
        // An SCO device with neither a bonded nor a cached name yields null here and falls through
        // to productName.
        when (type) {
            AudioDeviceInfo.TYPE_BUILTIN_MIC -> context.getString(R.string.audio_receive_phone)
            AudioDeviceInfo.TYPE_BLUETOOTH_SCO -> bluetoothDisplayName(context)
            else -> null
        }?.let { return it }

        val deviceName = productName?.toString()?.trim()
        if (!deviceName.isNullOrBlank()) {
            // A product name containing Audio Interface, ignoring case, is shown as the
            // guide_welcome_appName string.
            return if (deviceName.isMeloP1UsbAudioName()) {
                context.getString(R.string.guide_welcome_appName)
            } else {
                deviceName
            }
        }

        return when (type) {
            AudioDeviceInfo.TYPE_WIRED_HEADSET -> context.getString(R.string.audio_receive_wired_headset)
            else -> context.getString(R.string.audio_receive_unknown_device)
        }
    }

    // Priority: Bluetooth, wired headset, USB, built-in mic, then whatever comes first.
    private fun automaticDevice(devices: List<AudioDeviceInfo>): AudioDeviceInfo? {
        // Within each group the first device in list order wins; the result is null only for an
        // empty list.
        return devices.firstOrNull { it.type == AudioDeviceInfo.TYPE_BLUETOOTH_SCO }
            ?: devices.firstOrNull { it.type == AudioDeviceInfo.TYPE_WIRED_HEADSET }
            ?: devices.firstOrNull { it.type == AudioDeviceInfo.TYPE_USB_HEADSET || it.type == AudioDeviceInfo.TYPE_USB_DEVICE }
            ?: devices.firstOrNull { it.type == AudioDeviceInfo.TYPE_BUILTIN_MIC }
            ?: devices.firstOrNull()
    }

    fun refreshConnectedBluetoothAudioName(context: Context, onComplete: () -> Unit) {
        // Each exit posts onComplete through this main-looper handler, so the callback runs later
        // on the main thread, even on the early returns.
        val mainHandler = Handler(Looper.getMainLooper())
        if (!context.hasBluetoothConnectPermission()) {
            mainHandler.complete(onComplete)
            return
        }

        val adapter = BluetoothUtils.bluetoothAdapter(context)
        if (adapter == null) {
            mainHandler.complete(onComplete)
            return
        }

        val application = context.applicationContext
        // Each profile decrements this once; at zero the gathered name is stored and onComplete is
        // posted.
        var pendingProfiles = AUDIO_PROFILES.size
        var resultName: String? = null
        fun finishProfile(proxy: BluetoothProfile?, profile: Int) {
            if (proxy != null) {
                try {
                    adapter.closeProfileProxy(profile, proxy)
                } catch (_: RuntimeException) {
                    // Swallowing the close failure still lets the profile count as done.
                    Unit
                }
            }
            pendingProfiles--
            if (pendingProfiles == 0) {
                connectedBluetoothAudioName = resultName
                mainHandler.complete(onComplete)
            }
        }

        AUDIO_PROFILES.forEach { profile ->
            val started = try {
                adapter.getProfileProxy(application, object : BluetoothProfile.ServiceListener {
                    override fun onServiceConnected(profile: Int, proxy: BluetoothProfile) {
                        // Keeps the first non-null name, so the proxy that connects first with a
                        // named device wins.
                        resultName = resultName ?: proxy.connectedBluetoothDeviceName()
                        finishProfile(proxy, profile)
                    }

                    override fun onServiceDisconnected(profile: Int) {
                        finishProfile(null, profile)
                    }
                }, profile)
            } catch (_: SecurityException) {
                false
            }
            // No callback will arrive for a proxy that was not started, so it is counted here to
            // let the counter reach zero.
            if (!started) finishProfile(null, profile)
        }
    }

    private fun Handler.complete(onComplete: () -> Unit) = post { onComplete() }

    private fun AudioDeviceInfo.bluetoothDisplayName(context: Context): String? {
        // The bonded-device match comes first; the cached refresh result is used only when that
        // yields null.
        return bluetoothDeviceName(context) ?: connectedBluetoothAudioName
    }

    private fun AudioDeviceInfo.bluetoothDeviceName(context: Context): String? {
        if (!context.hasBluetoothConnectPermission()) return null
        // Below API 28 there is no address, so this returns null and only the cached name can
        // apply.
        val deviceAddress = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) address.trim() else ""
        if (!deviceAddress.isNotBlank()) return null
        return try {
            val adapter = BluetoothUtils.bluetoothAdapter(context) ?: return null

            adapter.bondedDevices
                ?.firstOrNull { it.addressMatches(deviceAddress) }
                ?.nameSafely()
        } catch (_: SecurityException) {
            null
        }
    }

    private fun BluetoothDevice.addressMatches(expectedAddress: String): Boolean {
        return try {
            address.equals(expectedAddress, ignoreCase = true)
        } catch (_: SecurityException) {
            false
        }
    }

    private fun BluetoothDevice.nameSafely(): String? {
        return try {
            name?.trim()?.takeIf { it.isNotBlank() }
        } catch (_: SecurityException) {
            null
        }
    }

    private fun BluetoothProfile.connectedBluetoothDeviceName(): String? {
        return try {
            connectedDevices
                .asSequence()
                .mapNotNull { it.nameSafely() }
                .firstOrNull()
        } catch (_: SecurityException) {
            null
        }
    }

    private fun String.isMeloP1UsbAudioName(): Boolean {
        return this.contains("Audio Interface", ignoreCase = true)
    }

    private fun Context.hasBluetoothConnectPermission(): Boolean {
        // Below Android 12 no runtime grant is needed; from then on, BLUETOOTH_CONNECT must be
        // granted.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.S ||
            checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED
    }
}
