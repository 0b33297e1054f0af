/*
 * Shows a half-screen panel over the caller's content. The panel slides up from the bottom, or in
 * from the right edge when placement is Right, or when it is Auto and the box is wider than tall.
 * HlHalfModalLayout draws the content, picks the side, and hosts the panel inside a Dialog when
 * modal or inline with a BackHandler when not; HalfModalSurface draws the scrim, the slide
 * animation, drag-to-dismiss on the header and the scrolling body. Both share one
 * MutableTransitionState, so the panel stays composed until its exit animation ends. Dismiss paths
 * only call onDismissRequest; the caller must set visible to false to hide the panel.
 */
package com.syralix.app.ui.sheet

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.AbsoluteRoundedCornerShape
import androidx.compose.foundation.shape.CornerBasedShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.semantics.dismiss
import androidx.compose.ui.semantics.paneTitle
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.window.DialogWindowProvider
import androidx.core.view.WindowCompat
import com.syralix.app.ui.theme.HlThemeData
import kotlinx.coroutines.launch

/**
 * 半屏滑入面板动画封装。
 */
@Composable
fun HlHalfModalLayout(
    modifier: Modifier = Modifier,
    visible: Boolean,
    onDismissRequest: () -> Unit,
    title: String,
    actions: List<HlHalfModalAction> = emptyList(),
    modal: Boolean = true,
    placement: HlHalfModalPlacement = HlHalfModalPlacement.Auto,
    maxHeightFraction: Float = 0.6f,
    sideWidth: Dp = 375.dp,
    cornerRadius: Dp = 24.dp,
    dismissOnBackPress: Boolean = true,
    dismissOnClickOutside: Boolean = true,
    panelContent: @Composable ColumnScope.() -> Unit,
    content: @Composable BoxScope.() -> Unit,
) {
    // Checked on every composition: a maxHeightFraction of 0f or NaN throws
    // IllegalArgumentException, while 1f is accepted; a cornerRadius of 0.dp gives square corners.
    require(maxHeightFraction.isFinite() && maxHeightFraction > 0f && maxHeightFraction <= 1f)
    require(sideWidth.value.isFinite() && sideWidth > 0.dp)
    require(cornerRadius.value.isFinite() && cornerRadius >= 0.dp)

    // Starts false, so a first composition with visible true still animates in; targetState
    // follows visible through the effect, and currentState lags behind it until the enter or exit
    // animation finishes.
    val transitionState = remember { MutableTransitionState(false) }
    LaunchedEffect(visible) {
        transitionState.targetState = visible
    }
    // The long-lived gesture coroutines read this delegate, so they call the newest lambda without
    // restarting pointerInput.
    val latestOnDismissRequest by rememberUpdatedState(onDismissRequest)
    // Root-space bounds reported by the surface through onPanelBounds; before the first layout it
    // is Rect.Zero, which contains no point, so any tap counts as outside.
    var panelBounds by remember { mutableStateOf(Rect.Zero) }
    // Added to local pointer positions so they can be compared with panelBounds in root space.
    var rootPosition by remember { mutableStateOf(Offset.Zero) }
    BoxWithConstraints(
        modifier =
            modifier
                .fillMaxSize()
                .onGloballyPositioned { coordinates ->
                    rootPosition = coordinates.positionInRoot()
                }.pointerInput(modal, visible, dismissOnClickOutside) {
                    // 非模态时点击面板外部区域关闭
                    if (modal || !visible || !dismissOnClickOutside) return@pointerInput
                    // Listening in the Initial pass with requireUnconsumed false sees every down,
                    // even one that the content will consume, and nothing is consumed here, so the
                    // content still gets the touch.
                    awaitEachGesture {
                        val down = awaitFirstDown(requireUnconsumed = false, pass = PointerEventPass.Initial)
                        // Example: the box sits at root (0,100) and a tap lands at local (50,20),
                        // which is root (50,120); if the panel's top is at 400 the tap is outside
                        // and a dismiss is requested.
                        if (!panelBounds.contains(down.position + rootPosition)) {
                            latestOnDismissRequest()
                        }
                    }
                },
    ) {
        content()
        // Auto compares the constraints: 800×400 dp gives the right-side panel, 400×800 dp gives
        // the bottom sheet.
        val right =
            placement == HlHalfModalPlacement.Right ||
                (placement == HlHalfModalPlacement.Auto && maxWidth > maxHeight)

        // After visible turns false, currentState stays true until the exit animation ends, so the
        // panel keeps rendering; once all three are false it leaves composition.
        if (visible || transitionState.currentState || transitionState.targetState) {
            // Wrapped in a lambda so the same surface can be placed inside the Dialog or inline.
            val panel: @Composable () -> Unit = {
                HalfModalSurface(
                    visible = visible,
                    transitionState = transitionState,
                    onDismissRequest = {
                        if (visible) {
                            // Ignored while hiding, so extra gestures during the exit animation do
                            // not request dismissal again.
                            latestOnDismissRequest()
                        }
                    },
                    title = title,
                    actions = actions,
                    right = right,
                    maxHeightFraction = maxHeightFraction,
                    sideWidth = sideWidth,
                    cornerRadius = cornerRadius,
                    modal = modal,
                    dismissOnClickOutside = dismissOnClickOutside,
                    onPanelBounds = { panelBounds = it },
                    content = panelContent,
                )
            }
            if (modal) {
                // The dialog's own outside-click dismissal is off because the surface's scrim
                // handles those taps; platform width off and decorFitsSystemWindows false let the
                // window span the full screen under the system bars.
                Dialog(
                    onDismissRequest = {
                        if (visible) {
                            latestOnDismissRequest()
                        }
                    },
                    properties =
                        DialogProperties(
                            dismissOnBackPress = dismissOnBackPress,
                            dismissOnClickOutside = false,
                            usePlatformDefaultWidth = false,
                            decorFitsSystemWindows = false,
                        ),
                ) {
                    val view = LocalView.current
                    // Inside a Compose Dialog the content view's parent provides the dialog
                    // window, which is needed to change dim and bar appearance.
                    val window = (view.parent as DialogWindowProvider).window
                    // Luminance above 0.5 counts as a light surface, which calls for dark
                    // system-bar icons.
                    val lightSurface = HlThemeData.colors.surface.luminance() > 0.5f
                    // 去掉对话框自带的遮暗，并按面板底色切换系统栏图标明暗
                    SideEffect {
                        window.setDimAmount(0f)
                        val insetsController = WindowCompat.getInsetsController(window, view)
                        // Only the right-side panel reaches the status bar, so only then does the
                        // status bar follow the surface; the bottom sheet always sets light
                        // status-bar appearance to false.
                        insetsController.isAppearanceLightStatusBars = right && lightSurface
                        insetsController.isAppearanceLightNavigationBars = lightSurface
                    }
                    panel()
                }
            } else {
                // Without a dialog window, back presses are caught here, and only while the panel
                // is visible.
                BackHandler(enabled = visible && dismissOnBackPress) {
                    latestOnDismissRequest()
                }
                panel()
            }
        }
    }
}

/** 半屏面板动画层，下滑关闭由手势执行。 */
@Composable
private fun HalfModalSurface(
    visible: Boolean,
    transitionState: MutableTransitionState<Boolean>,
    onDismissRequest: () -> Unit,
    title: String,
    actions: List<HlHalfModalAction>,
    right: Boolean,
    maxHeightFraction: Float,
    sideWidth: Dp,
    cornerRadius: Dp,
    modal: Boolean,
    dismissOnClickOutside: Boolean,
    onPanelBounds: (Rect) -> Unit,
    content: @Composable ColumnScope.() -> Unit,
) {
    // Window height in dp, used to cap the bottom sheet's height.
    val colors = HlThemeData.colors
    val windowHeight =
        with(LocalDensity.current) {
            LocalWindowInfo.current.containerSize.height
                .toDp()
        }
    val latestOnDismissRequest by rememberUpdatedState(onDismissRequest)
    // Drag offset in pixels along the slide axis, applied as a translation; 0 means at rest, and
    // drags keep it non-negative, so it only moves toward the panel's edge.
    val slideOffset = remember { Animatable(0f) }
    val scope = rememberCoroutineScope()
    // Panel width when on the right, height when at the bottom; it starts at 1f and is replaced
    // after the first measure.
    var panelExtentPx by remember { mutableFloatStateOf(1f) }
    // Showing the panel or switching sides animates any leftover drag offset back to 0, for
    // example after a panel dragged away is shown again.
    LaunchedEffect(right, visible) {
        if (visible) {
            slideOffset.animateTo(
                targetValue = 0f,
                animationSpec = tween(durationMillis = 220),
            )
        }
    }

    BoxWithConstraints(modifier = Modifier.fillMaxSize().imePadding()) {
        if (modal) {
            AnimatedVisibility(
                visibleState = transitionState,
                enter = fadeIn(tween(durationMillis = 280)),
                exit = fadeOut(tween(durationMillis = 220)),
            ) {
                // The scrim fades separately from the panel's slide, in 280 ms and out in 220 ms.
                Box(modifier = Modifier.fillMaxSize().background(colors.dialogScrim))
            }
            // Full-screen tap target behind the panel, so a tap on the scrim asks for dismissal;
            // taps on the panel itself are taken by its own detector.
            Box(
                modifier =
                    Modifier
                        .fillMaxSize()
                        .pointerInput(visible, dismissOnClickOutside) {
                            detectTapGestures {
                                if (visible && dismissOnClickOutside) {
                                    latestOnDismissRequest()
                                }
                            }
                        },
            )
        }

        // The right panel rounds only its left corners, fixed regardless of layout direction; the
        // bottom sheet rounds its top corners.
        val shape: CornerBasedShape =
            if (right) {
                AbsoluteRoundedCornerShape(topLeft = cornerRadius, bottomLeft = cornerRadius)
            } else {
                RoundedCornerShape(topStart = cornerRadius, topEnd = cornerRadius)
            }

        AnimatedVisibility(
            visibleState = transitionState,
            modifier = Modifier.align(if (right) AbsoluteAlignment.CenterRight else Alignment.BottomCenter),
            enter =
                if (right) {
                    // An initial offset equal to the full width or height starts the panel
                    // entirely off-screen.
                    slideInHorizontally(tween(durationMillis = 280)) { it }
                } else {
                    slideInVertically(tween(durationMillis = 280)) { it }
                },
            exit =
                if (right) {
                    slideOutHorizontally(tween(durationMillis = 220)) { it }
                } else {
                    slideOutVertically(tween(durationMillis = 220)) { it }
                },
        ) {
            Column(
                modifier =
                    (
                        if (right) {
                            Modifier.width(sideWidth).fillMaxHeight()
                        } else {
                            // Example: an 800 dp window with fraction 0.6 caps the sheet at 480
                            // dp, but never above the box's maxHeight, which imePadding shrinks
                            // when the keyboard shows.
                            Modifier
                                .fillMaxWidth()
                                .heightIn(max = minOf(maxHeight, windowHeight * maxHeightFraction))
                        }
                    ).onSizeChanged { size ->
                        panelExtentPx = (if (right) size.width else size.height).toFloat()
                    }.onGloballyPositioned { coordinates ->
                        onPanelBounds(coordinates.boundsInRoot())
                    }.graphicsLayer {
                        // The drag moves the panel through its layer only, so dragging does not
                        // trigger a new layout on each frame.
                        if (right) {
                            translationX = slideOffset.value
                        } else {
                            translationY = slideOffset.value
                        }
                    }.clip(shape)
                        .background(colors.surface)
                        .pointerInput(Unit) {
                            // 拦截面板内的点击，避免落到遮罩上
                            detectTapGestures { }
                        }.semantics {
                            paneTitle = title
                            // The accessibility dismiss action is offered only while the panel is
                            // visible.
                            if (visible) {
                                dismiss {
                                    latestOnDismissRequest()
                                    true
                                }
                            }
                        }.windowInsetsPadding(WindowInsets.navigationBars.only(WindowInsetsSides.Horizontal))
                        .then(if (right) Modifier.statusBarsPadding().padding(top = 10.dp) else Modifier),
            ) {
                HlHalfModalHeader(
                    Modifier.pointerInput(visible, right, panelExtentPx) {
                        if (!visible) return@pointerInput
                        detectDragGestures(
                            onDragEnd = {
                                if (slideOffset.value > panelExtentPx * 0.24f) {
                                    latestOnDismissRequest()
                                } else {
                                    scope.launch {
                                        slideOffset.animateTo(0f, tween(durationMillis = 220))
                                    }
                                }
                            },
                            onDragCancel = {
                                scope.launch {
                                    slideOffset.animateTo(0f, tween(durationMillis = 220))
                                }
                            },
                        ) { change, dragAmount ->
                            change.consume()
                            // Only the component along the slide axis counts; positive values push
                            // the panel toward its edge, down or right.
                            val dragPx = if (right) dragAmount.x else dragAmount.y
                            scope.launch {
                                // Clamping at 0 stops the panel being pulled past its rest
                                // position; snapTo is suspending, so it runs in a launched
                                // coroutine from this non-suspending callback.
                                slideOffset.snapTo((slideOffset.value + dragPx).coerceAtLeast(0f))
                            }
                        }
                    },
                    title,
                    actions,
                    visible,
                    !right,
                )
                Spacer(modifier = Modifier.height(10.dp))
                // With fill true the right panel's body takes the remaining height; for the bottom
                // sheet, fill false lets the body shrink to its content, up to the heightIn cap.
                Column(
                    modifier =
                        Modifier
                            .weight(1f, right)
                            .fillMaxWidth()
                            .verticalScroll(rememberScrollState())
                            .windowInsetsPadding(WindowInsets.navigationBars.only(WindowInsetsSides.Bottom))
                            .padding(horizontal = 16.dp)
                            .then(if (right) Modifier.padding(bottom = 16.dp) else Modifier),
                ) {
                    content()
                }
            }
        }
    }
}
