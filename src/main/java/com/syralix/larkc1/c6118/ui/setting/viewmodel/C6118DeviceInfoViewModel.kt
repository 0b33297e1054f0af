/*
 * Builds the device-info page from C6118DeviceInfoRuntimeData and republishes it when runtime
 * session events arrive. The page holds firmware version and serial text for the receiver and two
 * transmitters. onStart forces a reload of the receiver's info and of each transmitter marked
 * online, publishes a page, then records the current mic online pair. Heart-info updates republish
 * only when that recorded pair changes, while version, serial and release events always republish.
 * Offline devices and placeholder values show as "--".
 */
package com.syralix.larkc1.c6118.ui.setting.viewmodel

import com.syralix.application.common.base.IUiState
import com.syralix.application.service.listener.DeviceDataType
import com.syralix.larkc1.c6118.data.firmware.C6118FirmwareUpgradeCoordinator
import com.syralix.larkc1.c6118.data.runtime.C6118DeviceInfoRuntimeData
import com.syralix.larkc1.c6118.data.runtime.C6118RuntimeDevice
import com.syralix.larkc1.c6118.data.runtime.C6118RuntimeDeviceInfo
import com.syralix.larkc1.c6118.data.runtime.C6118RuntimeSessionEvent
import com.syralix.larkc1.c6118.ui.base.BaseViewModel6118
import com.syralix.larkc1.c6118.ui.setting.contract.C6118DeviceInfoDisplayItem
import com.syralix.larkc1.c6118.ui.setting.contract.C6118DeviceInfoIntent
import com.syralix.larkc1.c6118.ui.setting.contract.C6118DeviceInfoPageState
import com.syralix.larkc1.c6118.ui.setting.contract.C6118DeviceInfoUiState
import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.sound.entity.Protocol6118Data

class C6118DeviceInfoViewModel : BaseViewModel6118<C6118DeviceInfoIntent>()
{
    private companion object
    {
        const val INVALID_DISPLAY_TEXT = "--"
    }

    /**
     * Last seen (tx1, tx2) online pair. It is null before the first observation and after release,
     * so the next heart-info update then always counts as a change.
     */
    private var lastObservedMicOnlineState: Pair<Boolean, Boolean>? = null

    /**
     * Returns a page built from current runtime data without sending it as UI state.
     */
    fun prepareInitialPageState(): C6118DeviceInfoPageState = buildPageState()

    override suspend fun onStart()
    {
        refreshRuntimeSnapshot()
        publishPageState()
        // Only records the online pair, with no publish. If no heart info exists yet, the recorded
        // pair stays as it was.
        currentRuntimeHeartInfo()?.let { updateObservedMicOnlineState(it.tx1Online, it.tx2Online) }
    }

    /**
     * Nothing changes on user intents or protocol notifications; updates come only through runtime
     * session events.
     */
    override suspend fun handleUserIntent(intent: C6118DeviceInfoIntent)
    {
    }

    override suspend fun handleNotification(result: IProtocolData, type: DeviceDataType)
    {
    }

    override suspend fun handleRuntimeSessionUpdate(update: C6118RuntimeSessionEvent)
    {
        when (update)
        {
            is C6118RuntimeSessionEvent.HeartInfoUpdated ->
            {
                // Example: recorded (true, false), update (true, true) gives a change and a
                // publish; a repeated (true, true) publishes nothing.
                val onlineStateChanged =
                    updateObservedMicOnlineState(update.heartInfo.tx1Online, update.heartInfo.tx2Online)
                if (onlineStateChanged)
                {
                    publishPageState()
                }
            }

            C6118RuntimeSessionEvent.DeviceVersionUpdated,
            C6118RuntimeSessionEvent.DeviceSnUpdated ->
            {
                publishPageState()
            }

            C6118RuntimeSessionEvent.RuntimeReleased ->
            {
                // Clearing it makes the next heart-info update count as a change, even if its
                // values match the old ones.
                lastObservedMicOnlineState = null
                publishPageState()
            }
        }
    }

    private fun refreshRuntimeSnapshot()
    {
        // The receiver is always reloaded; each transmitter is reloaded only if the runtime data
        // marks it online.
        ensureRxDeviceInfoLoaded(force = true)
        if (C6118DeviceInfoRuntimeData.isTx1Online)
        {
            ensureDeviceInfoLoaded(C6118RuntimeDevice.TX1, force = true)
        }
        if (C6118DeviceInfoRuntimeData.isTx2Online)
        {
            ensureDeviceInfoLoaded(C6118RuntimeDevice.TX2, force = true)
        }
    }

    private fun publishPageState()
    {
        sendUiState { C6118DeviceInfoUiState.PageState(buildPageState()) }
    }

    private fun buildPageState(): C6118DeviceInfoPageState
    {
        return C6118DeviceInfoPageState(buildDisplayItems())
    }

    private fun updateObservedMicOnlineState(mic1Online: Boolean, mic2Online: Boolean): Boolean
    {
        val nextState = mic1Online to mic2Online
        // Pair equality compares both flags, so a change in either mic counts.
        val changed = lastObservedMicOnlineState != nextState
        lastObservedMicOnlineState = nextState
        return changed
    }

    private fun buildDisplayItems(): List<C6118DeviceInfoDisplayItem>
    {
        val deviceInfoMap = C6118DeviceInfoRuntimeData.currentDeviceInfoMap()
        return listOf(
            C6118RuntimeDevice.RX,
            C6118RuntimeDevice.TX1,
            C6118RuntimeDevice.TX2,
        ).map { device ->
            val runtimeInfo = deviceInfoMap[device.deviceType]
            // The receiver is treated as always online, so its text is hidden only for missing or
            // placeholder values.
            val isOnline = when (device)
            {
                C6118RuntimeDevice.RX -> true
                C6118RuntimeDevice.TX1 -> C6118DeviceInfoRuntimeData.isTx1Online
                C6118RuntimeDevice.TX2 -> C6118DeviceInfoRuntimeData.isTx2Online
            }
            C6118DeviceInfoDisplayItem(
                device = device,
                firmwareVersion = buildVersionDisplayText(runtimeInfo, isOnline),
                sn = buildPlainDisplayText(runtimeInfo?.sn, isOnline),
                isOnline = isOnline,
            )
        }
    }

    private fun buildVersionDisplayText(runtimeInfo: C6118RuntimeDeviceInfo?, isOnline: Boolean): String
    {
        val version = runtimeInfo?.swVersion?.trim().orEmpty()
        // A version is shown only when the device is online, the version is non-blank and
        // toVersionInt(version, 0) is nonzero; otherwise "--".
        return if (isOnline && version.isNotEmpty() && C6118FirmwareUpgradeCoordinator.toVersionInt(version, 0) != 0)
        {
            version
        }
        else
        {
            INVALID_DISPLAY_TEXT
        }
    }

    private fun buildPlainDisplayText(value: String?, isOnline: Boolean): String
    {
        val normalizedValue = value?.trim().orEmpty()
        // An offline device shows "--" even if a serial is cached for it.
        return if (!isOnline || isInvalidDisplayText(normalizedValue)) INVALID_DISPLAY_TEXT else normalizedValue
    }

    // Empty, "null", "n/a", "na" or all-zero values (ignoring separators) count as placeholders
    private fun isInvalidDisplayText(value: String): Boolean
    {
        if (value.isEmpty())
        {
            return true
        }
        // Example: "00:00:00" becomes "000000", all zeros, so it is a placeholder. "--" becomes
        // empty, and all on an empty string is true, so it matches too. "N/A" keeps its slash and
        // matches "n/a".
        val normalizedValue = value
            .replace(":", "")
            .replace("-", "")
            .replace(".", "")
            .replace(" ", "")
        return normalizedValue.equals("null", ignoreCase = true) ||
            normalizedValue.equals("n/a", ignoreCase = true) ||
            normalizedValue.equals("na", ignoreCase = true) ||
            normalizedValue.all { it == '0' }
    }
}
