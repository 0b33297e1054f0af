/*
 * The retry button's action: scan again or open location settings.
 */
package com.syralix.application.device.add

internal enum class BleSearchRetryAction {
    RETRY_SCAN,
    OPEN_LOCATION_SETTINGS,
}
