/*
 * Draws a QR code inside a rounded frame and picks what to show from HlQrCodeState. Until the
 * state is Loaded, the code is either swapped for placeholderContent or blurred and hidden from
 * accessibility services. A logo appears only once the code has loaded. Failed shows a tappable
 * refresh overlay, and Retrying shows a spinner in the same spot. One remembered interaction
 * source connects the overlay's click handling to the press-alpha animation.
 */
package com.syralix.app.ui.qrcode

import android.os.Build
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.BlurEffect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.TileMode
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.disabled
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import com.syralix.app.ui.R
import com.syralix.app.ui.loading.HlLoadingIndicator
import com.syralix.app.ui.theme.HlThemeData

/**
 * A QR code frame with optional placeholder, logo and retry overlays.
 *
 * Failed and retrying states show an overlay on top of the code; the current state is
 * exposed to accessibility services.
 */
@Composable
fun HlQrCode(
    modifier: Modifier = Modifier,
    state: HlQrCodeState,
    onRetry: () -> Unit,
    retryEnabled: Boolean = true,
    style: HlQrCodeStyle = HlQrCodeStyle(),
    retryContentDescription: String = stringResource(R.string.hui_qr_retry),
    placeholderContent: (@Composable BoxScope.() -> Unit)? = null,
    logoContent: (@Composable BoxScope.() -> Unit)? = null,
    content: @Composable BoxScope.() -> Unit,
) {
    // The single flag that gates the content-or-placeholder choice, blurring, semantic concealment
    // and the logo below.
    val loaded = state == HlQrCodeState.Loaded
    // The when covers every state, so each state maps to its own announced description string.
    val stateDescription = stringResource(
        when (state) {
            HlQrCodeState.Placeholder -> R.string.hui_qr_placeholder
            HlQrCodeState.Failed -> R.string.hui_qr_failed
            HlQrCodeState.Loaded -> R.string.hui_qr_loaded
            HlQrCodeState.Retrying -> R.string.hui_qr_retrying
        },
    )

    // The same instance is passed to clickable further down, so pressed only changes when the
    // Failed overlay is actually touched.
    val interactionSource = remember { MutableInteractionSource() }
    val pressed by interactionSource.collectIsPressedAsState()
    // Disabled wins over pressed, so a disabled button that is touched still shows disabledAlpha.
    val targetAlpha = when {
        !retryEnabled -> style.disabledAlpha
        pressed -> style.pressedAlpha
        else -> 1f
    }
    // A press fades in 100 ms and a release fades back in 150 ms, because the duration follows the
    // current pressed value.
    val motionAlpha by animateFloatAsState(
        targetValue = targetAlpha,
        animationSpec = tween(durationMillis = if (pressed) 100 else 150),
        label = "qrRetryPress",
    )
    val retryAlpha = motionAlpha

    // A null containerColor in the style falls back to the theme's subtle background.
    val containerColor = style.containerColor ?: HlThemeData.colors.componentBackgroundSubtle

    // Semantics is applied before the padding and merges all descendants, so the whole frame reads
    // as one node. The polite live region makes screen readers announce state changes without
    // interrupting.
    Box(
        modifier = modifier
            .size(style.size)
            .clip(RoundedCornerShape(style.cornerRadius))
            .background(containerColor)
            .semantics(mergeDescendants = true) {
                this.stateDescription = stateDescription
                liveRegion = LiveRegionMode.Polite
            }
            .padding(style.framePadding),
        contentAlignment = Alignment.Center,
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .clip(RoundedCornerShape(style.codeCornerRadius))
                .background(Color.White),
            contentAlignment = Alignment.Center,
        ) {
            // A code that is neither loaded nor replaced by a placeholder gets its semantics
            // cleared, so the hidden code is never read out.
            val concealedSemanticsModifier = if (loaded || placeholderContent != null) {
                Modifier
            } else {
                Modifier.clearAndSetSemantics { }
            }

            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(style.codePadding)
                    .then(concealedSemanticsModifier)
                    .graphicsLayer {
                        // This is the same condition used for concealment: blur only when the real
                        // content is shown before it has loaded.
                        val shouldBlur = !loaded && placeholderContent == null
                        val legacyRadius = style.blurSigma.toPx()
                        // Turns the style's sigma into a platform blur radius: subtract 0.5 px,
                        // then divide by 0.57735. For example, 16 px gives (16 − 0.5) / 0.57735 ≈
                        // 26.85. A sigma of 0.5 px or less gives 0, which means no effect.
                        val platformRadius =
                            ((legacyRadius - BlurSigmaBoxScale) / BoxBlurToGaussianRatio)
                                .coerceAtLeast(0f)
                        renderEffect = if (
                            shouldBlur && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
                            platformRadius > 0f
                        ) {
                            BlurEffect(
                                radiusX = platformRadius,
                                radiusY = platformRadius,
                                edgeTreatment = TileMode.Clamp,
                            )
                        } else {
                            null
                        }
                        // Clipping is enabled only while a blur is present, which keeps the
                        // blurred edges inside the code area.
                        clip = renderEffect != null
                        // RenderEffect blur needs API 31; older versions dim the code instead.
                        alpha = when {
                            !shouldBlur -> 1f
                            Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> 1f
                            else -> BlurredFallbackAlpha
                        }
                    },
                contentAlignment = Alignment.TopStart,
                propagateMinConstraints = true,
            ) {
                // A placeholder replaces the content only while not loaded. Without one, the
                // content stays and is blurred instead.
                if (loaded || placeholderContent == null) {
                    content()
                } else {
                    placeholderContent()
                }
            }

            // The logo is drawn centred over the code. The white background comes before the
            // padding, so it forms a white border around the clipped logo.
            if (loaded && logoContent != null) {
                Box(
                    modifier = Modifier
                        .size(style.logoSize)
                        .background(Color.White)
                        .padding(style.logoPadding)
                        .clip(RoundedCornerShape(style.logoCornerRadius)),
                    contentAlignment = Alignment.Center,
                    propagateMinConstraints = true,
                ) {
                    logoContent()
                }
            }

            // Loaded and Placeholder show no overlay.
            if (state == HlQrCodeState.Failed || state == HlQrCodeState.Retrying) {
                // Only Failed can be clicked. The Retrying overlay gets no alpha, click or
                // disabled semantics.
                val retryModifier = if (state == HlQrCodeState.Failed) {
                    Modifier
                        .alpha(retryAlpha)
                        .semantics {
                            // Marks the node disabled for accessibility as well, to match the
                            // clickable's enabled = false.
                            if (!retryEnabled) disabled()
                        }
                        .clickable(
                            interactionSource = interactionSource,
                            indication = null,
                            enabled = retryEnabled,
                            role = Role.Button,
                            onClick = onRetry,
                        )
                } else {
                    Modifier
                }

                // The retry modifier comes before the background, so the press and disabled alpha
                // also fades the dark circle.
                Box(
                    modifier = Modifier
                        .size(style.overlaySize)
                        .then(retryModifier)
                        .background(RetryOverlayColor, CircleShape),
                    contentAlignment = Alignment.Center,
                ) {
                    // The spinner and the refresh icon share iconSize and the white tint, so
                    // switching between states keeps the overlay the same size.
                    if (state == HlQrCodeState.Retrying) {
                        HlLoadingIndicator(
                            modifier = Modifier.size(style.iconSize),
                            color = Color.White,
                        )
                    } else {
                        Icon(
                            painter = painterResource(R.drawable.hui_icon_refresh),
                            contentDescription = retryContentDescription,
                            modifier = Modifier.size(style.iconSize),
                            tint = Color.White,
                        )
                    }
                }
            }
        }
    }
}

/**
 * Subtracted from the sigma in pixels before converting it to a radius.
 */
private const val BlurSigmaBoxScale = 0.5f
/**
 * The sigma-to-radius divisor used for the platform blur.
 */
private const val BoxBlurToGaussianRatio = 0.57735f
/**
 * The alpha used below API 31 to dim the code in place of a blur.
 */
private const val BlurredFallbackAlpha = 0.3f

/**
 * A black circle at 80% opacity behind the white icon or spinner.
 */
private val RetryOverlayColor = Color.Black.copy(alpha = 0.8f)
