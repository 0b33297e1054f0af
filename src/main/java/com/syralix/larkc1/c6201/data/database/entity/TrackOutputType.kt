/*
 * Holds integer codes for where a track's audio goes: 0 is plain output, 1 to 3 are monitoring
 * kinds.
 */
package com.syralix.larkc1.c6201.data.database.entity

object TrackOutputType {
    /**
     * 输出
     */
    const val OUTPUT: Int = 0
    /**
     * 蓝牙监听
     */
    const val MONITOR_BLUETOOTH: Int = 1
    /**
     * 3.5mm 监听
     */
    const val MONITOR_35_MM: Int = 2
    /**
     * 其他设备监听
     */
    const val MONITOR_OTHER: Int = 3
}
