/*
 * Draws a horizontal slider inside a FrameLayout and reports its value to a listener. The value
 * runs from minValue to maxValue and has optional step snapping and split dots. The track, dots
 * and thumb are painted in onDraw, from drawables sized in onMeasure and placed in updateRects.
 * The thumb sits where the current progress maps onto trackRect. A touch-down decides between the
 * thumb and the track. Moves then lock to horizontal or vertical, so vertical swipes go to a
 * scrolling parent. A horizontal thumb drag changes progress relative to where it started, and a
 * quick tap either jumps or snaps. Every progress change passes through setProgressInternal, which
 * moves thumbRect and repositions the floating indicator child. It notifies the listener only when
 * the stepped value changes, then invalidates.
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
 * The view extends FrameLayout so the optional indicator can be added as a child and moved freely
 * above the thumb. Only that child is ever added, and the slider itself is painted in onDraw.
 */
class HlAdvanceSeekbar6201 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {
    
    companion object {
        private const val TAG = "HlAdvanceSeekbar6201"
        /**
         * The time a snap animation takes across the whole range; animateToProgress scales it by
         * the fraction of the range covered, so a jump across half the range lasts 200 ms.
         */
        private const val ANIMATION_DURATION = 400L // 全程动画时长 400ms
        private const val DEFAULT_TRACK_HEIGHT_DP = 2f // 默认track高度2dp
        /**
         * This is the lower bound for the circular hit radius in isTouchInThumb, so a small thumb
         * can still be grabbed with a finger.
         */
        private const val MIN_TOUCH_RADIUS_DP = 24f // 最小触摸半径
        /**
         * Only this central width of the thumb is treated as its visible body. Anything wider
         * becomes an inset on each side that lets the thumb overhang the track ends; a 20dp thumb
         * gets 3dp per side.
         */
        private const val DESIGN_THUMB_VISIBLE_WIDTH_DP = 14f
        /**
         * 长按后再弹出拖动 Indicator。
         * 普通滑块：点住后不动拖动时也在此之后弹出。
         */
        private const val INDICATOR_SHOW_DELAY_MS = 300L
        /** 水平/垂直分量之比超过此值才锁定为「拖动进度」，否则放给列表滚动 */
        private const val DIRECTION_DOMINANCE_RATIO = 1.2f
    }
    
    /**
     * Listener contract: onStartTrackingTouch fires on every enabled touch-down inside the padded
     * area. onStopTrackingTouch fires on release or cancel, or at the end of a snap animation.
     * onProgressChanged carries the percent rounded by percentAccuracy and the step-snapped value.
     */
    interface OnSeekBarChangeListener {
        fun onProgressChanged(seekBar: HlAdvanceSeekbar6201, progressPercent: Float, value: Float, fromUser: Boolean)
        fun onStartTrackingTouch(seekBar: HlAdvanceSeekbar6201)
        fun onStopTrackingTouch(seekBar: HlAdvanceSeekbar6201)
    }

    /**
     * The axis is decided once per gesture, after movement passes the touch slop. It is reset to
     * UNDECIDED on down, up and cancel.
     */
    private enum class GestureDirection {
        UNDECIDED, HORIZONTAL, VERTICAL
    }

    private var onSeekBarChangeListener: OnSeekBarChangeListener? = null
    
    // 自定义属性 - 直接持有Drawable引用
    private var trackDrawable: Drawable? = null
    /**
     * The disabled variants are drawn whenever the View is disabled or setVisualEnabled(false) was
     * called. initAttributes fills every null slot with a built-in default.
     */
    private var trackDisabledDrawable: Drawable? = null
    private var thumbDrawable: Drawable? = null
    private var thumbDisabledDrawable: Drawable? = null
    private var splitPointDrawable: Drawable? = null
    
    // 可配置的尺寸
    private var thumbWidth: Float = 0f
    /**
     * Thumb width and height are always set to the same value by calculateThumbSize, so the thumb
     * is square.
     */
    private var thumbHeight: Float = 0f
    private var trackHeight: Float = 0f
    /** XML 中 hl_advance_thumb_size 配置的 thumb 边长；0 表示未配置，回退到 thumb drawable 尺寸 */
    private var configuredThumbSize: Float = 0f
    
    // 数值范围 - 支持任意范围
    private var minValue: Float = 0f  // 最小值，对应左侧（匹配系统SeekBar范围）
    /**
     * Min and max come from XML, setOption or setMinAndMaxValue, and they are not validated
     * against each other. When max is not above min, the percent helpers return 0.
     */
    private var maxValue: Float = 100f    // 最大值，对应右侧（匹配系统SeekBar范围，便于迁移）
    /**
     * The progress is kept unsnapped during a drag. Snapping happens only on release, on tap or
     * through snapProgressToStep, while the listener always receives the stepped value.
     */
    private var currentProgress: Float = 0f  // 当前进度（实际数值，范围minValue到maxValue）
    private var secondaryProgress: Float = 0f // 副进度（实际数值）
    private var showSplitPoint: Boolean = false
    
    // 分割点样式配置
    private var splitPointMode: Int = 0  // 0=full, 1=even
    private var splitPointCount: Int = 0  // only for even mode
    /**
     * valueStep drives both applyStepConstraint and the full-mode dots; a value of zero or less
     * disables both.
     */
    private var valueStep: Float = 1f  // value step for full mode
    
    // 进度精度配置
    private var percentAccuracy: Int = 0  // 进度百分比精度，0表示不设置，1表示保留1位小数，以此类推
    
    // 次级进度开关 - 用于开启/关闭副进度功能
    private var enableSecondaryProgress: Boolean = false
    
    // 状态
    private var isDragging: Boolean = false
    /**
     * This flag is fixed at touch-down by the hit test and then read by move and up handling. It
     * is cleared on vertical lock and at the end of handleTouchUp.
     */
    private var isTouchingThumb: Boolean = false // 是否正在触摸thumb
    private var isVisualEnabled: Boolean = true   // 视觉/渲染状态，独立于 View enabled
    /**
     * dragStartX and dragStartProgress give a relative baseline, so grabbing the thumb off-center
     * does not make it jump under the finger.
     */
    private var dragStartX: Float = 0f  // 拖动开始时的X坐标
    private var dragStartProgress: Float = 0f  // 拖动开始时的进度值
    private var isPressed: Boolean = false
    /**
     * While a tap's snap animation runs, this flag keeps handleTouchMove from starting a direction
     * decision.
     */
    private var isClickJumping: Boolean = false  // 是否正在点击跳转动画
    /**
     * hasMoved separates a tap from a drag; handleTouchUp treats a gesture as a tap only when this
     * is false and the press lasted under 500 ms.
     */
    private var hasMoved: Boolean = false  // 是否有移动过，用于区分点击和拖动

    private var touchStartX: Float = 0f
    private var touchStartY: Float = 0f
    /**
     * This is wall-clock time, used both for the 500 ms tap limit and for the long-press check
     * before showing the indicator on move.
     */
    private var touchStartTime: Long = 0L
    private val touchSlop: Int = ViewConfiguration.get(context).scaledTouchSlop

    private var gestureDirection = GestureDirection.UNDECIDED
    /**
     * This flag is set when a thumb drag starts or when a tap is recognised in handleTouchUp. It
     * is cleared at the end of handleTouchUp and on cancel, so hasCurrentGestureConfirmedAction
     * only sees it during the gesture and inside listener calls made while handling the release.
     */
    private var hasConfirmedUserAction: Boolean = false
    /**
     * Once set, move and up events return false, and the parent is allowed to intercept for the
     * rest of the gesture.
     */
    private var isVerticalScrolling: Boolean = false

    /**
     * When false, drag ends and taps leave the progress wherever the finger put it. The listener
     * value is still stepped.
     */
    private var snapToStepOnRelease: Boolean = true
    /**
     * Holds the last stepped value sent to onProgressChanged, so repeated changes inside one step
     * are not reported. NaN forces the next change to be reported, and both range setters reset it
     * to NaN.
     */
    private var lastReportedSnappedValue: Float = Float.NaN

    // 绘制相关
    private val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val pressEffectPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    
    // 动画相关
    private var animator: ValueAnimator? = null
    /**
     * The update listener reads animationStartProgress and animationTargetProgress rather than
     * captured locals.
     */
    private var isAnimatingProgress = false
    private var animationStartProgress = 0f
    private var animationTargetProgress = 0f
    private var pressAnimator: ValueAnimator? = null
    private var pressEffectRadius: Float = 0f
    private var pressEffectAlpha: Float = 0f
    
    // 矩形区域
    private var trackRect: RectF = RectF()
    /**
     * trackRect is derived from size and padding in updateRects. thumbRect is derived from
     * progress in updateThumbPosition and is empty until the first layout.
     */
    private var thumbRect: RectF = RectF()
    /**
     * This half dp widens the clipped gap around the thumb and the dot skip zone, so no sliver of
     * track or dot shows at the thumb's edges.
     */
    private val overlapMaskInset: Float = dp(context, 0.5f)
    
    private var customIndicatorView: View? = null
    private var customIndicatorBoundsView: View? = null
    /**
     * Master switch for the indicator: the show paths return early while it is false, and turning
     * it off hides the indicator at once.
     */
    private var showCustomIndicator = false
    private var indicatorOffsetX = 0f
    private var indicatorOffsetY = 0f
    /**
     * This is the gap between the thumb's top and the indicator's bottom; indicatorOffsetY is
     * added on top of it.
     */
    private val defaultIndicatorOffsetY: Float = dp(context, 8f)
    /**
     * This is true only while a touch that began on the thumb is down. The delayed show runnable
     * checks it, so a show posted during a short press does nothing if the finger already lifted.
     */
    private var isIndicatorPressActive = false

    private val showIndicatorRunnable = Runnable {
        if (isIndicatorPressActive) {
            showCustomIndicatorView()
        }
    }

    /**
     * After a quick tap the indicator is hidden after this delay instead of at once.
     */
    private val clickIndicatorHideDelayMs = 180L

    private val hideIndicatorRunnable = Runnable {
        hideCustomIndicatorView()
    }

    /**
     * clipChildren is off so the indicator, placed above the thumb at a negative y, is not cut off
     * by this view. setWillNotDraw(false) is needed because a ViewGroup otherwise skips onDraw.
     */
    init {
        // 允许 Indicator 子视图超出 HlAdvanceSeekbar6201 边界
        clipChildren = false
        clipToPadding = false
        setWillNotDraw(false)
        
        initAttributes(attrs)
        initPaint()
    }

    fun setOnSeekBarChangeListener(listener: OnSeekBarChangeListener?) {
        onSeekBarChangeListener = listener
    }

    /**
     * This changes only how dots are drawn and whether release snapping applies, so a redraw is
     * enough and no re-layout is needed.
     */
    fun setSplitPointMode(mode: Int, count: Int = 0) {
        this.splitPointMode = mode
        this.splitPointCount = count
        invalidate()
    }

    fun setSnapToStepOnRelease(enabled: Boolean) {
        snapToStepOnRelease = enabled
    }
    
    /**
     * With null attrs every field keeps its declared default and only the drawable fallbacks below
     * apply. The typed array is recycled in finally even if a read throws.
     */
    private fun initAttributes(attrs: AttributeSet?) {
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(it, R.styleable.HlAdvanceSeekbar)
            try {
                // 获取Drawable引用，并允许为 null，以便后续回退默认实现
                trackDrawable = typedArray.getDrawable(R.styleable.HlAdvanceSeekbar_hl_advance_track)
                trackDisabledDrawable = typedArray.getDrawable(R.styleable.HlAdvanceSeekbar_hl_advance_track_disabled)
                thumbDrawable = typedArray.getDrawable(R.styleable.HlAdvanceSeekbar_hl_advance_thumb)
                thumbDisabledDrawable = typedArray.getDrawable(R.styleable.HlAdvanceSeekbar_hl_advance_thumb_disabled)
                splitPointDrawable = typedArray.getDrawable(R.styleable.HlAdvanceSeekbar_hl_advance_split_point)
                
                // 获取数值范围配置
                minValue = typedArray.getFloat(R.styleable.HlAdvanceSeekbar_hl_advance_min, 0f)
                maxValue = typedArray.getFloat(R.styleable.HlAdvanceSeekbar_hl_advance_max, 100f)
                currentProgress = typedArray.getFloat(R.styleable.HlAdvanceSeekbar_hl_advance_progress, 0f)
                
                showSplitPoint = typedArray.getBoolean(R.styleable.HlAdvanceSeekbar_hl_advance_show_split_point, false)
                // 分割点样式配置
                splitPointMode = typedArray.getInteger(R.styleable.HlAdvanceSeekbar_hl_advance_split_point_mode, 0)
                splitPointCount = typedArray.getInteger(R.styleable.HlAdvanceSeekbar_hl_advance_split_point_count, 0)
                valueStep = typedArray.getFloat(R.styleable.HlAdvanceSeekbar_hl_advance_value_step, 1f)
                // 进度精度配置
                percentAccuracy = typedArray.getInteger(R.styleable.HlAdvanceSeekbar_hl_advance_progress_accuracy, 0)
                // 次级进度开关配置
                enableSecondaryProgress = typedArray.getBoolean(R.styleable.HlAdvanceSeekbar_hl_advance_enable_secondary_progress, false)
                // getDimension returns pixels, so configuredThumbSize is compared and used in px
                // by calculateThumbSize.
                configuredThumbSize = typedArray.getDimension(
                    R.styleable.HlAdvanceSeekbar_hl_advance_thumb_size,
                    0f
                )
            } finally {
                typedArray.recycle()
            }
        }
        
        // 缺省回退到深色默认样式，避免 seekbar 不可见或无拖动点
        if (trackDrawable == null) trackDrawable = ContextCompat.getDrawable(context, R.drawable.hl_advance_seekbar_track_dark)
        // Each slot left empty by XML gets a dark default, so the slider always has a track and a
        // thumb to draw.
        if (trackDisabledDrawable == null) trackDisabledDrawable = ContextCompat.getDrawable(context, R.drawable.hl_advance_seekbar_track_disable_dark)
        if (thumbDrawable == null) thumbDrawable = ContextCompat.getDrawable(context, R.drawable.hl_advance_seekbar_thumb_6201)
        if (thumbDisabledDrawable == null) thumbDisabledDrawable = ContextCompat.getDrawable(context, R.drawable.hl_advance_seekbar_thumb_disable_6201)
        if (splitPointDrawable == null) splitPointDrawable = ContextCompat.getDrawable(context, R.drawable.hl_advance_seekbar_split_point_dark)
        
        LogUtil.d(TAG) { "Initialized with min=$minValue, max=$maxValue, progress=$currentProgress, enableSecondaryProgress=$enableSecondaryProgress" }
    }
    
    private fun initPaint() {
        paint.style = Paint.Style.FILL
        paint.isAntiAlias = true
        
        pressEffectPaint.style = Paint.Style.FILL
        pressEffectPaint.isAntiAlias = true
    }
    
    /**
     * super.onMeasure is not called, so FrameLayout does not measure the indicator child; it is
     * measured separately below. Thumb and track sizes are computed here so onSizeChanged can
     * place the rects with them.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val desiredWidth = suggestedMinimumWidth
        
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        
        // 获取Drawable实际尺寸并动态调整
        calculateThumbSize()
        
        // 计算track高度
        calculateTrackHeight()
        
        // AT_MOST and EXACTLY both take the full offered width, so the track fills its parent;
        // only UNSPECIFIED falls back to the suggested minimum.
        val width: Int = when (widthMode) {
            MeasureSpec.AT_MOST -> widthSize
            MeasureSpec.EXACTLY -> widthSize
            else -> desiredWidth
        }
        
        // Example: a 20dp thumb, a 2dp track and 4dp top and bottom padding give a desired height
        // of 28dp, capped by an AT_MOST limit.
        val desiredHeight = maxOf(trackHeight, thumbHeight).toInt() + paddingTop + paddingBottom
        
        val height: Int = when (heightMode) {
            MeasureSpec.AT_MOST -> min(heightSize, desiredHeight)
            MeasureSpec.EXACTLY -> heightSize
            else -> desiredHeight
        }

        // The indicator is measured with UNSPECIFIED specs so it keeps its natural size regardless
        // of this view's height.
        customIndicatorView?.let(::remeasureIndicatorView)

        setMeasuredDimension(width, height)

        LogUtil.d(TAG) { "Measured size: ${width}x${height}, thumb: ${thumbWidth}x${thumbHeight}, track height: $trackHeight" }
    }

    /**
     * 尺寸计算规则（从左到右，里到外）：
     * 1. 内部轨道：view width
     * 2. 左侧轨道：(thumb width - 14dp) / 2 外的区域，即左右各有 (thumb - 14dp)/2 的内收
     * 3. 整体尺寸：thumb 在 view 内两端滑动到中间，没有额外边距
     */
    private fun calculateThumbSize() {
        // The configured size takes priority over the drawable's intrinsic width. Any result of
        // 4dp or less is replaced by 20dp, which covers drawables that report no intrinsic size.
        thumbDrawable?.let { drawable ->
            val size = if (configuredThumbSize > 0f) configuredThumbSize else drawable.intrinsicWidth.toFloat()
            thumbWidth = size
            thumbHeight = size.toFloat()
            
            if (thumbWidth <= dp(context, 4f)) {
                thumbWidth = dp(context, 20f)
            }
            
            if (thumbHeight <= dp(context, 4f)) {
                thumbHeight = dp(context, 20f)
            }
        } ?: run {
            thumbWidth = dp(context, 20f)
            thumbHeight = dp(context, 20f)
        }
    }
    
    private fun calculateTrackHeight() {
        // A track drawable with no intrinsic height, such as a plain shape, reports 0 or less and
        // falls back to 2dp.
        trackDrawable?.let { drawable ->
            trackHeight = drawable.intrinsicHeight.toFloat()
            if (trackHeight <= 0f) {
                trackHeight = dp(context, DEFAULT_TRACK_HEIGHT_DP)
            }
        } ?: run {
            trackHeight = dp(context, DEFAULT_TRACK_HEIGHT_DP)
        }
    }
    
    /**
     * Layout changes are the usual trigger for rebuilding trackRect and thumbRect.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updateRects()
    }
    
    /**
     * The track spans the padded width and is centered vertically. Example: height 60, no padding,
     * track 6 gives a track from y=27 to y=33.
     */
    private fun updateRects() {
        // 计算 track 的有效绘制区域（考虑 padding）
        val paddingRect = height - paddingTop - paddingBottom
        
        // 计算 track 的实际位置：从左侧 padding 开始，到右侧 padding 结束
        val trackStartX = paddingLeft.toFloat()
        val trackEndX = (width - paddingRight).toFloat()

        val actualTrackHeight = trackHeight
        val centerY = paddingTop + (paddingRect - actualTrackHeight) / 2f
        
        trackRect.set(trackStartX, centerY, trackEndX, centerY + actualTrackHeight)
        
        updateThumbPosition()
        
        LogUtil.d(TAG) { "Updated rects - track: $trackRect, thumb: $thumbRect" }
    }
    
    private fun updateThumbPosition() {
        // 计算 thumb 的左边缘：起始中心 + 当前百分比 * 可移动范围 - 半个 thumb 宽度
        val percent = getProgressPercent()
        // Example with a 300px track from x=0 and a 20px thumb at density 1: inset 3, start center
        // 7, range 286. At 50% the center is 150 and the left edge 140. At 0% the left edge is -3,
        // so the 14px body starts exactly at the track's left end.
        val thumbLeftEdge = getThumbStartCenter() + (percent * getThumbMovementRange()) - (thumbWidth / 2f)
        
        // The thumb is centered in the padded height on its own, independent of the track's top.
        val centerY = paddingTop + (height - paddingTop - paddingBottom - thumbHeight) / 2f
        
        thumbRect.set(thumbLeftEdge, centerY, thumbLeftEdge + thumbWidth, centerY + thumbHeight)
        // The indicator is repositioned on every thumb move, so it follows drags and animations.
        updateCustomIndicatorPosition()
    }
    
    /**
     * 获取当前进度的百分比（0.0 到 1.0）
     */
    private fun getProgressPercent(): Float {
        // A zero or inverted range returns 0 instead of dividing by zero or going negative.
        return if (maxValue > minValue) {
            (currentProgress - minValue) / (maxValue - minValue)
        } else {
            0f
        }
    }

    /** thumb 两侧超出 14dp 可见区域的内收量（px） */
    private fun getThumbVisibleInset(): Float {
        // This is clamped at zero so a thumb narrower than 14dp never gets a negative inset.
        return ((thumbWidth - dp(context, DESIGN_THUMB_VISIBLE_WIDTH_DP)) / 2f).coerceAtLeast(0f)
    }

    /** thumb 最左到最右时的中心 X，使 14dp 可见区域恰好触及 track 两端 */
    private fun getThumbStartCenter(): Float {
        // This is the thumb center at 0%; the thumb's left edge then sits inset px left of the
        // track's start.
        return trackRect.left + thumbWidth / 2f - getThumbVisibleInset()
    }

    /** thumb 几何中心的可移动范围（px），两端各扩展 inset */
    private fun getThumbMovementRange(): Float {
        // The range is clamped at zero, so on a track narrower than the thumb every percent maps
        // to the start center.
        return (trackRect.width() - thumbWidth + 2f * getThumbVisibleInset()).coerceAtLeast(0f)
    }
    
    /**
     * The draw order matters: dots are painted over the track and the thumb over both.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        
        // 绘制轨道
        drawTrack(canvas)
        
        // 绘制分割点
        drawSplitPoints(canvas)
        
        // 绘制滑块
        drawThumb(canvas)
    }
    
    private fun drawTrack(canvas: Canvas) {
        // The disabled drawable is used if either the View or the visual state is disabled.
        val drawable = if (isEnabled && isVisualEnabled) trackDrawable else trackDisabledDrawable
        
        drawable?.let { trackDrawable ->
            val save = canvas.save()

            // The thumb's visible body, widened by the mask inset, is clipped out so the track is
            // not painted beneath it. Before the first layout thumbRect is empty and nothing is
            // clipped.
            if (!thumbRect.isEmpty) {
                val thumbGap = getThumbVisibleInset()
                val gapLeft = thumbRect.left + thumbGap - overlapMaskInset
                val gapRight = thumbRect.right - thumbGap + overlapMaskInset
                val gapTop = trackRect.top - overlapMaskInset
                val gapBottom = trackRect.bottom + overlapMaskInset
                // clipOutRect needs API 26; older versions get the same region through clipRect
                // with Region.Op.DIFFERENCE.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    canvas.clipOutRect(gapLeft, gapTop, gapRight, gapBottom)
                } else {
                    canvas.clipRect(
                        gapLeft,
                        gapTop,
                        gapRight,
                        gapBottom,
                        Region.Op.DIFFERENCE
                    )
                }
            }

            // 设置Drawable边界
            trackDrawable.bounds = Rect(
                trackRect.left.toInt(),
                trackRect.top.toInt(),
                trackRect.right.toInt(),
                trackRect.bottom.toInt()
            )
            
            // 如果Drawable支持层级（ClipDrawable），更新progress层级
            if (trackDrawable is LayerDrawable) {
                // 更新进度层级
                val progressPercent = getProgressPercent()
                // Drawable levels run from 0 to 10000, so 35% progress gives level 3500 on the
                // layer with the progress id.
                val progressLevel = (progressPercent * 10000).toInt()
                val progressDrawable = trackDrawable.findDrawableByLayerId(android.R.id.progress)
                progressDrawable?.level = progressLevel

                // 只有在enableSecondaryProgress为true时才控制secondaryProgress层级
                if (enableSecondaryProgress) {
                    // 更新secondaryProgress层级
                    val secondaryProgressPercent = getSecondaryProgressPercent()
                    val secondaryProgressLevel = (secondaryProgressPercent * 10000).toInt()
                    val secondaryProgressDrawable = trackDrawable.findDrawableByLayerId(android.R.id.secondaryProgress)
                    secondaryProgressDrawable?.level = secondaryProgressLevel
                    
                    LogUtil.d(TAG) { "Track progress: ${progressPercent * 100}% (level: $progressLevel), secondary: ${secondaryProgressPercent * 100}% (level: $secondaryProgressLevel)" }
                } else {
                    // 如果enableSecondaryProgress为false，设置secondaryProgress层级为0（清空）
                    val secondaryProgressDrawable = trackDrawable.findDrawableByLayerId(android.R.id.secondaryProgress)
                    // With secondary progress switched off, the secondary layer is set to level 0
                    // on every draw rather than keeping the last level.
                    secondaryProgressDrawable?.level = 0
                }
            }
            
            // restoreToCount removes the clip so the dots and thumb drawn next are not affected.
            drawable.draw(canvas)
            canvas.restoreToCount(save)
        }
    }
    
    /**
     * 获取副进度的百分比（0.0 到 1.0）
     */
    private fun getSecondaryProgressPercent(): Float {
        return if (maxValue > minValue) {
            (secondaryProgress - minValue) / (maxValue - minValue)
        } else {
            0f
        }
    }

    /**
     * Dots are drawn only when both enabled states are on and showSplitPoint is set. Their skip
     * zone is the whole thumb rect widened by the mask inset.
     */
    private fun drawSplitPoints(canvas: Canvas) {
        if (!isEnabled || !isVisualEnabled || !showSplitPoint || splitPointDrawable == null) {
            return
        }
        val progressPercent = getProgressPercent()
        val trackWidth = trackRect.width()
        val thumbGapLeft = thumbRect.left - overlapMaskInset
        val thumbGapRight = thumbRect.right + overlapMaskInset

        // Even mode applies only with a positive count; otherwise even a mode-1 bar falls through
        // to the per-step dots.
        if (splitPointMode == 1 && splitPointCount > 0) {
            drawEvenSplitPoints(canvas, trackWidth, progressPercent, thumbGapLeft, thumbGapRight)
            return
        }

        drawFullSplitPoints(canvas, trackWidth, progressPercent, thumbGapLeft, thumbGapRight)
    }

    private fun drawFullSplitPoints(
        canvas: Canvas,
        trackWidth: Float,
        currentProgressPercent: Float,
        thumbGapLeft: Float,
        thumbGapRight: Float,
    ) {
        if (valueStep <= 0) return
        // Example: range 0..100 with step 25 gives stepCount 4 and dots at 25%, 50% and 75%; the
        // end points get no dot. A non-integer quotient is truncated.
        val stepCount = ((maxValue - minValue) / valueStep).toInt()
        if (stepCount <= 1) return

        for (i in 1 until stepCount) {
            val percent = i.toFloat() / stepCount
            // Full-mode dots are spaced along the raw track width, not along the thumb-center
            // range used for progress.
            val splitX = trackRect.left + percent * trackWidth
            val centerY = trackRect.centerY()
            if (!thumbRect.isEmpty && splitX in thumbGapLeft..thumbGapRight) continue
            // A dot counts as passed, and is drawn in its progress state, when its fraction is at
            // or below the current percent.
            drawSplitPoint(canvas, splitX, centerY, percent <= currentProgressPercent)
        }
    }

    private fun drawEvenSplitPoints(
        canvas: Canvas,
        trackWidth: Float,
        currentProgressPercent: Float,
        thumbGapLeft: Float,
        thumbGapRight: Float,
    ) {
        if (splitPointCount < 1) return
        // The dot radius comes from the split-point drawable's intrinsic width, so dot size and
        // end inset move together.
        val dotRadius = (splitPointDrawable?.intrinsicWidth?.toFloat() ?: 0f) / 2f
        // Endpoints are inset from the track edges by the dot radius plus 1.5dp.
        val endInsetFromTrackEdge = dotRadius + dp(context, 1.5f)
        // Example at density 1 with a 6px dot: the inset is 3 + 1.5 = 4.5, so on a 0..300 track
        // the dot centers run from 4.5 to 295.5.
        val dotCenterLeft = trackRect.left + endInsetFromTrackEdge
        val dotCenterRange = (trackRect.right - endInsetFromTrackEdge - dotCenterLeft).coerceAtLeast(0f)
        for (i in 0 until splitPointCount) {
            // Example: count 5 gives fractions 0, 0.25, 0.5, 0.75 and 1, while count 1 puts a
            // single dot in the middle.
            val percent = if (splitPointCount == 1) 0.5f else i.toFloat() / (splitPointCount - 1)
            val splitX = dotCenterLeft + percent * dotCenterRange
            val centerY = trackRect.centerY()
            if (!thumbRect.isEmpty && splitX in thumbGapLeft..thumbGapRight) continue
            drawSplitPoint(canvas, splitX, centerY, percent <= currentProgressPercent)
        }
    }

    /**
     * The canvas is translated so the drawable keeps origin-based bounds and is centered on (x, y)
     * at its intrinsic size.
     */
    private fun drawSplitPoint(canvas: Canvas, x: Float, y: Float, isProgress: Boolean) {
        splitPointDrawable?.let { drawable ->
            val halfWidth = drawable.intrinsicWidth / 2f
            val halfHeight = drawable.intrinsicHeight / 2f
            val save = canvas.save()
            canvas.translate(x - halfWidth, y - halfHeight)
            drawable.bounds = Rect(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
            
            // 检查是否为LayerDrawable，支持background/progress状态切换
            if (drawable is LayerDrawable) {
                val backgroundDrawable = drawable.findDrawableByLayerId(android.R.id.background)
                val progressDrawable = drawable.findDrawableByLayerId(android.R.id.progress)
                
                // 根据进度位置设置不同的alpha来模拟状态切换
                // background状态：alpha = 255，progress状态：alpha = 0
                // progress状态：alpha = 255，background状态：alpha = 0
                backgroundDrawable?.alpha = if (isProgress) 0 else 255
                // For a layered dot, the two layers are toggled by alpha, so exactly one of the
                // background and progress layers is visible. The alpha is set before every draw
                // because the same drawable is reused for each dot.
                progressDrawable?.alpha = if (isProgress) 255 else 0
                
                // 重新绘制
                drawable.draw(canvas)
            } else {
                // 普通Drawable，直接绘制
                drawable.draw(canvas)
            }
            
            canvas.restoreToCount(save)
        }
    }
    
    private fun drawPressEffect(canvas: Canvas) {
        if (!isEnabled || !isPressed || pressEffectAlpha <= 0f) return
        
        // 使用径向渐变创建只有边缘的阴影效果
        val centerX = thumbRect.centerX()
        val centerY = thumbRect.centerY()
        
        // 创建径向渐变，从中心到边缘
        val gradient = RadialGradient(
            centerX, centerY, pressEffectRadius,
            intArrayOf(
                0, // 中心透明
                Color.argb((pressEffectAlpha * 0.3f).toInt(), 255, 255, 255), // 边缘 255,255,255
                0  // 最外层透明
            ),
            floatArrayOf(0f, 0.6f, 1f),
            Shader.TileMode.CLAMP
        )
        
        pressEffectPaint.shader = gradient
        canvas.drawCircle(centerX, centerY, pressEffectRadius, pressEffectPaint)
    }

    private fun drawThumb(canvas: Canvas) {
        val drawable = if (isEnabled && isVisualEnabled) thumbDrawable else thumbDisabledDrawable
        drawable?.let { drawable ->
            val cx = thumbRect.left
            val cy = thumbRect.top

            // 用画布平移，在 (0,0) 绘制，避免某些渲染路径下 Drawable 使用绝对 bounds 不显示
            val save = canvas.save()
            canvas.translate(cx, cy)
            try {
                // Bounds come from thumbWidth and thumbHeight, so the drawable is scaled to the
                // configured thumb size rather than its intrinsic size.
                drawable.bounds = Rect(0, 0, thumbWidth.roundToInt(), thumbHeight.roundToInt())
                drawable.draw(canvas)
            } finally {
                canvas.restoreToCount(save)
            }
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // A disabled bar returns false, so the whole gesture goes to the parent.
        if (!isEnabled) return false

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                isVerticalScrolling = false
                return handleTouchDown(event)
            }
            MotionEvent.ACTION_MOVE -> {
                // After the vertical lock, every remaining move is refused, leaving the parent
                // free to scroll.
                if (isVerticalScrolling) {
                    parent?.requestDisallowInterceptTouchEvent(false)
                    return false
                }
                handleTouchMove(event)
                return true
            }
            // When the gesture went to the parent as a vertical scroll, the up event is not
            // handled here; the listener is only told to stop.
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
     * The hit test is a circle around the thumb center, with radius the larger of half the thumb
     * size and 24dp. A 20dp thumb is therefore grabbable up to 24dp away in any direction.
     */
    private fun isTouchInThumb(x: Float, y: Float): Boolean {
        // 首先检查是否已经更新了thumbRect
        if (thumbRect.isEmpty || trackRect.isEmpty) {
            updateRects()
        }
        
        // The vertical distance counts too, so a touch far above the thumb on a tall view misses
        // even when it is horizontally aligned.
        val thumbCenterX = thumbRect.centerX()
        val thumbCenterY = thumbRect.centerY()
        val touchRadius = maxOf(thumbWidth, thumbHeight) / 2f
        val extendedRadius = max(touchRadius, dp(context, MIN_TOUCH_RADIUS_DP))
        
        val distance = sqrt(
            (x - thumbCenterX) * (x - thumbCenterX) + (y - thumbCenterY) * (y - thumbCenterY)
        )
        
        return distance <= extendedRadius
    }
    
    private fun handleTouchDown(event: MotionEvent): Boolean {
        // The gesture state is reset before the bounds check, so a rejected down still clears what
        // the previous gesture left behind.
        val x = event.x
        val y = event.y
        touchStartX = x
        touchStartY = y
        touchStartTime = System.currentTimeMillis()
        hasMoved = false
        hasConfirmedUserAction = false
        gestureDirection = GestureDirection.UNDECIDED

        if (thumbRect.isEmpty || width == 0 || height == 0) {
            updateRects()
        }

        // Returning false for a down in the padding means the view receives no further events of
        // this gesture, and no tracking callbacks are sent.
        if (x < paddingLeft || x > width - paddingRight || y < paddingTop || y > height - paddingBottom) {
            return false
        }

        // Any indicator left visible or pending from the previous touch is dropped at once,
        // without a fade.
        resetIndicatorForTouchSession()

        val touchingThumb = isTouchInThumb(x, y)
        isTouchingThumb = touchingThumb
        isIndicatorPressActive = touchingThumb

        onSeekBarChangeListener?.onStartTrackingTouch(this)
        // The parent is blocked from intercepting only for thumb touches. A touch on the track can
        // still turn into a scroll of the parent.
        parent?.requestDisallowInterceptTouchEvent(touchingThumb)

        if (touchingThumb) {
            dragStartX = x
            dragStartProgress = currentProgress
            // The indicator appears after the long-press delay even if the finger stays still; a
            // real move shows it sooner.
            scheduleIndicatorShowAfterLongPress()
            LogUtil.d(TAG) { "Touch down on thumb at ($x, $y), start progress: $currentProgress" }
        } else {
            LogUtil.d(TAG) { "Touch down on track, waiting for click-or-move decision" }
        }

        startPressEffect()
        return true
    }
    
    private fun handleTouchMove(event: MotionEvent) {
        val x = event.x
        val y = event.y
        val touchScrollDistance = abs(x - touchStartX)
        val touchScrollDistanceY = abs(y - touchStartY)
        val totalMove = sqrt(
            touchScrollDistance * touchScrollDistance + touchScrollDistanceY * touchScrollDistanceY
        )

        // 方向未锁定：根据拖动轴向决策，避免阻断 RecyclerView 滚动
        if (!isDragging && !isClickJumping && totalMove > touchSlop && gestureDirection == GestureDirection.UNDECIDED) {
            // The axis is resolved once, when movement first passes the slop and no drag or tap
            // animation is active. Example with slop 8: a move of (7, 6) is 9.2 long but neither
            // axis dominates, so the event only marks hasMoved and returns.
            gestureDirection = resolveGestureDirection(touchScrollDistance, touchScrollDistanceY)
            // Past twice the slop the larger axis wins, and a tie counts as vertical, so the
            // gesture cannot stay undecided forever.
            if (gestureDirection == GestureDirection.UNDECIDED && totalMove > touchSlop * 2f) {
                gestureDirection = if (touchScrollDistanceY >= touchScrollDistance) {
                    GestureDirection.VERTICAL
                } else {
                    GestureDirection.HORIZONTAL
                }
            }

            when (gestureDirection) {
                // Vertical lock hands the gesture to the parent. The thumb touch, indicator and
                // press state are dropped, and the up event will then only send
                // onStopTrackingTouch.
                GestureDirection.VERTICAL -> {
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
                    // A horizontal move on the track leaves interception allowed, so only thumb
                    // drags keep the parent from taking over.
                    parent?.requestDisallowInterceptTouchEvent(isTouchingThumb)
                }
                GestureDirection.UNDECIDED -> {
                    hasMoved = true
                    return
                }
            }
        }

        // Movement over 3dp counts as real. A thumb touch shows the indicator immediately;
        // otherwise showCustomIndicatorViewIfLongPressed returns early unless the down landed on
        // the thumb.
        val hasRealMovement = totalMove > dp(context, 3f)
        if (hasRealMovement) {
            hasMoved = true
            if (isTouchingThumb) {
                cancelPendingIndicatorShow()
                showCustomIndicatorView()
            } else {
                showCustomIndicatorViewIfLongPressed()
            }
        }

        // Progress changes on move only for a thumb touch locked horizontal; moves on the track
        // never change progress.
        if (isTouchingThumb && gestureDirection == GestureDirection.HORIZONTAL) {
            if (!isDragging && hasMoved) {
                isDragging = true
                hasConfirmedUserAction = true
                LogUtil.d(TAG) { "Started dragging thumb" }
            }
            parent?.requestDisallowInterceptTouchEvent(true)
            // The drag is relative to dragStartX and dragStartProgress, so the grab offset inside
            // the thumb is kept.
            updateProgressFromDrag(x, true)
            invalidate()
        } else if (!isTouchingThumb && hasMoved) {
            LogUtil.d(TAG) { "Movement detected on track, will not be treated as click" }
        }
    }
    
    /**
     * Cancelling the animator runs its cancel callback, which calls the pending onComplete, so a
     * tap snap in progress still sends its onStopTrackingTouch. The posted indicator runnables are
     * removed so they do not run after detach.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        isIndicatorPressActive = false
        animator?.cancel()
        pressAnimator?.cancel()
        customIndicatorView?.animate()?.cancel()
        cancelPendingIndicatorShow()
        cancelPendingIndicatorHide()
    }
    
    /**
     * Release takes one of three paths. A drag snaps at once and stops tracking. A quick tap
     * without movement snaps the thumb, or jumps and then snaps on the track. Anything else only
     * stops tracking. Snapping is skipped in even mode or when snapToStepOnRelease is false.
     */
    private fun handleTouchUp(event: MotionEvent) {
        // 恢复父 View 触摸事件拦截，允许父 View 继续处理后续事件
        parent?.requestDisallowInterceptTouchEvent(false)
        isIndicatorPressActive = false
        cancelPendingIndicatorShow()

        val x = event.x
        val touchDuration = System.currentTimeMillis() - touchStartTime

        if (isDragging) {
            // 结束拖拽
            isDragging = false
            // The flag is set before the final callbacks so listeners can query
            // hasCurrentGestureConfirmedAction inside onStopTrackingTouch.
            hasConfirmedUserAction = true

            // 拖拽结束时应用步进约束（非等分点模式）
            if (snapToStepOnRelease && splitPointMode != 1) {
                // The drag snap is applied without animation, and setProgress reports it before
                // onStopTrackingTouch runs.
                val constrainedProgress = applyStepConstraint(currentProgress)
                if (abs(constrainedProgress - currentProgress) > 0.0001) {
                    setProgress(constrainedProgress, fromUser = true, animated = false)
                    LogUtil.d(TAG) { "Applied step constraint after dragging: $constrainedProgress" }
                }
            }

            // 最后一次回调
            onSeekBarChangeListener?.onStopTrackingTouch(this)
            LogUtil.d(TAG) { "Touch up after dragging, final progress: $currentProgress" }
        } else if (!hasMoved && touchDuration < 500) {
            // 检测到点击动作（滑动距离很小，时间很短）
            if (isTouchingThumb) {
                // 点击thumb：启动步进约束动画后再停止追踪（等分点模式不做点击吸附）
                hasConfirmedUserAction = true
                // A tap on the thumb does not move it, apart from a possible snap to the nearest
                // step.
                LogUtil.d(TAG) { "Click on thumb detected, current progress: $currentProgress" }

                if (snapToStepOnRelease && splitPointMode != 1) {
                    val constrainedProgress = applyStepConstraint(currentProgress)
                    if (abs(constrainedProgress - currentProgress) > 0.0001) {
                        isClickJumping = true
                        // When animating, onStopTrackingTouch is deferred until the animation ends
                        // or is cancelled, so the listener sees the final value first.
                        animateToProgress(constrainedProgress, fromUser = true) {
                            isClickJumping = false
                            onSeekBarChangeListener?.onStopTrackingTouch(this)
                            LogUtil.d(TAG) { "Thumb click step constraint animation completed" }
                        }
                        LogUtil.d(TAG) { "Thumb click requires step constraint animation from $currentProgress to $constrainedProgress" }
                    } else {
                        onSeekBarChangeListener?.onStopTrackingTouch(this)
                        LogUtil.d(TAG) { "Thumb click completed without animation" }
                    }
                } else {
                    onSeekBarChangeListener?.onStopTrackingTouch(this)
                    LogUtil.d(TAG) { "Thumb click completed (even mode, no snap)" }
                }
            } else {
                // 点击track：直接跳转到目标位置，然后启动步进约束动画
                hasConfirmedUserAction = true
                // 计算点击位置对应的进度值，匹配setProgressPercent的计算方式
                val thumbMovementRange = getThumbMovementRange()
                // The track tap uses the same thumb-center mapping as drawing. Example with the
                // 286px range from 7: a tap at x=150 gives ratio 0.5, which is 50 on a 0..100
                // range. Taps beyond either end clamp to 0 or 1.
                val thumbStartCenter = getThumbStartCenter()
                val progressRatio = ((x - thumbStartCenter) / thumbMovementRange).coerceIn(0f, 1f)
                val targetProgress = minValue + progressRatio * (maxValue - minValue)
                
                LogUtil.d(TAG) { "Click on track detected, jumping to: $targetProgress" }
                // The jump itself is not animated, and it reports the tapped value through the
                // listener right away.
                setProgress(targetProgress, fromUser = true)

                // 等分点模式不做点击吸附
                if (snapToStepOnRelease && splitPointMode != 1) {
                    // Example: step 10 and a tap at 47.3 snap to 50. That is 2.7% of a 0..100
                    // range, so the duration is about 10 ms, below 50. animateToProgress then sets
                    // the value directly and runs the callback synchronously.
                    val constrainedProgress = applyStepConstraint(targetProgress)
                    if (abs(constrainedProgress - targetProgress) > 0.0001) {
                        isClickJumping = true
                        animateToProgress(constrainedProgress, fromUser = true) {
                            isClickJumping = false
                            onSeekBarChangeListener?.onStopTrackingTouch(this)
                            LogUtil.d(TAG) { "Track click step constraint animation completed" }
                        }
                        LogUtil.d(TAG) { "Track click requires step constraint animation from $targetProgress to $constrainedProgress" }
                    } else {
                        onSeekBarChangeListener?.onStopTrackingTouch(this)
                        LogUtil.d(TAG) { "Track click completed without animation" }
                    }
                } else {
                    onSeekBarChangeListener?.onStopTrackingTouch(this)
                    LogUtil.d(TAG) { "Track click completed (even mode, no snap)" }
                }
            }
        } else {
            // Moved or long presses that never became a drag, such as a track swipe or a long hold
            // on the thumb, change nothing and just end tracking.
            onSeekBarChangeListener?.onStopTrackingTouch(this)
            LogUtil.d(TAG) { "Touch up - No action (moved: $hasMoved, duration: ${touchDuration}ms)" }
        }

        endPressEffect()
        // A quick tap keeps the indicator briefly and hides it after clickIndicatorHideDelayMs;
        // any other release starts the fade at once. hasMoved is read here before it is reset
        // below.
        if (!isDragging && !hasMoved && touchDuration < 500) {
            scheduleIndicatorHideForClick()
        } else {
            hideCustomIndicatorView()
        }

        // isDragging is already false on every path here. The other gesture flags are reset so the
        // next touch-down starts clean.
        hasMoved = false
        isTouchingThumb = false
        hasConfirmedUserAction = false
        gestureDirection = GestureDirection.UNDECIDED
    }
    
    /**
     * One axis must exceed the other by 1.2 times to win, and anything closer returns UNDECIDED.
     */
    private fun resolveGestureDirection(deltaX: Float, deltaY: Float): GestureDirection {
        return when {
            deltaX > deltaY * DIRECTION_DOMINANCE_RATIO -> GestureDirection.HORIZONTAL
            deltaY > deltaX * DIRECTION_DOMINANCE_RATIO -> GestureDirection.VERTICAL
            else -> GestureDirection.UNDECIDED
        }
    }

    private fun updateProgressFromTouch(x: Float, fromUser: Boolean) {
        // 绝对定位：根据触摸位置直接计算进度（用于点击）
        val thumbMovementRange = getThumbMovementRange()
        val thumbStartCenter = getThumbStartCenter()

        val clampedX = ((x - thumbStartCenter) / thumbMovementRange).coerceIn(0f, 1f)
        
        // 计算进度值
        val newProgress = minValue + clampedX * (maxValue - minValue)
        setProgress(newProgress, fromUser)
        
        LogUtil.d(TAG) { "Dragging - updating progress to: $newProgress (${clampedX * 100}%)" }
    }
    
    /**
     * Example: with a 286px movement range and a 0..100 range, dragging 57.2px right adds 20 to
     * the progress recorded at drag start. The result is clamped to the range before it is set.
     */
    private fun updateProgressFromDrag(x: Float, fromUser: Boolean) {
        // 相对定位：基于拖动开始时的状态计算（用于拖动）
        val thumbMovementRange = getThumbMovementRange()
        
        // 计算相对移动距离
        val deltaX = x - dragStartX
        
        // 将像素移动距离转换为进度变化
        val progressDelta = (deltaX / thumbMovementRange) * (maxValue - minValue)
        
        // 基于拖动开始时的进度值计算新进度
        val newProgress = (dragStartProgress + progressDelta).coerceIn(minValue, maxValue)
        
        setProgress(newProgress, fromUser)
        
        LogUtil.d(TAG) { "Relative dragging - delta: $deltaX, progress: $newProgress" }
    }
    
    /** Moves the progress onto its step (as a drag's end does), for a caller that ends tracking itself. */
    fun snapProgressToStep() {
        // This method snaps regardless of snapToStepOnRelease and of the split-point mode.
        val constrainedProgress = applyStepConstraint(currentProgress)
        if (abs(constrainedProgress - currentProgress) > 0.0001) {
            setProgress(constrainedProgress, fromUser = true, animated = false)
        }
    }

    /**
     * Rounds to the nearest whole number of steps counted from minValue. A step of zero or less
     * returns the input unchanged.
     */
    private fun applyStepConstraint(progress: Float): Float {
        if (valueStep <= 0) return progress
        
        // 计算从min开始的步进约束
        val stepsFromMin = round((progress - minValue) / valueStep)
        // Example: min 5, step 10, progress 27 gives 2.2 steps, rounded to 2, which is 25.
        // Kotlin's round sends ties to the even integer, so 2.5 steps becomes 2.
        val constrainedProgress = minValue + stepsFromMin * valueStep
        // The clamp matters when the range is not a whole number of steps. Example: min 0, max 95,
        // step 10, progress 95 gives 9.5 steps, rounded to 10, which is 100 and clamps to 95.
        val result = constrainedProgress.coerceIn(minValue, maxValue)
        
        LogUtil.d(TAG) { "applyStepConstraint: input=$progress, min=$minValue, step=$valueStep, steps=$stepsFromMin, result=$result" }
        
        return result
    }
    
    /**
     * Any running animation is cancelled first, which runs its own completion callback. The
     * duration is 400 ms times the fraction of the range covered.
     */
    private fun animateToProgress(targetProgress: Float, fromUser: Boolean = true, onComplete: (() -> Unit)? = null) {
        animator?.cancel()
        
        // The start is read after the cancel, so a new animation begins from wherever the previous
        // one stopped.
        val startProgress = currentProgress
        val progressRange = maxValue - minValue
        val progressDistance = Math.abs(targetProgress - startProgress)
        val distanceRatio = if (progressRange > 0) {
            progressDistance.toFloat() / progressRange
        } else {
            0f
        }
        
        // 动画时长与距离成正比，过短时直接设置
        val animationDuration = (ANIMATION_DURATION * distanceRatio).toLong()
        
        // Jumps shorter than 50 ms are applied directly, and onComplete runs before this method
        // returns.
        if (animationDuration < 50) {
            // 距离很小，直接设置
            isAnimatingProgress = true
            // setProgressInternal is used instead of setProgress because setProgress cancels the
            // animator, which would stop an animation from inside its own update.
            setProgressInternal(targetProgress, fromUser)
            isAnimatingProgress = false
            onComplete?.invoke()
            return
        }
        
        animationStartProgress = startProgress
        animationTargetProgress = targetProgress
        isAnimatingProgress = true
        
        // The animator runs a 0..1 fraction that is interpolated between the stored start and
        // target on each frame.
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = animationDuration
            addUpdateListener { animation ->
                val fraction = animation.animatedValue as Float
                val animatedProgress = animationStartProgress + (animationTargetProgress - animationStartProgress) * fraction
                setProgressInternal(animatedProgress, fromUser)
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                
                // The end and cancel callbacks both clear the animating flag and invoke
                // onComplete.
                override fun onAnimationEnd(animation: Animator) {
                    isAnimatingProgress = false
                    onComplete?.invoke()
                }
                
                override fun onAnimationCancel(animation: Animator) {
                    isAnimatingProgress = false
                    onComplete?.invoke()
                }
                
                override fun onAnimationRepeat(animation: Animator) {}
            })
            start()
        }
        
        LogUtil.d(TAG) { "Animating with callback from $startProgress to $targetProgress, duration: ${animationDuration}ms, fromUser: $fromUser" }
    }
    
    // 对外API

    fun setOption(step: Float, min: Float, max: Float, show: Boolean = false, enableSecondary: Boolean = false) {
        // The new range, step and flags are taken as given. Progress is then clamped into the
        // range without notifying the listener, and the thumb is moved.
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

        currentProgress = currentProgress.coerceIn(minValue, maxValue)
        // The report cache is reset, so the next progress change is reported even if its stepped
        // value matches the old one.
        lastReportedSnappedValue = Float.NaN
        updateThumbPosition()
        invalidate()
        
        LogUtil.d(TAG) { "Options set: step=$step, min=$min, max=$max, show=$show, currentProgress=$currentProgress" }
    }
    
    fun setProgress(progress: Float, fromUser: Boolean = false, animated: Boolean = false) {
        LogUtil.d(TAG) { "Progress set to: $progress, fromUser: $fromUser, animated: $animated" }
        // The value is clamped here and again in setProgressInternal, so out-of-range input lands
        // on the nearest end.
        val clampedProgress = progress.coerceIn(minValue, maxValue)
        
        // The animated path always reports every frame with the fromUser flag given here, which
        // defaults to false.
        if (animated) {
            animateToProgress(clampedProgress, fromUser)
        } else {
            // 非动画模式，直接停止任何正在进行的动画
            animator?.cancel()
            // The non-animated path cancels any running animation first. If a tap snap was
            // running, its completion callback and onStopTrackingTouch fire before the new value
            // is set.
            setProgressInternal(clampedProgress, fromUser)
        }
    }
    
    /**
     * Changes of 0.0001 or less are ignored entirely: no thumb move, no callback and no redraw.
     * Larger changes update the thumb and indicator, then report to the listener only if the
     * stepped value differs from the last one reported.
     */
    private fun setProgressInternal(progress: Float, fromUser: Boolean) {
        val newProgress = progress.coerceIn(minValue, maxValue)
        
        if (abs(newProgress - currentProgress) > 0.0001f) {

            // 更新当前进度
            currentProgress = newProgress
            updateThumbPosition()
            
            // 回调监听器
            var progressFormatted = formatProgress(getProgressPercent())
            // The listener gets the step-snapped value while the thumb shows the raw one. Example
            // with step 10: dragging from 47 to 48 keeps the snapped value at 50, so no callback
            // fires.
            val steppedProgress = applyStepConstraint(newProgress)
            val steppedProgressFormatted = formatProgress(steppedProgress)
            // The percent is formatted before this check but only sent when the stepped value
            // changes. Percent changes within one step are never reported.
            if (lastReportedSnappedValue.isNaN() || abs(steppedProgress - lastReportedSnappedValue) > 0.0001f) {
                lastReportedSnappedValue = steppedProgress
                onSeekBarChangeListener?.onProgressChanged(this, progressFormatted, steppedProgressFormatted, fromUser)
            }

            invalidate()
            
            LogUtil.d(TAG) { "Progress set to: $newProgress, stepAdjusted: $steppedProgress (${progressFormatted * 100}%)" }
        }
    }
    
    /**
     * Secondary progress only redraws; it never reaches the listener and is drawn only when
     * enableSecondaryProgress is set.
     */
    fun setSecondProgress(progress: Float) {
        val newProgress = progress.coerceIn(minValue, maxValue)
        if (abs(newProgress - secondaryProgress) > 0.0001f) {
            secondaryProgress = newProgress
            invalidate()
            LogUtil.d(TAG) { "Secondary progress set to: $newProgress" }
        }
    }
    
    /**
     * 设置是否开启副进度功能
     * @param enabled true开启副进度功能，false关闭
     */
    fun setSecondaryProgressEnabled(enabled: Boolean) {
        // This does nothing unless the flag actually changes.
        if (enableSecondaryProgress != enabled) {
            enableSecondaryProgress = enabled
            invalidate() // 重新绘制以应用变化
            LogUtil.d(TAG) { "Secondary progress enabled: $enabled" }
        }
    }
    
    /**
     * 获取是否开启了副进度功能
     * @return true表示开启了副进度功能，false表示未开启
     */
    fun isSecondaryProgressEnabled(): Boolean {
        return enableSecondaryProgress
    }
    
    /**
     * The percent is clamped to 0..1 before conversion, so the target value is always inside the
     * range. The animated path skips setProgress and goes straight to animateToProgress.
     */
    fun setProgressPercent(percent: Float, fromUser: Boolean = false, animated: Boolean = false) {
        val clampedPercent = percent.coerceIn(0f, 1f)
        // 使用与点击track相同的计算方式，确保百分比到数值的转换是对称的
        val targetProgress = minValue + clampedPercent * (maxValue - minValue)
        if (animated) {
            animateToProgress(targetProgress, fromUser)
        } else {
            setProgress(targetProgress, fromUser, animated = false)
        }
        LogUtil.d(TAG) { "Progress percent set to: ${clampedPercent * 100}% (value: $targetProgress)" }
    }
    
    /**
     * 根据percentAccuracy属性格式化进度值
     * @param progress 原始进度值
     * @return 格式化后的进度值
     */
    private fun formatProgress(progress: Float): Float {
        // Example: with accuracy 2 the multiplier is 100, so 0.45678 becomes round(45.678) / 100 =
        // 0.46. With accuracy 0 or less the value passes through unchanged.
        if (percentAccuracy <= 0) {
            return progress
        }
        
        // 计算精度对应的倍数（如：精度1 = 10^1 = 10，精度2 = 10^2 = 100）
        val multiplier = 10.0.pow(percentAccuracy.toDouble()).toFloat()
        
        // 四舍五入到指定精度
        return round(progress * multiplier) / multiplier
    }
    
    /**
     * 获取最大值
     */
    fun getMax(): Float {
        return maxValue
    }
    
    /**
     * 获取最小值
     */
    fun getMin(): Float {
        return minValue
    }
    
    /**
     * 获取当前进度（实际数值）
     */
    fun getProgress(): Float {
        return currentProgress
    }
    
    /**
     * 获取副进度（实际数值）
     */
    fun getSecondaryProgress(): Float {
        return secondaryProgress
    }
    
    /**
     * 获取进度百分比（0.0 到 1.0）
     */
    fun getPercent(): Float {
        // This returns the raw percent, not rounded by percentAccuracy as the listener's value is.
        return getProgressPercent()
    }
    
    /**
     * 获取副进度（实际数值）
     */
    fun getSecondaryValue(): Float {
        // This returns the same field as getSecondaryProgress.
        return secondaryProgress
    }
    
    /**
     * 设置视觉/渲染启用状态。会影响 track/thumb/split point 的绘制，但不影响 View 的交互 enabled 状态。
     */
    fun setVisualEnabled(enabled: Boolean) {
        // Only drawing changes; touch handling still follows the View's enabled state.
        if (isVisualEnabled == enabled) return
        isVisualEnabled = enabled
        invalidate()
    }

    /**
     * 当前手势是否命中了 thumb。
     */
    fun isCurrentGestureTouchingThumb(): Boolean {
        // This is fixed on touch-down, and cleared by the vertical lock and at the end of
        // handleTouchUp.
        return isTouchingThumb
    }

    /**
     * 当前手势是否已经被识别为有效用户输入。
     */
    fun hasCurrentGestureConfirmedAction(): Boolean {
        // Outside a gesture this is false, because handleTouchUp and cancel both clear it.
        return hasConfirmedUserAction
    }
    
    /**
     * When disabled, onTouchEvent rejects touches and the disabled drawables are drawn.
     */
    override fun setEnabled(enabled: Boolean) {
        // 只有状态发生变化时才更新
        if (isEnabled != enabled) {
            super.setEnabled(enabled)
            // 触发重绘以更新Drawable状态
            invalidate()
            LogUtil.d(TAG) { "Enabled state changed to: $enabled" }
        }
    }
    
    private fun startPressEffect() {}
    
    private fun endPressEffect() {}

    /**
     * Any previous indicator is removed before the new one is added as a hidden, transparent
     * child. Positioning is posted because the view may not be laid out yet.
     */
    fun setCustomIndicatorView(view: View?) {
        customIndicatorView?.let { removeView(it) }
        customIndicatorView = view
        view?.apply {
            visibility = GONE
            alpha = 0f
            addView(this, LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            ))
            
            // The position update does nothing until showCustomIndicator is set or the view
            // becomes visible.
            post { updateCustomIndicatorPosition() }
        }
        LogUtil.d(TAG) { "Custom indicator view set: ${view != null}" }
    }

    /**
     * Enabling only allows the show paths to run; the indicator itself appears on the next
     * qualifying touch.
     */
    fun setCustomIndicatorEnabled(enable: Boolean) {
        showCustomIndicator = enable
        if (!enable) {
            hideCustomIndicatorView()
        }
        LogUtil.d(TAG) { "Custom indicator enabled: $enable" }
    }

    /**
     * The offsets are added to the computed position, so positive offsetY moves the indicator down
     * toward the thumb.
     */
    fun setCustomIndicatorOffset(offsetX: Float, offsetY: Float) {
        indicatorOffsetX = offsetX
        indicatorOffsetY = offsetY
        updateCustomIndicatorPosition()
        LogUtil.d(TAG) { "Custom indicator offset set: offsetX=$offsetX, offsetY=$offsetY" }
    }

    /**
     * 用可见视图限制 Indicator 水平位置，避免被裁掉。
     * 未设置该值时无影响。
     */
    fun setCustomIndicatorBoundsView(view: View?) {
        customIndicatorBoundsView = view
        updateCustomIndicatorPosition()
    }

    /** 强制重新测量 Indicator 视图并更新位置 */
    fun refreshCustomIndicatorLayout() {
        // The view is re-measured even while hidden, but it is repositioned only when the
        // indicator is enabled or visible.
        val view = customIndicatorView ?: return
        remeasureIndicatorView(view)
        if (showCustomIndicator || view.visibility == VISIBLE) {
            updateCustomIndicatorPosition()
        }
    }
    
    private fun updateCustomIndicatorPosition() {
        customIndicatorView?.let { view ->
            if (!showCustomIndicator && view.visibility != VISIBLE) return
            
            // A zero measured size means the view has not been measured yet, so it is measured
            // here before its size is used.
            if (view.measuredWidth == 0 || view.measuredHeight == 0) {
                remeasureIndicatorView(view)
            }

            val thumbCenterX = thumbRect.centerX()
            val thumbTop = thumbRect.top
            val indicatorW = view.measuredWidth.toFloat()
            val indicatorH = view.measuredHeight.toFloat()

            // Seekbar 始终贴左/贴右时，thumb.center 无法表达 indicator 应有的超出边距；
            // 在收紧后的可见 ContentArea 内对齐 indicator 自身宽度，避免被裁掉。
            val unclampedIndicatorX = thumbCenterX - (indicatorW / 2f) + indicatorOffsetX
            // Without a bounds view the unclamped x is used as is.
            val clampedIndicatorX = customIndicatorBoundsView
                ?.let { boundsView -> adjustIndicatorXToVisibleBounds(unclampedIndicatorX, indicatorW, boundsView) }
                ?: unclampedIndicatorX

            // Indicator 位置计算：
            // 水平位置：thumb 水平中点（经过边界收紧后）减去 Indicator 宽度的 50%
            // 垂直位置：thumb 顶部位置减去 Indicator 的高度，再向上偏移 8dp（defaultIndicatorOffsetY）
            // 这样 Indicator 会位于 thumb 的正上方
            val indicatorX = clampedIndicatorX

            // Example: thumb center 150, indicator 60x30, thumb top 20 and no extra offsets give x
            // = 120 and y = 20 - 30 - 8 = -18, above this view's top edge.
            val indicatorY = thumbTop - indicatorH - defaultIndicatorOffsetY + indicatorOffsetY

            // x is rounded to a whole pixel. The rounded value is also used for the pointer
            // offset, so the pointer lines up with what is drawn.
            val roundedIndicatorX = indicatorX.roundToInt().toFloat()
            view.x = roundedIndicatorX
            (view as? HlSeekBarIndicatorView)?.let {
                // When the bounds view shifted the indicator, the pointer offset is the thumb
                // center minus the indicator's center. Example: thumb center 10, width 60, x
                // clamped from -20 to 0 gives 10 - 30 = -20.
                val triangleOffset = if (customIndicatorBoundsView != null && abs(indicatorX - unclampedIndicatorX) > 0.01f) {
                    thumbCenterX - (roundedIndicatorX + indicatorW / 2f)
                } else {
                    0f
                }
                it.setTriangleOffsetX(triangleOffset)
            }
            view.y = indicatorY

            LogUtil.d(TAG) { "Indicator position updated: x=$indicatorX, y=$indicatorY, thumbCenter=$thumbCenterX, thumbTop=$thumbTop" }
        }
    }

    /**
     * 将 indicator 左边缘限制在可见浮层内；desiredImgLeft 为贴靠边界时的期望图形左边（子 View 局部坐标）。
     */
    private fun adjustIndicatorXToVisibleBounds(
        desiredImgLeft: Float,
        indicatorWidth: Float,
        boundsView: View,
    ): Float {
        // desiredImgLeft is in this view's coordinates. It is moved to screen coordinates, clamped
        // into the bounds view's visible rect and moved back.
        val seekLoc = IntArray(2)
        getLocationOnScreen(seekLoc)
        val rect = Rect()
        // A bounds view with no visible area on screen leaves the position unchanged.
        if (!boundsView.getGlobalVisibleRect(rect) || rect.width() <= 0) {
            return desiredImgLeft
        }
        val screenImgLeft = seekLoc[0] + desiredImgLeft
        // Example: bar at screen x 100 and desired left -20 gives screen 80. A visible rect
        // starting at 90 clamps it to 90, so -10 is returned. The upper limit never falls below
        // rect.left, even when the indicator is wider than the rect.
        val screenImgLeftClamped = screenImgLeft.coerceIn(
            rect.left.toFloat(),
            (rect.right - indicatorWidth).coerceAtLeast(rect.left.toFloat())
        )
        return screenImgLeftClamped - seekLoc[0]
    }

    /**
     * The view is measured at its natural size and laid out at its current left and top. The
     * caller then places it by setting x and y.
     */
    private fun remeasureIndicatorView(view: View) {
        view.forceLayout()
        view.measure(
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        )
        view.layout(view.left, view.top, view.left + view.measuredWidth, view.top + view.measuredHeight)
    }

    private fun showCustomIndicatorView() {
        val view = customIndicatorView ?: return
        if (!showCustomIndicator) return
        cancelPendingIndicatorHide()
        // The fade-in runs only when the view is not yet visible; later calls just reposition it.
        if (view.visibility != VISIBLE) {
            view.apply {
                visibility = VISIBLE
                animate().alpha(1f).setDuration(150).start()
            }
            LogUtil.d(TAG) { "Custom indicator shown" }
        }
        updateCustomIndicatorPosition()
    }

    /**
     * The indicator is hidden instantly, with no fade, so an old fade or pending hide cannot
     * affect the new touch.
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

    private fun hideCustomIndicatorView() {
        customIndicatorView?.let {
            cancelPendingIndicatorHide()
            if (it.visibility == VISIBLE) {
                // The view becomes GONE only in the end action, after the 150 ms fade-out.
                it.animate().alpha(0f).setDuration(150).withEndAction {
                    it.visibility = GONE
                }.start()
                LogUtil.d(TAG) { "Custom indicator hidden" }
            }
        }
    }

    /**
     * The show is posted after the long-press delay, and showIndicatorRunnable checks
     * isIndicatorPressActive when it runs.
     */
    private fun scheduleIndicatorShowAfterLongPress() {
        if (!showCustomIndicator) return
        cancelPendingIndicatorShow()
        postDelayed(showIndicatorRunnable, INDICATOR_SHOW_DELAY_MS)
    }

    private fun showCustomIndicatorViewIfLongPressed() {
        if (!isIndicatorPressActive) return
        val pressDuration = System.currentTimeMillis() - touchStartTime
        // Example: a move 200 ms after touch-down is ignored, and one at 300 ms or later shows the
        // indicator.
        if (pressDuration < INDICATOR_SHOW_DELAY_MS) return
        cancelPendingIndicatorShow()
        showCustomIndicatorView()
    }

    private fun cancelPendingIndicatorShow() {
        removeCallbacks(showIndicatorRunnable)
    }

    /**
     * Any earlier pending hide is removed first, so only one hide is ever queued.
     */
    private fun scheduleIndicatorHideForClick() {
        cancelPendingIndicatorHide()
        postDelayed(hideIndicatorRunnable, clickIndicatorHideDelayMs)
    }

    private fun cancelPendingIndicatorHide() {
        removeCallbacks(hideIndicatorRunnable)
    }

    /**
     * The step is always replaced. Progress is clamped, the report cache reset and the rects
     * rebuilt only if min or max changed.
     */
    fun setMinAndMaxValue(min: Float, max: Float, step: Float) {
        val oldMin = minValue
        val oldMax = maxValue
        
        // 更新范围值
        minValue = min
        maxValue = max
        valueStep = step

        // 若范围发生变化，需要重新计算滑块/轨道尺寸与位置
        if (oldMin != min || oldMax != max) {
            // 保证当前进度落在新范围内
            currentProgress = currentProgress.coerceIn(minValue, maxValue)
            // The listener is not notified of the clamp here, and the next real change is always
            // reported.
            lastReportedSnappedValue = Float.NaN
            // 先按新范围重算尺寸，再更新矩形与位置
            calculateThumbSize()
            // Sizes and rects are recomputed in place without requesting a new measure pass.
            calculateTrackHeight()
            updateRects()
        }

        // The redraw runs even when only the step changed, because the full-mode dots depend on
        // it.
        invalidate()
        
    }
}
