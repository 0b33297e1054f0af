/*
 * Holds the settings of one queued toast as read-only values.
 */
package com.syralix.app.ui.toast

import androidx.compose.runtime.Composable

/**
 * Toast 队列条目，负责携带调用方配置的完整 Toast 状态。
 */
internal class ToastEntry(
    val message: String,
    val type: HlToastType,
    val actionContent: (@Composable () -> Unit)?,
    val onAction: (() -> Unit)?,
    val duration: Long,
    val loading: Boolean,
    val showClose: Boolean,
    val onClose: (() -> Unit)?,
) {
    /**
     * This is true when an action slot is set or showClose is on, even if onAction or onClose is
     * null.
     */
    val isOperation: Boolean get() = actionContent != null || showClose
}
