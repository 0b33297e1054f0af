package com.syralix.app.ui.list

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

/**
 * 列表项内的图片动作按钮。
 */
class HlImageListAction(
    val onClick: () -> Unit,
    val colors: HlImageListActionColors,
    val enabled: Boolean = true,
    val contentDescription: String? = null,
    val content: @Composable BoxScope.() -> Unit
)
