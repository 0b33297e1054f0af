/*
 * Renders a switch as the trailing part of a list item, as an object usable wherever a composable
 * taking a width and a color is expected. Each call builds a selection-package color set and a
 * shadow from the stored fields and passes them to HlSwitch, together with the checked state and
 * size.
 */
package com.syralix.app.ui.list

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.shadow.Shadow
import androidx.compose.ui.semantics.disabled
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp

import com.syralix.app.ui.selection.HlSwitch

/**
 * All state is fixed at construction, so changing checked, enabled or the colors needs a new
 * instance.
 */
private class HlSwitchListItemContent(
    private val enabled: Boolean,
    private val onCheckedChange: ((Boolean) -> Unit)?,
    private val shadowRadius: Dp,
    private val switchColors: HlSwitchColors,
    private val checked: Boolean,
    private val switchSize: DpSize,
) : @Composable (Dp, Color) -> Unit {
    /**
     * Neither startWidth nor color is read here; switchSize alone sizes the switch and
     * switchColors alone colors it.
     */
    @Composable
    override fun invoke(startWidth: Dp, color: Color) {
        // When disabled, the semantics are marked disabled and takeIf turns the callback into
        // null, so no change is reported. The one thumbColor fills all four thumb states. The
        // shadow is a fixed 12% black, shifted 2dp left, with a 3dp inward spread.
        HlSwitch(
            modifier = Modifier.semantics { if (!enabled) disabled() },
            checked = checked,
            onCheckedChange = onCheckedChange.takeIf { enabled },
            size = switchSize,
            colors = com.syralix.app.ui.selection.HlSwitchColors(
                checkedTrackColor = switchColors.checkedTrackColor,
                checkedPressedTrackColor = switchColors.checkedPressedTrackColor,
                uncheckedTrackColor = switchColors.uncheckedTrackColor,
                uncheckedPressedTrackColor = switchColors.uncheckedPressedTrackColor,
                checkedThumbColor = switchColors.thumbColor,
                checkedPressedThumbColor = switchColors.thumbColor,
                uncheckedThumbColor = switchColors.thumbColor,
                uncheckedPressedThumbColor = switchColors.thumbColor,
            ),
            shadow = Shadow(
                radius = shadowRadius,
                color = Color.Black.copy(alpha = 0.12f),
                offset = DpOffset((-2).dp, 0.dp),
                spread = (-3).dp,
            ),
        )
    }
}
