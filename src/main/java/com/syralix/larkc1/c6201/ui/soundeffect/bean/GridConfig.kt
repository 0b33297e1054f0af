package com.syralix.larkc1.c6201.ui.soundeffect.bean

/**
 * 网格配置
 */
data class GridConfig(
    val spanCount: Int = 2,
    val normalMarginDp: Float = 16f,
    val leftMarginDp: Float = 18f,
    val rightMarginDp: Float = 18f,
    val spacingDp: Float = 12f
)
