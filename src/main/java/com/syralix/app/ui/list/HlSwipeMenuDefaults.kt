/*
 * Supplies the default sizes, color sets, prebuilt actions and icons for a swipe-menu list item,
 * with colors read from the HlThemeData palette during composition. Each prebuilt action builds an
 * HlSwipeMenuAction from three pieces: a fixed description, one of the icon composables below and
 * the matching action-colors factory. Changing a color default here therefore also changes the
 * prebuilt action. Every factory is @Composable because its defaults read HlThemeData.colors or
 * LocalContentColor, so it can only be called from composition.
 */
package com.syralix.app.ui.list

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.syralix.app.ui.R
import com.syralix.app.ui.theme.HlThemeData

object HlSwipeMenuDefaults {
    /**
     * These are plain dp constants, not theme values, so they stay the same whatever theme is
     * active.
     */
    val ItemHeight: Dp = 70.dp
    val ActionWidth: Dp = 51.5.dp
    val ActionSpacing: Dp = 10.dp
    val CornerRadius: Dp = 12.dp

    /**
     * The disabled defaults are derived from whatever container and content colors were passed, so
     * a custom containerColor is dimmed too. copy replaces alpha rather than scaling it: a color
     * already at alpha 0.5 becomes 0.35, not 0.175.
     */
    @Composable
    fun itemColors(
        containerColor: Color = HlThemeData.colors.componentBackgroundMuted,
        contentColor: Color = HlThemeData.colors.textPrimary,
        disabledContainerColor: Color = containerColor.copy(alpha = 0.35f),
        disabledContentColor: Color = contentColor.copy(alpha = 0.35f)
    ): HlSwipeMenuItemColors {
        return HlSwipeMenuItemColors(
            containerColor = containerColor,
            contentColor = contentColor,
            disabledContainerColor = disabledContainerColor,
            disabledContentColor = disabledContentColor
        )
    }

    /**
     * The disabled colors default to the enabled ones, so a disabled action looks the same as an
     * enabled one unless the caller passes distinct values.
     */
    @Composable
    fun favoriteActionColors(
        containerColor: Color = HlThemeData.colors.success,
        contentColor: Color = HlThemeData.colors.textOnEmphasis,
        disabledContainerColor: Color = containerColor,
        disabledContentColor: Color = contentColor
    ): HlSwipeMenuActionColors {
        return HlSwipeMenuActionColors(
            containerColor = containerColor,
            contentColor = contentColor,
            disabledContainerColor = disabledContainerColor,
            disabledContentColor = disabledContentColor
        )
    }

    /**
     * As with favoriteActionColors, the disabled defaults repeat the enabled colors.
     */
    @Composable
    fun editActionColors(
        containerColor: Color = HlThemeData.colors.alert,
        contentColor: Color = HlThemeData.colors.textOnEmphasis,
        disabledContainerColor: Color = containerColor,
        disabledContentColor: Color = contentColor
    ): HlSwipeMenuActionColors {
        return HlSwipeMenuActionColors(
            containerColor = containerColor,
            contentColor = contentColor,
            disabledContainerColor = disabledContainerColor,
            disabledContentColor = disabledContentColor
        )
    }

    /**
     * Same pattern with the danger color: disabled defaults equal the enabled colors.
     */
    @Composable
    fun deleteActionColors(
        containerColor: Color = HlThemeData.colors.danger,
        contentColor: Color = HlThemeData.colors.textOnEmphasis,
        disabledContainerColor: Color = containerColor,
        disabledContentColor: Color = contentColor
    ): HlSwipeMenuActionColors {
        return HlSwipeMenuActionColors(
            containerColor = containerColor,
            contentColor = contentColor,
            disabledContainerColor = disabledContainerColor,
            disabledContentColor = disabledContentColor
        )
    }

    /**
     * The content description and colors are fixed here; only the click handler and enabled flag
     * vary. The description is a hard-coded string, not a string resource, so it is never localized.
     */
    @Composable
    fun favoriteAction(
        onClick: () -> Unit,
        enabled: Boolean = true
    ): HlSwipeMenuAction {
        // favoriteActionColors() is called with no arguments, so colors cannot be overridden
        // through this factory; a custom look needs HlSwipeMenuAction built directly.
        return HlSwipeMenuAction(
            contentDescription = "收藏",
            content = { FavoriteIcon() },
            onClick = onClick,
            colors = favoriteActionColors(),
            enabled = enabled
        )
    }

    @Composable
    fun editAction(
        onClick: () -> Unit,
        enabled: Boolean = true
    ): HlSwipeMenuAction {
        // Same shape as favoriteAction, with a fixed description, EditIcon and editActionColors().
        return HlSwipeMenuAction(
            contentDescription = "编辑",
            content = { EditIcon() },
            onClick = onClick,
            colors = editActionColors(),
            enabled = enabled
        )
    }

    @Composable
    fun deleteAction(
        onClick: () -> Unit,
        enabled: Boolean = true
    ): HlSwipeMenuAction {
        // Same shape again, using DeleteIcon and the danger-based deleteActionColors().
        return HlSwipeMenuAction(
            contentDescription = "删除",
            content = { DeleteIcon() },
            onClick = onClick,
            colors = deleteActionColors(),
            enabled = enabled
        )
    }

    /**
     * Passing any modifier replaces the default Modifier.size(18.dp), so a caller who supplies one
     * must set the size itself.
     */
    @Composable
    fun FavoriteIcon(
        modifier: Modifier = Modifier.size(18.dp),
        tint: Color = LocalContentColor.current
    ) {
        Icon(
            painter = painterResource(id = R.drawable.hui_menu_star),
            contentDescription = null,
            modifier = modifier,
            tint = tint
        )
    }

    /**
     * Like FavoriteIcon, its tint follows LocalContentColor unless one is given.
     */
    @Composable
    fun EditIcon(
        modifier: Modifier = Modifier.size(18.dp),
        tint: Color = LocalContentColor.current
    ) {
        Icon(
            painter = painterResource(id = R.drawable.hui_ic_list_edit),
            contentDescription = null,
            modifier = modifier,
            tint = tint
        )
    }

    /**
     * Like FavoriteIcon and EditIcon, it draws an 18dp drawable with no description of its own.
     */
    @Composable
    fun DeleteIcon(
        modifier: Modifier = Modifier.size(18.dp),
        tint: Color = LocalContentColor.current
    ) {
        Icon(
            painter = painterResource(id = R.drawable.hui_ic_list_delete),
            contentDescription = null,
            modifier = modifier,
            tint = tint
        )
    }
}
