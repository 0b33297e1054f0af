/*
 * Checks byte by byte whether notification data begins with a given prefix.
 */
@file:JvmName("INotifyResultKt")

package com.syralix.comm.ble.base

/**
 * 判断notifyData是否以baseData开头
 */
fun notifyResultMatchData(baseData: ByteArray, notifyData: ByteArray): Boolean {
    val length = baseData.size
    // This also keeps the indexing below within bounds.
    if (length > notifyData.size) return false
    baseData.forEachIndexed { index, byte ->
        if (byte != notifyData[index]) return false
    }
    return true
}
