/*
 * Decides whether a battery level counts as low for C6118 devices.
 */
package com.syralix.larkc1.c6118.data

/**
 * 6118设备低电量判定策略。
 */
object C6118BatteryPolicy {
    const val LOW_BATTERY_THRESHOLD = 10
    const val DISABLED_LOW_BATTERY_THRESHOLD = 0

    /**
     * The bound is inclusive: 10 counts as low, 11 does not, and zero or negative levels also
     * count as low.
     */
    fun isLowBattery(batteryLevel: Int): Boolean = batteryLevel <= LOW_BATTERY_THRESHOLD
}
