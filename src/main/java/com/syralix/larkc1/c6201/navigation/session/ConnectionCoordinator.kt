/*
 * Tracks whether the active link is BLE or USB and keeps the global device info's current serial
 * in step with it. syncCurrentDeviceSn uses a caller-given serial if there is one, else reads the
 * connected device's serial for that transport. It writes the serial only when one is found and
 * returns the normalized stored value. shouldHandleDisconnect checks disconnect callbacks against
 * that stored serial, and a volatile flag records whether a BLE reconnect is under way.
 */
package com.syralix.larkc1.c6201.navigation.session

import com.syralix.application.service.ServiceManager
import com.syralix.application.service.listener.DeviceDataType

object ConnectionCoordinator {

    /**
     * Volatile so a write on one thread is seen by readers on other threads.
     */
    @Volatile
    private var bleReconnectInProgress: Boolean = false

    fun currentConnectType(): DeviceDataType {
        return if (ServiceManager.bleService().isBle()) DeviceDataType.BLE else DeviceDataType.USB
    }

    fun syncCurrentDeviceSn(
        type: DeviceDataType = currentConnectType(),
        preferredSn: String? = null,
    ): String? {
        val normalizedPreferred = SessionResetPolicy.normalizeDeviceSn(preferredSn)
        val effectiveSn = normalizedPreferred ?: resolveConnectedDeviceSn(type)
        // When neither source yields a serial, the previously stored one stays, so the returned
        // value may be older than this call.
        if (effectiveSn.isNullOrEmpty().not()) {
            ServiceManager.globalService().deviceInfo().currentDeviceSn = effectiveSn
        }
        return currentTrackedDeviceSn()
    }

    fun currentTrackedDeviceSn(): String? {
        return SessionResetPolicy.normalizeDeviceSn(
            ServiceManager.globalService().deviceInfo().currentDeviceSn,
        )
    }

    fun clearTrackedDeviceSn() {
        ServiceManager.globalService().deviceInfo().currentDeviceSn = null
    }

    fun markBleReconnectInProgress(inProgress: Boolean) {
        bleReconnectInProgress = inProgress
    }

    fun isBleReconnectInProgress(): Boolean = bleReconnectInProgress

    fun shouldHandleDisconnect(type: DeviceDataType, callbackSn: String?): Boolean {
        if (currentConnectType() != type) return false
        val trackedDeviceSn = currentTrackedDeviceSn()
        val normalizedCallbackSn = SessionResetPolicy.normalizeDeviceSn(callbackSn)
        // A missing serial on either side counts as a match, so the disconnect is handled rather
        // than ignored.
        if (trackedDeviceSn.isNullOrEmpty() || normalizedCallbackSn.isNullOrEmpty()) {
            return true
        }
        return trackedDeviceSn.equals(normalizedCallbackSn, ignoreCase = true)
    }

    /**
     * Each branch returns null when no device is connected or its serial is blank.
     */
    fun resolveConnectedDeviceSn(type: DeviceDataType): String? {
        return when (type) {
            DeviceDataType.BLE -> {
                val bleDevice = ServiceManager.globalService().deviceInfo().bleDevice
                SessionResetPolicy.normalizeDeviceSn(bleDevice?.deviceSN)
            }
            DeviceDataType.USB -> {
                val usbDevice = ServiceManager.usbService().connectDevice()
                SessionResetPolicy.normalizeDeviceSn(usbDevice?.sn)
            }
        }
    }
}
