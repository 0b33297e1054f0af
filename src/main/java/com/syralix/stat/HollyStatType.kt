package com.syralix.stat

enum class HollyStatType {
    /**
     * Options.Builder uses this value by default.
     */
    UMENG,      // Umeng Analytics统计平台
    SYRALIX   // 自定义统计平台
}
