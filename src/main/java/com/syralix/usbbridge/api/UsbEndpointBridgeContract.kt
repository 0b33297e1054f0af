/*
 * Holds the shared integer codes of the USB bridge API: a bind action and API version, result
 * codes, endpoint states, connection states and an idle-close delay.
 */
package com.syralix.usbbridge.api

object UsbEndpointBridgeContract {
    const val HOST_PACKAGE = "com.syralix.cameralive"
    const val ACTION_BIND = "com.syralix.usbbridge.action.BIND"
    const val API_VERSION = 2

    /**
     * Success is zero and every error code is negative, so a caller can treat any value below zero
     * as a failure.
     */
    const val RESULT_OK = 0
    const val ERROR_NOT_CONNECTED = -1
    const val ERROR_ENDPOINT_NOT_FOUND = -2
    const val ERROR_ENDPOINT_BUSY = -3
    const val ERROR_NOT_OWNER = -4
    const val ERROR_INVALID_DATA = -5
    const val ERROR_WRITE_FAILED = -6
    const val ERROR_CLIENT_NOT_REGISTERED = -7
    const val ERROR_ENDPOINT_OPEN_FAILED = -8
    const val ERROR_SERVICE_UNAVAILABLE = -9

    /**
     * Endpoint state values 0 to 2 overlap numerically with the STATE_ values 0 to 6, so a bare
     * Int only has meaning when its group is known.
     */
    const val ENDPOINT_STATE_CLOSED = 0
    const val ENDPOINT_STATE_OPENED = 1
    const val ENDPOINT_STATE_UNAVAILABLE = 2

    const val ENDPOINT_DEFAULT = 0
    const val HID_USAGE_UNKNOWN = -1

    const val STATE_IDLE = 0
    const val STATE_DEVICE_NOT_FOUND = 1
    const val STATE_PERMISSION_REQUIRED = 2
    const val STATE_CONNECTING = 3
    const val STATE_CONNECTED = 4
    const val STATE_DISCONNECTED = 5
    const val STATE_ERROR = 6

    /**
     * 3 * 60 * 1000 gives 180000 ms, three minutes; the L suffix keeps the product a Long.
     */
    const val USB_IDLE_CLOSE_DELAY_MS = 3 * 60 * 1000L
}
