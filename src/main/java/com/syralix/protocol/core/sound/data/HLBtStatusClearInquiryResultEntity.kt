/*
 * Holds a device address as Int values, one per byte.
 */
package com.syralix.protocol.core.sound.data

data class HLBtStatusClearInquiryResultEntity(
    var mac: MutableList<Int> = mutableListOf(), //设备mac地址 6 byte
)
