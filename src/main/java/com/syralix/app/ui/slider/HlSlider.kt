/*
 * Draws a custom slider and routes its input through a Material3 Slider whose thumb is empty and
 * whose track lambda draws the whole look on a Canvas. The incoming value passes through
 * SliderValueMapping to get a shown value and a 0..1 fraction. User input goes through request(),
 * which reports fromUser = true, and then through finish(), which waits a frame, snaps to a step
 * and raises finishPending. A LaunchedEffect then animates the shown fraction and fires
 * onValueChangeFinished. A SideEffect compares each new value with the last one this slider
 * requested, and reports other changes with fromUser = false.
 */
package com.syralix.app.ui.slider

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.interaction.DragInteraction
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.interaction.collectIsDraggedAsState
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.ProvideTextStyle
import androidx.compose.material3.Slider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableDoubleStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.ClipOp
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.clipPath
import androidx.compose.ui.graphics.drawscope.inset
import androidx.compose.ui.graphics.drawscope.translate
import androidx.compose.ui.graphics.shadow.Shadow
import androidx.compose.ui.graphics.shadow.ShadowContext
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.semantics.progressBarRangeInfo
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.setProgress
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import com.syralix.app.ui.theme.HlTheme
import com.syralix.app.ui.theme.HlThemeData
import com.syralix.app.ui.theme.LightColors
import java.math.BigDecimal
import java.math.RoundingMode
import kotlin.math.floor
import kotlin.math.roundToInt
import kotlinx.coroutines.launch

/**
 * Animation used when the value changes outside a finishing gesture. It defaults to a 180 ms
 * tween. Because it is a static composition local, providing a new spec recomposes everything
 * inside the provider.
 */
val LocalHlSliderValueAnimationSpec = staticCompositionLocalOf<AnimationSpec<Float>> {
    tween(durationMillis = 180)
}

/**
 * Forwards every argument to the full overload with animateValueChanges set to true, so value
 * changes that happen outside a drag animate instead of jumping.
 */
@Composable
fun HlSlider(
    modifier: Modifier = Modifier,
    value: Double,
    onValueChange: ((value: Double, fraction: Double, fromUser: Boolean) -> Unit)?,
    disabled: Boolean = false,
    type: HlSliderType = HlSliderType.Regular,
    valueRange: ClosedFloatingPointRange<Double> = 0.0..1.0,
    steps: Int = 0,
    valueText: String? = null,
    showValueLabel: Boolean = false,
    stepLabels: List<String>? = null,
    startLabel: String? = null,
    endLabel: String? = null,
    leadingContent: (@Composable () -> Unit)? = null,
    trailingContent: (@Composable () -> Unit)? = null,
    onValueChangeFinished: ((value: Double, fraction: Double, fromUser: Boolean) -> Unit)? = null,
    style: HlSliderStyle = HlSliderStyle(),
    interactionSource: MutableInteractionSource? = null,
    showEndpointTicks: Boolean = false,
    scale: HlSliderScale = HlSliderScale.Linear,
    decimalPlaces: Int? = null,
) = HlSlider(
    modifier = modifier,
    value = value,
    onValueChange = onValueChange,
    disabled = disabled,
    type = type,
    valueRange = valueRange,
    steps = steps,
    valueText = valueText,
    showValueLabel = showValueLabel,
    stepLabels = stepLabels,
    startLabel = startLabel,
    endLabel = endLabel,
    leadingContent = leadingContent,
    trailingContent = trailingContent,
    onValueChangeFinished = onValueChangeFinished,
    style = style,
    interactionSource = interactionSource,
    showEndpointTicks = showEndpointTicks,
    scale = scale,
    decimalPlaces = decimalPlaces,
    animateValueChanges = true,
)

/**
 * Full overload. A null onValueChange makes the slider display-only: there is no Material Slider,
 * no key or pointer handling and no setProgress action. The require calls below throw
 * IllegalArgumentException during composition when an argument breaks its rule.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HlSlider(
    modifier: Modifier = Modifier,
    value: Double,
    onValueChange: ((value: Double, fraction: Double, fromUser: Boolean) -> Unit)?,
    disabled: Boolean = false,
    type: HlSliderType = HlSliderType.Regular,
    valueRange: ClosedFloatingPointRange<Double> = 0.0..1.0,
    steps: Int = 0,
    valueText: String? = null,
    showValueLabel: Boolean = false,
    stepLabels: List<String>? = null,
    startLabel: String? = null,
    endLabel: String? = null,
    leadingContent: (@Composable () -> Unit)? = null,
    trailingContent: (@Composable () -> Unit)? = null,
    onValueChangeFinished: ((value: Double, fraction: Double, fromUser: Boolean) -> Unit)? = null,
    style: HlSliderStyle = HlSliderStyle(),
    interactionSource: MutableInteractionSource? = null,
    showEndpointTicks: Boolean = false,
    scale: HlSliderScale = HlSliderScale.Linear,
    decimalPlaces: Int? = null,
    animateValueChanges: Boolean,
) {
    val valueAnimationSpec = LocalHlSliderValueAnimationSpec.current
    // Rebuilt only when scale, range or decimalPlaces change, so value-to-fraction conversions
    // stay consistent across recompositions.
    val mapping = remember(scale, valueRange, decimalPlaces) {
        SliderValueMapping(
            valueRange.start,
            valueRange.endInclusive,
            scale,
            decimalPlaces,
        )
    }
    // Every later step works on the normalized value and its fraction, not on the raw value
    // argument. The fraction feeds the Material Slider's 0..1 range and the drawing.
    val shownValue = mapping.normalize(value)
    val fraction = mapping.fraction(shownValue)
    // The pointerInput block below is keyed only on the interaction source, so it would otherwise
    // keep reading the fraction captured when it first started.
    val currentFraction by rememberUpdatedState(fraction)
    // steps + 1 is used as a divisor and steps + 2 as a label count, so both must stay in Int
    // range. For example, steps = Int.MAX_VALUE - 2 still gives steps + 2 = Int.MAX_VALUE.
    require(steps >= 0 && steps < Int.MAX_VALUE - 1)
    // One label per tick, counting both ends. For example, steps = 3 needs 5 labels, at fractions
    // 0, 0.25, 0.5, 0.75 and 1.
    require(stepLabels == null || (steps > 0 && stepLabels.size == steps + 2))
    require(stepLabels == null || (startLabel == null && endLabel == null)) {
        "Step labels and endpoint labels share one label row"
    }
    // A null dimension means the type-specific default chosen in SliderDrawing or the Row. A set
    // dimension must be finite and not negative.
    listOf(
        style.trackHeight,
        style.pressedTrackHeight,
        style.thumbDiameter,
        style.pressedThumbDiameter,
        style.haloDiameter,
        style.thumbBorderWidth,
        style.contentGap,
    ).forEach { dimension ->
        require(dimension == null || (dimension.value.isFinite() && dimension.value >= 0f))
    }
    // The same source is handed to the Material Slider, so the press and drag state it emits can
    // be collected here.
    val interactions = interactionSource ?: remember { MutableInteractionSource() }
    val isPressed by interactions.collectIsPressedAsState()
    val isDragged by interactions.collectIsDraggedAsState()
    // True only while an editable, enabled slider is being pressed or dragged. It controls the
    // press animation and whether value changes snap or animate.
    val active = !disabled && onValueChange != null && (isPressed || isDragged)
    // Runs 0 to 1 over 100 ms on press and back over 150 ms on release. SliderDrawing uses it to
    // blend track height, thumb size, halo and bubble alpha, and thumb text against grip lines.
    val pressProgress by animateFloatAsState(
        targetValue = if (active) 1f else 0f,
        animationSpec = tween(if (active) 100 else 150),
        label = "slider-press",
    )
    // Latest callbacks, read from coroutines and lambdas that outlive the composition that created
    // them.
    val change by rememberUpdatedState(onValueChange)
    val finishedChange by rememberUpdatedState(onValueChangeFinished)
    val scope = rememberCoroutineScope()
    // Displayed thumb position. It is created once from the first fraction, and after that only
    // the LaunchedEffect keyed on fraction moves it.
    val shownFraction = remember { Animatable(fraction.toFloat()) }
    // Set once a gesture or key action has committed. It makes the effect below use a fixed 180 ms
    // animation and then call onValueChangeFinished. A new drag or an external value change clears
    // it.
    var finishPending by remember { mutableStateOf(false) }
    // Last clamped position asked for by the user. onValueChangeFinished passes it to finish() so
    // the snap uses the end of the drag.
    var lastRequested by remember { mutableDoubleStateOf(fraction) }
    // Value sent by the latest request(). The SideEffect uses it once to tell the caller's echo
    // apart from an outside change, then clears it.
    var requestPending by remember { mutableStateOf<Double?>(null) }
    // Value and fraction pair last seen by the SideEffect, so each change is considered only once.
    var lastReported by remember { mutableStateOf(shownValue to fraction) }
    // Set by the interaction collector when a press or drag is cancelled; finish() checks it
    // before committing.
    var cancelled by remember { mutableStateOf(false) }

    // The fraction passed to the callback is recomputed from the mapped value, not taken from the
    // raw position. This keeps the value and fraction in the report consistent with each other.
    fun request(position: Double) {
        lastRequested = position.coerceIn(0.0, 1.0)
        val requested = mapping.valueAt(lastRequested)
        requestPending = requested
        change?.invoke(requested, mapping.fraction(requested), true)
    }

    // Waits one frame so a cancelled gesture is not committed, then snaps to the nearest step.
    fun finish(position: Double) {
        scope.launch {
            withFrameNanos { }
            // By this point the interaction collector has had a frame to record a Cancel, so a
            // cancelled gesture neither snaps nor fires onValueChangeFinished.
            if (cancelled) return@launch
            // Snaps to the nearest step by rounding. For example, with steps = 3 a position of 0.6
            // gives floor(0.6 * 4 + 0.5) = 2, and 2 / 4 = 0.5. Continuous sliders keep the
            // released position.
            if (steps > 0 && !disabled) {
                request(floor(position.coerceIn(0.0, 1.0) * (steps + 1) + 0.5) / (steps + 1))
            }
            // Set even without steps. The fraction-keyed LaunchedEffect reacts to it and calls
            // onValueChangeFinished after its animation.
            finishPending = true
        }
    }

    // Reports value changes that were not requested by this slider.
    val requested = requestPending
    // Runs after every successful composition. It reads requested as captured during that
    // composition, so it sees the request that produced this value.
    SideEffect {
        val reported = shownValue to fraction
        if (lastReported != reported) {
            lastReported = reported
            // A shown value equal to the last request is the caller's echo and is not reported
            // again. A different value counts as an outside change. For example, if the user
            // requests 0.73 but the caller stores 0.7, then 0.7 is reported with fromUser = false
            // and any pending finish is dropped.
            if (requested != shownValue) {
                finishPending = false
                change?.invoke(shownValue, fraction, false)
            }
        }
        // Cleared after each composition, so a stale request cannot hide a later outside change
        // that happens to equal it.
        requestPending = null
    }

    // Press and drag start clear the flag and cancels set it. Releases and drag stops leave it as
    // it is, so a normal end of gesture is committed by finish().
    LaunchedEffect(interactions) {
        interactions.interactions.collect { interaction ->
            when (interaction) {
                is PressInteraction.Press, is DragInteraction.Start -> cancelled = false
                is PressInteraction.Cancel, is DragInteraction.Cancel -> cancelled = true
            }
        }
    }

    // Relaunching on any key change cancels the running animation. While the user drags, the thumb
    // snaps so it tracks the finger. Otherwise, or once a finish is pending, it animates, using a
    // fixed 180 ms tween when finishing. If a relaunch cancels this run during the animation, the
    // callback below waits for the next run that still sees finishPending.
    LaunchedEffect(fraction, active, finishPending, valueAnimationSpec, animateValueChanges) {
        if (animateValueChanges && (!active || finishPending)) {
            shownFraction.animateTo(
                targetValue = fraction.toFloat(),
                animationSpec = if (finishPending) tween(durationMillis = 180) else valueAnimationSpec,
            )
        } else {
            shownFraction.snapTo(targetValue = fraction.toFloat())
        }
        if (finishPending) {
            finishPending = false
            // Reports the value and fraction captured when this run started, which are the values
            // the thumb has just settled on.
            finishedChange?.invoke(shownValue, fraction, true)
        }
    }

    // Default label text: round HALF_UP to decimalPlaces (2 by default), strip trailing zeros, and
    // print without an exponent. For example, 0.125 gives "0.13" and 100.0 gives "100", not
    // "1E+2".
    val currentValueText = valueText ?: BigDecimal
        .valueOf(shownValue)
        .setScale(decimalPlaces ?: 2, RoundingMode.HALF_UP)
        .stripTrailingZeros()
        .toPlainString()
    val activeValueLabelHeight = if (showValueLabel) 32.dp else 0.dp
    val activeStepLabelGap = if (stepLabels != null || startLabel != null || endLabel != null) 8.dp else 0.dp
    // 48 dp for the track area, plus 32 dp of room above for the value bubble, plus 8 dp for a
    // label row. With both, the height is 88 dp.
    val totalHeight = 48.dp + activeValueLabelHeight + activeStepLabelGap

    // Listens on the Initial pass and accepts consumed events, so it sees each down before the
    // Material Slider handles it. It resets lastRequested and clears finishPending so the new
    // gesture starts from the current fraction.
    val observer = if (onValueChange == null) {
        Modifier
    } else {
        Modifier.pointerInput(interactions) {
            awaitEachGesture {
                awaitFirstDown(requireUnconsumed = false, pass = PointerEventPass.Initial)
                lastRequested = currentFraction
                finishPending = false
            }
        }
    }
    // Media sliders default to descriptionMedium for side content and the other types to
    // bodySmall.
    val labelTextStyle = style.labelTextStyle ?: if (type == HlSliderType.Media) {
        HlThemeData.textStyles.descriptionMedium
    } else {
        HlThemeData.textStyles.bodySmall
    }

    // Color and text style provided here apply to leadingContent and trailingContent.
    CompositionLocalProvider(LocalContentColor provides (style.labelColor ?: HlThemeData.colors.textPrimary)) {
        ProvideTextStyle(labelTextStyle) {
            // Merging descendants exposes the whole row as one accessibility node. Its width is
            // fixed by kind: 238 dp when stepped, 255.5 dp for Media, and 311 dp otherwise.
            Row(
                modifier = modifier
                    .semantics(mergeDescendants = true) {}
                    .width(if (steps > 0) 238.dp else if (type == HlSliderType.Media) 255.5.dp else 311.dp),
                horizontalArrangement = Arrangement.spacedBy(
                    style.contentGap ?: if (type == HlSliderType.Media) 8.dp else 16.dp,
                ),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                if (leadingContent != null) {
                    // Moves side content so it centers on the track line instead of the row. The
                    // track sits (valueLabel - labelGap) / 2 below the row center; with only a
                    // bubble that is 16 dp down.
                    Box(Modifier.offset(y = (activeValueLabelHeight - activeStepLabelGap) / 2)) {
                        leadingContent()
                    }
                }
                // The box's maximum width becomes trackWidth, and SliderDrawing centers a track of
                // that width inside its canvas.
                BoxWithConstraints(Modifier.weight(1f)) {
                    val trackWidth = maxWidth
                    val sliderSemantics = Modifier.semantics {
                        stateDescription = currentValueText
                        // Accessibility sees the 0..1 fraction together with the step count, while
                        // stateDescription speaks the formatted value text.
                        progressBarRangeInfo = ProgressBarRangeInfo(fraction.toFloat(), 0f..1f, steps)
                        if (onValueChange != null && !disabled) {
                            setProgress { target ->
                                if (target.isFinite()) {
                                    // Uses the same rounding as finish(). For example, with steps
                                    // = 4 a target of 0.33 gives floor(1.65 + 0.5) = 2, so the
                                    // position is 0.4.
                                    val position = if (steps > 0) {
                                        floor(target.coerceIn(0f, 1f) * (steps + 1) + 0.5) / (steps + 1)
                                    } else {
                                        target.toDouble().coerceIn(0.0, 1.0)
                                    }
                                    // Returning false reports that the action changed nothing, for
                                    // example when asked to move past an end.
                                    if (position == fraction) {
                                        return@setProgress false
                                    }
                                    // Takes the same request-then-finish path as key presses, so
                                    // onValueChangeFinished also fires for accessibility changes.
                                    request(position)
                                    finish(position)
                                    true
                                } else {
                                    false
                                }
                            }
                        }
                    }
                    // Shared by the display-only box and the Material Slider track. Press stays at
                    // 0 when the slider is disabled or display-only, so no halo or bubble appears.
                    val drawing = @Composable {
                        SliderDrawing(
                            modifier = Modifier.fillMaxWidth().height(totalHeight),
                            fraction = if (animateValueChanges) shownFraction.value else fraction.toFloat(),
                            press = if (!disabled && onValueChange != null) pressProgress else 0f,
                            type = type,
                            steps = steps,
                            text = currentValueText,
                            showValueLabel = showValueLabel,
                            stepLabels = stepLabels,
                            startLabel = startLabel,
                            endLabel = endLabel,
                            disabled = disabled,
                            style = style,
                            topSpace = activeValueLabelHeight,
                            showEndpointTicks = showEndpointTicks,
                            trackWidth = trackWidth,
                        )
                    }
                    if (onValueChange == null) {
                        Box(sliderSemantics) {
                            drawing()
                        }
                    } else {
                        // In RTL the fraction grows to the left, so the horizontal arrows are
                        // swapped to keep the thumb moving in the arrow's visual direction. Up and
                        // down always raise and lower the value.
                        val rtl = LocalLayoutDirection.current == LayoutDirection.Rtl
                        val keyboard = Modifier.onPreviewKeyEvent { event ->
                            if (disabled || event.type != KeyEventType.KeyDown) {
                                return@onPreviewKeyEvent false
                            }
                            val direction = when (event.key) {
                                Key.DirectionRight -> if (rtl) -1 else 1
                                Key.DirectionLeft -> if (rtl) 1 else -1
                                Key.DirectionUp -> 1
                                Key.DirectionDown -> -1
                                else -> return@onPreviewKeyEvent false
                            }
                            // One tick per press when stepped, for example 0.2 with steps = 4, and
                            // 1 % of the range otherwise.
                            val stepSize = if (steps > 0) 1.0 / (steps + 1) else 0.01
                            val position = (fraction + stepSize * direction).coerceIn(0.0, 1.0)
                            // At either end the event is not consumed, so it can move focus or
                            // reach other handlers.
                            if (position == fraction) {
                                return@onPreviewKeyEvent false
                            }
                            request(position)
                            finish(position)
                            true
                        }
                        // Supplies gestures, focus and enabled state only. Its steps are 0 because
                        // snapping happens in finish(), its thumb is empty, and its track draws
                        // the whole slider. A new drag value clears finishPending so the drag
                        // snaps instead of animating.
                        Slider(
                            value = fraction.toFloat(),
                            onValueChange = { position ->
                                finishPending = false
                                request(position.toDouble())
                            },
                            modifier = sliderSemantics.then(keyboard).then(observer),
                            enabled = !disabled,
                            onValueChangeFinished = { finish(lastRequested) },
                            interactionSource = interactions,
                            steps = 0,
                            thumb = {},
                            track = { drawing() },
                            valueRange = 0f..1f,
                        )
                    }
                }
                if (trailingContent != null) {
                    Box(Modifier.offset(y = (activeValueLabelHeight - activeStepLabelGap) / 2)) {
                        trailingContent()
                    }
                }
            }
        }
    }
}

/**
 * Resolves every style default from the slider type, step count and theme. It then paints, in this
 * order, the track, ticks and step labels, halo, thumb, thumb text and grips, endpoint labels and
 * the value bubble, so later parts cover earlier ones.
 */
@Composable
private fun SliderDrawing(
    modifier: Modifier,
    fraction: Float,
    press: Float,
    type: HlSliderType,
    steps: Int,
    text: String,
    showValueLabel: Boolean,
    stepLabels: List<String>?,
    startLabel: String?,
    endLabel: String?,
    disabled: Boolean,
    style: HlSliderStyle,
    topSpace: Dp,
    showEndpointTicks: Boolean,
    trackWidth: Dp,
) {
    val colors = HlThemeData.colors
    val typography = HlThemeData.textStyles
    val layoutDirection = LocalLayoutDirection.current
    val isRtl = layoutDirection == LayoutDirection.Rtl
    // Numeric and Gradient types get a 28 dp thumb that does not grow on press and shows the value
    // text inside it.
    val largeThumb = type == HlSliderType.Numeric || type == HlSliderType.Gradient
    val thumbDiameter = style.thumbDiameter
        ?: if (largeThumb) 28.dp else if (type == HlSliderType.Media) 10.dp else 16.dp
    val pressedThumbDiameter = style.pressedThumbDiameter
        ?: if (largeThumb) 28.dp else if (type == HlSliderType.Media) 16.dp else 20.dp
    val haloDiameter = style.haloDiameter ?: if (type == HlSliderType.Media) 34.dp else 40.dp
    val thumbBorderWidth = style.thumbBorderWidth ?: 2.dp
    // Stepped sliders use textPrimary for the active track and thumb border instead of the brand
    // color.
    val activeTrackColor = style.activeTrackColor ?: if (steps > 0) colors.textPrimary else colors.brand
    val inactiveTrackColor = style.inactiveTrackColor ?: colors.componentBackgroundSubtle
    val thumbColor = if (disabled) {
        style.disabledThumbColor ?: Color.Black
    } else {
        style.thumbColor ?: colors.background
    }
    val thumbBorderColor = if (disabled) {
        style.disabledThumbBorderColor ?: Color(0xFF5C5C5C)
    } else {
        style.thumbBorderColor ?: if (steps > 0) colors.textPrimary else colors.brand
    }
    val numberTextStyle = style.numberTextStyle ?: typography.descriptionMedium
    val numberColor = if (disabled) {
        // Disabled thumb text keeps the brand color at 40 % of its own alpha.
        style.disabledNumberColor ?: colors.brand.copy(alpha = colors.brand.alpha * 0.4f)
    } else {
        style.numberColor ?: colors.brand
    }
    val labelTextStyle = style.labelTextStyle ?: typography.bodySmall
    val bubbleTextStyle = style.bubbleTextStyle ?: typography.bodySmall
    val measurer = rememberTextMeasurer()
    // Holds the cached shadow resources for this drawing; they are cleared when it leaves the
    // composition.
    val shadowContext = remember { ShadowContext() }
    DisposableEffect(shadowContext) {
        onDispose { shadowContext.clearCache() }
    }
    val density = LocalDensity.current
    val shadow = Shadow(
        with(density) { ((2.dp.toPx() - 0.5f) / 0.57735f).coerceAtLeast(0f).toDp() },
        Color.Black.copy(alpha = 0.1f),
        (-2).dp,
        DpOffset(0.dp, (-1).dp),
    )
    // Painter for the bubble shadow, shaped with the same 8 dp corners as the bubble drawn below.
    val bubbleShadow = remember(shadowContext, shadow) {
        shadowContext.createDropShadowPainter(RoundedCornerShape(8.dp), shadow)
    }
    Canvas(modifier) {
        // Nothing is drawn when the canvas has no area.
        if (size.width <= 0f || size.height <= 0f) {
            return@Canvas
        }
        // Centers a trackWidth-wide area in the canvas. For example, a 320 px canvas with a 300 px
        // track leaves 10 px on each side. Inside the inset, size refers to the track area.
        val horizontalInset = (size.width - trackWidth.toPx()) / 2f
        inset(horizontalInset, 0f, horizontalInset, 0f) {
            // Places the track 24 dp below the bubble space, capped at the middle of the area
            // below that space. For example, with topSpace 32 dp and height 88 dp the result is
            // min(56, 60) = 56 dp.
            val centerY = (topSpace.toPx() + 24.dp.toPx())
                .coerceAtMost(size.height / 2f + topSpace.toPx() / 2f)
            // Mirrored in RTL. For example, fraction 0.25 on a 200 px track gives x = 50 in LTR
            // and 150 in RTL.
            val thumbCenterX = size.width * (if (isRtl) 1f - fraction else fraction)
            val baseTrackHeight = (style.trackHeight ?: 2.dp).toPx()
            // Blends the normal and pressed heights, 2 dp and 3 dp by default, so press = 0.5
            // gives 2.5 dp. It is capped at the canvas height.
            val trackHeightPx = (baseTrackHeight + ((style.pressedTrackHeight ?: 3.dp).toPx() - baseTrackHeight) * press)
                .coerceAtMost(size.height)
            // Used only to limit the width of each step label.
            val stepWidth = if (steps > 0) size.width / (steps + 1) else 0f
            val trackEnd = size.width
            val trackRadius = trackHeightPx / 2f
            val trackTop = centerY - trackRadius
            // A gradient track is painted whole, with no separate active part.
            if (type == HlSliderType.Gradient) {
                val gradient = style.gradient ?: Brush.horizontalGradient(
                    listOf(Color(1f, 0.27274263f, 0.49091983f), Color(0xFF0E79D2)),
                )
                drawRoundRect(
                    brush = gradient,
                    topLeft = Offset(0f, trackTop),
                    size = Size(trackEnd, trackHeightPx),
                    cornerRadius = CornerRadius(trackRadius, trackRadius),
                )
            } else {
                drawRoundRect(
                    color = inactiveTrackColor,
                    topLeft = Offset(0f, trackTop),
                    size = Size(trackEnd, trackHeightPx),
                    cornerRadius = CornerRadius(trackRadius, trackRadius),
                )
                // The filled part runs from the start edge to the thumb, which means from the
                // thumb to the right end in RTL. At fraction 0 it is skipped.
                val activeStart = if (isRtl) thumbCenterX else 0f
                val activeEnd = if (isRtl) trackEnd else thumbCenterX
                if (fraction > 0f) {
                    drawRoundRect(
                        color = activeTrackColor,
                        topLeft = Offset(activeStart, trackTop),
                        size = Size((activeEnd - activeStart).coerceAtLeast(0f), trackHeightPx),
                        cornerRadius = CornerRadius(trackRadius, trackRadius),
                    )
                }
            }

            if (steps > 0) {
                // Ticks sit at index / (steps + 1) of the width. The two ends get a 2 dp square
                // only when showEndpointTicks is set.
                for (index in 0..steps + 1) {
                    val x = size.width * index / (steps + 1)
                    if (showEndpointTicks || index in 1..steps) {
                        drawRect(
                            color = style.tickColor ?: colors.componentBackgroundTick,
                            topLeft = Offset(x - 1.dp.toPx(), centerY - 1.dp.toPx()),
                            size = Size(2.dp.toPx(), 2.dp.toPx()),
                        )
                    }
                    // In RTL the labels are read from the end of the list, so label 0 stays under
                    // the fraction-0 end on the right. Each label is centered on its tick, placed
                    // 13 dp below the track line and limited to one step's width.
                    if (stepLabels != null) {
                        val measured = measurer.measure(
                            stepLabels[if (isRtl) stepLabels.lastIndex - index else index],
                            numberTextStyle,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            constraints = Constraints(maxWidth = stepWidth.roundToInt().coerceAtLeast(0)),
                        )
                        drawText(
                            measured,
                            color = style.tickLabelColor ?: colors.textSecondary,
                            topLeft = Offset(x - measured.size.width / 2, centerY + 13.dp.toPx()),
                        )
                    }
                }
            }

            // The halo fades in with press, so it is invisible at rest.
            if (press > 0f) {
                drawCircle(
                    style.haloColor ?: colors.componentBackgroundSubtle,
                    radius = haloDiameter.toPx() / 2f,
                    center = Offset(thumbCenterX, centerY),
                    alpha = press,
                )
            }
            // Blends the normal and pressed diameters. For example, the default regular sizes of
            // 16 dp and 20 dp at press = 0.5 give an 18 dp diameter, that is a 9 dp radius.
            val thumbRadius = ((thumbDiameter.toPx() + (pressedThumbDiameter.toPx() - thumbDiameter.toPx()) * press) / 2f)
                .coerceAtLeast(0f)
            // The border is capped at the radius. The stroke is drawn centered half a border width
            // inside, so its outer edge lines up with the thumb's edge.
            val borderWidth = thumbBorderWidth.toPx().coerceAtMost(thumbRadius)
            drawCircle(
                thumbColor,
                radius = thumbRadius,
                center = Offset(thumbCenterX, centerY),
            )
            if (borderWidth > 0f) {
                drawCircle(
                    thumbBorderColor,
                    radius = thumbRadius - borderWidth / 2f,
                    center = Offset(thumbCenterX, centerY),
                    style = Stroke(width = borderWidth),
                )
            }
            // The value text fits inside the border and fades out as press rises, while three grip
            // lines fade in up to 20 % alpha.
            if (largeThumb) {
                val measured = measurer.measure(
                    text,
                    numberTextStyle,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    constraints = Constraints(maxWidth = ((thumbRadius - borderWidth) * 2f).roundToInt().coerceAtLeast(0)),
                )
                drawText(
                    measured,
                    color = numberColor,
                    topLeft = Offset(
                        thumbCenterX - measured.size.width / 2,
                        centerY - measured.size.height / 2,
                    ),
                    alpha = 1f - press,
                )
                for (gripOffset in listOf(-4.dp, 0.dp, 4.dp)) {
                    drawLine(
                        numberColor,
                        Offset(thumbCenterX + gripOffset.toPx(), centerY - 4.5.dp.toPx()),
                        Offset(thumbCenterX + gripOffset.toPx(), centerY + 4.5.dp.toPx()),
                        strokeWidth = 1.dp.toPx(),
                        alpha = press * 0.2f,
                    )
                }
            }
            if (startLabel != null || endLabel != null) {
                // The start label sits at the start edge, which is left in LTR and right in RTL.
                // Each label is limited to half the track width.
                for ((label, alignStart) in listOf(startLabel to !isRtl, endLabel to isRtl)) {
                    if (label != null) {
                        val measured = measurer.measure(
                            label,
                            labelTextStyle,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            constraints = Constraints(maxWidth = (size.width / 2f).roundToInt()),
                        )
                        drawText(
                            measured,
                            color = style.labelColor ?: colors.textPrimary,
                            topLeft = Offset(
                                if (alignStart) 0f else size.width - measured.size.width,
                                centerY + 13.dp.toPx(),
                            ),
                        )
                    }
                }
            }
            // The bubble is as wide as the text plus 32 dp of padding, but no wider than the
            // track. It is shifted so it stays inside the track; for example, a thumb at x = 10
            // under an 80 px bubble gives left = 0. It sits above the halo with a 4 or 5 dp gap.
            if (showValueLabel && press > 0f) {
                val measured = measurer.measure(
                    text,
                    bubbleTextStyle,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    constraints = Constraints(maxWidth = (size.width - 32.dp.toPx()).roundToInt().coerceAtLeast(0)),
                )
                val bubbleWidth = (measured.size.width + 32.dp.toPx()).coerceAtMost(size.width)
                val bubbleHeight = measured.size.height + 10.dp.toPx()
                val bubbleLeft = (thumbCenterX - bubbleWidth / 2f)
                    .coerceIn(0f, (size.width - bubbleWidth).coerceAtLeast(0f))
                val bubbleGap = if (type == HlSliderType.Media) 5.dp else 4.dp
                val bubbleTop = centerY - haloDiameter.toPx() / 2f - bubbleGap.toPx() - bubbleHeight
                // Moves the origin to the bubble's corner so the outline and the shadow painter
                // can both be drawn at (0, 0).
                translate(bubbleLeft, bubbleTop) {
                    val bubbleOutline = Path().apply {
                        addRoundRect(RoundRect(0f, 0f, bubbleWidth, bubbleHeight, CornerRadius(8.dp.toPx())))
                    }
                    // The shadow is drawn only outside the bubble outline.
                    clipPath(bubbleOutline, ClipOp.Difference) {
                        with(bubbleShadow) {
                            draw(Size(bubbleWidth, bubbleHeight), alpha = press)
                        }
                    }
                }
                // The bubble and its text default to the LightColors palette whatever the current
                // theme, and both fade with press.
                drawRoundRect(
                    color = style.bubbleColor ?: LightColors.surface,
                    topLeft = Offset(bubbleLeft, bubbleTop),
                    size = Size(bubbleWidth, bubbleHeight),
                    cornerRadius = CornerRadius(8.dp.toPx()),
                    alpha = press,
                )
                // Centered horizontally and placed 5 dp from the top, which is half of the 10 dp
                // added to the text height.
                drawText(
                    measured,
                    color = style.bubbleContentColor ?: LightColors.textPrimary,
                    topLeft = Offset(
                        bubbleLeft + (bubbleWidth - measured.size.width) / 2f,
                        bubbleTop + 5.dp.toPx(),
                    ),
                    alpha = press,
                )
            }
        }
    }
}

@Preview(showBackground = true, backgroundColor = 0xFFFFFFFF)
@Composable
private fun SliderPreview() {
    // Uses HlTheme with the system dark-mode setting.
    HlTheme(isSystemInDarkTheme()) {
        Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(24.dp)) {}
    }
}
