/*
 * Draws a fullscreen video overlay over a box that reacts to taps: a back button, a bottom bar
 * with play/pause, elapsed time, a seek slider, total time and exit, plus a centred time readout
 * while scrubbing. A single tap flips the controls' visibility and a double tap shows them and
 * toggles playback; while playing and not scrubbing, they hide after 8 seconds. During a slider
 * drag a local scrub value replaces state.position in every readout, and onSeek fires only when
 * the drag finishes. Every time label goes through formatVideoTime, and the caller learns whether
 * controls are shown through onControlsVisibilityChanged.
 */
package com.syralix.applib.webview.delegate

import androidx.annotation.DrawableRes
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.snap
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.interaction.DragInteraction
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.graphics.Insets
import com.syralix.app.ui.slider.HlSlider
import com.syralix.app.ui.slider.HlSliderStyle
import com.syralix.app.ui.slider.HlSliderType
import com.syralix.app.ui.slider.LocalHlSliderValueAnimationSpec
import com.syralix.app.ui.theme.HlTheme
import com.syralix.applib.webview.R
import kotlinx.coroutines.delay
import java.util.Locale

@Composable
internal fun FullscreenVideoControls(
    modifier: Modifier = Modifier,
    state: VideoPlaybackState,
    landscape: Boolean,
    safeInsets: Insets,
    onToggle: () -> Unit,
    onSeek: (Double) -> Unit,
    onExit: () -> Unit,
    onControlsVisibilityChanged: (Boolean) -> Unit = {}
) {
    // Flag the user toggles by tapping; the controls also stay on screen whenever scrubbingSeconds
    // is non-null, whatever this holds.
    var visible by remember { mutableStateOf(true) }
    // Null means no scrub is in progress; otherwise it is the slider position in seconds, set only
    // by user changes while duration is positive.
    var scrubbingSeconds by remember { mutableStateOf<Double?>(null) }
    val sliderInteraction = remember { MutableInteractionSource() }
    // A cancelled drag clears the scrub value, so the readouts and slider return to state.position
    // and the hide timer can run again.
    LaunchedEffect(sliderInteraction) {
        sliderInteraction.interactions.collect {
            if (it is DragInteraction.Cancel) scrubbingSeconds = null
        }
    }
    // Auto-hide the controls after a period of inactivity while playing.
    LaunchedEffect(visible, state.paused, scrubbingSeconds) {
        // Called before the early return, so each key change reports, including the change to
        // hidden after the timer fires.
        onControlsVisibilityChanged(visible || scrubbingSeconds != null)
        // Any change to the three keys restarts this effect and cancels a pending delay, so
        // pausing or starting a scrub stops the hide, and resuming starts a fresh 8 second wait.
        if (!visible || state.paused || scrubbingSeconds != null) return@LaunchedEffect
        delay(8_000)
        visible = false
    }
    val density = LocalDensity.current
    val left = with(density) { safeInsets.left.toDp() }
    val top = with(density) { safeInsets.top.toDp() }
    val right = with(density) { safeInsets.right.toDp() }
    val bottom = with(density) { safeInsets.bottom.toDp() }
    // For example, dragging to 42.0 while playback sits at 40.0 shows 42.0 in both the label and
    // the slider.
    val displaySeconds = scrubbingSeconds ?: state.position
    // The gesture coroutine below lives until state.paused changes, so it reads onToggle through
    // this holder to always call the latest lambda.
    val currentToggle by rememberUpdatedState(onToggle)
    val labelStyle = TextStyle(Color.White, 10.sp, lineHeight = 15.sp)
    val showControls = visible || scrubbingSeconds != null
    // The play button forces the controls visible before toggling playback, matching the double
    // tap.
    val showPlay = {
        visible = true
        currentToggle()
    }
    HlTheme(true) {
        Box(
            modifier.fillMaxSize()
                .semantics { testTagsAsResourceId = true }
                .testTag("community_video_controls")
                .pointerInput(state.paused) {
                    detectTapGestures(
                        onDoubleTap = { visible = true; currentToggle() },
                        onTap = { visible = !visible }
                    )
                }
        ) {
            AnimatedVisibility(
                visible = showControls,
                enter = fadeIn(tween(180)),
                exit = fadeOut(tween(150)),
                modifier = Modifier.fillMaxSize()
            ) {
                Box(Modifier.fillMaxSize()) {
                    // AnimatedVisibility keeps its content composed while fading out, so passing
                    // showControls as enabled blocks clicks during the 150 ms exit.
                    VideoControlButton(
                        Modifier.align(Alignment.TopStart)
                            .padding(start = left + if (landscape) 4.dp else 12.dp, top = top + if (landscape) 4.dp else 12.dp)
                            .testTag("community_video_back"),
                        R.drawable.ic_hlweb_video_back,
                        stringResource(R.string.hlweb_video_back),
                        iconSize = 24,
                        onClick = onExit,
                        enabled = showControls
                    )
                    // The bottom bar sits on a transparent-to-black gradient and is padded by the
                    // left, right and bottom safe insets, with 2 dp more on the left in landscape.
                    Row(
                        Modifier.align(Alignment.BottomCenter).fillMaxWidth()
                            .background(Brush.verticalGradient(listOf(Color.Transparent, Color.Black.copy(.6f))))
                            .padding(start = left + if (landscape) 2.dp else 0.dp, end = right, bottom = bottom)
                            .height(48.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        VideoControlButton(
                            Modifier.testTag("community_video_play"),
                            if (state.paused) R.drawable.ic_hlweb_video_play else R.drawable.ic_hlweb_video_pause,
                            stringResource(
                                if (state.paused) R.string.hlweb_video_play else R.string.hlweb_video_pause
                            ),
                            onClick = showPlay,
                            enabled = showControls
                        )
                        Row(Modifier.weight(1f), verticalAlignment = Alignment.CenterVertically) {
                            BasicText(formatVideoTime(displaySeconds), style = labelStyle)
                            Spacer(Modifier.width(8.dp))
                            // While paused the slider's value animation is snap; while playing it
                            // is a 250 ms linear tween.
                            CompositionLocalProvider(
                                LocalHlSliderValueAnimationSpec provides if (state.paused) snap()
                                else tween(250, easing = LinearEasing)
                            ) {
                                // Value and range share an upper bound of max(duration, 1): with
                                // duration 0 and position 5, the range is 0..1 and the value
                                // passed is 1.0. The boolean argument after the callback is true
                                // when controls are hidden or duration is not positive.
                                HlSlider(
                                    Modifier.weight(1f).testTag("community_video_seek"),
                                    displaySeconds.coerceIn(0.0, state.duration.coerceAtLeast(1.0)),
                                    { value, _, fromUser ->
                                        if (fromUser && state.duration > 0) scrubbingSeconds = value
                                    },
                                    !showControls || state.duration <= 0.0,
                                    HlSliderType.Media,
                                    0.0..state.duration.coerceAtLeast(1.0),
                                    style = HlSliderStyle(
                                        activeTrackColor = Color.White.copy(.9f),
                                        inactiveTrackColor = Color.White.copy(.15f),
                                        trackHeight = 2.dp,
                                        thumbDiameter = 10.dp,
                                        thumbColor = Color.Black,
                                        thumbBorderColor = Color.White.copy(.9f)
                                    ),
                                    onValueChangeFinished = { value, _, fromUser ->
                                        if (fromUser && state.duration > 0) onSeek(value)
                                        scrubbingSeconds = null
                                    },
                                    interactionSource = sliderInteraction,
                                    animateValueChanges = !state.paused && state.animatePosition &&
                                        scrubbingSeconds == null
                                )
                            }
                            Spacer(Modifier.width(8.dp))
                            BasicText(formatVideoTime(state.duration), style = labelStyle)
                        }
                        VideoControlButton(
                            Modifier.testTag("community_video_exit"),
                            R.drawable.ic_hlweb_video_exit,
                            stringResource(R.string.hlweb_video_exit),
                            onClick = onExit,
                            enabled = showControls
                        )
                    }
                }
            }
            // Drawn outside AnimatedVisibility, so this readout appears and disappears at once
            // with the scrub rather than fading.
            if (scrubbingSeconds != null) {
                BasicText(
                    buildAnnotatedString {
                        append(formatVideoTime(displaySeconds))
                        // The total duration part is dimmed to 60% white, giving for example
                        // "01:05/03:20".
                        withStyle(SpanStyle(Color.White.copy(.6f))) { append("/${formatVideoTime(state.duration)}") }
                    },
                    Modifier.align(Alignment.Center).testTag("community_video_seek_time"),
                    TextStyle(
                        color = Color.White,
                        fontSize = 22.sp,
                        fontWeight = FontWeight.SemiBold,
                        shadow = Shadow(Color.Black.copy(.25f), blurRadius = 2f),
                        lineHeight = 33.sp
                    )
                )
            }
        }
    }
}

/**
 * Gives each button a 48 dp square tap target with no click indication; the accessibility
 * description sits on the box, and the image itself has none.
 */
@Composable
private fun VideoControlButton(
    modifier: Modifier = Modifier,
    @DrawableRes icon: Int,
    description: String,
    iconSize: Int = 20,
    onClick: () -> Unit,
    enabled: Boolean = true
) {
    // Remembered per button so each keeps its own interaction source across recompositions.
    val interaction = remember { MutableInteractionSource() }
    Box(
        modifier.size(48.dp)
            .semantics { contentDescription = description }
            .clickable(interaction, null, enabled, onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        Image(painterResource(icon), null, Modifier.size(iconSize.dp))
    }
}

internal fun formatVideoTime(seconds: Double): String {
    // NaN and infinite values become 0, negatives clamp to 0, and fractions are truncated, so
    // 3725.9 becomes 3725.
    val safe = if (seconds.isFinite()) seconds.coerceAtLeast(0.0).toLong() else 0L
    // An hour or more gives h:mm:ss with an unpadded hour, for example 3725 gives "1:02:05"; below
    // that it is mm:ss, so 65 gives "01:05". Locale.ROOT keeps the digits ASCII whatever the
    // device locale.
    return if (safe >= 3_600) {
        "%d:%02d:%02d".format(
            Locale.ROOT,
            safe / 3_600,
            safe / 60 % 60,
            safe % 60
        )
    } else {
        "%02d:%02d".format(Locale.ROOT, safe / 60, safe % 60)
    }
}
