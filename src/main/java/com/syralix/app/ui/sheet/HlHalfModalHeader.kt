/*
 * Draws the header of a half-height modal sheet: an optional drag-handle strip above a fixed 44dp
 * row holding a one-line title and a right-aligned row of icon buttons. HlHalfModalHeader lays out
 * the handle and title, then hands each HlHalfModalAction to the private button composable,
 * combining its own enabled flag with the action's flag. Each button keeps its own interaction
 * source, whose pressed state drives an animated background. Colors and text styles come from
 * HlThemeData.
 */
package com.syralix.app.ui.sheet

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.syralix.app.ui.theme.HlThemeData

/**
 * The header-wide enabled flag wins over each action's own flag: when it is false, every button is
 * disabled whatever action.enabled says.
 */
@Composable
fun HlHalfModalHeader(
    modifier: Modifier = Modifier,
    title: String,
    actions: List<HlHalfModalAction>,
    enabled: Boolean = true,
    showHandle: Boolean = true,
) {
    val colors = HlThemeData.colors

    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The handle strip is 20dp tall and the 4dp bar sits 10dp down, leaving 6dp under it, so
        // hiding the handle moves the title row up by 20dp.
        if (showHandle) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(20.dp),
                contentAlignment = Alignment.TopCenter,
            ) {
                Box(
                    modifier = Modifier
                        .padding(top = 10.dp)
                        .size(width = 50.dp, height = 4.dp)
                        .clip(RoundedCornerShape(0.5.dp))
                        .background(Color.Black.copy(alpha = 0.2f)),
                )
            }
        }

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(44.dp)
                .padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Centering the line height with no trim keeps the title glyphs vertically centred in
            // the 44dp row rather than resting on the font's ascent and descent.
            val titleStyle = HlThemeData.textStyles.title36.copy(
                lineHeightStyle = LineHeightStyle(
                    alignment = LineHeightStyle.Alignment.Center,
                    trim = LineHeightStyle.Trim.None,
                ),
            )
            // With weight 1f, no soft wrap and a single line, a long title is cut with an ellipsis
            // instead of pushing the actions out of the row.
            Text(
                modifier = Modifier.weight(1f),
                text = title,
                color = colors.textPrimary,
                overflow = TextOverflow.Ellipsis,
                softWrap = false,
                maxLines = 1,
                style = titleStyle,
            )
            // The title and the action row both take weight 1f, so the title gets half of the
            // width left after the spacer. For example, 360dp wide minus 32dp padding minus the
            // 16dp spacer gives 312dp, so the title gets 156dp. With no actions, the title takes
            // the whole row.
            if (actions.isNotEmpty()) {
                Spacer(modifier = Modifier.width(16.dp))
                Row(
                    modifier = Modifier.weight(1f),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Buttons are 40dp each with no gap between them; a disabled button still
                    // shows but ignores clicks.
                    actions.forEach { action ->
                        HlHalfModalActionButton(action = action, enabled = enabled && action.enabled)
                    }
                }
            }
        }
    }
}

@Composable
private fun RowScope.HlHalfModalActionButton(
    action: HlHalfModalAction,
    enabled: Boolean,
) {
    val colors = HlThemeData.colors
    // Remembering the source keeps the same instance across recompositions, so a press in progress
    // is not lost.
    val interactionSource = remember { MutableInteractionSource() }
    val pressed by interactionSource.collectIsPressedAsState()
    // A press fades the subtle background in over 100ms, and release fades it back to transparent
    // over 150ms. While disabled, the target is always transparent.
    val elevatedBackground by animateColorAsState(
        targetValue = if (enabled && pressed) colors.componentBackgroundSubtle else Color.Transparent,
        animationSpec = tween(durationMillis = if (enabled && pressed) 100 else 150),
        label = "HlHalfModalHeaderActionBackground",
    )

    // Setting indication to null turns off the default ripple, so the animated background is the
    // only press feedback. The 40dp box minus 8dp padding on each side leaves exactly 24dp for the
    // icon.
    Box(
        modifier = Modifier
            .size(40.dp)
            .clip(RoundedCornerShape(4.dp))
            .background(elevatedBackground)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                enabled = enabled,
                role = Role.Button,
                onClick = action.onClick,
            )
            .padding(8.dp),
        contentAlignment = Alignment.Center,
    ) {
        // The tint drops to textDisabled whenever the combined enabled flag is false.
        Icon(
            painter = action.icon,
            contentDescription = action.contentDescription,
            modifier = Modifier.size(24.dp),
            tint = if (enabled) colors.textPrimary else colors.textDisabled,
        )
    }
}
