/*
 * Builds two preview screens for HlCheckButton, each held as a composable lambda in a field of an
 * object. The first lays out, for every HlButtonSize, an unselected and a selected row of three
 * buttons: normal, held pressed and disabled. A shared click counter appears in the header text.
 * The second shows one full-width button with a long label whose selection toggles on each click.
 */
package com.syralix.app.ui.button.preview

import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.dp
import com.syralix.app.ui.button.HlButtonSize
import com.syralix.app.ui.button.HlCheckButton
import com.syralix.app.ui.theme.HlThemeData

@Suppress("ktlint:standard:function-naming")
internal object ComposableSingletonsHlCheckButtonPreviewKt {
    // 稳定 lambda：避免 Compose 每次重组都创建新的 Function 实例。
    @JvmField
    val lambda1809185425: @Composable () -> Unit =
        {
            val clickCount = remember { mutableIntStateOf(0) }
            Column(
                modifier = Modifier.background(HlThemeData.colors.background).padding(12.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // The header shows the counter total, so it changes with every callback that
                // reaches onClick.
                Text(
                    text = "默认 / 按住 / 禁用，回调：${clickCount.intValue}",
                    color = HlThemeData.colors.textPrimary,
                )
                // Sizes appear in enum order. Each size gets a label plus two rows, giving 3 × 2
                // buttons per size.
                HlButtonSize.entries.forEach { size ->
                    Text(text = size.name, color = HlThemeData.colors.textPrimary)
                    // The false row starts unselected and the true row starts selected.
                    listOf(false, true).forEach { selected ->
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                            verticalAlignment = Alignment.Top,
                        ) {
                            // Index 0 is the normal button, index 1 is held pressed by the effect
                            // below, and index 2 is disabled.
                            repeat(3) { index ->
                                val interactionSource = remember { MutableInteractionSource() }
                                // The selected value only seeds the state; after that each button
                                // keeps its own toggled value across recompositions.
                                val selectedState = remember { mutableStateOf(selected) }
                                // Passing the remembered interaction source lets the effect below
                                // drive this button's press visuals from outside.
                                HlCheckButton(
                                    text = "按钮",
                                    isSelect = selectedState.value,
                                    size = size,
                                    disabled = index == 2,
                                    interactionSource = interactionSource,
                                    onClick = {
                                        clickCount.intValue += 1
                                        if (index != 2) {
                                            // The disabled button never toggles here, so its
                                            // selection stays at the row's initial value even if
                                            // the callback fires.
                                            selectedState.value = !selectedState.value
                                        }
                                    },
                                )
                                // 第二个按钮预置为按住状态
                                LaunchedEffect(interactionSource) {
                                    // The effect is keyed on a remembered source, so it runs once
                                    // per button while that button stays in composition.
                                    if (index == 1) {
                                        // No Release follows this Press, so the button stays
                                        // visually pressed for as long as the preview is shown.
                                        interactionSource.emit(PressInteraction.Press(Offset.Zero))
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

    @JvmField
    val lambda1666573084: @Composable () -> Unit =
        {
            val selectedState = remember { mutableStateOf(false) }
            Column(
                modifier = Modifier.background(HlThemeData.colors.background).padding(16.dp),
                verticalArrangement = Arrangement.Top,
            ) {
                // The long label is there to show how the button truncates text and renders its
                // badge at full width.
                HlCheckButton(
                    isSelect = selectedState.value,
                    modifier = Modifier.fillMaxWidth(),
                    text = "Long selection label / 用于检查长文案省略与角标完整性",
                    onClick = {
                        selectedState.value = !selectedState.value
                    },
                )
            }
        }
}
