/*
 * Renders a preview sheet of dropdown button variants on the theme background, with one shared
 * click counter shown at the top. For every button size it lays out twelve buttons: three states
 * (default, injected press, disabled) times four icon and loading combinations, each under a
 * caption naming its size, state and combination. A final button with long text and default
 * settings closes the column, and every button's click raises the same counter.
 */
package com.syralix.app.ui.button.preview

import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.syralix.app.ui.R
import com.syralix.app.ui.button.HlButtonSize
import com.syralix.app.ui.button.HlDropdownButton
import com.syralix.app.ui.theme.HlThemeData

/**
 * Holds the preview content as a stored composable lambda rather than a function.
 */
internal object ComposableSingletonsHlDropdownButtonPreview {
    /**
     * clickCount is remembered once for the whole sheet, so every button below updates this single
     * value.
     */
    val `lambda-1541688974`: @Composable () -> Unit =
        {
            var clickCount by remember { mutableIntStateOf(0) }

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(color = HlThemeData.colors.background)
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // Reading clickCount here makes this caption recompose on each click.
                Text(
                    text = "点击回调：" + clickCount,
                    color = HlThemeData.colors.textPrimary
                )

                // Each size yields 3 × 4 = 12 buttons, so with N sizes the grid holds 12N buttons.
                HlButtonSize.entries.forEach { size ->
                    // 纵向排列 3（状态）× 4（图标组合）
                    repeat(3) { state ->
                        repeat(4) { mask ->
                            Text(
                                text = "$size / ${listOf("默认", "按压注入", "禁用")[state]} / 图标组合 $mask",
                                style = HlThemeData.textStyles.bodySmall,
                                color = HlThemeData.colors.textPrimary
                            )

                            // Each loop pass calls remember at its own place in the composition,
                            // so each button owns its interaction source and an injected press
                            // affects only that button.
                            val interactionSource = remember { MutableInteractionSource() }
                            // 按压注入状态下向交互源发送按压事件
                            LaunchedEffect(state) {
                                if (state == 1) {
                                    // No matching release is sent, so this source keeps reporting
                                    // a press and the button stays in its pressed look.
                                    interactionSource.emit(PressInteraction.Press(Offset.Zero))
                                }
                            }

                            // mask bit 0 adds the icon and bit 1 turns on loading: mask 0 shows
                            // neither, 1 only the icon, 2 only loading, 3 both.
                            HlDropdownButton(
                                text = "下拉按钮",
                                size = size,
                                icon = if ((mask and 1) != 0) painterResource(id = R.drawable.hui_dropdown_microphone_1) else null,
                                loading = ((mask and 2) != 0),
                                disable = (state == 2),
                                interactionSource = interactionSource,
                                onClick = { clickCount++ }
                            )
                        }
                    }
                }

                // 长文案示例
                val longText = "长文案在手机、折叠屏和平板中保留完整内容并允许横向阅读"
                // Passes no size, state or interaction source, so it shows the button's defaults
                // with long text.
                HlDropdownButton(
                    text = longText,
                    icon = painterResource(id = R.drawable.hui_dropdown_microphone_1),
                    onClick = { clickCount++ }
                )
            }
        }
}
