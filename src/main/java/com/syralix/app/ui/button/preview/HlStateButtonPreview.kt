/*
 * Builds a design-time preview of HlStateButton that shows every HlButtonSize with a standalone,
 * an initially selected and a disabled variant, plus a selected-disabled case and a long label in
 * a full-width slot. One click counter, held at the top of the content, is shared by every onClick
 * handler and shown in the header text. Each row keeps its own selection flags, so toggling one
 * button never changes another.
 */
package com.syralix.app.ui.button.preview

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.syralix.app.ui.button.HlButtonSize
import com.syralix.app.ui.button.HlStateButton

/**
 * The content is kept as a private lambda value and handed to PreviewComponent below, so the
 * annotated preview function only wraps it.
 */
private val HlStateButtonPreviewContent: @Composable () -> Unit = {
    Surface {
        // This counter is remembered once for the whole Surface, so every button's onClick adds to
        // the same total; toggling two buttons from 0 shows 2.
        var clickCount by remember { mutableIntStateOf(0) }
        androidx.compose.foundation.layout.Column(
            modifier = androidx.compose.ui.Modifier.padding(12.dp),
            verticalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(12.dp)
        ) {
            Text(text = "点击次数：$clickCount；各项独立选择")
            // 保持普通按钮的尺寸样例，并展示选中/未选中状态
            HlButtonSize.entries.forEach { size ->
                androidx.compose.foundation.layout.Row(
                    horizontalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(12.dp)
                ) {
                    // 不同状态按钮独立选中态
                    var selectedStandalone by remember { mutableStateOf(false) }
                    // This flag is remembered inside the forEach, so each size row gets its own
                    // pair of flags tied to its iteration position. It starts true so the selected
                    // style shows before any click.
                    var selectedGrouped1 by remember { mutableStateOf(true) }
                    // Each click flips only this row's flag, then bumps the shared counter.
                    HlStateButton(
                        text = "状态按钮",
                        isSelected = selectedStandalone,
                        onClick = {
                            selectedStandalone = !selectedStandalone
                            clickCount += 1
                        },
                        size = size
                    )
                    // 同一组中两个按钮各自独立选中态
                    HlStateButton(
                        text = "状态按钮",
                        isSelected = selectedGrouped1,
                        onClick = {
                            selectedGrouped1 = !selectedGrouped1
                            clickCount += 1
                        },
                        size = size
                    )
                    // 禁用状态
                    HlStateButton(
                        text = "状态按钮",
                        isSelected = false,
                        onClick = { clickCount += 1 },
                        size = size,
                        disabled = true
                    )
                }
            }
            // 选中且禁用的组合示例
            HlStateButton(
                text = "选中禁用",
                onClick = { clickCount += 1 },
                disabled = true,
                isSelected = true
            )
            // 长文字防换行+省略号（受限宽度）
            HlStateButton(
                text = "长文字在受限宽度下保持一行并显示省略号，不挤动相邻内容",
                modifier = Modifier.fillMaxWidth(),
                isSelected = false
            )
        }
    }
}

/**
 * The name set here is the label the preview tooling shows for this preview.
 */
@Preview(name = "HlStateButton")
@Composable
fun HlStateButtonPreview() {
    PreviewComponent(content = HlStateButtonPreviewContent)
}
