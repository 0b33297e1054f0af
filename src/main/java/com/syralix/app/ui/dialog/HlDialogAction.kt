/*
 * Holds one dialog button: its label, its click callback, and its emphasis and enabled flags.
 */
package com.syralix.app.ui.dialog

data class HlDialogAction(
    val text: String,
    val onClick: () -> Unit,
    /**
     * 是否为强调操作。
     */
    val emphasized: Boolean = false,
    /**
     * 是否可点击。
     */
    val enabled: Boolean = true,
)
