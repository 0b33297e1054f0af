/*
 * Wraps a single integer write size in an immutable data class.
 */
package com.syralix.usbmic.data

data class UsbWriteSizeData(
    val writeSize: Int
)
