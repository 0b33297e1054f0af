package com.syralix.applib.webview.core

/**
 * 内容区域与系统栏之间的占位模式。
 */
enum class ContentInsetMode {
    /** 自适应。 */
    AUTO,
    /** 沉浸。 */
    IMMERSIVE,
    /** 绘制到系统栏后方。 */
    DRAW_BEHIND_SYSTEM_BARS,
    /** 避让系统栏。 */
    FIT_SYSTEM_BARS,
}
