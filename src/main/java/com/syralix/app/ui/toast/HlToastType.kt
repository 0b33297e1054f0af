package com.syralix.app.ui.toast

/**
 * 基础 Toast 类型。
 */
enum class HlToastType {
    /**
     * Only these four types exist. Any when over them must cover all four.
     */
    Info,
    Success,
    Warning,
    Error
}
