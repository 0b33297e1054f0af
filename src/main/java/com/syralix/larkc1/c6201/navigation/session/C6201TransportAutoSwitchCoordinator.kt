/*
 * Hands the active transport over between USB and BLE when a USB cable is attached or removed
 * while a BLE session exists. Attach and detach events open a switch: they set a SwitchingTo
 * state, tell listeners the switch has started and arm a five-second timeout on the main scope.
 * The matching write-available callback closes the switch by cancelling the timeout, returning to
 * Idle and reporting success. lastNotifiedType suppresses repeated success reports for the same
 * transport until a new switch or a detach clears it. A timeout reports failure, and a failed BLE
 * switch also asks listeners to go back to the device list.
 */
package com.syralix.larkc1.c6201.navigation.session

import android.content.Context

import com.syralix.application.service.ServiceManager
import com.syralix.application.service.listener.DeviceDataType
import com.syralix.util.LogUtil

import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object C6201TransportAutoSwitchCoordinator {
    private const val TAG = "C6201TransportCoordinator"
    private const val SWITCH_TIMEOUT_MS = 5000L

    /**
     * Idle means no switch is pending; each switching state carries the wall-clock start time in
     * milliseconds.
     */
    sealed class SwitchState {
        object Idle : SwitchState()
        data class SwitchingToUsb(val startTime: Long) : SwitchState()
        data class SwitchingToBle(val startTime: Long) : SwitchState()
    }

    /**
     * Every callback has an empty default body, so a listener overrides only the events it needs.
     * Callbacks run on the caller's thread, except timeout failures, which run on the main
     * dispatcher.
     */
    interface TransportSwitchListener {
        fun onSwitchToUsbStart() {}
        fun onSwitchToUsbSuccess() {}
        fun onSwitchToUsbFail(reason: String) {}
        fun onSwitchToBleStart() {}
        fun onSwitchToBleSuccess() {}
        fun onSwitchToBleFail(reason: String) {}
        fun onNeedPopToDeviceList() {}
    }

    @Volatile
    private var switchState: SwitchState = SwitchState.Idle
    /**
     * Holds at most one pending timeout. startTimeout cancels the previous job before launching a
     * new one, so only the latest switch can time out.
     */
    private var timeoutJob: Job? = null
    private val scope = MainScope()
    /**
     * Backed by an insertion-ordered set, so adding the same listener twice has no effect and
     * notifications follow registration order.
     */
    private val listeners = mutableSetOf<TransportSwitchListener>()

    @Volatile
    private var isUsbLocked = false
    @Volatile
    private var lastNotifiedType: DeviceDataType? = null

    fun addListener(listener: TransportSwitchListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: TransportSwitchListener) {
        listeners.remove(listener)
    }

    fun isUsbLocked(): Boolean = isUsbLocked

    fun setUsbLocked(locked: Boolean) {
        isUsbLocked = locked
        LogUtil.i(TAG) { "USB lock state changed: $locked" }
    }

    fun onUsbAttached(
        context: Context,
        isFromDeviceCardClick: Boolean = false
    ) {
        LogUtil.i(TAG) { "USB attached, isFromDeviceCardClick: $isFromDeviceCardClick" }

        // Guards run in this order: already on USB, no BLE session (a cable without an existing
        // BLE link is not a handover), a switch already pending, then a card click. For example,
        // attaching USB while SwitchingToBle returns at the third guard.
        if (ConnectionCoordinator.currentConnectType() == DeviceDataType.USB) {
            LogUtil.i(TAG) { "Already on USB, no need to switch" }
            return
        }

        if (!ServiceManager.bleService().isConnected()) {
            LogUtil.i(TAG) { "BLE not connected, not an auto-switch scenario" }
            return
        }

        if (switchState != SwitchState.Idle) {
            LogUtil.i(TAG) { "Already in switching state: $switchState" }
            return
        }

        // A card click skips the start notification and the timeout, yet a later
        // onUsbWriteAvailable in Idle still reports USB success.
        if (isFromDeviceCardClick) {
            LogUtil.i(TAG) { "Skipping auto-switch UI due to device card click" }
            return
        }

        startSwitchToUsb(context)
    }

    fun onUsbDetached(
        context: Context? = null,
        isOnUsbOnlyPage: Boolean = false
    ) {
        LogUtil.i(TAG) { "USB detached, isOnUsbOnlyPage: $isOnUsbOnlyPage" }

        // A detach while not on USB is ignored, so the lock and lastNotifiedType keep their
        // values.
        if (ConnectionCoordinator.currentConnectType() != DeviceDataType.USB) {
            LogUtil.i(TAG) { "Not on USB, no need to handle" }
            return
        }

        // Clearing these lets the following BLE success be reported, and any filtering of BLE
        // notifications is lifted before the navigation decision.
        lastNotifiedType = null
        isUsbLocked = false

        resumeBleNotify()

        if (isOnUsbOnlyPage) {
            LogUtil.i(TAG) { "On USB-only page, pop to device list" }
            listeners.forEach { it.onNeedPopToDeviceList() }
        } else {
            handleUsbDetachedWithBleBackup(context)
        }
    }

    private fun handleUsbDetachedWithBleBackup(context: Context?) {
        if (ServiceManager.bleService().isConnected()) {
            LogUtil.i(TAG) { "BLE still connected, switch to BLE" }
            // startSwitchToBle needs a non-null context. Without one, the state is forced to Idle
            // and onBleWriteAvailable is called directly, so BLE success is reported at once with
            // no timeout.
            if (context != null) {
                startSwitchToBle(context)
            } else {
                switchState = SwitchState.Idle
                isUsbLocked = false
                onBleWriteAvailable()
            }
        } else {
            LogUtil.i(TAG) { "No BLE backup, pop to device list" }
            listeners.forEach { it.onNeedPopToDeviceList() }
        }
    }

    fun onUsbWriteAvailable() {
        LogUtil.i(TAG) { "USB write available, lastNotifiedType=$lastNotifiedType" }

        // Locking and disabling BLE happen before the duplicate check, so they run on every call,
        // even when no success is reported.
        isUsbLocked = true
        ServiceManager.bleService().setBle(false)

        if (lastNotifiedType == DeviceDataType.USB) {
            LogUtil.i(TAG) { "Already notified USB mode, skip duplicate notification" }
            return
        }

        // Success is reported only from Idle or SwitchingToUsb. While SwitchingToBle the call is
        // dropped without setting lastNotifiedType, so the pending BLE switch and its timeout keep
        // running.
        when (switchState) {
            is SwitchState.SwitchingToUsb -> {
                cancelTimeout()
                switchState = SwitchState.Idle
            }
            is SwitchState.Idle -> {
            }
            else -> return
        }

        lastNotifiedType = DeviceDataType.USB
        listeners.forEach { it.onSwitchToUsbSuccess() }
    }

    fun onBleWriteAvailable() {
        LogUtil.i(TAG) { "BLE write available, lastNotifiedType=$lastNotifiedType" }

        // Mirrors onUsbWriteAvailable: notify filtering is cleared and BLE is enabled on every
        // call, before the duplicate check.
        resumeBleNotify()
        ServiceManager.bleService().setBle(true)

        if (lastNotifiedType == DeviceDataType.BLE) {
            LogUtil.i(TAG) { "Already notified BLE mode, skip duplicate notification" }
            return
        }

        when (switchState) {
            is SwitchState.SwitchingToBle -> {
                cancelTimeout()
                switchState = SwitchState.Idle
            }
            is SwitchState.Idle -> {
            }
            else -> return
        }

        lastNotifiedType = DeviceDataType.BLE
        listeners.forEach { it.onSwitchToBleSuccess() }
    }

    private fun startSwitchToUsb(context: Context) {
        LogUtil.i(TAG) { "Start switching to USB" }
        // Cleared so the success that ends this switch is reported even if USB was reported
        // before.
        lastNotifiedType = null
        switchState = SwitchState.SwitchingToUsb(System.currentTimeMillis())
        listeners.forEach { it.onSwitchToUsbStart() }
        startTimeout(context, SWITCH_TIMEOUT_MS, "switch to USB")
    }

    private fun startSwitchToBle(context: Context) {
        LogUtil.i(TAG) { "Start switching to BLE" }
        lastNotifiedType = null
        switchState = SwitchState.SwitchingToBle(System.currentTimeMillis())
        listeners.forEach { it.onSwitchToBleStart() }
        startTimeout(context, SWITCH_TIMEOUT_MS, "switch to BLE")
    }

    /**
     * After the delay the state is read again; if a callback or cancelSwitch has already returned
     * it to Idle, nothing happens. Example: a USB switch starts at t=0 and no USB write arrives by
     * t=5000 ms, so listeners get onSwitchToUsbFail("timeout") and the state becomes Idle.
     */
    private fun startTimeout(context: Context, timeoutMs: Long, operationName: String) {
        timeoutJob?.cancel()
        timeoutJob = scope.launch {
            delay(timeoutMs)

            when (switchState) {
                is SwitchState.SwitchingToUsb -> {
                    LogUtil.e(TAG) { "$operationName timeout" }
                    switchState = SwitchState.Idle
                    listeners.forEach { it.onSwitchToUsbFail("timeout") }
                }
                is SwitchState.SwitchingToBle -> {
                    // A BLE switch only starts after a USB detach, so on timeout neither transport
                    // is in use and listeners are also sent back to the device list.
                    LogUtil.e(TAG) { "$operationName timeout" }
                    switchState = SwitchState.Idle
                    listeners.forEach { it.onSwitchToBleFail("timeout") }
                    listeners.forEach { it.onNeedPopToDeviceList() }
                }
                else -> {}
            }
        }
    }

    private fun cancelTimeout() {
        timeoutJob?.cancel()
        timeoutJob = null
    }

    private fun stopBleNotify() {
        LogUtil.i(TAG) { "Stopping BLE notify" }
        ServiceManager.bleService().setFilterBleNotify(true)
    }

    private fun resumeBleNotify() {
        LogUtil.i(TAG) { "Resuming BLE notify" }
        ServiceManager.bleService().setFilterBleNotify(false)
    }

    /**
     * Listeners get no fail callback, and the lock and lastNotifiedType are left unchanged.
     */
    fun cancelSwitch() {
        LogUtil.i(TAG) { "Cancel switch, current state: $switchState" }
        cancelTimeout()
        switchState = SwitchState.Idle
    }

    fun isSwitching(): Boolean = switchState != SwitchState.Idle

    fun shouldSkipUsbAutoSwitch(): Boolean {
        return FirmwareUpgradeRecoveryCoordinator.shouldBlockHomeUsbNavigation()
    }

    /**
     * Also removes every listener, so screens must register again after a reset.
     */
    fun reset() {
        LogUtil.i(TAG) { "Reset coordinator state" }
        cancelTimeout()
        switchState = SwitchState.Idle
        isUsbLocked = false
        lastNotifiedType = null
        listeners.clear()
    }
}
