package com.syralix.sound.ui_component.equalizer.eq

// 滤波器类型定义
enum class FilterType(val value: Int) {
    MONITOR(0),     // 监控
    HIGHCUT(1),     // 高频剪切 - 低通
    LOWCUT(2),      // 低频剪切 - 高通
    NOTCH(3),       // 陷波
    PEAK(4),        // 峰值
    LOWSHELF(5),    // 低频搁架
    HIGHSHELF(6),   // 高频搁架
    BANDPASS(7),    // 带通
    ALLPASS(8);     // 全通

    companion object {
        fun fromValue(value: Int): FilterType {
            // An unknown value maps to PEAK instead of throwing, so a bad stored value still
            // yields a usable filter.
            return values().find { it.value == value } ?: PEAK
        }
    }
}
