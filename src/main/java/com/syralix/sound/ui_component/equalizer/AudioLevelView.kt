/*
 * Draws a three-segment audio level meter, vertical or horizontal, whose filled length follows an
 * animated display value between minLevel and maxLevel. setLevel clamps the input and starts a
 * rise or fall animation from the value currently shown. performUpdate runs on the batch update
 * cycle that requestFrameUpdate asks for. Each tick it advances the animation by wall-clock time,
 * starts an automatic fall to minLevel once holdDuration has passed since the last input,
 * re-requests frames while needed and invalidates only when a redraw is pending. onDraw paints
 * track colours and then level colours over segment rectangles built from the ratios, optionally
 * clipped to a rounded outline. Detaching or hiding pauses the timing and keeps the remaining hold
 * time for when it resumes.
 */
package com.syralix.sound.ui_component.equalizer

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator
import androidx.core.content.ContextCompat
import com.syralix.sound.ui_component.R
import com.syralix.sound.ui_component.invalidate.BatchUpdateManager
import com.syralix.sound.ui_component.invalidate.IBatchUpdatable
import com.syralix.sound.ui_component.util.dp

/**
 * Implements IBatchUpdatable so its per-frame work runs in performUpdate rather than in its own
 * animator; all timing uses System.currentTimeMillis.
 */
class AudioLevelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr), IBatchUpdatable {

    /**
     * Validity is attachment to a window; performUpdate also invalidates only while attached.
     */
    override fun isValid(): Boolean = isAttachedToWindow

    companion object {
        private const val DEFAULT_ANIMATION_DURATION = 200L  // 默认升起动画时长（毫秒）
        private const val DEFAULT_FALL_DURATION = 1000L       // 默认落下动画时长（毫秒）
        private const val DEFAULT_HOLD_DURATION = 300L        // 默认保持时长（毫秒）
        private const val LEVEL_EPSILON = 0.01f               // 动画稳定点和绘制刷新的公共阈值
        private const val RECT_EDGE_EPSILON = 0.5f            // 判断圆角是否打到外侧边的浮点容差
    }

    /**
     * Progress is (level - minLevel) / (maxLevel - minLevel), so -15 in the range -60..0 gives
     * 0.75.
     */
    private var minLevel = -60f
    private var maxLevel = 0f
    /**
     * Target level as last set; setLevel clamps it into range, while the initial value and the XML
     * attribute are stored as given, and a display value at or below minLevel fills nothing.
     */
    private var currentLevel = -172f
    /**
     * Edge of the whole bar that the first or last segment can meet; selects which corner radii
     * outerCornerOnly rounds.
     */
    private enum class OuterSide { LEFT, TOP, RIGHT, BOTTOM }

    // 分段配置
    private var firstSegmentColor = 0
    private var secondSegmentColor = 0
    private var thirdSegmentColor = 0
    private var firstTrackColor = 0
    private var secondTrackColor = 0
    private var thirdTrackColor = 0

    /**
     * Always three relative weights, one per segment; only their proportions matter, so 7:3:3
     * splits a 130 px bar into 70, 30 and 30 px.
     */
    private var segmentRatios = floatArrayOf(7f, 3f, 3f)

    // 样式配置
    private var isHorizontal = false
    private var reverse = false
    private var cornerRadius = 0f
    /**
     * When true, only the corners at the outer ends of the first and last segments are rounded,
     * instead of every drawn piece.
     */
    private var outerCornerOnly = false
    /**
     * Radius of the rounded clip around the whole content area; 0 means no clip.
     */
    private var overallRadius = 0f

    // 动画配置
    private var riseDuration = DEFAULT_ANIMATION_DURATION      // 升起动画时长（毫秒）
    private var fallDuration = DEFAULT_FALL_DURATION            // 落下动画时长（毫秒）
    private var holdDuration = DEFAULT_HOLD_DURATION            // 保持时长（毫秒）
    private var riseInterpolator: Interpolator = LinearInterpolator() // 升起动画插值器（默认线性）
    private var fallInterpolator: Interpolator = LinearInterpolator() // 落下动画插值器（默认线性）
    private var displayLevel = currentLevel                     // 当前显示的音量值（动画过程中的实时值）
    private var animationStartValue = 0f                        // 动画开始时的数值（用于插值计算）
    private var animationTargetValue = 0f                       // 动画目标数值（当前动画要到达的值）
    private var lastUpdateTime = 0L                             // 上一次动画更新的系统时间戳（用于计算 deltaTime）
    private var animationElapsedTime = 0L                       // 动画已执行的总时长（用于计算进度）
    private var lastLevelInputTime = 0L                         // 最后一次音量输入的时间戳（用于判断是否进入保持时长）
    private var isRising = false                                // 是否正在升起动画中
    private var isFalling = false                               // 是否正在落下动画中
    private var isAnimationPaused = false                       // 动画是否被暂停（脱离窗口或不可见时）
    private var remainingHoldDurationOnPause = 0L               // 动画暂停时剩余的保持时长（用于恢复时继续）
    private var hasPendingUpdate = false                        // 是否有待执行的刷新（避免重复 invalidate）
    /**
     * Compared with displayLevel in markNeedsRedrawIfChanged, so a settled value already on screen
     * does not cause another invalidate.
     */
    private var lastDrawnLevel = currentLevel                   // 上次绘制时的音量值（用于判断是否需要重绘）

    // 绘制相关
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
    }
    /**
     * Full-length rectangle of each segment in content coordinates with padding excluded, in fill
     * order: index 0 is where filling starts.
     */
    private val segmentRects = mutableListOf<RectF>()
    private val segmentColors = mutableListOf<Int>()
    private val trackColors = mutableListOf<Int>()
    private val segmentPath = Path()
    /**
     * Eight radii in Path.addRoundRect order: x and y for top-left, top-right, bottom-right and
     * bottom-left; cleared and refilled for each outer-corner draw.
     */
    private val cornerRadii = FloatArray(8)
    /**
     * Scratch rectangle overwritten by every outer-corner draw; it holds no state between calls.
     */
    private val drawRect = RectF()

    // 整体区域
    private var contentRect = RectF()
    /**
     * Rounded outline of contentRect, which sits at origin 0,0 because onDraw translates by the
     * padding before drawing.
     */
    private val clipPath = Path()

    /**
     * Content size after padding; 0 until onSizeChanged, so segments built in init have zero size
     * and are skipped when drawn.
     */
    private var componentWidth = 0f
    private var componentHeight = 0f

    init {
        // Resource colours act as defaults that XML attributes may override in parseAttributes.
        firstSegmentColor = ContextCompat.getColor(context, R.color.audio_level_segment_first)
        secondSegmentColor = ContextCompat.getColor(context, R.color.audio_level_segment_second)
        thirdSegmentColor = ContextCompat.getColor(context, R.color.audio_level_segment_third)
        firstTrackColor = ContextCompat.getColor(context, R.color.audio_level_segment_first_bg)
        secondTrackColor = ContextCompat.getColor(context, R.color.audio_level_segment_second_bg)
        thirdTrackColor = ContextCompat.getColor(context, R.color.audio_level_segment_third_bg)

        if (attrs != null) {
            // The TypedArray is recycled right after parsing, so parseAttributes must read
            // everything it needs before returning.
            val a = context.obtainStyledAttributes(attrs, R.styleable.AudioLevelView)
            parseAttributes(a)
            a.recycle()
        }

        // Runs before any size is known; onSizeChanged repeats it with the real dimensions.
        calculateSegments()
        updateTrackColors()
    }

    /**
     * The animation step comes first so that an animation finishing on this tick lets
     * shouldStartAutoFall see nothing running on the same tick. While paused nothing advances, but
     * a pending redraw is still flushed if attached.
     */
    override fun performUpdate() {
        val currentTime = System.currentTimeMillis()

        // 更新动画
        if (!isAnimationPaused) {
            if (isAnimationRunning()) {
                updateAnimationFrame(currentTime)
            }
            // The hold is counted from the last setLevel, not from the end of the rise: with rise
            // 200 ms and hold 300 ms the peak stays about 100 ms before falling.
            if (shouldStartAutoFall(currentTime)) {
                startAnimationToLevel(minLevel, currentTime)
            }
            // Frames are re-requested only while animating or inside the hold window; otherwise
            // updates stop until setLevel, a setter or a resume asks again.
            if (shouldKeepFrameUpdates(currentTime)) {
                requestFrameUpdate()
            }
        }

        // 批量重绘
        if (isAttachedToWindow && hasPendingUpdate) {
            // One invalidate per tick covers every change marked since the previous one.
            invalidate()
            hasPendingUpdate = false
        }
    }

    /**
     * Each getter falls back to the current field value, so omitted attributes keep the resource
     * colours and built-in levels.
     */
    private fun parseAttributes(a: TypedArray) {
        isHorizontal = a.getBoolean(R.styleable.AudioLevelView_audio_level_horizontal, isHorizontal)
        reverse = a.getBoolean(R.styleable.AudioLevelView_audio_level_reverse, reverse)

        minLevel = a.getFloat(R.styleable.AudioLevelView_audio_level_min_level, minLevel)
        maxLevel = a.getFloat(R.styleable.AudioLevelView_audio_level_max_level, maxLevel)
        currentLevel = a.getFloat(R.styleable.AudioLevelView_audio_level_current_level, currentLevel)

        firstSegmentColor =
            a.getColor(R.styleable.AudioLevelView_audio_level_first_segment_color, firstSegmentColor)
        secondSegmentColor =
            a.getColor(R.styleable.AudioLevelView_audio_level_second_segment_color, secondSegmentColor)
        thirdSegmentColor =
            a.getColor(R.styleable.AudioLevelView_audio_level_third_segment_color, thirdSegmentColor)

        // 背景色默认从资源文件读取
        firstTrackColor =
            a.getColor(R.styleable.AudioLevelView_audio_level_first_track_color, firstTrackColor)
        secondTrackColor =
            a.getColor(R.styleable.AudioLevelView_audio_level_second_track_color, secondTrackColor)
        thirdTrackColor =
            a.getColor(R.styleable.AudioLevelView_audio_level_third_track_color, thirdTrackColor)

        // An empty ratio string is ignored, keeping the 7:3:3 default.
        a.getString(R.styleable.AudioLevelView_audio_level_segment_ratios)?.let {
            if (it.isNotEmpty()) {
                parseSegmentRatios(it)
            }
        }

        // 解析动画时长
        riseDuration = a.getInt(R.styleable.AudioLevelView_audio_level_rise_duration, DEFAULT_ANIMATION_DURATION.toInt()).toLong()
        // Durations arrive as ints and widen to Long; holdDuration is not read here and keeps its
        // default.
        fallDuration = a.getInt(R.styleable.AudioLevelView_audio_level_fall_duration, DEFAULT_FALL_DURATION.toInt()).toLong()

        // 圆角半径不允许为负，非正值按0处理
        val tempCornerRadius = a.getDimension(
            R.styleable.AudioLevelView_audio_level_corner_radius,
            0f
        )
        // A zero or negative dimension becomes 0, which sends drawSegmentRect down the
        // plain-rectangle path.
        cornerRadius = if (tempCornerRadius > 0) tempCornerRadius else 0f

        // 初始化动画值
        displayLevel = currentLevel
        // Starting the display at the target makes the initial level appear without a rise
        // animation.
        animationTargetValue = displayLevel
    }

    /**
     * Accepts colon-separated numbers. A count of parts other than one or three leaves the ratios
     * unchanged, and a NumberFormatException is swallowed.
     */
    private fun parseSegmentRatios(ratioString: String) {
        try {
            val parts = ratioString.split(":")
            when (parts.size) {
                // A single value such as "2" gives [2, 0, 0]: the first segment spans the whole
                // bar and the other two have zero size and are skipped when drawn.
                1 -> {
                    // 单一比例值：例如 "2"
                    val value = parts[0].trim().toFloat()
                    segmentRatios[0] = value
                    segmentRatios[1] = 0f
                    segmentRatios[2] = 0f
                }
                3 -> {
                    // 三段比例值：例如 "7:3:3"
                    segmentRatios[0] = parts[0].trim().toFloat()
                    segmentRatios[1] = parts[1].trim().toFloat()
                    segmentRatios[2] = parts[2].trim().toFloat()
                }
                else -> {
                    // 格式不正确时保持原有比例
                }
            }
        } catch (e: NumberFormatException) {
            // 解析失败时保持原有比例
        }
    }

    /**
     * Rebuilds the segment rectangles and the fill-colour list together, so any ratio, orientation
     * or colour change must call it before redrawing.
     */
    private fun calculateSegments() {
        segmentRects.clear()
        segmentColors.clear()

        // Ratios are divided by this sum, so 7:3:3 gives fractions 7/13, 3/13 and 3/13 of the bar
        // length.
        val totalRatio = segmentRatios.sum()

        segmentColors.addAll(listOf(firstSegmentColor, secondSegmentColor, thirdSegmentColor))

        if (isHorizontal) {
            calculateHorizontalSegments(totalRatio)
        } else {
            calculateVerticalSegments(totalRatio)
        }
    }

    /**
     * Stacks segments from the bottom edge upward, or from the top down when reversed; with height
     * 130 and 7:3:3, unreversed segment 0 spans y 60..130, segment 1 30..60 and segment 2 0..30.
     */
    private fun calculateVerticalSegments(totalRatio: Float) {
        val totalHeight = componentHeight
        
        if (reverse) {
            // 从上到下排列
            var currentY = 0f
            segmentRatios.forEach { ratio ->
                val segmentHeight = (ratio / totalRatio) * totalHeight
                val rect = RectF(0f, currentY, componentWidth, currentY + segmentHeight)
                segmentRects.add(rect)
                currentY += segmentHeight
            }
        } else {
            // 从下到上排列
            var currentY = totalHeight
            segmentRatios.forEach { ratio ->
                val segmentHeight = (ratio / totalRatio) * totalHeight
                val rect = RectF(0f, currentY - segmentHeight, componentWidth, currentY)
                segmentRects.add(rect)
                currentY -= segmentHeight
            }
        }
    }

    /**
     * Lays segments left to right by default and right to left when reversed, each taking the full
     * content height.
     */
    private fun calculateHorizontalSegments(totalRatio: Float) {
        val totalWidth = componentWidth
        
        if (reverse) {
            // 从右到左排列
            var currentX = totalWidth
            segmentRatios.forEach { ratio ->
                val segmentWidth = (ratio / totalRatio) * totalWidth
                val rect = RectF(currentX - segmentWidth, 0f, currentX, componentHeight)
                segmentRects.add(rect)
                currentX -= segmentWidth
            }
        } else {
            // 从左到右排列
            var currentX = 0f
            segmentRatios.forEach { ratio ->
                val segmentWidth = (ratio / totalRatio) * totalWidth
                val rect = RectF(currentX, 0f, currentX + segmentWidth, componentHeight)
                segmentRects.add(rect)
                currentX += segmentWidth
            }
        }
    }

    /**
     * Track colours live in their own list, so setTrackColors does not rebuild the segment
     * geometry.
     */
    private fun updateTrackColors() {
        trackColors.clear()
        trackColors.addAll(listOf(
            firstTrackColor,
            secondTrackColor,
            thirdTrackColor
        ))
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    /**
     * Resuming clears the pause flag first, so the running-animation and hold checks below see the
     * live state.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        
        // 注册到批量更新管理器
        BatchUpdateManager.register(this)
        
        // 恢复动画（如果之前被暂停）
        resumeAnimation()
        
        // 只有在真正有动画或待重绘时才请求更新
        if (isAnimationRunning()) {
            // 动画正在运行，可以请求重绘
            scheduleInvalidate()
        } else if (shouldKeepFrameUpdates(System.currentTimeMillis())) {
            requestFrameUpdate()
        }
        // 如果既没有动画也不需要保持更新，不请求重绘
        // 让动画回调和 setLevel 在需要时主动触发重绘
    }

    /**
     * Unregisters, then records the hold time left, so reattaching continues the hold instead of
     * restarting or skipping it.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        
        // 从批量更新管理器注销
        BatchUpdateManager.unregister(this)
        
        // 暂停动画，记录剩余的保持时长
        pauseAnimation()
    }
    
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        
        // Only this view's own visibility is handled; an ancestor being hidden does not pause the
        // timing here.
        if (changedView == this) {
            if (visibility == View.VISIBLE) {
                // 恢复显示时恢复动画
                resumeAnimation()
            } else {
                // 隐藏时暂停动画，记录剩余的保持时长
                pauseAnimation()
            }
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // 计算实际绘制区域（扣除padding）
        componentWidth = (w - paddingLeft - paddingRight).toFloat()
        componentHeight = (h - paddingTop - paddingBottom).toFloat()
        contentRect.set(
            0f,
            0f,
            componentWidth,
            componentHeight
        )
        updateClipPath()

        // 重新计算分段
        calculateSegments()
    }

    /**
     * Records the value being drawn so markNeedsRedrawIfChanged can skip invalidates for values
     * already on screen; all drawing happens after translating by the left and top padding.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        lastDrawnLevel = displayLevel

        val saveCount = canvas.save()
        val padX = paddingLeft.toFloat()
        val padY = paddingTop.toFloat()
        canvas.translate(padX, padY)
        try {
            // The rounded clip wraps both track and level, so the corners of the whole bar are cut
            // even when segment corners are square.
            if (overallRadius > 0) {
                val clipCount = canvas.save()
                canvas.clipPath(clipPath)
                drawTrack(canvas)
                drawLevel(canvas)
                canvas.restoreToCount(clipCount)
            } else {
                drawTrack(canvas)
                drawLevel(canvas)
            }
        } finally {
            canvas.restoreToCount(saveCount)
        }
    }

    /**
     * Paints every segment's full rectangle in its track colour, forming the unfilled background
     * that the level is drawn over.
     */
    private fun drawTrack(canvas: Canvas) {
        for (i in segmentRects.indices) {
            paint.color = trackColors[i]
            val rect = segmentRects[i]
            drawSegmentRect(canvas, rect.left, rect.top, rect.right, rect.bottom, i, rect)
        }
    }

    /**
     * Maps displayLevel to 0..1 progress and fills each segment that progress has entered. With
     * range -60..0, ratios 7:3:3 and display -15, progress is 0.75: segment 0 (0..0.538) is full,
     * segment 1 (0.538..0.769) is about 0.92 filled, and segment 2 is not entered.
     */
    private fun drawLevel(canvas: Canvas) {
        // 如果动画值已经为最小，不绘制
        if (displayLevel <= minLevel) return
        
        // 计算显示进度（使用动画值）
        val clampedLevel = displayLevel
        val range = maxLevel - minLevel
        // A range of zero or less gives no fill instead of dividing by it.
        val progress = if (range > 0) {
            ((clampedLevel - minLevel) / range).coerceIn(0f, 1f)
        } else {
            0f
        }

        // 如果进度为0，不绘制
        if (progress <= 0f) return

        // 计算总比例
        val totalRatio = segmentRatios.sum()
        var cumulativeRatio = 0f

        // 逐段绘制
        for (i in segmentRects.indices) {
            // segmentStart and segmentEnd are fractions of the whole bar; a segment is entered
            // only when progress is strictly above its start, so progress exactly on a boundary
            // leaves the next segment empty.
            val segmentStart = cumulativeRatio / totalRatio
            val segmentEnd = (cumulativeRatio + segmentRatios[i]) / totalRatio
            val segmentRange = segmentEnd - segmentStart

            // 如果进度已进入当前段
            if (progress > segmentStart) {
                // 计算当前段的完成度 (0-1)
                val segmentProgress = ((progress - segmentStart) / segmentRange).coerceIn(0f, 1f)

                // 设置当前段的颜色
                paint.color = segmentColors[i]

                if (isHorizontal) {
                    drawHorizontalSegmentLevel(canvas, i, segmentProgress)
                } else {
                    drawVerticalSegmentLevel(canvas, i, segmentProgress)
                }
            }

            cumulativeRatio += segmentRatios[i]
        }
    }

    /**
     * Fills from the segment's bottom edge upward, or from its top edge down when reversed,
     * matching how the segments were stacked.
     */
    private fun drawVerticalSegmentLevel(canvas: Canvas, segmentIndex: Int, progress: Float) {
        val rect = segmentRects[segmentIndex]
        val filledHeight = rect.height() * progress

        if (reverse) {
            drawSegmentRect(canvas, rect.left, rect.top, rect.right, rect.top + filledHeight, segmentIndex, rect)
        } else {
            drawSegmentRect(canvas, rect.left, rect.bottom - filledHeight, rect.right, rect.bottom, segmentIndex, rect)
        }
    }

    /**
     * Grows from the segment's left edge, or from its right edge when reversed.
     */
    private fun drawHorizontalSegmentLevel(canvas: Canvas, index: Int, progress: Float) {
        val rect = segmentRects[index]
        val filledWidth = rect.width() * progress

        if (reverse) {
            drawSegmentRect(canvas, rect.right - filledWidth, rect.top, rect.right, rect.bottom, index, rect)
        } else {
            drawSegmentRect(canvas, rect.left, rect.top, rect.left + filledWidth, rect.bottom, index, rect)
        }
    }

    /**
     * Draws one piece of a segment in the current paint colour. Empty pieces are skipped. With no
     * corner radius the piece is a plain rectangle, and without outerCornerOnly all four of its
     * corners are rounded. Otherwise only outer corners are rounded, falling back to a plain
     * rectangle when none applies.
     */
    private fun drawSegmentRect(
        canvas: Canvas,
        left: Float,
        top: Float,
        right: Float,
        bottom: Float,
        segmentIndex: Int,
        segmentRect: RectF
    ) {
        if (right <= left || bottom <= top) return
        if (cornerRadius <= 0f) {
            canvas.drawRect(left, top, right, bottom, paint)
            return
        }
        if (!outerCornerOnly) {
            canvas.drawRoundRect(left, top, right, bottom, cornerRadius, cornerRadius, paint)
            return
        }
        drawRect.set(left, top, right, bottom)
        if (!applyOuterCornerRadii(segmentIndex, drawRect, segmentRect)) {
            canvas.drawRect(drawRect, paint)
            return
        }
        // rewind keeps the path's storage while the shape is rebuilt from drawRect and cornerRadii
        // on every call.
        segmentPath.rewind()
        segmentPath.addRoundRect(drawRect, cornerRadii, Path.Direction.CW)
        canvas.drawPath(segmentPath, paint)
    }

    /**
     * Clears the radii, then rounds the start side for segment 0 and the end side for the last
     * segment. Returns whether any corner ended up rounded.
     */
    private fun applyOuterCornerRadii(
        segmentIndex: Int,
        currentRect: RectF,
        sourceRect: RectF
    ): Boolean {
        cornerRadii.fill(0f)
        if (segmentIndex == 0) {
            applySideRadiusIfNeeded(startOuterSide(), currentRect, sourceRect)
        }
        if (segmentIndex == segmentRects.lastIndex) {
            applySideRadiusIfNeeded(endOuterSide(), currentRect, sourceRect)
        }
        return cornerRadii.any { it > 0f }
    }

    /**
     * Side where filling begins: bottom for an unreversed vertical bar, left for an unreversed
     * horizontal one, and the opposite edge in each case when reversed.
     */
    private fun startOuterSide(): OuterSide = when {
        isHorizontal && reverse -> OuterSide.RIGHT
        isHorizontal -> OuterSide.LEFT
        reverse -> OuterSide.TOP
        else -> OuterSide.BOTTOM
    }

    /**
     * Edge opposite startOuterSide, where the last segment meets the end of the bar.
     */
    private fun endOuterSide(): OuterSide = when {
        isHorizontal && reverse -> OuterSide.LEFT
        isHorizontal -> OuterSide.RIGHT
        reverse -> OuterSide.BOTTOM
        else -> OuterSide.TOP
    }

    /**
     * A side is rounded only if the drawn piece still reaches that edge of its segment. In an
     * unreversed vertical bar segment 0 is anchored at the bottom, so its bottom corners always
     * round. Segment 2's top corners round only once its fill comes within 0.5 px of the segment
     * top.
     */
    private fun applySideRadiusIfNeeded(
        side: OuterSide,
        currentRect: RectF,
        sourceRect: RectF
    ) {
        if (!touchesOuterSide(side, currentRect, sourceRect)) return
        when (side) {
            OuterSide.LEFT -> {
                cornerRadii[0] = cornerRadius
                cornerRadii[1] = cornerRadius
                cornerRadii[6] = cornerRadius
                cornerRadii[7] = cornerRadius
            }

            OuterSide.TOP -> {
                cornerRadii[0] = cornerRadius
                cornerRadii[1] = cornerRadius
                cornerRadii[2] = cornerRadius
                cornerRadii[3] = cornerRadius
            }

            OuterSide.RIGHT -> {
                cornerRadii[2] = cornerRadius
                cornerRadii[3] = cornerRadius
                cornerRadii[4] = cornerRadius
                cornerRadii[5] = cornerRadius
            }

            OuterSide.BOTTOM -> {
                cornerRadii[4] = cornerRadius
                cornerRadii[5] = cornerRadius
                cornerRadii[6] = cornerRadius
                cornerRadii[7] = cornerRadius
            }
        }
    }

    /**
     * RECT_EDGE_EPSILON absorbs float error in fill lengths, so a fully filled piece still counts
     * as touching its edge.
     */
    private fun touchesOuterSide(
        side: OuterSide,
        currentRect: RectF,
        sourceRect: RectF
    ): Boolean = when (side) {
        OuterSide.LEFT -> kotlin.math.abs(currentRect.left - sourceRect.left) <= RECT_EDGE_EPSILON
        OuterSide.TOP -> kotlin.math.abs(currentRect.top - sourceRect.top) <= RECT_EDGE_EPSILON
        OuterSide.RIGHT -> kotlin.math.abs(currentRect.right - sourceRect.right) <= RECT_EDGE_EPSILON
        OuterSide.BOTTOM -> kotlin.math.abs(currentRect.bottom - sourceRect.bottom) <= RECT_EDGE_EPSILON
    }

    // ==================== 批量更新辅助方法 ====================

    /**
     * 请求帧更新
     * 
     * 通过 BatchUpdateManager 请求一次批量更新，
     * 更新时会执行已注册组件的 performUpdate() 方法。
     */
    private fun requestFrameUpdate() {
        BatchUpdateManager.requestUpdate()
    }
    
    /**
     * 调度重绘
     * 
     * 标记需要重绘并请求批量更新，实际的重绘会在 performUpdate() 中执行。
     */
    private fun scheduleInvalidate() {
        hasPendingUpdate = true
        requestFrameUpdate()
    }

    /**
     * 设置目标音量值
     * 组件会自动平滑动画到目标值
     */
    fun setLevel(level: Float) {
        // 限制输入范围
        currentLevel = level.coerceIn(minLevel, maxLevel)
        // 触发动画
        setLevelWithAnimation(currentLevel)
    }

    /**
     * Changes only the lower bound. A target below it is raised through setLevel, which also
     * animates; otherwise only a redraw is scheduled, since progress depends on the bounds.
     */
    fun setMinLevel(min: Float) {
        minLevel = min
        if (currentLevel < min) {
            setLevel(min)
        } else {
            scheduleInvalidate()
        }
    }

    fun setMaxLevel(max: Float) {
        maxLevel = max
        if (currentLevel > max) {
            setLevel(max)
        } else {
            scheduleInvalidate()
        }
    }

    /**
     * Throws IllegalArgumentException unless min < max; a target outside the new range is clamped
     * and animated to.
     */
    fun setLevelRange(min: Float, max: Float) {
        require(min < max) { "最小值必须小于最大值" }
        minLevel = min
        maxLevel = max
        if (currentLevel < min || currentLevel > max) {
            setLevel(currentLevel.coerceIn(min, max))
        } else {
            scheduleInvalidate()
        }
    }

    /**
     * Recomputes the geometry from the new weights at once, then schedules a redraw.
     */
    fun setSegmentRatios(first: Float, second: Float, third: Float) {
        segmentRatios[0] = first
        segmentRatios[1] = second
        segmentRatios[2] = third
        calculateSegments()
        scheduleInvalidate()
    }

    /**
     * Rebuilds the rectangles for the current size and requests layout only when the orientation
     * actually changes.
     */
    fun setHorizontal(horizontal: Boolean) {
        if (isHorizontal != horizontal) {
            isHorizontal = horizontal
            calculateSegments()
            requestLayout()
        }
    }

    /**
     * Reversal flips the stacking and fill direction as well as which sides count as outer.
     */
    fun setReverse(isReverse: Boolean) {
        if (reverse != isReverse) {
            reverse = isReverse
            calculateSegments()
            scheduleInvalidate()
        }
    }

    fun isHorizontal() = isHorizontal
    fun isReverse() = reverse

    /**
     * Colours reach segmentColors only through calculateSegments, hence the rebuild.
     */
    fun setSegmentColors(first: Int, second: Int, third: Int) {
        firstSegmentColor = first
        secondSegmentColor = second
        thirdSegmentColor = third
        // 重建分段颜色列表
        calculateSegments()
        scheduleInvalidate()
    }

    /**
     * Only the track list is rebuilt; segment geometry is untouched.
     */
    fun setTrackColors(first: Int, second: Int, third: Int) {
        firstTrackColor = first
        secondTrackColor = second
        thirdTrackColor = third
        updateTrackColors()
        scheduleInvalidate()
    }

    /**
     * Positive values pass through dp; zero or negative values clear the radius, and an unchanged
     * result skips the redraw.
     */
    fun setCornerRadius(radiusDp: Float) {
        val newRadius = if (radiusDp > 0) dp(context, radiusDp) else 0f
        if (cornerRadius == newRadius) return
        cornerRadius = newRadius
        scheduleInvalidate()
    }

    fun setOuterCornerOnly(enabled: Boolean) {
        if (outerCornerOnly == enabled) return
        outerCornerOnly = enabled
        scheduleInvalidate()
    }

    /**
     * Sets the radius of the overall clip; the clip path is rebuilt here because onDraw only reads
     * it.
     */
    fun setRadius(radiusDp: Float) {

        val newRadius = if (radiusDp > 0) dp(context, radiusDp) else 0f
        if (overallRadius == newRadius) return

        overallRadius = newRadius

        updateClipPath()

        scheduleInvalidate()
    }

    /**
     * 设置升起动画时长（毫秒）
     * @param duration 升起动画时长
     */
    fun setRiseDuration(duration: Long) {
        // Negative values clamp to 0, which updateAnimationFrame treats as finishing on the next
        // frame; the value is read every frame, so a change also affects an animation under way.
        riseDuration = duration.coerceAtLeast(0L)
    }

    /**
     * 设置落下动画时长（毫秒）
     * @param duration 落下动画时长
     */
    fun setFallDuration(duration: Long) {
        fallDuration = duration.coerceAtLeast(0L)
    }

    /**
     * 设置保持时长（毫秒）
     * @param duration 保持时长
     */
    fun setHoldDuration(duration: Long) {
        // Read by the hold checks on every tick, so a change also affects a hold already under
        // way.
        holdDuration = duration.coerceAtLeast(0L)
    }

    /**
     * 获取升起动画时长（毫秒）
     * @return 当前设置的升起动画时长
     */
    fun getRiseDuration(): Long {
        return riseDuration
    }

    /**
     * 获取落下动画时长（毫秒）
     * @return 当前设置的落下动画时长
     */
    fun getFallDuration(): Long {
        return fallDuration
    }

    /**
     * 获取保持时长（毫秒）
     * @return 当前设置的保持时长
     */
    fun getHoldDuration(): Long {
        return holdDuration
    }

    /**
     * 设置升起动画插值器
     * @param interpolator 插值器（如 LinearInterpolator, AccelerateDecelerateInterpolator 等）
     */
    fun setRiseInterpolator(interpolator: Interpolator) {
        // The interpolator is picked each frame from isRising, so a new one applies from the next
        // frame.
        riseInterpolator = interpolator
    }

    /**
     * 设置落下动画插值器
     * @param interpolator 插值器
     */
    fun setFallInterpolator(interpolator: Interpolator) {
        fallInterpolator = interpolator
    }

    /**
     * 获取升起动画插值器
     * @return 当前设置的升起动画插值器
     */
    fun getRiseInterpolator(): Interpolator {
        return riseInterpolator
    }

    /**
     * 获取落下动画插值器
     * @return 当前设置的落下动画插值器
     */
    fun getFallInterpolator(): Interpolator {
        return fallInterpolator
    }

    /**
     * 获取当前音量值（目标值）
     * 注意：这是通过 [setLevel] 设置的目标值，
     * 组件的显示值 [displayLevel] 会通过动画平滑过渡到该目标值。
     */
    fun getCurrentLevel() = currentLevel

    /**
     * 获取最小值
     */
    fun getMinLevel() = minLevel

    /**
     * 获取最大值
     */
    fun getMaxLevel() = maxLevel

    /**
     * 获取范围（最小值到最大值）
     */
    fun getLevelRange(): Pair<Float, Float> = Pair(minLevel, maxLevel)

    /**
     * 使用动画设置音量值
     * 根据动画规则：
     * 1. 如果新值 > 当前显示值：按升起动画到达新值，然后等待保持时长
     * 2. 如果新值 < 当前显示值：按落下动画到达新值，然后等待保持时长
     * 3. 如果新值 ≈ 当前显示值：直接设置为新值并停止动画
     *
     * @param newLevel 目标音量值
     */
    private fun setLevelWithAnimation(newLevel: Float) {
        // 更新最后输入时间
        lastLevelInputTime = System.currentTimeMillis()
        // 重置保持时长（每次有新输入时重置）
        remainingHoldDurationOnPause = 0

        // 恢复动画状态
        isAnimationPaused = false
        // 判断新值与当前显示值的关系
        val direction = when {
            // LEVEL_EPSILON stops tiny changes from starting an animation: with the display at
            // -20.000, inputs between -20.01 and -19.99 count as no change.
            newLevel > displayLevel + LEVEL_EPSILON -> 1   // 升起：向高音量位置移动
            newLevel < displayLevel - LEVEL_EPSILON -> -1  // 落下：向低音量位置移动
            else -> 0                                      // 保持不变
        }

        // Repeating the current animation target while still moving toward it keeps the running
        // animation and its elapsed time, so a stream of equal levels does not restart the rise or
        // fall; the hold timer was still reset above.
        if (areLevelsEquivalent(animationTargetValue, newLevel)) {
            val movingTowardAnimatedTarget = (direction > 0 && isRising) || (direction < 0 && isFalling)
            if (movingTowardAnimatedTarget) {
                // 已经在向当前动画目标移动，无需重置动画
                requestFrameUpdate()
                return
            }
        }

        // Direction 0 snaps to the input and ends any animation. Otherwise a new animation starts
        // from the current display value, even if one is running in the other direction.
        when (direction) {
            0 -> {
                displayLevel = newLevel
                animationTargetValue = newLevel
                stopAllAnimations()
                markNeedsRedrawIfChanged()
                // 请求帧更新
                requestFrameUpdate()
            }

            else -> startAnimationToLevel(newLevel, lastLevelInputTime)
        }
    }

    /**
     * 开始向目标值的动画
     * @param targetLevel 目标值
     * @param startTime 动画开始时间
     */
    private fun startAnimationToLevel(targetLevel: Float, startTime: Long = System.currentTimeMillis()) {
        // Handles a zero-length animation; the auto-fall path also ends here when displayLevel is
        // already within LEVEL_EPSILON of minLevel.
        if (areLevelsEquivalent(displayLevel, targetLevel)) {
            // 已到达目标值，直接设置并停止动画
            displayLevel = targetLevel
            animationTargetValue = targetLevel
            stopAllAnimations()
            markNeedsRedrawIfChanged()
            requestFrameUpdate()
            return
        }

        animationElapsedTime = 0L
        // The start time becomes the first frame's reference, so the first updateAnimationFrame
        // measures from the input time.
        lastUpdateTime = startTime // 保存动画开始时间
        animationStartValue = displayLevel
        animationTargetValue = targetLevel

        // 判断方向（已确保不相等）
        isRising = targetLevel > displayLevel
        isFalling = targetLevel < displayLevel

        // 确保动画未暂停
        isAnimationPaused = false

        // The pending flag plus the frame request make the next performUpdate both advance and
        // redraw.
        scheduleInvalidate()
    }

    /**
     * 更新动画帧
     * 使用插值器计算动画值
     */
    private fun updateAnimationFrame(currentTime: Long) {
        val oldDisplayValue = displayLevel

        // 计算时间增量（精确到毫秒）
        val deltaTime = if (lastUpdateTime > 0) {
            // Gaps of zero, negative, or 1000 ms and more add nothing, so a clock jump or long
            // stall holds the animation still instead of finishing it. A lastUpdateTime of 0, left
            // by a stop, pause or resume, also counts as no time.
            val delta = currentTime - lastUpdateTime
            // 限制最大单次更新时长为1秒，防止时间跳变
            if (delta > 0 && delta < 1000) delta else 0L
        } else {
            0L
        }
        lastUpdateTime = currentTime

        // 累计动画已执行时长（使用精确的毫秒时间）
        animationElapsedTime += deltaTime

        // 确定当前动画的时长
        val animationDuration = if (isRising) {
            riseDuration
        } else {
            fallDuration
        }

        // 计算动画进度（0.0 到 1.0）
        val progress = if (animationDuration > 0) {
            (animationElapsedTime.toFloat() / animationDuration.toFloat()).coerceIn(0f, 1f)
        } else {
            1f // 如果时长为0，立即完成动画
        }

        // 应用插值器计算动画值
        val interpolator = if (isRising) {
            riseInterpolator
        } else {
            fallInterpolator
        }
        val interpolatedProgress = interpolator.getInterpolation(progress)

        // 计算当前值：从开始值到目标值的插值
        val valueRange = animationTargetValue - animationStartValue
        // Linear example: rising from -60 to -20 over 200 ms, after 100 ms progress is 0.5 and the
        // display is -40.
        displayLevel = animationStartValue + (valueRange * interpolatedProgress)

        // 检查是否完成动画
        if (progress >= 1.0f) {
            // Snaps exactly to the target, so an interpolator that does not end at 1 still lands
            // on it.
            displayLevel = animationTargetValue
            stopAllAnimations()
        }

        // 当显示值发生变化时标记需要重绘（由统一的批量更新机制处理）
        if (!areLevelsEquivalent(oldDisplayValue, displayLevel)) {
            hasPendingUpdate = true
        }
    }

    /**
     * 检查是否应该开始自动落下动画（保持时间结束后）
     * 当没有动画运行、未暂停、显示值高于最小值，
     * 且距最后一次 setLevel() 输入已达到保持时长时返回 true。
     * performUpdate() 据此调用 startAnimationToLevel(minLevel) 开始自动落下。
     */
    private fun shouldStartAutoFall(currentTime: Long): Boolean {
        // Once the fall reaches minLevel this stays false until new input raises the display, even
        // though lastLevelInputTime is not cleared.
        return !isAnimationRunning() &&
            !isAnimationPaused &&
            !(displayLevel <= minLevel) &&
            lastLevelInputTime > 0 &&
            currentTime - lastLevelInputTime >= holdDuration
    }

    /**
     * 检查当前是否应该保持 frame 更新
     * 条件：动画正在运行，或未暂停、未回到最小值且处于保持时长内
     */
    private fun shouldKeepFrameUpdates(currentTime: Long): Boolean {
        // Inside the hold window frames keep running with nothing moving, so that performUpdate
        // can start the fall as soon as the hold ends.
        if (isAnimationRunning()) return true
        if (isAnimationPaused || displayLevel <= minLevel) return false
        if (lastLevelInputTime <= 0) return false
        return currentTime - lastLevelInputTime < holdDuration
    }

    /**
     * 统一比较电平是否“足够接近”
     */
    private fun areLevelsEquivalent(a: Float, b: Float): Boolean {
        // A shared tolerance of 0.01 level units serves the direction tests, target matching and
        // redraw checks.
        return kotlin.math.abs(a - b) <= LEVEL_EPSILON
    }

    /**
     * 判断当前显示值是否与上次绘制不同，必要时标记需要刷新
     */
    private fun markNeedsRedrawIfChanged() {
        if (!areLevelsEquivalent(displayLevel, lastDrawnLevel)) {
            hasPendingUpdate = true
        }
    }

    /**
     * 检查是否有正在运行的动画
     */
    private fun isAnimationRunning(): Boolean {
        // startAnimationToLevel sets both flags and stopAllAnimations clears both.
        return isRising || isFalling
    }

    /**
     * 停止所有动画
     */
    private fun stopAllAnimations() {
        // Zeroing the timestamps means the next animation measures from its own start time.
        isRising = false
        isFalling = false
        lastUpdateTime = 0L
        animationElapsedTime = 0L
    }
    
    /**
     * 暂停动画（用于脱离窗口或隐藏时）
     * 
     * 暂停时会记录剩余的保持时长，用于在恢复时正确计算保持时间。
     */
    private fun pauseAnimation() {
        // A second pause, such as a detach after a hide, keeps the first recorded remainder. With
        // hold 300 ms, pausing 100 ms after input records 200 ms; pausing after the hold has ended
        // records 0.
        if (!isAnimationPaused) {
            isAnimationPaused = true
            // 重置时间戳
            lastUpdateTime = 0L
            // 如果正在保持阶段，记录剩余的保持时长
            if (lastLevelInputTime > 0) {
                val elapsedHoldTime = System.currentTimeMillis() - lastLevelInputTime
                remainingHoldDurationOnPause = (holdDuration - elapsedHoldTime).coerceAtLeast(0L)
            } else {
                remainingHoldDurationOnPause = 0L
            }
        }
    }
    
    /**
     * 恢复动画（用于附加到窗口和可见性变化）
     * 
     * 恢复时会：
     * 1. 重置动画时间戳，避免时间跳变
     * 2. 如果在保持阶段，继续保持动画
     * 3. 如果没有保持阶段，从当前显示值继续自动落下（如果需要）
     */
    private fun resumeAnimation() {
        // On the pause path, a remainder is restored by moving lastLevelInputTime back: 200 ms
        // left of a 300 ms hold puts the input time 100 ms in the past. With no remainder the old
        // input time stays, so an expired hold starts the fall on the next tick. The frame
        // requests after this block run on every call.
        if (isAnimationPaused) {
            isAnimationPaused = false
            // 重置时间戳，避免时间跳变
            lastUpdateTime = 0L
            
            // 如果暂停时正在保持阶段，继续保持
            if (remainingHoldDurationOnPause > 0) {
                // 调整 lastLevelInputTime，使保持时间继续
                lastLevelInputTime = System.currentTimeMillis() - (holdDuration - remainingHoldDurationOnPause)
                remainingHoldDurationOnPause = 0L
            }
            // 没有保持阶段时，是否继续自动落下由 performUpdate 处理
        }
        if (isAnimationRunning()) {
            scheduleInvalidate()
        } else if (shouldKeepFrameUpdates(System.currentTimeMillis())) {
            requestFrameUpdate()
        }
    }

    // ==================== 裁剪填充 ====================

    private fun updateClipPath() {
        // Left empty when there is no radius or no size; onDraw clips only when overallRadius is
        // positive, and onSizeChanged rebuilds the path once a size exists.
        clipPath.reset()

        if (overallRadius <= 0f || componentWidth <= 0 || componentHeight <= 0) {
            return
        }
        clipPath.addRoundRect(contentRect, overallRadius, overallRadius, Path.Direction.CW)
    }

}
