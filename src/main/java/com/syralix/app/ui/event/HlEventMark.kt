/*
 * Draws small badge dots and two composables that host them: a square icon with a dot pinned to
 * its top-end corner, and a fixed-size clickable row with a title, optional trailing text, dot and
 * trailing icon. HlIconDotMark and HlDotMarkRow each track their own press state through a
 * remembered interaction source and fade the whole component to a press or disabled alpha; each
 * delegates the dot to HlDot. Any Color.Unspecified in HlEventMarkStyle is replaced at draw time
 * by a theme color or a fixed color, so callers can leave colors unset. The previews render both
 * themes from one shared example list.
 */
package com.syralix.app.ui.event

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.disabled
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.syralix.app.ui.R
import com.syralix.app.ui.theme.HlTheme
import com.syralix.app.ui.theme.HlThemeData

/**
 * Fades in over 180 ms and out over 150 ms. The dot color falls back to the theme's primary color
 * when the style leaves it unspecified.
 */
@Composable
fun HlDot(
    modifier: Modifier = Modifier,
    style: HlEventMarkStyle = HlEventMarkStyle(),
    visible: Boolean = true,
) {
    val dotAlpha by animateFloatAsState(
        targetValue = if (visible) 1f else 0f,
        animationSpec = tween(if (visible) 180 else 150),
        label = "badgeVisibility",
    )
    // Once hidden and fully faded, nothing is emitted, so the dot stops taking layout space. On a
    // first composition with visible = false the animation starts at 0, so the dot is skipped at
    // once; when visible turns false later, it stays composed until the fade-out reaches 0.
    if (!visible && dotAlpha <= 0f) return

    val color = if (style.dotColor == Color.Unspecified) {
        HlThemeData.colors.primary
    } else {
        style.dotColor
    }
    Box(
        modifier = modifier
            .size(style.dotSize)
            .alpha(dotAlpha)
            .background(color, CircleShape),
    )
}

/**
 * Only shows a pressed state when onClick is set. Clicks give no ripple, so the alpha change is
 * the only touch feedback.
 */
@Composable
fun HlIconDotMark(
    modifier: Modifier = Modifier,
    icon: Painter,
    style: HlEventMarkStyle = HlEventMarkStyle(),
    contentDescription: String? = null,
    showBadge: Boolean = true,
    enabled: Boolean = true,
    onClick: (() -> Unit)? = null,
) {
    val interactionSource = remember { MutableInteractionSource() }
    val pressed by interactionSource.collectIsPressedAsState()
    // Disabled wins over pressed: a disabled mark stays at disabledAlpha even while touched.
    // Fading toward the pressed alpha uses 100 ms and returning uses 150 ms.
    val alpha by animateFloatAsState(
        targetValue = when {
            !enabled -> style.disabledAlpha
            onClick != null && pressed -> style.pressedAlpha
            else -> 1f
        },
        animationSpec = tween(if (pressed) 100 else 150),
        label = "按压透明度",
    )

    val contentColor = if (style.contentColor == Color.Unspecified) {
        HlThemeData.colors.textPrimary
    } else {
        style.contentColor
    }
    // Here an unset dot color becomes this fixed color before HlDot sees it, so HlDot's
    // primary-color fallback never applies inside this mark. HlDotMarkRow passes its style
    // unchanged, so the two components can show different dot colors from the same style.
    val dotStyle = if (style.dotColor == Color.Unspecified) {
        style.copy(dotColor = Color(0xFFFF4531))
    } else {
        style
    }

    // clipToBounds keeps the top-end dot inside the iconSize square, so a dot larger than the
    // space left there is cut off rather than overflowing.
    Box(
        modifier = modifier
            .size(style.iconSize)
            .clipToBounds()
            .alpha(alpha)
            .then(
                if (onClick != null) {
                    Modifier
                        .clickable(
                            interactionSource = interactionSource,
                            indication = null,
                            enabled = enabled,
                            role = Role.Button,
                            onClick = onClick,
                        )
                        .semantics(mergeDescendants = false) {
                            // Keeps the disabled state in the accessibility tree, since clickable
                            // with enabled = false alone would only stop the clicks.
                            if (!enabled) disabled()
                        }
                } else {
                    Modifier
                },
            ),
    ) {
        Icon(
            painter = icon,
            contentDescription = contentDescription,
            modifier = Modifier.matchParentSize(),
            tint = contentColor,
        )
        HlDot(
            modifier = Modifier.align(Alignment.TopEnd),
            style = dotStyle,
            visible = showBadge,
        )
    }
}

/**
 * The default for content is computed from the parameters before it: trailing text selects
 * TextDotIcon even without a trailing icon, a trailing icon alone selects DotIcon, and neither
 * selects Dot. An explicit content value overrides this, but the text and icon are still shown
 * only when they are non-null.
 */
@Composable
fun HlDotMarkRow(
    modifier: Modifier = Modifier,
    title: String,
    trailingText: String? = null,
    leadingIcon: Painter? = null,
    trailingIcon: Painter? = null,
    content: HlEventMarkContent = when {
        trailingText != null -> HlEventMarkContent.TextDotIcon
        trailingIcon != null -> HlEventMarkContent.DotIcon
        else -> HlEventMarkContent.Dot
    },
    style: HlEventMarkStyle = HlEventMarkStyle(),
    showBadge: Boolean = true,
    enabled: Boolean = true,
    onClick: (() -> Unit)? = null,
) {
    val interactionSource = remember { MutableInteractionSource() }
    val pressed by interactionSource.collectIsPressedAsState()
    // Uses the same alpha rules as HlIconDotMark: disabled beats pressed, and press feedback needs
    // an onClick.
    val alpha by animateFloatAsState(
        targetValue = when {
            !enabled -> style.disabledAlpha
            onClick != null && pressed -> style.pressedAlpha
            else -> 1f
        },
        animationSpec = tween(if (pressed) 100 else 150),
        label = "按压透明度",
    )

    val contentColor = if (style.contentColor == Color.Unspecified) {
        HlThemeData.colors.textPrimary
    } else {
        style.contentColor
    }
    val rowBackgroundColor = if (style.backgroundColor == Color.Unspecified) {
        HlThemeData.colors.componentBackgroundSubtle
    } else {
        style.backgroundColor
    }

    // Modifier order matters here: the background and alpha cover the full rowWidth × rowHeight,
    // the click area is the whole row, and the padding comes last, so it only narrows the content
    // that BoxWithConstraints measures.
    BoxWithConstraints(
        modifier = modifier
            .width(style.rowWidth)
            .height(style.rowHeight)
            .clipToBounds()
            .alpha(alpha)
            .background(rowBackgroundColor)
            // 整行合并为一个语义节点，读屏时作为整体朗读。
            .semantics(mergeDescendants = true) {}
            .then(
                if (onClick != null) {
                    Modifier
                        .clickable(
                            interactionSource = interactionSource,
                            indication = null,
                            enabled = enabled,
                            role = Role.Button,
                            onClick = onClick,
                        )
                        .semantics(mergeDescendants = false) {
                            if (!enabled) disabled()
                        }
                } else {
                    Modifier
                },
            )
            .padding(horizontal = style.horizontalPadding),
        contentAlignment = Alignment.Center,
    ) {
        // maxWidth is measured inside the horizontal padding. For example, if rowWidth were 360.dp
        // and horizontalPadding 16.dp, maxWidth would be 328.dp, and the trailing group would be
        // capped at 164.dp.
        val halfContentWidth = maxWidth / 2
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            // Weighted, so it is measured after the trailing group and gets whatever width that
            // group leaves. A long title ellipsizes instead of pushing the dot and arrow out of
            // the row.
            Row(
                modifier = Modifier.weight(1f),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(style.leadingSpacing),
            ) {
                if (leadingIcon != null) {
                    Icon(
                        painter = leadingIcon,
                        contentDescription = null,
                        modifier = Modifier.size(style.iconSize),
                        tint = contentColor,
                    )
                }
                Text(
                    text = title,
                    modifier = Modifier.weight(1f),
                    color = contentColor,
                    style = HlThemeData.textStyles.bodyLarge.copy(
                        lineHeightStyle = LineHeightStyle(
                            alignment = LineHeightStyle.Alignment.Center,
                            trim = LineHeightStyle.Trim.None,
                        ),
                    ),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }

            // Capped at half the content width, so long trailing text cannot take more than half
            // the row from the title.
            Row(
                modifier = Modifier.widthIn(max = halfContentWidth),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(style.trailingSpacing),
            ) {
                if (content == HlEventMarkContent.TextDotIcon && trailingText != null) {
                    // weight(1f, fill = false) lets the text shrink and ellipsize so the dot and
                    // icon keep their size within the half-width cap. Short text still takes only
                    // its natural width. It is drawn at 60% of the content color's own alpha.
                    Text(
                        text = trailingText,
                        modifier = Modifier.weight(1f, fill = false),
                        color = contentColor.copy(alpha = contentColor.alpha * 0.6f),
                        style = HlThemeData.textStyles.bodySmall.copy(
                            lineHeightStyle = LineHeightStyle(
                                alignment = LineHeightStyle.Alignment.Center,
                                trim = LineHeightStyle.Trim.None,
                            ),
                        ),
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                }

                // Uses the row style as is, so an unset dot color resolves to the theme's primary
                // color here.
                HlDot(
                    style = style,
                    visible = showBadge,
                )

                // Shown for both TextDotIcon and DotIcon; only the Dot layout drops the trailing
                // icon.
                if (content != HlEventMarkContent.Dot && trailingIcon != null) {
                    Icon(
                        painter = trailingIcon,
                        contentDescription = null,
                        modifier = Modifier.size(style.trailingIconSize),
                        tint = contentColor,
                    )
                }
            }
        }
    }
}


@Preview(showBackground = true)
@Composable
fun HlDotMarkRowPreview() {
    HlTheme {
        EventMarkExamples()
    }
}

@Preview(showBackground = true)
@Composable
fun HlDotMarkRowDarkPreview() {
    HlTheme(darkTheme = true) {
        EventMarkExamples()
    }
}

/**
 * Every clickable example increments one shared counter, and the text at the bottom shows it, so
 * preview taps on any row are counted in a single place.
 */
@Composable
private fun EventMarkExamples() {
    var callbackCount by remember { mutableIntStateOf(0) }
    val upgradePainter = painterResource(R.drawable.hui_event_upgrade)
    val arrowPainter = painterResource(R.drawable.hui_event_arrow)

    Column(
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        HlIconDotMark(
            icon = upgradePainter,
            contentDescription = "固件升级",
            onClick = { callbackCount += 1 },
        )
        HlDotMarkRow(
            title = "固件升级",
            leadingIcon = upgradePainter,
            trailingText = "V0.1.2",
            trailingIcon = arrowPainter,
            onClick = { callbackCount += 1 },
        )
        HlDotMarkRow(
            title = "固件升级",
            leadingIcon = upgradePainter,
            trailingIcon = arrowPainter,
            content = HlEventMarkContent.DotIcon,
            onClick = { callbackCount += 1 },
        )
        HlDotMarkRow(
            title = "固件升级",
            trailingIcon = arrowPainter,
            content = HlEventMarkContent.DotIcon,
            onClick = { callbackCount += 1 },
        )
        HlDotMarkRow(
            title = "固件升级",
            onClick = { callbackCount += 1 },
        )
        // Has no onClick, so this row is not clickable and never reacts to presses. With showBadge
        // = false the dot's animation starts at 0, so HlDot emits nothing from the first frame.
        HlDotMarkRow(
            title = "纯展示，无红点",
            showBadge = false,
        )
        Text(
            text = "回调次数：$callbackCount",
            color = HlThemeData.colors.textPrimary,
        )
    }
}
