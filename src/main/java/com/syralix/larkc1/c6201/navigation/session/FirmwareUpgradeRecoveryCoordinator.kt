/*
 * Runs a state machine for recovering from an interrupted firmware upgrade. markUpgradeActive sets
 * ACTIVE, markInterrupted moves to READY_TO_RETURN_HOME, and dispatching home navigation moves to
 * WAITING_FOR_HOME_USB_DETACH. A USB detach, or a changed USB identity, moves on to
 * WAITING_FOR_HOME_RECONNECT, and clear returns to IDLE. Every public method synchronizes on the
 * object, so the state, target serial, baseline USB identity and request time change together. In
 * either waiting state, home USB navigation is blocked and consumeStayOnHomeAfterReconnect decides
 * for each reconnect event whether to stay on home or to route and reset.
 */
package com.syralix.larkc1.c6201.navigation.session

import android.os.SystemClock
import com.syralix.util.LogUtil

object FirmwareUpgradeRecoveryCoordinator {

    private const val TAG = "FirmwareUpgradeRecovery"

    private enum class RecoveryState {
        IDLE,
        ACTIVE,
        READY_TO_RETURN_HOME,
        WAITING_FOR_HOME_USB_DETACH,
        WAITING_FOR_HOME_RECONNECT,
    }

    private var recoveryState: RecoveryState = RecoveryState.IDLE
    private var targetDeviceSn: String? = null
    /**
     * Holds the first non-empty USB identity sent with a reconnect request during the waiting
     * states, kept to detect re-enumeration.
     */
    private var homeReconnectBaselineUsbIdentity: String? = null
    /**
     * Holds the elapsedRealtime of the latest reconnect request; 0 means none since the last
     * activation, dispatch or clear.
     */
    private var homeReconnectRequestedAtMillis: Long = 0L

    @Synchronized
    fun markUpgradeActive(deviceSn: String?) {
        // A blank or null serial normalizes to null, leaving no target to match against later.
        targetDeviceSn = SessionResetPolicy.normalizeDeviceSn(deviceSn)
        recoveryState = RecoveryState.ACTIVE
        homeReconnectBaselineUsbIdentity = null
        homeReconnectRequestedAtMillis = 0L
        LogUtil.i(TAG) { "markUpgradeActive targetSn=$targetDeviceSn" }
    }

    @Synchronized
    fun markInterrupted(reason: String, deviceSn: String? = null): Boolean {
        // A given serial replaces the target even while IDLE, before the state check, though the
        // state stays IDLE and false is returned.
        val normalizedDeviceSn = SessionResetPolicy.normalizeDeviceSn(deviceSn)
        if (normalizedDeviceSn != null) {
            targetDeviceSn = normalizedDeviceSn
        }
        if (recoveryState == RecoveryState.IDLE) return false
        // Once home has been dispatched, the state is not set back to READY, so
        // shouldReturnHomeAfterRecovery does not turn true again.
        if (
            recoveryState == RecoveryState.WAITING_FOR_HOME_USB_DETACH
            || recoveryState == RecoveryState.WAITING_FOR_HOME_RECONNECT
        ) {
            return true
        }
        recoveryState = RecoveryState.READY_TO_RETURN_HOME
        LogUtil.i(TAG) { "markInterrupted reason=$reason, targetSn=$targetDeviceSn" }
        return true
    }

    @Synchronized
    fun shouldReturnHomeAfterRecovery(): Boolean {
        return recoveryState == RecoveryState.READY_TO_RETURN_HOME
    }

    @Synchronized
    fun isRecoveryPending(): Boolean {
        return recoveryState == RecoveryState.READY_TO_RETURN_HOME
            || recoveryState == RecoveryState.WAITING_FOR_HOME_USB_DETACH
            || recoveryState == RecoveryState.WAITING_FOR_HOME_RECONNECT
    }

    @Synchronized
    fun markHomeNavigationDispatched() {
        // Acts only from READY_TO_RETURN_HOME, so repeated calls do nothing.
        if (recoveryState != RecoveryState.READY_TO_RETURN_HOME) return
        recoveryState = RecoveryState.WAITING_FOR_HOME_USB_DETACH
        homeReconnectBaselineUsbIdentity = null
        homeReconnectRequestedAtMillis = 0L
        LogUtil.i(TAG) { "markHomeNavigationDispatched targetSn=$targetDeviceSn" }
    }

    @Synchronized
    fun markHomeReconnectRequested(reason: String, usbDeviceIdentity: String? = null) {
        if (
            recoveryState != RecoveryState.WAITING_FOR_HOME_USB_DETACH
            && recoveryState != RecoveryState.WAITING_FOR_HOME_RECONNECT
        ) {
            return
        }
        val normalizedUsbIdentity = normalizeUsbIdentity(usbDeviceIdentity)
        // Only the first identity becomes the baseline; later requests refresh just the timestamp
        // until activation, dispatch or clear resets it.
        if (!normalizedUsbIdentity.isNullOrEmpty() && homeReconnectBaselineUsbIdentity.isNullOrEmpty()) {
            homeReconnectBaselineUsbIdentity = normalizedUsbIdentity
        }
        homeReconnectRequestedAtMillis = SystemClock.elapsedRealtime()
        LogUtil.i(TAG) {
            "markHomeReconnectRequested reason=$reason, state=$recoveryState, targetSn=$targetDeviceSn, baselineUsbIdentity=$homeReconnectBaselineUsbIdentity"
        }
    }

    @Synchronized
    fun hasHomeReconnectRequestInFlight(): Boolean {
        // This is true only after a request has been recorded, because markHomeReconnectRequested
        // ignores calls outside the waiting states.
        return (
            recoveryState == RecoveryState.WAITING_FOR_HOME_USB_DETACH
                || recoveryState == RecoveryState.WAITING_FOR_HOME_RECONNECT
            ) &&
            homeReconnectRequestedAtMillis > 0L
    }

    @Synchronized
    fun markHomeUsbDetached(reason: String, deviceSn: String? = null) {
        // As in markInterrupted, the target serial is updated before the state check.
        val normalizedDeviceSn = SessionResetPolicy.normalizeDeviceSn(deviceSn)
        if (normalizedDeviceSn != null) {
            targetDeviceSn = normalizedDeviceSn
        }
        if (
            recoveryState != RecoveryState.WAITING_FOR_HOME_USB_DETACH
            && recoveryState != RecoveryState.WAITING_FOR_HOME_RECONNECT
        ) {
            return
        }
        // Reached from either waiting state; calling it again in WAITING_FOR_HOME_RECONNECT
        // changes nothing.
        recoveryState = RecoveryState.WAITING_FOR_HOME_RECONNECT
        LogUtil.i(TAG) { "markHomeUsbDetached reason=$reason, targetSn=$targetDeviceSn" }
    }

    @Synchronized
    fun shouldBlockHomeUsbNavigation(): Boolean {
        return recoveryState == RecoveryState.WAITING_FOR_HOME_USB_DETACH
            || recoveryState == RecoveryState.WAITING_FOR_HOME_RECONNECT
    }

    @Synchronized
    fun consumeStayOnHomeAfterReconnect(deviceSn: String?, usbDeviceIdentity: String?): Boolean {
        // True means the caller stays on home; false means it routes normally.
        if (
            recoveryState != RecoveryState.WAITING_FOR_HOME_USB_DETACH
            && recoveryState != RecoveryState.WAITING_FOR_HOME_RECONNECT
        ) {
            return false
        }
        val normalizedDeviceSn = SessionResetPolicy.normalizeDeviceSn(deviceSn)
        val normalizedUsbIdentity = normalizeUsbIdentity(usbDeviceIdentity)
        // An event for a different serial returns false and leaves the state alone; if either
        // serial is missing, the event counts as the target.
        if (normalizedDeviceSn != null && !targetDeviceSn.isNullOrEmpty() &&
            !targetDeviceSn.equals(normalizedDeviceSn, ignoreCase = true)
        ) {
            return false
        }
        // Example: baseline "A" and event identity "B" promote the state to reconnect and fall
        // through to route and clear, while "A", "a" or no identity keep waiting and return true.
        if (
            recoveryState == RecoveryState.WAITING_FOR_HOME_USB_DETACH &&
            hasImplicitUsbReenumeration(normalizedUsbIdentity)
        ) {
            recoveryState = RecoveryState.WAITING_FOR_HOME_RECONNECT
            LogUtil.i(TAG) {
                "consumeStayOnHomeAfterReconnect promote to reconnect after usb identity changed, targetSn=$targetDeviceSn, eventSn=$normalizedDeviceSn, baselineUsbIdentity=$homeReconnectBaselineUsbIdentity, currentUsbIdentity=$normalizedUsbIdentity, waitMillis=${recoveryWaitMillis()}"
            }
        }
        if (recoveryState == RecoveryState.WAITING_FOR_HOME_USB_DETACH) {
            LogUtil.i(TAG) {
                "consumeStayOnHomeAfterReconnect keep waiting for usb detach, targetSn=$targetDeviceSn, eventSn=$normalizedDeviceSn, baselineUsbIdentity=$homeReconnectBaselineUsbIdentity, currentUsbIdentity=$normalizedUsbIdentity, waitMillis=${recoveryWaitMillis()}"
            }
            return true
        }
        LogUtil.i(TAG) {
            "consumeStayOnHomeAfterReconnect allow route targetSn=$targetDeviceSn, eventSn=$normalizedDeviceSn, state=$recoveryState, currentUsbIdentity=$normalizedUsbIdentity, waitMillis=${recoveryWaitMillis()}"
        }
        // Clearing first means later reconnect events route normally instead of being held on
        // home.
        clear("stay_on_home_after_reconnect_consumed")
        return false
    }

    @Synchronized
    fun shouldPreserveAfterUpgradePageExit(): Boolean {
        // Matches shouldBlockHomeUsbNavigation; ACTIVE and READY_TO_RETURN_HOME are not preserved.
        return recoveryState == RecoveryState.WAITING_FOR_HOME_USB_DETACH
            || recoveryState == RecoveryState.WAITING_FOR_HOME_RECONNECT
    }

    @Synchronized
    fun clear(reason: String) {
        LogUtil.i(TAG) { "clear reason=$reason, state=$recoveryState, targetSn=$targetDeviceSn" }
        recoveryState = RecoveryState.IDLE
        targetDeviceSn = null
        homeReconnectBaselineUsbIdentity = null
        homeReconnectRequestedAtMillis = 0L
    }

    private fun normalizeUsbIdentity(usbDeviceIdentity: String?): String? {
        return usbDeviceIdentity
            ?.trim()
            ?.takeIf { it.isNotEmpty() }
    }

    // A changed USB identity since the reconnect request means the device re-enumerated without a detach event.
    private fun hasImplicitUsbReenumeration(currentUsbIdentity: String?): Boolean {
        // Without both identities there is nothing to compare, so no re-enumeration is assumed.
        if (homeReconnectBaselineUsbIdentity.isNullOrEmpty()) return false
        if (currentUsbIdentity.isNullOrEmpty()) return false
        return !homeReconnectBaselineUsbIdentity.equals(currentUsbIdentity, ignoreCase = true)
    }

    private fun recoveryWaitMillis(): Long {
        // Returns -1 in logs when no request was recorded; elapsedRealtime keeps the difference
        // unaffected by wall-clock changes.
        if (homeReconnectRequestedAtMillis <= 0L) return -1L
        return SystemClock.elapsedRealtime() - homeReconnectRequestedAtMillis
    }
}
