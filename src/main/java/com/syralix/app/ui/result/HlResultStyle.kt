/*
 * Holds the illustration size, spacing and optional text overrides that HlResult reads, and
 * rejects invalid dimensions when constructed.
 */
package com.syralix.app.ui.result

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp

/**
 * 结果视觉配置。
 *
 * @property illustrationSize 插图尺寸
 */
data class HlResultStyle(
    val illustrationSize: DpSize = DpSize(100.dp, 100.dp),
    val contentSpacing: Dp = 12.dp,
    /** 描述文字字体 */
    val textStyle: TextStyle? = null,
    /** 描述文字颜色 */
    val textColor: Color? = null
) {
    /**
     * Each failing require throws IllegalArgumentException: width and height must be finite and
     * above zero, spacing finite and at least zero, so DpSize(0.dp, 100.dp) is rejected.
     */
    init {
        require(illustrationSize.width.value.isFinite() && illustrationSize.width > 0.dp)
        require(illustrationSize.height.value.isFinite() && illustrationSize.height > 0.dp)
        require(contentSpacing.value.isFinite() && contentSpacing >= 0.dp)
    }
}
