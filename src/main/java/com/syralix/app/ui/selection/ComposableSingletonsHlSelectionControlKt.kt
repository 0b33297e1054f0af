/*
 * Builds a preview of radio buttons and checkboxes and counts their click callbacks. One
 * composable lambda holds two remembered click counters and two toggle flags. The top row is
 * interactive and flips its flags, while the loop below draws every mix of control style, selected
 * and enabled. All callbacks feed the same two counters, and the closing Text reads both, so any
 * click recomposes it with the new totals.
 */
package com.syralix.app.ui.selection

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.syralix.app.ui.theme.HlThemeData

/**
 * 单选与勾选控件的各状态组合展示（单例 lambda）
 */
internal object `ComposableSingletons$HlSelectionControlKt` {

    /**
     * The counters use int-specialised state, so increments reach the Text at the bottom without
     * boxing.
     */
    internal val `lambda$979198260`: @Composable () -> Unit = {
        val radioClicks = remember { mutableIntStateOf(0) }
        val checkClicks = remember { mutableIntStateOf(0) }

        val radioS1 = remember { mutableStateOf(false) }
        val checkS1 = remember { mutableStateOf(false) }

        Column(
            Modifier.background(HlThemeData.colors.background),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(32.dp),
                verticalAlignment = Alignment.Top
            ) {
                // This row is the only one whose shown state follows clicks, because the grid
                // below passes fixed values.
                HlRadioButton(
                    selected = radioS1.value,
                    onClick = {
                        radioS1.value = !radioS1.value
                        radioClicks.intValue++
                    }
                )
                HlCheckbox(
                    checked = checkS1.value,
                    onCheckedChange = {
                        checkS1.value = !checkS1.value
                        checkClicks.intValue++
                    }
                )
            }
            // Four styles times two selected values give eight rows, each with a disabled and an
            // enabled control, sixteen in all. For example, row 2 with selected true yields two
            // checkboxes drawn checked, the first with enabled false.
            for (row in 0..3) {
                for (selected in listOf(false, true)) {
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(32.dp),
                        verticalAlignment = Alignment.Top
                    ) {
                        for (enabled in listOf(false, true)) {
                            // 前两行为单选，后两行为勾选
                            val onClick: () -> Unit = remember(row) {
                                {
                                    if (row < 2) radioClicks.intValue++ else checkClicks.intValue++
                                }
                            }
                            when (row) {
                                0 -> HlRadioButton(selected = selected, enabled = enabled, onClick = onClick)
                                1 -> HlRadioButton(selected = selected, enabled = enabled, showBlock = true, onClick = onClick)
                                // The checkbox callback takes no argument here, which matches the
                                // shared () -> Unit onClick.
                                2 -> HlCheckbox(checked = selected, enabled = enabled, onCheckedChange = onClick)
                                else -> HlCheckbox(checked = selected, enabled = enabled, semantic = 1, onCheckedChange = onClick)
                            }
                        }
                    }
                }
            }
            // Passes only selected and leaves every other parameter at its default.
            HlRadioButton(selected = true)
            Text(
                text = "点击回调：单选 ${radioClicks.intValue}，勾选 ${checkClicks.intValue}",
                color = HlThemeData.colors.textPrimary
            )
        }
    }
}
