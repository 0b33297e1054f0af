/*
 * Collects the default sizes, text styles, colors and action builders for image list items in one
 * object. The composable factories read theme colors from HlThemeData when called and pack them
 * into HlImageListItemColors, HlImageListTagStyle and HlImageListActionColors. editAction and
 * deleteAction take actionColors() as their default, so a change there reaches both actions. The
 * sizes come in regular, name and draggable sets, each with its own image size and minimum height.
 * DragHandleIcon draws the handle drawable at the drag handle dimensions.
 */
package com.syralix.app.ui.list

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.syralix.app.ui.R
import com.syralix.app.ui.theme.HlThemeData

object HlImageListDefaults {
    val HorizontalPadding: Dp = 20.dp
    val VerticalPadding: Dp = 12.dp
    val ContentGap: Dp = 12.dp
    val TextSpacing: Dp = 4.dp
    val TagSpacing: Dp = 6.dp
    val ActionSpacing: Dp = 10.dp
    /**
     * Taken from HlListItemDefaults.CornerRadius, so changing that value changes this one too.
     */
    val CornerRadius: Dp = HlListItemDefaults.CornerRadius
    val ActionButtonSize: Dp = 40.dp
    val ActionIconSize: Dp = 18.dp
    val DragHandleVisualWidth: Dp = 16.dp
    /**
     * Kept apart from DragHandleVisualWidth, although both are 16.dp; DragHandleIcon sizes itself
     * by the visual width only.
     */
    val DragHandleTouchWidth: Dp = 16.dp
    val DragHandleHeight: Dp = 16.dp
    val TagMinHeight: Dp = 20.dp

    val RegularImageSize: Dp = 60.dp
    val NameImageSize: Dp = 44.dp
    val DraggableImageSize: Dp = 33.dp

    /**
     * RegularMinHeight equals RegularImageSize plus twice VerticalPadding: 60 + 2 × 12 = 84.dp.
     */
    val RegularMinHeight: Dp = 84.dp
    val NameMinHeight: Dp = 70.dp
    val DraggableMinHeight: Dp = 69.dp

    /**
     * The 21.sp line height is 1.5 × the 14.sp font; Center alignment with Trim.None splits the
     * extra space above and below the glyphs, also on the first and last lines.
     */
    val TitleTextStyle: TextStyle = TextStyle(
        fontSize = 14.sp,
        fontWeight = FontWeight.Medium,
        lineHeight = 21.sp,
        lineHeightStyle = LineHeightStyle(
            alignment = LineHeightStyle.Alignment.Center,
            trim = LineHeightStyle.Trim.None,
        ),
    )

    val SupportingTextStyle: TextStyle = TextStyle(
        fontSize = 12.sp,
        fontWeight = FontWeight.Normal,
        lineHeight = 18.sp,
        lineHeightStyle = LineHeightStyle(
            alignment = LineHeightStyle.Alignment.Center,
            trim = LineHeightStyle.Trim.None,
        ),
    )

    /**
     * Holds the same values as TitleTextStyle as separate objects, so editing one leaves the other
     * unchanged; the same holds for NameSupportingTextStyle.
     */
    val NamePrimaryTextStyle: TextStyle = TextStyle(
        fontSize = 14.sp,
        fontWeight = FontWeight.Medium,
        lineHeight = 21.sp,
        lineHeightStyle = LineHeightStyle(
            alignment = LineHeightStyle.Alignment.Center,
            trim = LineHeightStyle.Trim.None,
        ),
    )

    val NameSupportingTextStyle: TextStyle = TextStyle(
        fontSize = 14.sp,
        fontWeight = FontWeight.Medium,
        lineHeight = 21.sp,
        lineHeightStyle = LineHeightStyle(
            alignment = LineHeightStyle.Alignment.Center,
            trim = LineHeightStyle.Trim.None,
        ),
    )

    /**
     * 16.5.sp keeps the 1.5 ratio to the 11.sp font.
     */
    val TagTextStyle: TextStyle = TextStyle(
        fontSize = 11.sp,
        fontWeight = FontWeight.Normal,
        lineHeight = 16.5.sp,
        lineHeightStyle = LineHeightStyle(
            alignment = LineHeightStyle.Alignment.Center,
            trim = LineHeightStyle.Trim.None,
        ),
    )

    @Composable
    fun colors(
        containerColor: Color = Color.Transparent,
        selectedContainerColor: Color = HlThemeData.colors.componentBackgroundMuted,
        primaryTextColor: Color = HlThemeData.colors.textPrimary,
        secondaryTextColor: Color = HlThemeData.colors.textSecondary.let { it.copy(alpha = it.alpha * 0.6f) },
        imagePlaceholderColor: Color = HlThemeData.colors.componentBackgroundSubtle,
        dragHandleColor: Color = HlThemeData.colors.textTertiary,
        disabledAlpha: Float = 0.4f,
        pressedContainerColor: Color = HlThemeData.colors.componentBackgroundMuted,
    ): HlImageListItemColors = HlImageListItemColors(
        containerColor = containerColor,
        selectedContainerColor = selectedContainerColor,
        primaryTextColor = primaryTextColor,
        secondaryTextColor = secondaryTextColor,
        imagePlaceholderColor = imagePlaceholderColor,
        dragHandleColor = dragHandleColor,
        disabledAlpha = disabledAlpha,
        pressedContainerColor = pressedContainerColor,
    )

    /**
     * Compose clamps corner radii to half the smaller side, so the 13.dp corner rounds the ends
     * fully at the 20.dp minimum height. The content needs 16.5 + 2 × 1.5 = 19.5.dp, so minHeight
     * sets the height of one-line tags.
     */
    @Composable
    fun tagStyle(
        containerColor: Color = Color.Transparent,
        contentColor: Color = HlThemeData.colors.textPrimary.let { it.copy(alpha = it.alpha * 0.6f) },
        borderColor: Color = HlThemeData.colors.border,
        textStyle: TextStyle = TagTextStyle,
        shape: Shape = RoundedCornerShape(13.dp),
        contentPadding: PaddingValues = PaddingValues(horizontal = 6.dp, vertical = 1.5.dp),
        minHeight: Dp = TagMinHeight,
    ): HlImageListTagStyle = HlImageListTagStyle(
        containerColor = containerColor,
        contentColor = contentColor,
        borderColor = borderColor,
        textStyle = textStyle,
        shape = shape,
        contentPadding = contentPadding,
        minHeight = minHeight,
    )

    /**
     * The disabled defaults are built from the parameters before them, so a custom containerColor
     * or contentColor also changes its disabled form, with alpha 1.0 becoming 0.4.
     */
    @Composable
    fun actionColors(
        containerColor: Color = HlThemeData.colors.componentBackgroundSubtle,
        contentColor: Color = HlThemeData.colors.textPrimary,
        disabledContainerColor: Color = containerColor.copy(alpha = containerColor.alpha * 0.4f),
        disabledContentColor: Color = contentColor.copy(alpha = contentColor.alpha * 0.4f),
    ): HlImageListActionColors = HlImageListActionColors(
        containerColor = containerColor,
        contentColor = contentColor,
        disabledContainerColor = disabledContainerColor,
        disabledContentColor = disabledContentColor,
    )

    /**
     * The icon's own contentDescription is null, and the label is carried on
     * HlImageListAction.contentDescription instead.
     */
    @Composable
    fun editAction(
        onClick: () -> Unit,
        enabled: Boolean = true,
        contentDescription: String? = null,
        colors: HlImageListActionColors = actionColors(),
    ): HlImageListAction = HlImageListAction(
        onClick = onClick,
        colors = colors,
        enabled = enabled,
        contentDescription = contentDescription,
        content = { Icon(imageVector = HlIcons.Edit, contentDescription = null, modifier = Modifier.size(ActionIconSize)) },
    )

    /**
     * Same as editAction except for the Delete icon.
     */
    @Composable
    fun deleteAction(
        onClick: () -> Unit,
        enabled: Boolean = true,
        contentDescription: String? = null,
        colors: HlImageListActionColors = actionColors(),
    ): HlImageListAction = HlImageListAction(
        onClick = onClick,
        colors = colors,
        enabled = enabled,
        contentDescription = contentDescription,
        content = { Icon(imageVector = HlIcons.Delete, contentDescription = null, modifier = Modifier.size(ActionIconSize)) },
    )

    /**
     * The caller's modifier comes first in the chain, so a size it sets takes precedence over the
     * 16 × 16.dp size added here.
     */
    @Composable
    fun DragHandleIcon(
        modifier: Modifier = Modifier,
        tint: Color = LocalContentColor.current,
    ) {
        Icon(
            painter = painterResource(R.drawable.hui_ic_list_drag_handle),
            contentDescription = null,
            modifier = modifier.size(DragHandleVisualWidth, DragHandleHeight),
            tint = tint,
        )
    }
}
