/*
 * Renders media thumbnails in Jetpack Compose: a typed media card with optional metadata overlay
 * or caption, and a square image that can be selected with a checkbox. Both public composables
 * pass their image through MediaImage, which shows either the caller's content or a failure
 * placeholder. Both also get their opacity from mediaOpacity. Each keeps one remembered
 * MutableInteractionSource that feeds both its click or toggle modifier and mediaOpacity, so
 * pressing the element dims it. HlMediaCard derives its size, background, corner shape and overlay
 * layout from its type, with HlMediaCardStyle values taking precedence where they are set.
 */
package com.syralix.app.ui.media

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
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
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.compositeOver
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.disabled
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.toggleableState
import androidx.compose.ui.state.ToggleableState
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.syralix.app.ui.R
import com.syralix.app.ui.selection.HlCheckbox
import com.syralix.app.ui.selection.HlSelectionStyle
import com.syralix.app.ui.theme.HlThemeData

/**
 * Draws a media thumbnail card. The caller supplies the image through
 * [imageContent] and, optionally, the content shown when loading failed through
 * [failureContent]; the card adds the frame, overlay metadata, caption or title,
 * opacity feedback and accessibility semantics.
 */
@Composable
fun HlMediaCard(
    modifier: Modifier = Modifier,
    type: HlMediaCardType = HlMediaCardType.Metrics,
    title: String? = null,
    playCount: String? = null,
    likeCount: String? = null,
    duration: String? = null,
    favorite: Boolean = false,
    tagged: Boolean = false,
    imageFailed: Boolean = false,
    enabled: Boolean = true,
    onClick: (() -> Unit)? = null,
    style: HlMediaCardStyle = HlMediaCardStyle(),
    failureContent: (@Composable BoxScope.() -> Unit)? = null,
    imageContent: @Composable BoxScope.() -> Unit
) {
    // Each require ties optional content to the card types that can show it. A mismatch throws
    // IllegalArgumentException during composition; for example, a title passed with the default
    // Metrics type throws here.
    require(title == null || type == HlMediaCardType.Caption || type == HlMediaCardType.Titled)
    require(playCount == null && likeCount == null || type == HlMediaCardType.Metrics)
    require(duration == null || type == HlMediaCardType.Video || type == HlMediaCardType.FramedVideo)
    // Favorite and tagged icons are allowed only on Video, while duration is also accepted for
    // FramedVideo, so a FramedVideo overlay can carry only the duration text.
    require((favorite == false && tagged == false) || type == HlMediaCardType.Video)

    // The source is remembered so the same instance survives recomposition. It is handed both to
    // clickable and to mediaOpacity, so the press that clickable records is what dims the card.
    val interactionSource = remember { MutableInteractionSource() }
    // The card counts as interactive only when onClick is given, so a card without a click handler
    // never dims on press.
    val opacity = mediaOpacity(
        interactionSource = interactionSource,
        enabled = enabled,
        interactive = onClick != null,
        pressedAlpha = style.pressedAlpha,
        disabledAlpha = style.disabledAlpha
    )
    // Each type has a fixed card size in dp, applied after the caller's modifier.
    val (width, height) = when (type) {
        HlMediaCardType.Video -> 91f.dp to 91f.dp
        HlMediaCardType.Metrics -> 165.5f.dp to 113.5f.dp
        HlMediaCardType.Caption -> 149.5f.dp to 143f.dp
        HlMediaCardType.Titled -> 165f.dp to 180f.dp
        HlMediaCardType.FramedVideo -> 193f.dp to 112.5f.dp
    }
    val colors = HlThemeData.colors
    val textStyles = HlThemeData.textStyles
    // A style containerColor always wins. Otherwise Caption gets a subtle panel behind image and
    // text, FramedVideo uses textPrimary as its frame color, and the remaining types are
    // transparent.
    val background = style.containerColor ?: when (type) {
        HlMediaCardType.Caption -> colors.componentBackgroundSubtle
        HlMediaCardType.FramedVideo -> colors.textPrimary
        else -> Color.Transparent
    }
    // Video images default to square corners and all others to 8 dp; Caption rounds only the top
    // corners because the caption text sits below the image.
    val image = style.imageCornerRadius ?: if (type == HlMediaCardType.Video) 0.dp else 8.dp
    val imageShape = if (type == HlMediaCardType.Caption) {
        RoundedCornerShape(topStart = image, topEnd = image)
    } else {
        RoundedCornerShape(image)
    }
    // Modifier order matters here. The alpha covers the background and all children, the
    // background is drawn before the FramedVideo padding so it shows as a frame, and the padding
    // comes after clickable so the frame area still takes clicks. The indication is null, so the
    // opacity change is the only press feedback.
    Column(
        modifier = modifier
            .size(width, height)
            .alpha(opacity)
            .semantics(mergeDescendants = false) { if (!enabled) { disabled() } }
            .background(background, RoundedCornerShape(style.frameCornerRadius))
            .then(
                if (onClick == null) Modifier else Modifier.clickable(
                    interactionSource = interactionSource,
                    enabled = enabled,
                    indication = null,
                    role = Role.Button,
                    onClick = onClick
                )
            )
            .padding(if (type == HlMediaCardType.FramedVideo) style.framePadding else 0.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The image box takes whatever height the caption leaves; for types without a caption text
        // it fills the whole card.
        Box(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .clip(imageShape),
            contentAlignment = Alignment.TopStart
        ) {
            // The image is composed first so that the title and the metadata overlay draw on top
            // of it.
            MediaImage(Modifier.fillMaxSize(), imageFailed, failureContent, imageContent)
            if (type == HlMediaCardType.Titled && title != null) {
                // A style title color is used only when it is specified; a titleTextStyle with
                // Color.Unspecified still falls back to onImageColor.
                val color = style.titleTextStyle?.color?.takeIf { it != Color.Unspecified } ?: style.onImageColor
                Text(
                    text = title,
                    modifier = Modifier.padding(style.titlePadding),
                    color = color,
                    style = style.titleTextStyle ?: textStyles.title36.copy(
                        fontWeight = FontWeight.Medium,
                        lineHeight = 24.5.sp,
                        lineHeightStyle = LineHeightStyle(
                            alignment = LineHeightStyle.Alignment.Center,
                            trim = LineHeightStyle.Trim.None
                        )
                    ),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }
            // The overlay appears only when at least one metadata item is present, so a plain
            // image has no gradient.
            if (playCount != null || likeCount != null || duration != null || favorite || tagged) {
                val overlayPadding = style.overlayPadding ?: if (type == HlMediaCardType.Video) 5.dp else 4.dp
                // The row is pinned to the bottom of the image at overlayHeight. For Video,
                // wrapContentHeight with unbounded set lets the gradient and padded content
                // measure at their own height, centered on that fixed height. The gradient runs
                // from transparent to 60% black behind the metadata.
                Row(
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .fillMaxWidth()
                        .height(style.overlayHeight)
                        .then(
                            if (type == HlMediaCardType.Video) Modifier.wrapContentHeight(unbounded = true)
                            else Modifier
                        )
                        .background(
                            Brush.verticalGradient(
                                listOf(Color.Transparent, Color.Black.copy(alpha = 0.6f))
                            )
                        )
                        .padding(overlayPadding),
                    horizontalArrangement = Arrangement.spacedBy(if (type == HlMediaCardType.Metrics) 12.dp else 6.dp),
                    verticalAlignment = if (type == HlMediaCardType.Video) {
                        Alignment.CenterVertically
                    } else {
                        Alignment.Bottom
                    }
                ) {
                    // Metrics shows play and like counts spaced 12 dp apart. With weight(1f, fill
                    // = false) each metric can shrink so a long count ellipsizes instead of
                    // pushing the other out, yet neither is stretched.
                    if (type == HlMediaCardType.Metrics) {
                        if (playCount != null) {
                            MediaMetric(
                                playCount,
                                R.drawable.hui_icon_video_play,
                                stringResource(R.string.hui_media_plays),
                                style,
                                Modifier.weight(1f, fill = false)
                            )
                        }
                        if (likeCount != null) {
                            MediaMetric(
                                likeCount,
                                R.drawable.hui_icon_like,
                                stringResource(R.string.hui_media_likes),
                                style,
                                Modifier.weight(1f, fill = false)
                            )
                        }
                    } else {
                        // The icon row takes all remaining width, which pushes the duration text
                        // to the end of the overlay.
                        Row(
                            modifier = Modifier.weight(1f),
                            horizontalArrangement = Arrangement.spacedBy(6.dp),
                            verticalAlignment = Alignment.Top
                        ) {
                            if (favorite) {
                                Icon(
                                    painter = painterResource(R.drawable.hui_icon_heart_filled),
                                    contentDescription = stringResource(R.string.hui_media_favorite),
                                    modifier = Modifier.size(style.iconSize),
                                    tint = style.onImageColor
                                )
                            }
                            if (tagged) {
                                Icon(
                                    painter = painterResource(R.drawable.hui_icon_tag),
                                    contentDescription = stringResource(R.string.hui_media_tagged),
                                    modifier = Modifier.size(style.iconSize),
                                    tint = style.onImageColor
                                )
                            }
                        }
                        // The duration keeps its intrinsic width after the weighted icon row, and
                        // it ellipsizes on one line.
                        duration?.let { text ->
                            val color = style.metadataTextStyle?.color?.takeIf { it != Color.Unspecified }
                                ?: style.onImageColor
                            Text(
                                text = text,
                                color = color,
                                style = style.metadataTextStyle ?: textStyles.descriptionMedium.copy(
                                    lineHeightStyle = LineHeightStyle(
                                        alignment = LineHeightStyle.Alignment.Center,
                                        trim = LineHeightStyle.Trim.None
                                    )
                                ),
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis
                            )
                        }
                    }
                }
            }
        }
        // The caption sits below the image box and takes its own height first, so the weighted
        // image box shrinks to fit. With the default color, a textPrimary alpha of 1.0 becomes
        // 0.8.
        if (type == HlMediaCardType.Caption && title != null) {
            Text(
                text = title,
                modifier = Modifier.padding(
                    start = style.captionHorizontalPadding,
                    top = style.captionGap,
                    end = style.captionHorizontalPadding,
                    bottom = style.captionBottomPadding
                ),
                color = style.titleTextStyle?.color?.takeIf { it != Color.Unspecified }
                    ?: colors.textPrimary.copy(alpha = colors.textPrimary.alpha * 0.8f),
                style = style.titleTextStyle ?: textStyles.bodySmall.copy(
                    lineHeightStyle = LineHeightStyle(
                        alignment = LineHeightStyle.Alignment.Center,
                        trim = LineHeightStyle.Trim.None
                    )
                ),
                maxLines = 2,
                overflow = TextOverflow.Ellipsis
            )
        }
    }
}

/**
 * Draws a caller-supplied square image that can be selected. A checkbox sits in
 * the top end corner and a dimming overlay fades in while the image is selected.
 */
@Composable
fun HlSelectableImage(
    modifier: Modifier = Modifier,
    selected: Boolean,
    onSelectedChange: ((Boolean) -> Unit)? = null,
    enabled: Boolean = true,
    imageFailed: Boolean = false,
    shape: Shape = RectangleShape,
    selectionPadding: Dp = 8.dp,
    selectionStyle: HlSelectionStyle = HlSelectionStyle(
        unselectedColor = Color.White,
        selectedColor = Color.White
    ),
    selectedOverlayColor: Color = Color.Black.copy(alpha = 0.5f),
    pressedAlpha: Float = 0.75f,
    disabledAlpha: Float = 0.3f,
    failureContent: (@Composable BoxScope.() -> Unit)? = null,
    imageContent: @Composable BoxScope.() -> Unit
) {
    // isFinite rejects NaN and infinities before the range checks, so each require fails on NaN,
    // negative padding or an alpha outside 0 to 1.
    require(selectionPadding.value.isFinite() && selectionPadding.value >= 0f)
    require(pressedAlpha.isFinite() && pressedAlpha in 0f..1f)
    require(disabledAlpha.isFinite() && disabledAlpha in 0f..1f)

    val interactionSource = remember { MutableInteractionSource() }
    // Pressing dims the image only when onSelectedChange is given.
    val opacity = mediaOpacity(
        interactionSource = interactionSource,
        enabled = enabled,
        interactive = onSelectedChange != null,
        pressedAlpha = pressedAlpha,
        disabledAlpha = disabledAlpha
    )
    // The progress animates between 0 and 1 over 180 ms and scales the overlay's own alpha;
    // halfway through with the default 0.5 alpha, the overlay is at 0.25.
    val overlayProgress by animateFloatAsState(
        targetValue = if (selected) 1f else 0f,
        animationSpec = tween(180),
        label = "HlImageSelection"
    )
    // The clip comes before the children, so the overlay and the checkbox are clipped to the shape
    // as well. Without a callback the box still reports the checkbox role and state through merged
    // semantics but offers no toggle action. With a callback, toggleable supplies both the role
    // and the action, with no ripple.
    Box(
        modifier = modifier
            .size(123.dp)
            .alpha(opacity)
            .clip(shape)
            .semantics(mergeDescendants = false) { if (!enabled) { disabled() } }
            .then(
                if (onSelectedChange == null) Modifier.semantics(mergeDescendants = true) {
                    this.role = Role.Checkbox
                    this.toggleableState = ToggleableState(selected)
                }
                else Modifier.toggleable(
                    value = selected,
                    enabled = enabled,
                    interactionSource = interactionSource,
                    indication = null,
                    role = Role.Checkbox,
                    onValueChange = onSelectedChange
                )
            ),
        contentAlignment = Alignment.TopStart
    ) {
        // The draw order is image, then selection overlay, then checkbox, so the checkbox stays
        // undimmed above the overlay.
        MediaImage(Modifier.fillMaxSize(), imageFailed, failureContent, imageContent)
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(selectedOverlayColor.copy(alpha = selectedOverlayColor.alpha * overlayProgress))
        )
        Box(
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(selectionPadding)
                // The outer box already carries the checkbox role and state.
                .clearAndSetSemantics {}
        ) {
            HlCheckbox(checked = selected, style = selectionStyle)
        }
    }
}

/**
 * Chooses between the caller's image and a failure placeholder. propagateMinConstraints passes the
 * full box size as minimum constraints, so the caller's content fills the area without sizing
 * itself.
 */
@Composable
private fun MediaImage(
    modifier: Modifier,
    failed: Boolean,
    failureContent: (@Composable BoxScope.() -> Unit)?,
    imageContent: @Composable BoxScope.() -> Unit
) {
    if (!failed) {
        Box(
            modifier = modifier,
            contentAlignment = Alignment.TopStart,
            propagateMinConstraints = true
        ) {
            imageContent()
        }
    } else {
        // The subtle color is composited over the theme background, so the placeholder is opaque
        // even if the subtle color is translucent.
        BoxWithConstraints(
            modifier = modifier.background(
                HlThemeData.colors.componentBackgroundSubtle.compositeOver(HlThemeData.colors.background)
            ),
            contentAlignment = Alignment.Center
        ) {
            // The placeholder is one third of the smaller side. In a Metrics card the image box is
            // 165.5 by 113.5 dp, which gives an icon of about 37.8 dp.
            Box(
                modifier = Modifier.size(minOf(maxWidth, maxHeight) / 3f),
                contentAlignment = Alignment.Center,
                propagateMinConstraints = true
            ) {
                // Caller failure content replaces the default icon entirely. The default icon is
                // tinted with textPrimary at 20% of its alpha.
                if (failureContent != null) failureContent()
                else Icon(
                    painter = painterResource(R.drawable.hui_icon_image_filled),
                    contentDescription = stringResource(R.string.hui_media_failed),
                    modifier = Modifier.fillMaxSize(),
                    tint = HlThemeData.colors.textPrimary.copy(
                        alpha = HlThemeData.colors.textPrimary.alpha * 0.2f
                    )
                )
            }
        }
    }
}

/**
 * Shows one metric as an icon followed by its value. The merged semantics make a screen reader
 * announce the icon label and the value as one node.
 */
@Composable
private fun MediaMetric(
    value: String,
    icon: Int,
    label: String,
    style: HlMediaCardStyle,
    modifier: Modifier
) {
    Row(
        modifier = modifier.semantics(mergeDescendants = true) { },
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painter = painterResource(icon),
            contentDescription = label,
            modifier = Modifier.size(style.iconSize),
            tint = style.onImageColor
        )
        // As with the title, the metadata color falls back to onImageColor when the style color is
        // absent or unspecified.
        Text(
            text = value,
            color = style.metadataTextStyle?.color?.takeIf { it != Color.Unspecified }
                ?: style.onImageColor,
            style = style.metadataTextStyle ?: HlThemeData.textStyles.descriptionMedium.copy(
                lineHeightStyle = LineHeightStyle(
                    alignment = LineHeightStyle.Alignment.Center,
                    trim = LineHeightStyle.Trim.None
                )
            ),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
    }
}

/**
 * Returns the alpha for a media element. A press counts only when the element is enabled and
 * interactive. The dim animates in over 100 ms and back over 150 ms, so with pressedAlpha 0.75 a
 * press fades from 1.0 to 0.75.
 */
@Composable
private fun mediaOpacity(
    interactionSource: MutableInteractionSource,
    enabled: Boolean,
    interactive: Boolean,
    pressedAlpha: Float,
    disabledAlpha: Float
): Float {
    val pressed by interactionSource.collectIsPressedAsState()
    val active = enabled && interactive && pressed
    val pressOpacity by animateFloatAsState(
        targetValue = if (active) pressedAlpha else 1f,
        animationSpec = tween(if (active) 100 else 150),
        label = "HlMediaPress"
    )
    // While disabled the fixed disabledAlpha is returned without animation. The press animation
    // keeps its own value and is used again once the element is enabled.
    return if (enabled) pressOpacity else disabledAlpha
}
