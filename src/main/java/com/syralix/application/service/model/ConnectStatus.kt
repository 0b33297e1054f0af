/*
 * Outcome of a connection attempt or a disconnection, used by both the USB and BLE state classes.
 */
package com.syralix.application.service.model

enum class ConnectStatus {
    CONNECT_SUCCESS, CONNECT_FAIL, DISCONNECT
}
