/*
 * Shows several switches wired to shared remembered state and reports how often two fixed-value
 * switches request a change. Two boolean states each drive a pair of switches, one without a size
 * and one with a custom container size, so toggling either member of a pair moves both. The last
 * two switches always receive a literal checked value. Their callback only counts calls and stores
 * the requested state, which the closing Text displays.
 */
package com.syralix.app.ui.selection

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp

internal object `ComposableSingletons$HlSwitchKt` {

    internal val `lambda$552798318`: @Composable () -> Unit = {
        val checked = remember { mutableStateOf(false) }
        val checked2 = remember { mutableStateOf(true) }
        val disabledToggleCount = remember { mutableIntStateOf(0) }
        val disabledToggleTarget = remember { mutableStateOf<Boolean?>(null) }

        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            HlSwitch(
                checked = checked.value,
                onCheckedChange = { isChecked ->
                    checked.value = isChecked
                }
            )
            HlSwitch(
                checked = checked2.value,
                onCheckedChange = { isChecked ->
                    checked2.value = isChecked
                }
            )
            // This switch is bound to the same state as the first one, so the two always show the
            // same position. Only the 60 by 30 dp container differs.
            HlSwitch(
                checked = checked.value,
                onCheckedChange = { isChecked ->
                    checked.value = isChecked
                },
                containerSize = DpSize(
                    width = 60.dp,
                    height = 30.dp
                )
            )
            // This one pairs with the second switch through checked2 and uses a wider, flatter 72
            // by 24 dp container.
            HlSwitch(
                checked = checked2.value,
                onCheckedChange = { isChecked ->
                    checked2.value = isChecked
                },
                containerSize = DpSize(
                    width = 72.dp,
                    height = 24.dp
                )
            )

            // checked stays false whatever the callback receives, so this switch's input never
            // changes. Each call adds one to the count and records nextState.
            HlSwitch(
                checked = false,
                onCheckedChange = { nextState ->
                    disabledToggleCount.intValue += 1
                    disabledToggleTarget.value = nextState
                },
                enabled = true,
            )

            HlSwitch(
                checked = true,
                onCheckedChange = { nextState ->
                    disabledToggleCount.intValue += 1
                    disabledToggleTarget.value = nextState
                },
                enabled = true,
            )

            // Until the first callback the target is null, so the elvis shows the fallback text.
            // After that it prints true or false.
            Text(
                text = "禁用态点击次数：${disabledToggleCount.intValue}，目标状态：${disabledToggleTarget.value ?: "未点击"}"
            )
        }
    }
}
