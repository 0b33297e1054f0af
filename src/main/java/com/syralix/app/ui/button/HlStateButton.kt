/*
 * Draws a single-line text chip whose look switches between selected and unselected, with animated
 * colours and a fade while pressed. Each optional field of HlStateButtonStyle overrides a default
 * taken from HlThemeData or from the HlButtonSize. One MutableInteractionSource serves both the
 * selectable click handling and the pressed-state read that drives the alpha. The caller's
 * modifier is extended with height, semantics, click handling, alpha, clip, background and border,
 * and the result wraps a centred Text.
 */
package com.syralix.app.ui.button

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.syralix.app.ui.theme.HlCornerRadius
import com.syralix.app.ui.theme.HlThemeData

/**
 * 状态按钮
 *
 * @param selected true时为选中状态
 */
@Composable
fun HlStateButton(
    modifier: Modifier = Modifier,
    text: String,
    selected: Boolean,
    size: HlButtonSize = HlButtonSize.Medium,
    disabled: Boolean = false,
    style: HlStateButtonStyle = HlStateButtonStyle(),
    interactionSource: MutableInteractionSource? = null,
    onClick: (() -> Unit)? = null,
) {
    // Without a caller-supplied source, a remembered one keeps pressed tracking stable across
    // recompositions; passing one in lets outside code observe the same presses.
    val source = interactionSource ?: remember { MutableInteractionSource() }
    val colorScheme = HlThemeData.colors
    val pressed by source.collectIsPressedAsState()
    // Dimming on press happens only when the button can react: for example, pressed=true with
    // onClick=null gives false, so a display-only chip never fades.
    val doPress = pressed && !disabled && onClick != null
    val isMini = size == HlButtonSize.Mini
    //普通样式
    val selectedBorderColor = style.selectedBorderColor ?: colorScheme.primary
    val backgroundColor by animateColorAsState(
        targetValue = when {
            selected -> style.selectedContainerColor ?: colorScheme.primaryFill
            else -> style.containerColor ?: colorScheme.componentBackground
        },
        animationSpec = tween(durationMillis = 180),
        label = "state-button-background",
    )
    //字体颜色
    val contentColor by animateColorAsState(
        targetValue = when {
            selected -> style.selectedContentColor ?: colorScheme.primary
            else -> style.contentColor ?: colorScheme.textSecondary
        },
        animationSpec = tween(durationMillis = 180),
        label = "state-button-content",
    )
    val currentBorderColor by animateColorAsState(
        targetValue = when {
            // When unselected, the border keeps the same colour at zero alpha instead of switching
            // colour, so the animation fades the border out rather than blending through another
            // hue.
            !selected -> selectedBorderColor.copy(alpha = 0f)
            else -> selectedBorderColor
        },
        animationSpec = tween(durationMillis = 180),
        label = "state-button-border",
    )
    val elementAlpha by animateFloatAsState(
        targetValue = when {
            // Disabled is checked first, so it outranks pressed; the tween takes 100 ms toward the
            // pressed alpha and 150 ms otherwise.
            disabled -> style.disabledAlpha
            doPress -> style.pressedAlpha
            else -> 1f
        },
        animationSpec = tween(durationMillis = if (doPress) 100 else 150),
        label = "state-button-press",
    )

    // An explicit cornerRadius replaces the size-based radius; Mini falls back to radius12 and
    // every other size to radius16.
    val currentShape = style.cornerRadius?.let { RoundedCornerShape(it) }
        ?: if (isMini) HlCornerRadius.radius12 else HlCornerRadius.radius16

    // 按钮一些规范
    val contentHorizontalPadding = style.horizontalPadding ?: when (size) {
        HlButtonSize.Mini -> 5.dp
        HlButtonSize.Small -> 6.dp
        HlButtonSize.Medium -> 10.dp
        HlButtonSize.Large -> 14.dp
    }
    //点击效果处理层
    val interactionModifier = when (onClick) {
        // With no onClick the button gets no click, selection or press handling, so the pressed
        // state here stays false.
        null -> Modifier // 不可点击
        else -> Modifier.selectable(
            selected = selected,
            onClick = onClick,
            enabled = !disabled,
            interactionSource = source,
            indication = null, // 关闭自带的波纹
            role = Role.Button,
        )
    }
    //标签文字
    val content: @Composable () -> Unit = {
        Text(
            text = text,
            style = style.textStyle
                ?: if (isMini) HlThemeData.textStyles.bodySmall else HlThemeData.textStyles.bodyLarge,
            color = contentColor,
            maxLines = 1,
            softWrap = false,
            overflow = TextOverflow.Ellipsis,
            modifier = Modifier.padding(horizontal = contentHorizontalPadding, vertical = 0.dp),
        )
    }

    // When style.height is set, it replaces the size's heightDp.
    val sized = modifier.height(
        style.height ?: size.heightDp.dp,
    )

    // Alpha comes before clip and background, so the fade covers fill, border and text together.
    // Clipping before the background keeps the fill inside the rounded shape, and the border is
    // drawn with the same shape. The selected flag is set in semantics even when onClick is null.
    val clickableModifier = sized
        .semantics(mergeDescendants = false) { this.selected = selected }
        .then(interactionModifier)
        .alpha(elementAlpha)
        .clip(currentShape)
        .background(backgroundColor)
        .border(
            style.borderWidth ?: 1.dp,
            currentBorderColor,
            currentShape,
        )
    Box(clickableModifier, contentAlignment = Alignment.Center) { content() }
}
