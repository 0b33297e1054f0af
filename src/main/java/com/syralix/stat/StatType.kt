/*
 * Chooses which listener class StatManager.preInit creates for each entry.
 */
package com.syralix.stat

/**
 * 第三方事件统计
 *
 */
enum class StatType {
    Umeng, Syralix
}
