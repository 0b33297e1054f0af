/*
 * Draws a horizontal seek bar on a FrameLayout: a track drawable whose LayerDrawable progress
 * layers are driven by drawable levels, optional split-point markers, and a thumb drawable, with
 * the track clipped away under the thumb. Touch events go from onTouchEvent into the down, move
 * and up handlers, which choose between a thumb drag, a tap on the track, or a vertical scroll
 * handed back to the parent, and then feed values into setProgress. setProgress,
 * setProgressPercent and animateToProgress all end in setProgressInternal, which stores
 * currentProgress, moves thumbRect and calls the listener only when the step-snapped value
 * changes. An optional child view floats above the thumb as an indicator; posted runnables tied to
 * the touch session show and hide it. The layout rects are built in onSizeChanged through
 * updateRects and must exist before drawing or hit testing, so several paths rebuild them when
 * they are still empty.
 */
package com.syralix.sound.ui_component.base

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RadialGradient
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Region
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.os.Build
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.syralix.sound.ui_component.R
import com.syralix.sound.ui_component.util.dp
import com.syralix.util.LogUtil
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.round
import kotlin.math.roundToInt
import kotlin.math.sqrt

/**
 * Advanced SeekBar Component
 * Features: Thumb, background track, secondary progress, split points, step adjustment
 * Framework: Custom View with FrameLayout base class
 */
class HlAdvanceSeekbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Listener for seek bar changes
     */
    interface OnSeekBarChangeListener {
        /**
         * progressPercent is the raw 0..1 fraction and value is the step-snapped value, both
         * rounded by formatProgress; this fires only when the snapped value differs from the last
         * one reported.
         */
        fun onProgressChanged(seekBar: HlAdvanceSeekbar, progressPercent: Float, value: Float, fromUser: Boolean)
        /**
         * Called for every ACTION_DOWN that lands inside the padded content area, whether it hits
         * the thumb or the track.
         */
        fun onStartTrackingTouch(seekBar: HlAdvanceSeekbar)
        /**
         * Sent on release, on cancel and on release after a vertical handoff; after a tap that
         * needs a snap animation it is sent from the animation's completion block instead of right
         * away.
         */
        fun onStopTrackingTouch(seekBar: HlAdvanceSeekbar)
    }

    // Base paint
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    // Separate paint for press effects
    private val pressEffectPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    // Drawables for seek bar components
    private var trackDrawable: Drawable? = null
    /**
     * The disabled variants are drawn whenever isEnabled or isVisualEnabled is false;
     * initAttributes fills any slot left empty by XML with a built-in resource.
     */
    private var trackDisabledDrawable: Drawable? = null
    private var thumbDrawable: Drawable? = null
    private var thumbDisabledDrawable: Drawable? = null
    /**
     * If this is a LayerDrawable, drawSplitPoint shows either its background layer or its progress
     * layer, depending on whether the thumb has passed the marker.
     */
    private var splitPointDrawable: Drawable? = null

    // Thumb dimensions
    private var thumbWidth = 0f
    /**
     * calculateThumbSize always sets width and height to the same value, so the thumb is square.
     */
    private var thumbHeight = 0f
    // Optional configured thumb size (px). If set in XML, will be used instead of drawable intrinsic size.
    private var configuredThumbSize = 0f

    // Rectangles for layout calculations
    private var trackRect = RectF()
    /**
     * Stored in view coordinates; it stays empty until the first layout, and the drawing and
     * hit-test code check for that case.
     */
    private var thumbRect = RectF()
    /**
     * Extra margin around the thumb, used both to clip the track and to skip split points that
     * fall under the thumb.
     */
    private val overlapMaskInset: Float = dp(context, 0.5f)

    // Listener
    private var onSeekBarChangeListener: OnSeekBarChangeListener? = null
    // Last reported discrete value; used to reduce redundant callbacks
    private var lastReportedSnappedValue: Float = Float.NaN

    // Seek bar properties
    private var minValue = 0f
    /**
     * No rule here requires maxValue > minValue; the percent helpers return 0 when the range is
     * not positive.
     */
    private var maxValue = 100f
    /**
     * The public setters clamp this to minValue..maxValue before storing it.
     */
    private var currentProgress = 0f
    /**
     * Stored whatever the flag says, but drawn only while enableSecondaryProgress is true.
     */
    private var secondaryProgress = 0f

    /**
     * Mode 1 is "even" mode: splitPointCount markers spread evenly, and no step snapping on
     * release. Any other value is "full" mode: one marker per valueStep, with snapping.
     */
    private var splitPointMode = 0
    private var showSplitPoint = false
    private var splitPointCount = 0

    /**
     * The grid used for snapping and for full-mode markers; a value <= 0 turns both off.
     */
    private var valueStep = 1f
    /**
     * Number of decimal places formatProgress keeps for listener values; 0 or less leaves values
     * unrounded.
     */
    private var percentAccuracy = 0
    private var enableSecondaryProgress = false
    /**
     * Recomputed in every onMeasure from the track drawable's intrinsic height.
     */
    private var trackHeight = 0f
    /**
     * Changes only the look (disabled drawables, no split points); touches are still handled while
     * it is false.
     */
    private var isVisualEnabled = true

    // UI State
    private var isPressedState = false
    private var pressEffectRadius = 0f
    private var pressEffectAlpha = 0f
    private var pressAnimator: ValueAnimator? = null

    /**
     * Decided at most once per gesture, after the finger passes touchSlop; it stays UNDECIDED
     * until one axis clearly dominates.
     */
    private enum class GestureDirection {
        UNDECIDED, HORIZONTAL, VERTICAL
    }

    // Animation
    private var isAnimatingProgress = false
    /**
     * The running progress animation; a non-animated setProgress, a new animateToProgress call and
     * detaching all cancel it.
     */
    private var animator: ValueAnimator? = null
    /**
     * The start and target are captured once, so each animation frame interpolates between fixed
     * ends even though currentProgress changes on every frame.
     */
    private var animationStartProgress = 0f
    private var animationTargetProgress = 0f

    // Touch handling
    private var isTouchingThumb = false
    /**
     * Becomes true only after a horizontal move that started on the thumb; handleTouchUp clears
     * it.
     */
    private var isDragging = false
    /**
     * True while the current press is on the thumb; the delayed show runnable checks it so an
     * early release cancels the show.
     */
    private var isIndicatorPressActive = false
    /**
     * dragStartX and dragStartProgress anchor relative dragging: progress changes by the finger's
     * offset from this point, not by its absolute position.
     */
    private var dragStartX = 0f
    private var dragStartProgress = 0f
    /**
     * Once set, later MOVE and UP events of the gesture return false so the parent can scroll.
     */
    private var isVerticalScrolling = false
    /**
     * Movement shorter than this keeps the gesture direction undecided.
     */
    private val touchSlop: Int = ViewConfiguration.get(context).scaledTouchSlop

    // Click/Drag handling
    private var touchStartX = 0f
    private var touchStartY = 0f
    /**
     * Wall-clock start of the press, used for the 500 ms tap limit and the long-press delay of the
     * indicator.
     */
    private var touchStartTime = 0L
    /**
     * Any movement that counts disqualifies the release as a tap.
     */
    private var hasMoved = false
    /**
     * While true, a snap animation started by a tap is running and handleTouchMove does not
     * resolve a new direction.
     */
    private var isClickJumping = false // 标志是否正在点击跳转动画
    /**
     * Readable through hasCurrentGestureConfirmedAction; it is reset at the end of every release
     * and cancel.
     */
    private var hasConfirmedUserAction = false
    private var gestureDirection = GestureDirection.UNDECIDED

    // Custom indicator view
    private var customIndicatorView: View? = null
    /**
     * Master switch; with it off, the indicator view is never shown, whatever the touch state.
     */
    private var showCustomIndicator = false
    private var indicatorOffsetX = 0f
    private var indicatorOffsetY = 0f
    /**
     * Default gap between the thumb's top edge and the indicator's bottom edge, added on top of
     * indicatorOffsetY.
     */
    private val defaultIndicatorOffsetY = dp(context, 8f)
    /**
     * After a short tap, the indicator stays up this long before it fades out.
     */
    private val clickIndicatorHideDelayMs = 180L

    /**
     * This is posted with a delay, so it re-checks isIndicatorPressActive: by the time it runs the
     * press may have ended, and then it does nothing.
     */
    private val showIndicatorRunnable = Runnable {
        if (isIndicatorPressActive) {
            showCustomIndicatorView()
        }
    }

    /**
     * Posted by scheduleIndicatorHideForClick; showCustomIndicatorView removes it, so a new show
     * wins over a pending hide.
     */
    private val hideIndicatorRunnable = Runnable {
        hideCustomIndicatorView()
    }

    companion object {
        private const val TAG = "HlAdvanceSeekbar"
        /**
         * Duration for a move across the whole range; animateToProgress scales it by the fraction
         * actually moved.
         */
        private const val ANIMATION_DURATION = 400L
        private const val DEFAULT_TRACK_HEIGHT_DP = 2f
        /**
         * How long a press must last before the indicator appears without movement, and the
         * threshold checked by showCustomIndicatorViewIfLongPressed.
         */
        private const val INDICATOR_SHOW_DELAY_MS = 300L
        /**
         * One axis must exceed the other by 20% to decide the direction; for example dx 12, dy 9
         * gives 12 > 10.8, so the gesture is horizontal.
         */
        private const val DIRECTION_DOMINANCE_RATIO = 1.2f
    }

    /**
     * clipChildren and clipToPadding are turned off so the indicator child, placed above the
     * thumb, can draw outside this view's bounds; setWillNotDraw(false) is needed because a
     * ViewGroup skips onDraw by default.
     */
    init {
        // Initialize component
        clipChildren = false
        clipToPadding = false
        setWillNotDraw(false)

        // Load attributes
        initAttributes(attrs)

        // Setup paint
        initPaint()
    }

    /**
     * Reads the XML attributes, then gives every drawable slot still null a built-in default
     * resource, so drawing normally has all five drawables to work with.
     */
    private fun initAttributes(attrs: AttributeSet?) {
        attrs?.let {
            // The TypedArray must be recycled; the finally block makes sure this happens even if
            // one lookup throws.
            context.obtainStyledAttributes(it, R.styleable.HlAdvanceSeekbar).apply {
                try {
                    // Get custom drawables
                    trackDrawable = getDrawable(R.styleable.HlAdvanceSeekbar_hl_advance_track)
                    trackDisabledDrawable =
                        getDrawable(R.styleable.HlAdvanceSeekbar_hl_advance_track_disabled)
                    thumbDrawable = getDrawable(R.styleable.HlAdvanceSeekbar_hl_advance_thumb)
                    thumbDisabledDrawable =
                        getDrawable(R.styleable.HlAdvanceSeekbar_hl_advance_thumb_disabled)
                    splitPointDrawable =
                        getDrawable(R.styleable.HlAdvanceSeekbar_hl_advance_split_point)

                    // Get values
                    minValue = getFloat(R.styleable.HlAdvanceSeekbar_hl_advance_min, 0f)
                    maxValue = getFloat(R.styleable.HlAdvanceSeekbar_hl_advance_max, 100f)
                    currentProgress = getFloat(R.styleable.HlAdvanceSeekbar_hl_advance_progress, 0f)
                    showSplitPoint =
                        getBoolean(
                            R.styleable.HlAdvanceSeekbar_hl_advance_show_split_point,
                            false
                        )
                    splitPointMode =
                        getInteger(R.styleable.HlAdvanceSeekbar_hl_advance_split_point_mode, 0)
                    splitPointCount =
                        getInteger(R.styleable.HlAdvanceSeekbar_hl_advance_split_point_count, 0)
                    valueStep = getFloat(R.styleable.HlAdvanceSeekbar_hl_advance_value_step, 1f)
                    percentAccuracy =
                        getInteger(R.styleable.HlAdvanceSeekbar_hl_advance_progress_accuracy, 0)
                    enableSecondaryProgress =
                        getBoolean(
                            R.styleable.HlAdvanceSeekbar_hl_advance_enable_secondary_progress,
                            false
                        )
                    // Read optional thumb size from attributes (in px)
                    configuredThumbSize =
                        getDimension(R.styleable.HlAdvanceSeekbar_hl_advance_thumb_size, 0f)
                } finally {
                    recycle()
                }
            }
        }

        // Use defaults if not provided
        if (trackDrawable == null) {
            trackDrawable = ContextCompat.getDrawable(
                context,
                R.drawable.hl_advance_seekbar_track_dark
            )
        }
        if (trackDisabledDrawable == null) {
            trackDisabledDrawable = ContextCompat.getDrawable(
                context,
                R.drawable.hl_advance_seekbar_track_disable_dark
            )
        }
        if (thumbDrawable == null) {
            thumbDrawable =
                ContextCompat.getDrawable(context, R.drawable.hl_advance_seekbar_thumb_dark)
        }
        if (thumbDisabledDrawable == null) {
            thumbDisabledDrawable =
                ContextCompat.getDrawable(context, R.drawable.hl_advance_seekbar_thumb_disable)
        }
        if (splitPointDrawable == null) {
            splitPointDrawable =
                ContextCompat.getDrawable(
                    context,
                    R.drawable.hl_advance_seekbar_split_point_dark
                )
        }

        LogUtil.d(TAG) { "Initialized with min=$minValue, max=$maxValue, progress=$currentProgress, enableSecondaryProgress=$enableSecondaryProgress" }
    }

    private fun initPaint() {
        // Initialize paint objects with anti-aliasing
        paint.apply {
            style = Paint.Style.FILL
            isAntiAlias = true
        }

        pressEffectPaint.apply {
            style = Paint.Style.FILL
            isAntiAlias = true
        }
    }

    /**
     * Width takes all the space offered under EXACTLY or AT_MOST. Height wraps the taller of track
     * and thumb plus padding; for example thumb 24, track 6, padding 4+4 gives 32, and AT_MOST 100
     * also yields 32. Thumb size and track height are recomputed here on every pass, so changed
     * drawables are picked up.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)

        // Calculate component sizes
        calculateThumbSize()
        calculateTrackHeight()

        // Width measurement
        val width = when (widthMode) {
            MeasureSpec.EXACTLY -> widthSize
            MeasureSpec.AT_MOST -> widthSize
            else -> suggestedMinimumWidth
        }

        // Height measurement
        val contentHeight = maxOf(trackHeight, thumbHeight).toInt()
        val height = when (heightMode) {
            MeasureSpec.EXACTLY -> heightSize
            // The AT_MOST case is capped at the offered size, so a thumb taller than that space is
            // centred and can spill past the padding.
            MeasureSpec.AT_MOST -> min(heightSize, contentHeight + paddingTop + paddingBottom)
            else -> contentHeight + paddingTop + paddingBottom
        }

        // 如果有自定义指示器，重新测量它
        customIndicatorView?.let { remeasureIndicatorView(it) }

        // The indicator child does not count toward this view's measured size; it is measured at
        // its natural size and may extend outside.
        setMeasuredDimension(width, height)

        LogUtil.d(TAG) { "Measured size: ${width}x${height}, thumb: ${thumbWidth}x${thumbHeight}, track height: $trackHeight" }
    }

    /**
     * The square thumb side comes from the configured XML size if positive, otherwise from the
     * drawable's intrinsic width. Any result <= 4dp, including the -1 a drawable reports when it
     * has no intrinsic size, is replaced by 20dp.
     */
    private fun calculateThumbSize() {
        // Set default thumb size if drawable is available
        thumbDrawable?.let { drawable ->
            // If user configured a thumb size (px) use it. Otherwise use drawable intrinsic width for width and height.
            val target = if (configuredThumbSize > 0f) configuredThumbSize else drawable.intrinsicWidth.toFloat()
            // Use same size for width and height
            thumbWidth = target
            thumbHeight = target
            // Set minimum sizes if calculated size is too small
            if (thumbWidth <= dp(context, 4f)) thumbWidth = dp(context, 20f)
            if (thumbHeight <= dp(context, 4f)) thumbHeight = dp(context, 20f)
        } ?: run {
            thumbWidth = dp(context, 20f)
            thumbHeight = dp(context, 20f)
        }
    }

    /**
     * Uses the drawable's intrinsic height when positive; otherwise, or with no drawable, it uses
     * the 2dp default.
     */
    private fun calculateTrackHeight() {
        trackDrawable?.let { drawable ->
            trackHeight = if (drawable.intrinsicHeight > 0f) {
                drawable.intrinsicHeight.toFloat()
            } else {
                dp(context, DEFAULT_TRACK_HEIGHT_DP).toFloat()
            }
        } ?: run {
            trackHeight = dp(context, DEFAULT_TRACK_HEIGHT_DP).toFloat()
        }
    }

    /**
     * Both rects depend on width and height, so they are rebuilt whenever the size changes.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updateRects()
    }

    /**
     * The track spans the full padded width and is centred vertically; for example height 40, no
     * padding and trackHeight 4 give top 18 and bottom 22.
     */
    private fun updateRects() {
        val availableWidth = width - paddingLeft - paddingRight
        val availableHeight = height - paddingTop - paddingBottom

        // Track rectangle
        val trackLeft = paddingLeft.toFloat()
        val trackRight = (paddingLeft + availableWidth).toFloat()
        val trackY = paddingTop + (availableHeight - trackHeight) / 2f
        trackRect.set(trackLeft, trackY, trackRight, trackY + trackHeight)

        // Thumb position based on current progress
        updateThumbPosition()

        LogUtil.d(TAG) { "Updated rects - track: $trackRect, thumb: $thumbRect" }
    }

    /**
     * The thumb's left edge travels over the track width minus the thumb width, so the thumb never
     * leaves the track; for example track 0..300, thumb 20 and 50% give left 140 and centre 150.
     */
    private fun updateThumbPosition() {
        val progressPercent = getProgressPercent()
        val thumbX =
            trackRect.left + (trackRect.width() - thumbWidth) * progressPercent + thumbWidth / 2f - thumbWidth / 2f
        // The thumb is centred in the padded area on its own terms, so it lines up with the track
        // only because both are centred.
        val thumbY = paddingTop + (height - paddingTop - paddingBottom - thumbHeight) / 2f
        thumbRect.set(thumbX, thumbY, thumbX + thumbWidth, thumbY + thumbHeight)

        // 更新指示器位置（如果正在显示）
        updateCustomIndicatorPosition()
    }

    /**
     * Linear fraction of the range; for example min 10, max 110 and progress 35 give 0.25. A zero
     * or inverted range yields 0 so nothing divides by zero.
     */
    private fun getProgressPercent(): Float {
        return if (maxValue > minValue) {
            (currentProgress - minValue) / (maxValue - minValue)
        } else {
            0f
        }
    }

    /**
     * The drawing order puts the thumb on top of the track and the split points.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        drawTrack(canvas)
        drawSplitPoints(canvas)
        drawThumb(canvas)
    }

    /**
     * Draws the whole track drawable once; a LayerDrawable's progress layers are cut by drawable
     * level, not by separate bounds.
     */
    private fun drawTrack(canvas: Canvas) {
        // Select drawable based on enabled state and visual state
        val drawable =
            if (isEnabled && isVisualEnabled) trackDrawable else trackDisabledDrawable

        drawable?.let { track ->
            val saveCount = canvas.save()

            // Clips out a band as wide as the thumb plus the inset, across the track's height, so
            // no track pixels are painted under the thumb; this is skipped before the first
            // layout, while thumbRect is empty.
            if (!thumbRect.isEmpty) {
                val cutLeft = thumbRect.left - overlapMaskInset
                val cutRight = thumbRect.right + overlapMaskInset
                val cutTop = trackRect.top - overlapMaskInset
                val cutBottom = trackRect.bottom + overlapMaskInset

                // clipOutRect exists only from API 26; older versions get the same result from the
                // DIFFERENCE region op.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    canvas.clipOutRect(cutLeft, cutTop, cutRight, cutBottom)
                } else {
                    @Suppress("DEPRECATION")
                    canvas.clipRect(cutLeft, cutTop, cutRight, cutBottom, Region.Op.DIFFERENCE)
                }
            }

            // Set track bounds
            val bounds = Rect(
                trackRect.left.toInt(),
                trackRect.top.toInt(),
                trackRect.right.toInt(),
                trackRect.bottom.toInt()
            )

            // For LayerDrawable, we need to set different layer levels for progress and secondary progress
            if (track is LayerDrawable) {
                // Set bounds for the whole drawable
                track.bounds = bounds

                // Calculate primary progress level (0-10000)
                val progressPercent = getProgressPercent()
                // Drawable levels run from 0 to 10000; for example 25% becomes level 2500, which a
                // clip or scale layer uses to show that share.
                val progressLevel = (progressPercent * 10000).toInt()

                // Find and set primary progress layer
                track.findDrawableByLayerId(android.R.id.progress)?.let { progressDrawable ->
                    progressDrawable.level = progressLevel
                }

                // Set secondary progress layer if enabled
                if (enableSecondaryProgress) {
                    // Computed the same way as the primary level, but from secondaryProgress.
                    val secondaryPercent = getSecondaryProgressPercent()
                    val secondaryLevel = (secondaryPercent * 10000).toInt()

                    // With secondary progress off, this layer is set to level 0 so it shows
                    // nothing, instead of keeping a stale level.
                    track.findDrawableByLayerId(android.R.id.secondaryProgress)?.let { secondaryDrawable ->
                        secondaryDrawable.level = secondaryLevel
                    }

                    LogUtil.d(TAG) { "Track progress: ${progressPercent * 100}% (level: $progressLevel), secondary: ${secondaryPercent * 100}% (level: $secondaryLevel)" }
                } else {
                    // Clear secondary progress when disabled
                    track.findDrawableByLayerId(android.R.id.secondaryProgress)?.let { secondaryDrawable ->
                        secondaryDrawable.level = 0
                    }
                }
            } else {
                // For regular drawable, just set bounds
                track.bounds = bounds
            }

            // Draw the track
            track.draw(canvas)
            // Restoring drops the thumb cut-out, so the split points and the thumb drawn later are
            // not clipped.
            canvas.restoreToCount(saveCount)
        }
    }

    /**
     * Same linear mapping as getProgressPercent, applied to secondaryProgress.
     */
    private fun getSecondaryProgressPercent(): Float {
        return if (maxValue > minValue) {
            (secondaryProgress - minValue) / (maxValue - minValue)
        } else {
            0f
        }
    }

    private fun drawSplitPoints(canvas: Canvas) {
        // Split points are hidden when the bar is disabled or visually disabled, when they are
        // turned off, or when there is no marker drawable.
        if (!isEnabled || !isVisualEnabled || !showSplitPoint || splitPointDrawable == null) return

        val progressPercent = getProgressPercent()
        val totalWidth = trackRect.width()
        // maskX..maskRight is the thumb's horizontal span widened by the inset; markers whose
        // centre falls inside it are skipped.
        val maskX = thumbRect.left - overlapMaskInset
        val maskRight = thumbRect.right + overlapMaskInset

        when {
            // Even mode needs a positive count; mode 1 with count 0 falls back to full mode.
            splitPointMode == 1 && splitPointCount > 0 -> {
                drawEvenSplitPoints(canvas, totalWidth, progressPercent, maskX, maskRight)
            }
            else -> {
                drawFullSplitPoints(canvas, totalWidth, progressPercent, maskX, maskRight)
            }
        }
    }

    /**
     * Marks the inner boundaries between step segments across the full track width, leaving out
     * both ends; for example range 0..100 with step 25 gives count 4 and markers at 25%, 50% and
     * 75%.
     */
    private fun drawFullSplitPoints(
        canvas: Canvas,
        totalWidth: Float,
        progressPercent: Float,
        maskX: Float,
        maskRight: Float
    ) {
        // Full mode: draw split points based on value step
        val step = valueStep
        if (step <= 0f) return

        // toInt truncates, so a range that is not a multiple of the step still gets evenly spaced
        // markers; for example 100 / 30 gives 3 segments and markers at 1/3 and 2/3.
        val count = ((maxValue - minValue) / step).toInt()
        if (count <= 1) return // Need at least 2 segments to show split points

        for (i in 1 until count) {
            val segmentPercent = i.toFloat() / count.toFloat()
            val pointX = trackRect.left + totalWidth * segmentPercent
            val pointY = trackRect.centerY()

            // Markers under the thumb are skipped, because the thumb is drawn over that span.
            if (!thumbRect.isEmpty && pointX in maskX..maskRight) {
                continue
            }

            // A marker counts as passed once progress reaches its position, and is then drawn with
            // its progress look.
            val isPassed = segmentPercent <= progressPercent
            drawSplitPoint(canvas, pointX, pointY, isPassed)
        }
    }

    /**
     * Spaces splitPointCount markers from leftX to rightX, both ends included; the ends are inset
     * by half a marker plus 1.5dp so the end markers stay inside the track. For example count 3,
     * leftX 10 and rightX 290 give 10, 150 and 290; a single marker sits in the middle.
     */
    private fun drawEvenSplitPoints(
        canvas: Canvas,
        totalWidth: Float,
        progressPercent: Float,
        maskX: Float,
        maskRight: Float
    ) {
        if (splitPointCount < 1) return

        val splitPointWidth = splitPointDrawable?.intrinsicWidth?.toFloat() ?: 0f

        val halfSplitPointWidth = splitPointWidth / 2f
        val extraMargin = dp(context, 1.5f)
        val leftX = trackRect.left + halfSplitPointWidth + extraMargin
        val rightX = trackRect.right - halfSplitPointWidth - extraMargin
        val availableWidth = (rightX - leftX).coerceAtLeast(0f)

        for (i in 0 until splitPointCount) {
            val t = if (splitPointCount == 1) 0.5f else i.toFloat() / (splitPointCount - 1).toFloat()
            val x = leftX + availableWidth * t
            val y = trackRect.centerY()

            if (!thumbRect.isEmpty && x in maskX..maskRight) {
                continue
            }

            // Passed-ness compares the marker's fraction of the inset span with the progress
            // fraction of the full range.
            val isPassed = t <= progressPercent
            drawSplitPoint(canvas, x, y, isPassed)
        }
    }

    /**
     * Centres the marker on (x, y) at its intrinsic size by translating the canvas. All markers
     * share one drawable, so each call sets the layer alphas again before drawing: exactly one of
     * the background and progress layers is visible.
     */
    private fun drawSplitPoint(canvas: Canvas, x: Float, y: Float, isProgress: Boolean) {
        splitPointDrawable?.let { pointDrawable ->
            val pointWidth = pointDrawable.intrinsicWidth / 2f
            val pointHeight = pointDrawable.intrinsicHeight / 2f

            val saveCount = canvas.save()
            canvas.translate(x - pointWidth, y - pointHeight)
            pointDrawable.bounds = Rect(0, 0, pointDrawable.intrinsicWidth, pointDrawable.intrinsicHeight)

            // If it's a LayerDrawable, try to set layer alpha
            if (pointDrawable is LayerDrawable) {
                val backgroundDrawable = pointDrawable.findDrawableByLayerId(android.R.id.background)
                val progressDrawable = pointDrawable.findDrawableByLayerId(android.R.id.progress)

                backgroundDrawable?.alpha = if (isProgress) 0 else 255
                progressDrawable?.alpha = if (isProgress) 255 else 0
            }

            pointDrawable.draw(canvas)
            canvas.restoreToCount(saveCount)
        }
    }

    private fun drawPressEffect(canvas: Canvas) {
        if (!isEnabled || !isPressedState || pressEffectAlpha <= 0f) return

        // Draw a subtle press effect around the thumb
        val centerX = thumbRect.centerX()
        val centerY = thumbRect.centerY()

        // Create radial gradient for press effect
        val gradient = RadialGradient(
            centerX, centerY, pressEffectRadius,
            intArrayOf(
                0x00000000,
                Color.argb((pressEffectAlpha * 0.3f).toInt(), 255, 255, 255),
                0x00000000
            ),
            floatArrayOf(0f, 0.6f, 1.0f),
            Shader.TileMode.CLAMP
        )

        pressEffectPaint.shader = gradient
        canvas.drawCircle(centerX, centerY, pressEffectRadius, pressEffectPaint)
    }

    /**
     * Translates the canvas to the thumb's corner and keeps the drawable's bounds at the origin;
     * the finally block restores the canvas even if draw throws.
     */
    private fun drawThumb(canvas: Canvas) {
        // Select drawable based on enabled state and visual state
        val drawable =
            if (isEnabled && isVisualEnabled) thumbDrawable else thumbDisabledDrawable

        drawable?.let { thumb ->
            // Thumb top-left position
            val left = thumbRect.left
            val top = thumbRect.top

            // Translate the canvas to the thumb position, then draw
            val saveCount = canvas.save()
            canvas.translate(left, top)
            try {
                // Set bounds to ensure the drawable is drawn at the correct position and size
                thumb.bounds = Rect(0, 0, thumbWidth.roundToInt(), thumbHeight.roundToInt())
                thumb.draw(canvas)
            } finally {
                canvas.restoreToCount(saveCount)
            }
        }
    }

    /**
     * A disabled bar returns false so events go on to the parent. After a vertical lock, MOVE and
     * UP return false, but UP still sends onStopTrackingTouch to pair with the start sent on down.
     * Other actions, such as pointer events whose action code carries an index, fall through to
     * FrameLayout.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled) return false

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                isVerticalScrolling = false
                return handleTouchDown(event)
            }
            MotionEvent.ACTION_MOVE -> {
                if (isVerticalScrolling) {
                    parent?.requestDisallowInterceptTouchEvent(false)
                    return false
                }
                handleTouchMove(event)
                return true
            }
            MotionEvent.ACTION_UP -> {
                if (isVerticalScrolling) {
                    parent?.requestDisallowInterceptTouchEvent(false)
                    isVerticalScrolling = false
                    onSeekBarChangeListener?.onStopTrackingTouch(this)
                    return false
                }
                handleTouchUp(event)
                return true
            }
            // Cancel clears every per-gesture flag and hides the indicator, so the next
            // ACTION_DOWN starts clean.
            MotionEvent.ACTION_CANCEL -> {
                // onStopTrackingTouch is sent on every cancel, as onStartTrackingTouch was sent on
                // touch-down.
                parent?.requestDisallowInterceptTouchEvent(false)
                isIndicatorPressActive = false
                cancelPendingIndicatorShow()
                endPressEffect()
                hideCustomIndicatorView()
                hasMoved = false
                isDragging = false
                isClickJumping = false
                hasConfirmedUserAction = false
                isVerticalScrolling = false
                gestureDirection = GestureDirection.UNDECIDED
                onSeekBarChangeListener?.onStopTrackingTouch(this)
                LogUtil.d(TAG) { "Touch cancelled" }
                return true
            }
        }

        return super.onTouchEvent(event)
    }

    /**
     * Circular hit test around the thumb centre with radius max(half the thumb size, dp(context,
     * 20f)); for example, if that radius is 60 px, a touch 50 px from the centre counts as a thumb
     * hit.
     */
    private fun isTouchInThumb(touchX: Float, touchY: Float): Boolean {
        // Ensure rects are up to date
        if (thumbRect.isEmpty || trackRect.isEmpty) {
            // Hit testing can run before any size change has built the rects, so they are built on
            // demand.
            updateRects()
        }
        val centerX = thumbRect.centerX()
        val centerY = thumbRect.centerY()
        val thumbRadius = max(thumbWidth, thumbHeight) / 2f
        val extraPadding = dp(context, 20f) // Minimum touch radius
        val touchRadius = max(thumbRadius, extraPadding)

        val distance = sqrt((touchX - centerX) * (touchX - centerX) + (touchY - centerY) * (touchY - centerY))
        return distance <= touchRadius
    }

    /**
     * Returns false for touches outside the padded content, so the gesture is not consumed.
     * Otherwise it records the start, resets the indicator, hit-tests the thumb, sends
     * onStartTrackingTouch, and stops the parent from intercepting only when the thumb was hit,
     * leaving track touches free for parent scrolling until the direction is known.
     */
    private fun handleTouchDown(event: MotionEvent): Boolean {
        val touchX = event.x
        val touchY = event.y

        // 保存触摸信息
        touchStartX = touchX
        touchStartY = touchY
        // The gesture logic compares this timestamp with later readings of the same clock.
        touchStartTime = System.currentTimeMillis()
        hasMoved = false // Reset movement flag
        hasConfirmedUserAction = false
        gestureDirection = GestureDirection.UNDECIDED

        // 确保rect已初始化
        if (thumbRect.isEmpty || width == 0 || height == 0) {
            // A touch can arrive before the first size change; without rects, the bounds check and
            // hit test would use empty geometry.
            updateRects()
        }

        // Check if touch is within seekbar bounds
        if (touchX < paddingLeft || touchX > width - paddingRight ||
            touchY < paddingTop || touchY > height - paddingBottom
        ) {
            return false
        }

        // Any indicator left over from the previous gesture, visible or pending, is removed before
        // this one starts.
        resetIndicatorForTouchSession()

        // Check if touch is within thumb bounds
        isTouchingThumb = isTouchInThumb(touchX, touchY)
        isIndicatorPressActive = isTouchingThumb

        // 总是开始触摸跟踪回调（无论是点击滑块还是跳转点）
        onSeekBarChangeListener?.onStartTrackingTouch(this)
        parent?.requestDisallowInterceptTouchEvent(isTouchingThumb)

        if (isTouchingThumb) {
            // Touching the thumb - start dragging (这里是拖拽，不是点击跳转)
            dragStartX = touchX
            dragStartProgress = currentProgress
            // The indicator appears after the long-press delay if the finger stays on the thumb
            // without moving.
            scheduleIndicatorShowAfterLongPress()
            LogUtil.d(TAG) { "Touch down on thumb at ($touchX, $touchY), start progress: $currentProgress" }
        } else {
            LogUtil.d(TAG) { "Touch down on track, waiting for click-or-move decision" }
        }

        // Start press effect
        startPressEffect()

        return true
    }

    /**
     * The direction is resolved once, when the finger passes touchSlop and no drag or snap
     * animation is active. If neither axis dominates, the larger axis wins once the distance
     * passes twice touchSlop, with ties going vertical. For example with slop 8: dx 10, dy 9
     * (distance 13.4) stays undecided; dx 14, dy 10 (distance 17.2) resolves horizontal because 14
     * > 12.
     */
    private fun handleTouchMove(event: MotionEvent) {
        val touchX = event.x
        val touchY = event.y
        val deltaX = abs(touchX - touchStartX)
        val deltaY = abs(touchY - touchStartY)
        val distance = sqrt((deltaX * deltaX + deltaY * deltaY).toDouble()).toFloat()

        if (!isDragging && !isClickJumping && distance > touchSlop &&
            gestureDirection == GestureDirection.UNDECIDED
        ) {
            gestureDirection = resolveGestureDirection(deltaX, deltaY)
            if (gestureDirection == GestureDirection.UNDECIDED && distance > touchSlop * 2f) {
                gestureDirection = if (deltaY >= deltaX) GestureDirection.VERTICAL else GestureDirection.HORIZONTAL
            }

            when (gestureDirection) {
                GestureDirection.VERTICAL -> {
                    // A vertical lock gives the whole gesture to the parent and drops all press
                    // feedback; onTouchEvent then returns false for the rest of the gesture.
                    isVerticalScrolling = true
                    isIndicatorPressActive = false
                    parent?.requestDisallowInterceptTouchEvent(false)
                    hasMoved = true
                    isTouchingThumb = false
                    cancelPendingIndicatorShow()
                    endPressEffect()
                    hideCustomIndicatorView()
                    cancelPendingIndicatorHide()
                    LogUtil.d(TAG) { "Vertical gesture locked, hand over to parent" }
                    return
                }
                GestureDirection.HORIZONTAL -> {
                    // A horizontal gesture keeps the parent from intercepting only if it started
                    // on the thumb; track swipes never drag the thumb.
                    parent?.requestDisallowInterceptTouchEvent(isTouchingThumb)
                }
                GestureDirection.UNDECIDED -> {
                    // An undecided move past slop still marks the gesture as moved, so its release
                    // is not treated as a tap.
                    hasMoved = true
                    return
                }
            }
        }

        // Update movement flag if significant movement occurred
        if (distance > dp(context, 3f)) {
            // More than 3dp of movement makes the release count as a non-tap.
            hasMoved = true

            // A moving thumb press shows the indicator at once. A track press goes through the
            // long-press check, which returns early because isIndicatorPressActive is set only for
            // thumb presses.
            if (isTouchingThumb) {
                cancelPendingIndicatorShow()
                showCustomIndicatorView()
            } else {
                showCustomIndicatorViewIfLongPressed()
            }
        }

        // Progress follows the finger only for presses that began on the thumb and have been
        // resolved as horizontal.
        if (isTouchingThumb) {
            if (gestureDirection == GestureDirection.HORIZONTAL) {
                // 拖拽模式 - 相对拖拽控制
                if (!isDragging && hasMoved) {
                    // hasConfirmedUserAction turns true here, so listeners can tell a real drag
                    // from a press that has not moved yet.
                    isDragging = true
                    hasConfirmedUserAction = true
                    LogUtil.d(TAG) { "Started dragging thumb" }
                }

                parent?.requestDisallowInterceptTouchEvent(true)
                // Relative dragging keeps the thumb's offset from the finger steady instead of
                // jumping the thumb's edge to the finger.
                updateProgressFromDrag(touchX, true)
                invalidate()
            }
        } else if (!isTouchingThumb && hasMoved) {
            // 轨道上移动 - 不响应拖拽，松开时不视为点击
            LogUtil.d(TAG) { "Movement detected on track, will not be treated as click" }
        }
    }

    /**
     * Stops animations and removes pending runnables, so no callbacks reach a view that has left
     * the window.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        isIndicatorPressActive = false

        // Cancel animations and pending callbacks
        animator?.cancel()
        pressAnimator?.cancel()
        customIndicatorView?.animate()?.cancel()
        cancelPendingIndicatorShow()
        cancelPendingIndicatorHide()
    }

    /**
     * Three outcomes. A drag ends with an immediate snap (except in even mode). A quick tap under
     * 500 ms without movement either snaps the thumb or jumps to the tapped spot and then animates
     * to the snapped value, with onStopTrackingTouch sent when that animation completes. Anything
     * else just sends onStopTrackingTouch. Per-gesture flags are reset at the end.
     */
    private fun handleTouchUp(event: MotionEvent) {
        parent?.requestDisallowInterceptTouchEvent(false)

        isIndicatorPressActive = false
        cancelPendingIndicatorShow()

        val touchX = event.x
        val touchDuration = System.currentTimeMillis() - touchStartTime

        if (isDragging) {
            // 拖拽模式结束 - 应用步长约束并停止拖拽
            isDragging = false
            hasConfirmedUserAction = true

            // 拖拽结束后应用步长约束（如果不是even模式）
            if (splitPointMode != 1) {
                // The snap is applied without animation and reported as a user change.
                val snappedProgress = applyStepConstraint(currentProgress)
                if (abs(snappedProgress - currentProgress) > 0.0001f) {
                    setProgress(snappedProgress, true, false)
                    LogUtil.d(TAG) { "Applied step constraint after dragging: $snappedProgress" }
                }
            }

            onSeekBarChangeListener?.onStopTrackingTouch(this)
            LogUtil.d(TAG) { "Touch up after dragging, final progress: $currentProgress" }
        } else if (!hasMoved && touchDuration < 500) {
            // 只有在没有移动且时间很短的情况下才处理点击
            if (isTouchingThumb) {
                // 点击滑块 - 应用步长约束
                hasConfirmedUserAction = true
                LogUtil.d(TAG) { "Click on thumb detected, current progress: $currentProgress" }

                // 对滑块点击也应用步长约束（如果不是even模式）
                if (splitPointMode != 1) {
                    val snappedProgress = applyStepConstraint(currentProgress)
                    if (abs(snappedProgress - currentProgress) > 0.0001f) {
                        // 需要动画到步长位置
                        isClickJumping = true
                        animateToProgress(snappedProgress, true) {
                            isClickJumping = false
                            onSeekBarChangeListener?.onStopTrackingTouch(this)
                            LogUtil.d(TAG) { "Thumb click step constraint animation completed" }
                        }
                        LogUtil.d(TAG) { "Thumb click requires step constraint animation from $currentProgress to $snappedProgress" }
                    } else {
                        // 无需动画，直接结束
                        onSeekBarChangeListener?.onStopTrackingTouch(this)
                        LogUtil.d(TAG) { "Thumb click completed without animation" }
                    }
                } else {
                    // even模式，直接结束
                    onSeekBarChangeListener?.onStopTrackingTouch(this)
                    LogUtil.d(TAG) { "Thumb click completed (even mode, no snap)" }
                }
            } else {
                // 点击轨道 - 计算跳转位置
                hasConfirmedUserAction = true
                // This is the inverse of the thumb layout in updateThumbPosition; for example
                // track 0..300 and thumb 20: a tap at x 150 gives (150 - 10) / 280 = 0.5, the
                // middle of the range.
                val trackWidth = trackRect.width() - thumbWidth
                val progressPercent =
                    ((touchX - trackRect.left - thumbWidth / 2f) / trackWidth).coerceIn(0f, 1f)
                val targetProgress = minValue + (maxValue - minValue) * progressPercent

                LogUtil.d(TAG) { "Click on track detected, jumping to: $targetProgress" }

                // 跳转到目标位置
                setProgress(targetProgress, true, false) // 不使用步长，只跳转到基础位置

                // 应用步长约束动画
                if (splitPointMode != 1) {
                    // The jump first lands on the raw tapped value, then animates to the nearest
                    // step, so the thumb visibly settles onto the grid.
                    val snappedProgress = applyStepConstraint(targetProgress)
                    if (abs(snappedProgress - targetProgress) > 0.0001f) {
                        // 需要动画到步长位置
                        isClickJumping = true
                        animateToProgress(snappedProgress, true) {
                            isClickJumping = false
                            onSeekBarChangeListener?.onStopTrackingTouch(this)
                            LogUtil.d(TAG) { "Track click step constraint animation completed" }
                        }
                        LogUtil.d(TAG) { "Track click requires step constraint animation from $targetProgress to $snappedProgress" }
                    } else {
                        // 无需动画，直接结束
                        onSeekBarChangeListener?.onStopTrackingTouch(this)
                        LogUtil.d(TAG) { "Track click completed without animation" }
                    }
                } else {
                    // even模式，直接结束
                    onSeekBarChangeListener?.onStopTrackingTouch(this)
                    LogUtil.d(TAG) { "Track click completed (even mode, no snap)" }
                }
            }
        } else {
            // Moved but not dragged, or held 500 ms or longer: no progress change, only the stop
            // callback.
            onSeekBarChangeListener?.onStopTrackingTouch(this)
            LogUtil.d(TAG) { "Touch up - No action (moved: $hasMoved, duration: ${touchDuration}ms)" }
        }

        // End press effect
        endPressEffect()

        // isDragging has already been cleared above, so drags reach this branch through hasMoved;
        // only quick taps get the delayed hide.
        if (isDragging || hasMoved || touchDuration >= 500) {
            hideCustomIndicatorView()
        } else {
            scheduleIndicatorHideForClick()
        }

        // Reset state
        hasMoved = false
        // These flags back isCurrentGestureTouchingThumb and hasCurrentGestureConfirmedAction, so
        // those read false after release.
        isTouchingThumb = false
        hasConfirmedUserAction = false
        gestureDirection = GestureDirection.UNDECIDED
    }

    /**
     * Returns an axis only when it beats the other by DIRECTION_DOMINANCE_RATIO; near-diagonal
     * movement stays UNDECIDED.
     */
    private fun resolveGestureDirection(deltaX: Float, deltaY: Float): GestureDirection {
        return when {
            deltaX > deltaY * DIRECTION_DOMINANCE_RATIO -> GestureDirection.HORIZONTAL
            deltaY > deltaX * DIRECTION_DOMINANCE_RATIO -> GestureDirection.VERTICAL
            else -> GestureDirection.UNDECIDED
        }
    }

    private fun updateProgressFromTouch(touchX: Float, fromUser: Boolean) {
        val trackWidth = trackRect.width() - thumbWidth
        val progressPercent = ((touchX - trackRect.left - thumbWidth / 2f) / trackWidth).coerceIn(0f, 1f)
        val newProgress = minValue + (maxValue - minValue) * progressPercent

        setProgress(newProgress, fromUser, false)

        LogUtil.d(TAG) { "Dragging - updating progress to: $newProgress (${progressPercent * 100}%)" }
    }

    /**
     * The finger's offset scales from thumb travel to the value range; for example travel 280 px,
     * range 100 and a 56 px drag add 20 to the starting progress, clamped to min..max.
     */
    private fun updateProgressFromDrag(touchX: Float, fromUser: Boolean) {
        val trackWidth = trackRect.width() - thumbWidth
        val deltaX = touchX - dragStartX

        // 计算进度变化量
        val progressDelta = deltaX / trackWidth * (maxValue - minValue)

        // 基于起始进度计算新进度
        val newProgress = (dragStartProgress + progressDelta).coerceIn(minValue, maxValue)

        setProgress(newProgress, fromUser, false)

        LogUtil.d(TAG) { "Relative dragging - delta: $deltaX, progress: $newProgress" }
    }

    /**
     * 应用步长约束 - 核心步长吸附逻辑
     * @param progress 当前进度值
     * @return 吸附到最近步长点的进度值
     */
    private fun applyStepConstraint(progress: Float): Float {
        // 如果步长无效，直接返回原值
        if (valueStep <= 0f) {
            return progress
        }

        // 计算从min到progress需要多少个步长
        val stepCount = (progress - minValue) / valueStep

        // 四舍五入到最近的整数步长
        val roundedSteps = kotlin.math.round(stepCount)

        // 计算对齐到步长网格后的值
        val snappedValue = minValue + (roundedSteps * valueStep)

        // 确保在min-max范围内
        val finalValue = snappedValue.coerceIn(minValue, maxValue)

        // For example min 0 and step 5: 12.4 gives 2.48 steps, rounded to 2, so 10; 12.6 gives 15.
        // kotlin.math.round sends ties to the even integer, so 12.5 gives 10. With max 98, an
        // input of 97.6 snaps to 100 and is then clamped to 98.
        LogUtil.d(TAG) { "applyStepConstraint: input=$progress, min=$minValue, step=$valueStep, steps=$roundedSteps, result=$finalValue" }

        return finalValue
    }

    /**
     * Duration scales with the fraction of the range crossed. Changes short enough to give under
     * 50 ms are applied at once and run onComplete synchronously. Cancelling an earlier animation
     * runs that animation's listeners, so its completion block runs too.
     */
    private fun animateToProgress(targetProgress: Float, fromUser: Boolean = true, onComplete: (() -> Unit)? = null) {
        // 取消当前动画
        animator?.cancel()

        // 计算动画持续时间（基于进度变化幅度）
        val progressRange = maxValue - minValue
        val progressChange = abs(targetProgress - currentProgress)
        val changePercent = if (progressRange > 0) progressChange / progressRange else 0f
        // For example range 100 and a change of 25 give 400 * 0.25 = 100 ms; a change of 10 gives
        // 40 ms, which is applied without animation.
        val adjustedDuration = (ANIMATION_DURATION * changePercent).toLong()

        // 如果变化很小，直接设置而不用动画
        if (adjustedDuration < 50) {
            isAnimatingProgress = true
            setProgressInternal(targetProgress, fromUser)
            isAnimatingProgress = false
            onComplete?.invoke()
            return
        }

        // 创建属性动画
        animationStartProgress = currentProgress
        animationTargetProgress = targetProgress
        isAnimatingProgress = true

        // Animates a 0..1 fraction rather than the value itself, mapping it onto the fixed start
        // and target.
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = adjustedDuration
            addUpdateListener { animation ->
                val fraction = animation.animatedValue as Float
                val newProgress =
                    animationStartProgress + (animationTargetProgress - animationStartProgress) * fraction
                // Each frame goes through setProgressInternal, so the listener fires whenever the
                // snapped value changes along the way.
                setProgressInternal(newProgress, fromUser) // 设置进度，fromUser 透传给回调
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    isAnimatingProgress = false
                    onComplete?.invoke()
                }
                // A cancelled animation still runs onComplete, so a pending onStopTrackingTouch is
                // not lost when a new animation or setProgress interrupts it.
                override fun onAnimationCancel(animation: Animator) {
                    isAnimatingProgress = false
                    onComplete?.invoke()
                }
            })
            start()
        }

        LogUtil.d(TAG) { "Animating with callback from $currentProgress to $targetProgress, duration: ${adjustedDuration}ms, fromUser: $fromUser" }
    }

    /**
     * Set split point mode and number of split points
     * @param mode Split point mode (1: even, otherwise: full)
     * @param count Number of split points in even mode
     */
    fun setSplitPointMode(mode: Int, count: Int = 0) {
        // Besides marker layout, mode 1 also turns off snapping on release in handleTouchUp.
        splitPointMode = mode
        splitPointCount = count
        invalidate()
    }

    /**
     * Set seek bar options
     * @param step Step value for progress
     * @param min Minimum value
     * @param max Maximum value
     * @param show Whether to show split points
     * @param enableSecondary Whether to enable secondary progress
     */
    fun setOption(
        step: Float,
        min: Float,
        max: Float,
        show: Boolean = false,
        enableSecondary: Boolean = false
    ) {
        // Stores the new range, step and flags only; unlike setMinAndMaxValue it does not re-clamp
        // currentProgress, reset lastReportedSnappedValue, rebuild rects or call invalidate.
        if (min != minValue) {
            minValue = min
        }
        if (max != maxValue) {
            maxValue = max
        }
        if (step != valueStep) {
            valueStep = step
        }
        if (show != showSplitPoint) {
            showSplitPoint = show
        }
        if (enableSecondary != enableSecondaryProgress) {
            enableSecondaryProgress = enableSecondary
        }

        LogUtil.d(TAG) { "Options set: step=$step, min=$min, max=$max, show=$show, currentProgress=$currentProgress" }
    }

    /**
     * Set progress value
     * @param progress Progress value
     * @param fromUser Whether from user drag
     * @param animated Whether animated
     */
    fun setProgress(progress: Float, fromUser: Boolean = false, animated: Boolean = false) {
        // Clamps, then either animates or cancels any running animation and applies the value at
        // once; both paths end in setProgressInternal.
        LogUtil.d(TAG) { "Progress set to: $progress, fromUser: $fromUser, animated: $animated" }

        val clampedProgress = progress.coerceIn(minValue, maxValue)

        if (animated) {
            animateToProgress(clampedProgress, fromUser) // 传递 fromUser 参数
        } else {
            // 取消任何正在进行的动画
            animator?.cancel()
            // 直接设置进度
            setProgressInternal(clampedProgress, fromUser)
        }
    }

    /**
     * Internal method to set progress
     */
    private fun setProgressInternal(progress: Float, fromUser: Boolean) {
        // Changes of 0.0001 or less are ignored. The listener fires only when the snapped value
        // moves; for example with step 5, progress moving from 10 to 12.4 still snaps to 10 and is
        // silent, while 12.6 snaps to 15 and reports 15. After lastReportedSnappedValue is reset
        // to NaN, the next real change always reports.
        val clampedProgress = progress.coerceIn(minValue, maxValue)
        if (abs(clampedProgress - currentProgress) > 0.0001f) {
            currentProgress = clampedProgress
            updateThumbPosition() // 只更新位置，不处理动画

            // 记录当前进度（用于日志）
            val progressForListener = currentProgress
            val percent = getProgressPercent()
            // The percent passed to the listener comes from the unsnapped progress, while the
            // value passed is the snapped one.
            val percentFormatted = formatProgress(percent)

            // 应用步长约束用于显示数值（仅用于listener回调）
            val steppedProgress = applyStepConstraint(clampedProgress)
            val steppedProgressFormatted = formatProgress(steppedProgress)

            // 如果离散值发生变化或者是首次设置，则触发回调（无论用户交互还是程序设置）
            val shouldCallCallback =
                ((lastReportedSnappedValue.isNaN()) || (abs(steppedProgress - lastReportedSnappedValue) > 0.0001f))

            if (shouldCallCallback) {
                lastReportedSnappedValue = steppedProgress
                // 报告百分比和经过步长约束后的进度值给listener
                onSeekBarChangeListener?.onProgressChanged(
                    this,
                    percentFormatted,
                    steppedProgressFormatted,
                    fromUser
                )
            }

            invalidate() // 触发重绘
            LogUtil.d(TAG) { "Progress set to: $progressForListener, stepAdjusted: $steppedProgress (${percentFormatted * 100}%)" }
        }
    }

    /**
     * Set secondary progress value
     * @param progress Secondary progress value
     */
    fun setSecondProgress(progress: Float) {
        // Changes of 0.0001 or less are ignored; a change only triggers a redraw and never calls
        // the listener.
        val clampedProgress = progress.coerceIn(minValue, maxValue)
        if (abs(clampedProgress - secondaryProgress) > 0.0001f) {
            secondaryProgress = clampedProgress
            invalidate()

            LogUtil.d(TAG) { "Secondary progress set to: $clampedProgress" }
        }
    }

    /**
     * Enable or disable secondary progress display
     * @param enabled Whether to enable secondary progress
     */
    fun setSecondaryProgressEnabled(enabled: Boolean) {
        // Only redraws; drawTrack reads the flag to drive or zero the secondary layer.
        if (enableSecondaryProgress != enabled) {
            enableSecondaryProgress = enabled
            invalidate()

            LogUtil.d(TAG) { "Secondary progress enabled: $enabled" }
        }
    }

    /**
     * Set progress using percentage (0.0 to 1.0)
     * @param percent Progress percentage (0.0 to 1.0)
     * @param fromUser Whether from user drag
     * @param animated Whether animated
     */
    fun setProgressPercent(percent: Float, fromUser: Boolean = false, animated: Boolean = false) {
        // Maps a fraction onto the range; for example min 20, max 220 and 0.3 give 80.
        val clampedPercent = percent.coerceIn(0f, 1f)
        val progress = minValue + (maxValue - minValue) * clampedPercent

        if (animated) {
            animateToProgress(progress, fromUser) // 传递 fromUser 参数
        } else {
            setProgress(progress, fromUser, false)
        }

        LogUtil.d(TAG) { "Progress percent set to: ${clampedPercent * 100}% (value: $progress)" }
    }

    /**
     * 格式化显示的进度值
     */
    private fun formatProgress(value: Float): Float {
        // 按 hl_advance_progress_accuracy 属性保留小数位
        return if (percentAccuracy > 0) {
            // For example accuracy 2: 0.12345 * 100 = 12.345, rounded to 12, divided back to 0.12.
            val factor = 10.0.pow(percentAccuracy.toDouble()).toFloat()
            round(value * factor) / factor
        } else {
            value
        }
    }

    /**
     * Set seek bar change listener
     * @param listener Seek bar change listener
     */
    fun setOnSeekBarChangeListener(listener: OnSeekBarChangeListener?) {
        this.onSeekBarChangeListener = listener
    }

    /**
     * Switches only the drawn look; touch handling is unaffected.
     */
    fun setVisualEnabled(enabled: Boolean) {
        if (isVisualEnabled == enabled) return
        isVisualEnabled = enabled
        invalidate()
    }

    /**
     * Reflects the gesture in progress and is reset on release, so it is meaningful during
     * listener callbacks, not after the gesture ends.
     */
    fun isCurrentGestureTouchingThumb(): Boolean = isTouchingThumb

    fun hasCurrentGestureConfirmedAction(): Boolean = hasConfirmedUserAction

    /**
     * Skips the call when the state does not change; a disabled bar draws its disabled drawables
     * and ignores touches.
     */
    override fun setEnabled(enabled: Boolean) {
        if (isEnabled != enabled) {
            super.setEnabled(enabled)
            invalidate()

            LogUtil.d(TAG) { "Enabled state changed to: $enabled" }
        }
    }

    // Getters

    /**
     * Get maximum value
     */
    fun getMax(): Float = maxValue

    /**
     * Get minimum value
     */
    fun getMin(): Float = minValue

    /**
     * Get current progress value
     */
    fun getProgress(): Float = currentProgress

    /**
     * Get secondary progress value
     */
    fun getSecondaryProgress(): Float = secondaryProgress

    /**
     * Get progress percentage (0.0 to 1.0)
     */
    fun getPercent(): Float = getProgressPercent()

    /**
     * Get secondary progress value
     */
    fun getSecondaryValue(): Float = secondaryProgress

    /**
     * Check if secondary progress is enabled
     */
    fun isSecondaryProgressEnabled(): Boolean = enableSecondaryProgress

    /**
     * 设置自定义指示器视图
     * @param view 要显示的自定义指示器视图（应该是一个View）
     */
    fun setCustomIndicatorView(view: View?) {
        // 移除之前的视图
        customIndicatorView?.let { oldView ->
            removeView(oldView)
        }

        // The previous indicator is removed as a child before the new one is stored, so at most
        // one indicator is attached.
        customIndicatorView = view

        // 如果提供了新视图，添加到FrameLayout
        view?.let {
            // Starts hidden and fully transparent so showCustomIndicatorView can fade it in; its
            // position is set after it has been measured, through the posted update.
            it.visibility = GONE // 初始状态隐藏
            it.alpha = 0f // 为渐变动画准备
            addView(it, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))

            // 等待视图测量完成后更新位置
            it.post {
                updateCustomIndicatorPosition()
            }
        }

        LogUtil.d(TAG) { "Custom indicator view set: ${view != null}" }
    }

    /**
     * 设置是否启用自定义指示器显示
     * @param enable 是否启用
     */
    fun setCustomIndicatorEnabled(enable: Boolean) {
        // Turning this off hides a visible indicator right away; turning it on shows nothing until
        // the next qualifying press.
        showCustomIndicator = enable

        // 如果禁用了指示器，立即隐藏
        if (!enable) {
            hideCustomIndicatorView()
        }

        LogUtil.d(TAG) { "Custom indicator enabled: $enable" }
    }

    /**
     * 设置指示器显示位置的偏移量
     * @param offsetX X轴偏移量（像素）
     * @param offsetY Y轴偏移量（像素，负值向上移动）
     */
    fun setCustomIndicatorOffset(offsetX: Float, offsetY: Float) {
        // A negative offsetY moves the indicator further up, on top of the default gap.
        indicatorOffsetX = offsetX
        indicatorOffsetY = offsetY
        updateCustomIndicatorPosition()

        LogUtil.d(TAG) { "Custom indicator offset set: offsetX=$offsetX, offsetY=$offsetY" }
    }

    /**
     * 手动触发指示器位置更新（用于内容变化后重新定位）
     */
    fun refreshCustomIndicatorLayout() {
        // Remeasures the indicator after its content changes, then moves it only if it is enabled
        // or visible.
        customIndicatorView?.let { view ->
            remeasureIndicatorView(view)

            if ((showCustomIndicator || view.visibility == VISIBLE)) {
                updateCustomIndicatorPosition()
            }
        }
    }

    /**
     * 更新自定义指示器的位置
     */
    private fun updateCustomIndicatorPosition() {
        // Centres the indicator over the thumb and places it above the thumb's top edge; for
        // example thumb centre 150 and top 10, a 60x30 view and a 24 px gap give x 120 and y -44,
        // above this view's own bounds.
        val view = customIndicatorView ?: return

        if (showCustomIndicator || view.visibility == VISIBLE) {
            // 确保View有有效的尺寸和位置
            if (view.measuredWidth == 0 || view.measuredHeight == 0) {
                // 如果View还没有测量，强制进行测量
                remeasureIndicatorView(view)
            }

            // 获取thumb的中心位置
            val thumbCenterX = thumbRect.centerX()
            val thumbTopY = thumbRect.top

            // 计算指示器View的位置
            // x: 居中对齐thumb（需要考虑View的宽度）
            // y: 在thumb上方
            val x = thumbCenterX - view.measuredWidth / 2f + indicatorOffsetX
            val y = thumbTopY - view.measuredHeight - defaultIndicatorOffsetY + indicatorOffsetY

            // 设置指示器位置
            view.x = x.roundToInt().toFloat()
            // x is snapped to a whole pixel and y is not.
            view.y = y

            LogUtil.d(TAG) { "Indicator position updated: x=$x, y=$y, thumbCenter=$thumbCenterX, thumbTop=$thumbTopY" }
        }
    }

    /**
     * Measures the indicator at its natural size with UNSPECIFIED specs and lays it out at its
     * current left and top, so the x and y set afterwards, which are translations relative to that
     * position, stay consistent.
     */
    private fun remeasureIndicatorView(indicator: View) {
        indicator.forceLayout()
        val widthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        val heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        indicator.measure(widthSpec, heightSpec)
        indicator.layout(
            indicator.left,
            indicator.top,
            indicator.left + indicator.measuredWidth,
            indicator.top + indicator.measuredHeight
        )
    }

    /**
     * 显示自定义指示器视图
     */
    private fun showCustomIndicatorView() {
        // Does nothing without an indicator or with the indicator turned off; otherwise it fades
        // in over 150 ms and follows the thumb.
        val view = customIndicatorView
        if (view == null || !showCustomIndicator) return

        // A hide scheduled by an earlier tap would otherwise fade out the indicator just after
        // this show.
        cancelPendingIndicatorHide()

        if (view.visibility != VISIBLE) {
            view.visibility = VISIBLE
            view.animate()
                .alpha(1f)
                .setDuration(150)
                .start()

            LogUtil.d(TAG) { "Custom indicator shown" }
        }

        // 更新位置以确保正确跟随
        updateCustomIndicatorPosition()
    }

    /**
     * Hides at once, with no fade, and drops pending show and hide runnables, so the new press
     * starts from a hidden indicator.
     */
    private fun resetIndicatorForTouchSession() {
        cancelPendingIndicatorShow()
        cancelPendingIndicatorHide()
        customIndicatorView?.let { view ->
            view.animate().cancel()
            view.alpha = 0f
            view.visibility = GONE
        }
    }

    /**
     * 隐藏自定义指示器视图
     */
    private fun hideCustomIndicatorView() {
        // Fades out over 150 ms and sets GONE only when the fade ends; an indicator that is
        // already not visible is left alone.
        val view = customIndicatorView ?: return

        cancelPendingIndicatorHide()

        if (view.visibility == VISIBLE) {
            view.animate()
                .alpha(0f)
                .setDuration(150)
                .withEndAction {
                    view.visibility = GONE
                }
                .start()

            LogUtil.d(TAG) { "Custom indicator hidden" }
        }
    }

    /**
     * Only scheduled while the indicator is turned on; any earlier pending show is replaced, not
     * stacked.
     */
    private fun scheduleIndicatorShowAfterLongPress() {
        if (!showCustomIndicator) return
        cancelPendingIndicatorShow()
        postDelayed(showIndicatorRunnable, INDICATOR_SHOW_DELAY_MS)
    }

    /**
     * Shows the indicator only for a thumb press held at least INDICATOR_SHOW_DELAY_MS.
     */
    private fun showCustomIndicatorViewIfLongPressed() {
        if (!isIndicatorPressActive) return
        val now = System.currentTimeMillis()
        if (now - touchStartTime < INDICATOR_SHOW_DELAY_MS) return
        cancelPendingIndicatorShow()
        showCustomIndicatorView()
    }

    private fun cancelPendingIndicatorShow() {
        removeCallbacks(showIndicatorRunnable)
    }

    /**
     * Replaces any pending hide so only one delayed hide is queued.
     */
    private fun scheduleIndicatorHideForClick() {
        cancelPendingIndicatorHide()
        postDelayed(hideIndicatorRunnable, clickIndicatorHideDelayMs)
    }

    private fun cancelPendingIndicatorHide() {
        removeCallbacks(hideIndicatorRunnable)
    }

    /**
     * Set minimum, maximum values and step for progress
     * @param min Progress minimum value
     * @param max Progress maximum value
     * @param step Progress step value
     */
    fun setMinAndMaxValue(min: Float, max: Float, step: Float) {
        // A change of range re-clamps the progress, resets the last reported value so the next
        // change reports, and rebuilds sizes and rects; a change of step alone only triggers a
        // redraw. The listener is not called here even if the progress is clamped.
        val oldMin = minValue
        val oldMax = maxValue
        minValue = min
        maxValue = max
        valueStep = step
        // If range changed, ensure current progress is within valid range
        if (oldMin != min || oldMax != max) {
            currentProgress = currentProgress.coerceIn(min, max)
            // 范围改变时重置上次报告的离散值
            lastReportedSnappedValue = Float.NaN
            // Recalculate thumb position and redraw
            calculateThumbSize()
            calculateTrackHeight()
            updateRects()
        }
        invalidate()
    }

    // Press effect is currently a no-op
    private fun startPressEffect() {
    }

    private fun endPressEffect() {
    }
}
