package com.syralix.app.ui.bottomnav

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp

/**
 * Bottom navigation bar.
 *
 * Use this component as the main navigation bar and place it into a [Scaffold]'s
 * bottomBar slot.
 *
 * ```
 * Scaffold(
 *   bottomBar = {
 *     HlBottomNavigationBar(
 *       items = items,
 *       selectedIndex = selectedTabIndex,
 *       onItemSelected = { index -> selectedTabIndex = index },
 *     )
 *   }
 * ){
 * }
 * ```
 *
 * @param modifier The [Modifier] to be applied to this bottom navigation bar.
 * @param items Non-empty list of bottom navigation items. Use [HlBottomNavigationItem] to
 *   customize label and unselected / selected icons.
 * @param selectedIndex The active tab index.
 * @param onItemSelected Called when a tab is selected.
 * @param colors Colors used by the bottom navigation bar and its items.
 * @param size Layout size configuration used by the bottom navigation bar.
 */
@Composable
fun HlBottomNavigationBar(
    modifier: Modifier = Modifier,
    items: List<HlBottomNavigationItem>,
    selectedIndex: Int,
    onItemSelected: (index: Int) -> Unit,
    colors: HlBottomNavigationColors = HlBottomNavigationDefaults.colors(),
    size: HlBottomNavigationSize = HlBottomNavigationDefaults.size(),
) {
    // Throws IllegalArgumentException on an empty list or an out-of-range index, so callers must
    // clamp selectedIndex when the item list shrinks.
    require(
        value = items.isNotEmpty() && selectedIndex in items.indices
    )
    // selectableGroup lets accessibility services treat the tabs as one group; SpaceEvenly splits
    // the free width so that, for example, three items get four equal gaps.
    Row(
        modifier = modifier
            .selectableGroup()
            .fillMaxWidth()
            .height(height = size.containerHeight)
            .background(
                color = colors.containerColor,
                shape = RoundedCornerShape(
                    topStart = 16.dp,
                    topEnd = 16.dp,
                    bottomStart = 0.dp,
                    bottomEnd = 0.dp,
                )
            ),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Selection is by position, so reordering items moves the highlight unless the caller
        // remaps selectedIndex.
        items.forEachIndexed { index, item ->
            HlBottomNavigationItem(
                item = item,
                selected = index == selectedIndex,
                onClick = { onItemSelected(index) },
                colors = colors,
                size = size,
            )
        }
    }
}

@Composable
private fun HlBottomNavigationItem(
    item: HlBottomNavigationItem,
    selected: Boolean,
    onClick: () -> Unit,
    colors: HlBottomNavigationColors,
    size: HlBottomNavigationSize,
) {
    // Remembered so the same source is both handed to selectable and read for the pressed state; a
    // new instance per recomposition would drop an ongoing press.
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed by interactionSource.collectIsPressedAsState()

    // Color depends on both selection and press, and animates between them instead of jumping when
    // either changes.
    val contentColor by animateColorAsState(
        targetValue = colors.contentColor(
            selected = selected,
            pressed = isPressed
        ),
        animationSpec = HlBottomNavigationDefaults.ContentAnimationSpec,
        label = "ContentColor"
    )

    val textStyle = if (selected) {
        HlBottomNavigationDefaults.selectedTextStyle
    } else {
        HlBottomNavigationDefaults.unselectedTextStyle
    }

    // Clipping to CircleShape before selectable keeps the touch target's shape rounded; indication
    // is null because press feedback comes from the content color alone.
    Box(
        modifier = Modifier
            .height(height = size.itemHeight)
            .clip(shape = CircleShape)
            .selectable(
                selected = selected,
                onClick = onClick,
                role = Role.Tab,
                interactionSource = interactionSource,
                indication = null,
            ),
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = Modifier.padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Falls back to the selected icon when no unselected icon is set
            val iconPainter = when {
                // Without an unselected icon, both states use the same icon and differ only by
                // tint and text style.
                !selected && item.unselectedIcon != null -> painterResource(item.unselectedIcon)
                else -> painterResource(item.selectedIcon)
            }
            // The label doubles as the content description, so the tab is announced by its visible
            // text.
            Icon(
                painter = iconPainter,
                contentDescription = item.label,
                modifier = Modifier.size(size.iconSize),
                tint = contentColor,
            )
            Spacer(
                modifier = Modifier.height(2.dp)
            )
            // maxLines = 1 keeps every tab the same height within the fixed container height; long
            // labels are cut instead of wrapping.
            Text(
                text = item.label,
                color = contentColor,
                maxLines = 1,
                style = textStyle
            )
        }
    }
}
