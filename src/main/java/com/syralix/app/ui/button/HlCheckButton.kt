/*
 * Renders a single-line toggle button whose colors, opacity, border and top-end badge follow the
 * selected, disabled and pressed states. The pressed state comes from one interaction source,
 * which toggleable also uses, so touches on the button feed back into its look. The resolved
 * target values are packed into a CheckButtonVisualState and driven by one updateTransition, whose
 * tween lengths per segment come from getDurationMillis. The badge is swapped separately by a
 * Crossfade keyed on size, selection and disabled state.
 */
package com.syralix.app.ui.button

import androidx.compose.animation.Crossfade
import androidx.compose.animation.animateColor
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.toggleableState
import androidx.compose.ui.state.ToggleableState
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.syralix.app.ui.R
import com.syralix.app.ui.theme.HlCornerRadius
import com.syralix.app.ui.theme.HlThemeData

/**
 * A selection change takes priority over a press change. For example, with selected unchanged, a
 * press (false to true) gets 100 ms and a release gets 150 ms. Any other change, such as only the
 * colors moving because disabled flipped, falls back to 180 ms.
 */
private fun Transition.Segment<CheckButtonVisualState>.getDurationMillis(): Int {
    return when {
        initialState.selected != targetState.selected -> 180
        initialState.pressed != targetState.pressed -> if (targetState.pressed) 100 else 150
        else -> 180
    }
}

/**
 * 选择按钮组件
 * 
 * 用于表示选中或未选中状态的按钮组件。
 * 
 * 交互动效：
 * - 选中/取消选中状态通过 Transition 统一驱动颜色、透明度与右上角标记动效。
 * - 按压状态通过 alpha 和颜色变化反馈。
 * - 右上角标记区分选中/非选中态，并在 mini 尺寸下切换到专用资源。
 * 
 * @param modifier 修饰符
 * @param text 按钮文本
 * @param selected 是否选中
 * @param size 按钮尺寸
 * @param disabled 是否禁用
 * @param contentDescription 无障碍描述
 * @param style 自定义样式参数，用于覆盖默认样式
 * @param interactionSource 交互源（可选，未提供时内部创建）
 * @param onClick 点击回调（可选，如果提供则按钮可点击）
 */
@Composable
fun HlCheckButton(
    modifier: Modifier = Modifier,
    text: String,
    selected: Boolean,
    size: HlButtonSize = HlButtonSize.Medium,
    disabled: Boolean = false,
    contentDescription: String? = null,
    style: HlCheckButtonStyle = HlCheckButtonStyle(),
    interactionSource: MutableInteractionSource? = null,
    onClick: (() -> Unit)? = null
) {
    val colors = HlThemeData.colors
    // The remembered fallback keeps the same source across recompositions. The same instance is
    // handed to toggleable below, so its press interactions update isPressed.
    val actualInteractionSource = interactionSource ?: remember { MutableInteractionSource() }
    val isPressed by actualInteractionSource.collectIsPressedAsState()
    // Disabled suppresses the pressed look even when the source still reports a press.
    val actualPressed = isPressed && !disabled

    val textStyle = when (size) {
        HlButtonSize.Mini -> HlThemeData.textStyles.bodySmall
        else -> HlThemeData.textStyles.bodyLarge
    }
    
    // This when has no else branch, so these four cases must cover every HlButtonSize value.
    val horizontalPadding = when (size) {
        HlButtonSize.Mini -> 20.dp
        HlButtonSize.Small -> 24.dp
        HlButtonSize.Medium -> 28.dp
        HlButtonSize.Large -> 32.dp
    }

    // Unselected ignores disabled and pressed. When selected, disabled is checked before pressed.
    // Each branch falls back from the state-specific style color to style.selectedColor, then to
    // the theme color.
    val foregroundColor: Color = when {
        !selected -> style.contentColor ?: colors.textSecondary
        disabled -> style.disabledSelectedColor ?: style.selectedColor ?: colors.primaryDisabled
        actualPressed -> style.pressedSelectedColor ?: style.selectedColor ?: colors.primaryPressed
        else -> style.selectedColor ?: colors.primary
    }
    // Background depends only on selection, so pressing or disabling never changes the container
    // color.
    val backgroundColor: Color = if (selected) {
        style.selectedContainerColor ?: colors.primaryFill
    } else {
        style.containerColor ?: colors.componentBackground
    }
    // Uses the same precedence and fallback chain as foregroundColor, but with the indicator style
    // fields.
    val indicatorColor: Color = when {
        !selected -> style.uncheckedIndicatorColor ?: colors.textOnPrimaryTertiary
        disabled -> style.disabledIndicatorColor ?: style.indicatorColor ?: colors.textDisabled
        actualPressed -> style.pressedIndicatorColor ?: style.indicatorColor ?: colors.textSecondary
        else -> style.indicatorColor ?: colors.brand
    }

    // 自定义圆角优先，否则 mini 尺寸用 radius12，其余用 radius16
    val isMini = size == HlButtonSize.Mini
    // An explicit style radius overrides the size-based choice of shape.
    val actualCornerRadius = style.cornerRadius
    val shape: Shape = actualCornerRadius?.let { RoundedCornerShape(it) }
        ?: if (isMini) HlCornerRadius.radius12 else HlCornerRadius.radius16

    // Only an unselected button is dimmed: 0.5 when disabled, 0.75 while pressed, otherwise 1. A
    // selected button stays at 1 even when disabled, and relies on its disabled colors instead.
    val targetOpacity = when {
        !selected -> when {
            disabled -> 0.5f
            actualPressed -> 0.75f
            else -> 1f
        }

        else -> 1f
    }
    
    // 提取点击修饰符
    val clickModifier = if (onClick != null) {
        // With indication set to null, the color and alpha changes here are the only press
        // feedback. onValueChange discards the new value and just calls onClick, so the caller
        // must flip selected itself.
        Modifier.toggleable(
            value = selected,
            interactionSource = actualInteractionSource,
            indication = null,
            enabled = !disabled,
            role = Role.Checkbox,
            onValueChange = { onClick() }
        )
    } else {
        // Without onClick there is no toggleable, so the interaction source only sees presses that
        // the caller emits into it.
        Modifier
    }
    
    // All targets go into one state object so that a single transition animates them together. The
    // segment can then compare the selected and pressed flags of the initial and target states.
    val visualState = CheckButtonVisualState(
        selected = selected,
        pressed = actualPressed,
        foreground = foregroundColor,
        background = backgroundColor,
        indicator = indicatorColor,
        opacity = targetOpacity
    )
    // A new visualState instance re-targets every animation below from its current value.
    val transition = updateTransition(targetState = visualState, label = "HlCheckButtonState")
    val animatedBackgroundColor by transition.animateColor(
        transitionSpec = { tween(durationMillis = getDurationMillis()) },
        label = "background"
    ) { it.background }
    val animatedForegroundColor by transition.animateColor(
        transitionSpec = { tween(durationMillis = getDurationMillis()) },
        label = "foreground"
    ) { it.foreground }
    val animatedIndicatorColor by transition.animateColor(
        transitionSpec = { tween(durationMillis = getDurationMillis()) },
        label = "indicator"
    ) { it.indicator }
    // The border uses the selected foreground color and fades to transparent when the button is
    // unselected.
    val animatedBorderColor by transition.animateColor(
        transitionSpec = { tween(durationMillis = getDurationMillis()) },
        label = "border"
    ) { if (it.selected) it.foreground else Color.Transparent }
    val animatedOpacity by transition.animateFloat(
        transitionSpec = { tween(durationMillis = getDurationMillis()) },
        label = "opacity"
    ) { it.opacity }
    
    // Role and toggle state are set even when the button has no onClick. When disabled, alpha
    // jumps straight to targetOpacity instead of animating.
    Box(
        modifier = modifier
            .height(size.heightDp.dp)
            .semantics {
                this.role = Role.Checkbox
                this.toggleableState = if (selected) ToggleableState.On else ToggleableState.Off
                contentDescription?.let { this.contentDescription = it }
            }
            .then(clickModifier)
            .alpha(if (disabled) targetOpacity else animatedOpacity)
            .clip(shape)
            .background(color = animatedBackgroundColor)
            .border(
                width = 1.dp,
                color = animatedBorderColor,
                shape = shape
            ),
        contentAlignment = Alignment.Center
    ) {
        // Text stays on one line and is truncated with an ellipsis. Horizontal padding grows with
        // the button size.
        Text(
            modifier = Modifier.padding(horizontal = horizontalPadding),
            text = text,
            color = animatedForegroundColor,
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
            maxLines = 1,
            style = textStyle
        )

        // Pressed state is not part of the key, so presses never re-run this fade. Only size,
        // selection or disabled changes swap the badge, each over 180 ms.
        Crossfade(
            targetState = Triple(isMini, selected, disabled),
            modifier = Modifier.align(alignment = Alignment.TopEnd),
            animationSpec = tween(durationMillis = 180),
            label = "HlCheckButtonBadge"
        ) { (isMiniState, isSelectedState, isDisabledState) ->
            val showMiniCheckedBadgeMini = isMiniState && isSelectedState && isDisabledState
            // Traced cases: mini, selected and disabled gives the mini background; mini and
            // selected gives bg_14; mini and unselected gives bg_12; any other selected gives
            // bg_10; all remaining cases give bg_8.
            val topBadgeResId = when {
                showMiniCheckedBadgeMini -> R.drawable.hui_selection_badge_bg_mini
                isMiniState && isSelectedState -> R.drawable.hui_selection_badge_bg_14
                isMiniState && !isSelectedState -> R.drawable.hui_selection_badge_bg_12
                isSelectedState -> R.drawable.hui_selection_badge_bg_10
                else -> R.drawable.hui_selection_badge_bg_8
            }
            // The mini check glyph is used only in the mini, selected and disabled combination.
            val topBadgeIconResId = when {
                showMiniCheckedBadgeMini -> R.drawable.hui_selection_badge_check_mini
                else -> R.drawable.hui_selection_badge_check
            }

            // A selected badge is nudged 1 dp left and 1 dp down. The box is 11 by 11 dp in the
            // mini, selected and disabled case, and otherwise 12 by 11.84665 dp.
            Box(
                modifier = Modifier
                    .offset(
                        x = if (isSelectedState) (-1).dp else 0.dp,
                        y = if (isSelectedState) 1.dp else 0.dp
                    )
                    .size(
                        width = if (showMiniCheckedBadgeMini) 11.dp else 12.dp,
                        height = if (showMiniCheckedBadgeMini) 11.dp else 11.84665.dp
                    ),
                contentAlignment = Alignment.TopStart
            ) {
                // The badge background takes the foreground color when selected, and the button
                // background color when unselected.
                Icon(
                    painter = painterResource(id = topBadgeResId),
                    contentDescription = null,
                    tint = if (isSelectedState) animatedForegroundColor else animatedBackgroundColor,
                    modifier = Modifier.matchParentSize()
                )

                // The check glyph is drawn over the background layer and tinted with the animated
                // indicator color.
                Icon(
                    painter = painterResource(id = topBadgeIconResId),
                    contentDescription = null,
                    tint = animatedIndicatorColor,
                    modifier = Modifier.matchParentSize()
                )
            }
        }
    }
}
