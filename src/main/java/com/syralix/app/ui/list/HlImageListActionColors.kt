package com.syralix.app.ui.list

import androidx.compose.ui.graphics.Color

/**
 * 图片按钮配色。
 */
data class HlImageListActionColors(
    val containerColor: Color,
    val contentColor: Color,
    val disabledContainerColor: Color,
    val disabledContentColor: Color
)
