package com.syralix.app.ui.list

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

/**
 * Semantic color slots used by list items.
 *
 * These values are resolved from the app's theme tokens.
 *
 * @property containerColor Color used by the unselected item.
 * @property selectedContainerColor Color used by a selected item.
 * @property titleColor Color used by the title text.
 * @property supportingTextColor Color used by supporting text rendered under the title.
 * @property trailingTextColor Color used by plain trailing text.
 * @property disabledAlpha Alpha multiplier applied when the item is disabled.
 * @property pressedContainerColor Color used while the item is pressed; defaults to [selectedContainerColor].
 * @property trailingIconColor Color used by the trailing icon; defaults to [trailingTextColor].
 */
@Immutable
data class HlListItemColors(
    val containerColor: Color,
    val selectedContainerColor: Color,
    val titleColor: Color,
    val supportingTextColor: Color,
    val trailingTextColor: Color,
    val disabledAlpha: Float,
    val pressedContainerColor: Color = selectedContainerColor,
    val trailingIconColor: Color = trailingTextColor
)
