/*
 * Draws a semicircular rotary knob and maps its value to an indicator angle. The full-circle
 * background image sits with its centre near the bottom of the view, tick marks run around the
 * upper half, and an indicator bar, two side labels and a top title complete the picture.
 * minValue..maxValue maps linearly onto the angle range -180..0, which runs from left over the top
 * to right, and values are snapped to step with BigDecimal. Touch drags move currentAngle first
 * and derive currentValue from it, while setValue animates both together and setValueImmediately
 * jumps. The radius is fixed when given in XML or through setKnobRadius and is otherwise derived
 * during measuring. centerX and centerY are set only in onSizeChanged, and drawing and hit tests
 * depend on them.
 */
package com.syralix.sound.ui_component.equalizer.control

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.animation.DecelerateInterpolator

import androidx.core.graphics.toColorInt

import com.syralix.sound.ui_component.R
import com.syralix.sound.ui_component.util.dp
import com.syralix.sound.ui_component.util.sp
import com.syralix.util.LogUtil

import java.math.BigDecimal
import java.math.RoundingMode

import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

@SuppressLint("UseCompatLoadingForDrawables")
class RotaryKnobView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Sizes ending in _RATIO are multiplied by the knob diameter (2 × radius). The other sizes are
     * dp or sp and are multiplied by padScale.
     */
    companion object {
        private const val TAG = "RotaryKnobView"

        private const val PAD_SMALLEST_WIDTH_DP = 600
        private const val PAD_SCALE = 1.47f

        private const val INDICATOR_WIDTH = 4.2f
        private const val INDICATOR_RADIUS = 8f
        private const val INDICATOR_HEIGHT_RATIO = 0.1391f
        private const val TEXT_SIZE = 9f
        private const val INDICATOR_DISTANCE_RATIO = 0.0435f
        private const val TOP_TITLE_TEXT_SIZE = 13f
        private const val TOP_TITLE_MARGIN_RATIO = 0.2217f
        private const val SCALE_HEIGHT_RATIO = 0.0478f
        private const val SCALE_MIN_HEIGHT = 3f
        private const val SCALE_MAX_HEIGHT = 5f
        private const val SCALE_DISTANCE_RATIO = 0.0521f
        private const val SCALE_WIDTH = 2f

        // 默认旋钮半径（dp）
        private const val DEFAULT_KNOB_RADIUS = 63.25f
    }

    // 根据 smallestScreenWidthDp 进行缩放后的比例
    private val padScale: Float = if (context.resources.configuration.smallestScreenWidthDp >= PAD_SMALLEST_WIDTH_DP) {
        // On screens whose smallest width is at least 600dp, text sizes, tick width and height,
        // and indicator size are scaled by this factor.
        PAD_SCALE
    } else 1f

    //region 常量定义
    // 文本标签常量
    private var leftTag: String = ""
    private var rightTag: String = ""
    private var topTitle: String = ""

    // 状态与数值常量
    private var knobEnabled: Boolean = true  //控件是否可旋转点击
    /**
     * These defaults hold when there is no AttributeSet. initAttributes replaces them from XML.
     */
    private var minValue: Float = -60f
    private var currentValue: Float = -60f
    private var maxValue: Float = 0f
    private var step: Float = 1f

    // 动画常量
    private val animationDuration = 400L

    // 角度常量（度）
    private val startAngle = -180f  // 起始角度：左侧
    private val angleRange = 180f   // 角度范围：180度
    /**
     * Always kept within -180..0 by constrainAngle or updateAngleFromValue. Drawing and
     * currentPercent read this value, not currentValue.
     */
    private var currentAngle = startAngle
    //endregion

    //region 文本标签常量定义
    // 标签偏移（px）
    private var tagOffsetX = 0f
    private var tagOffsetY = 0f
    //endregion

    //region 旋钮所有属性定义
    private var knobRadiusPx = 0f
    /**
     * Once true, onMeasure and onSizeChanged stop recomputing knobRadiusPx. Only the XML attribute
     * or setKnobRadius sets it to true, and nothing sets it back to false.
     */
    private var isUserSetRadius: Boolean = false
    private var backgroundImageNormalDrawable: Drawable? = null
    private var backgroundImageDisabledDrawable: Drawable? = null
    /**
     * When true, a tap on the knob flips the enabled state through handleClickEvent.
     */
    private var clickToToggleEnabled: Boolean = false
    //endregion

    // 旋钮中心点
    private var centerX = 0f
    /**
     * Set only in onSizeChanged: horizontal centre, and height minus radius, so the lower half of
     * the background circle ends at the bottom edge.
     */
    private var centerY = 0f

    // 动画状态
    private var valueAnimator: ValueAnimator? = null
    /**
     * The target of the running animation, kept so that a repeated setValue with the same target
     * does not restart it. It is cleared on end, on cancel and on detach.
     */
    private var currentAnimatingToValue: Float? = null

    //region 触摸事件相关常量
    private var isDragging = false
    private var downX = 0f
    private var downY = 0f
    /**
     * A touch whose down-to-up distance is below this system touch slop counts as a click.
     */
    private val dragThreshold = ViewConfiguration.get(context).scaledTouchSlop
    /**
     * The finger angle from the previous touch event. Moves apply only the difference from it, so
     * the knob turns relative to where the finger started rather than jumping to it.
     */
    private var lastTouchAngle = 0f
    //endregion

    // 画笔缓存
    private val indicatorPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        style = Paint.Style.FILL
    }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = "#66FFFFFF".toColorInt()
        textSize = sp(context, TEXT_SIZE * padScale)
        textAlign = Paint.Align.CENTER
    }
    private val topTitlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        textSize = sp(context, TOP_TITLE_TEXT_SIZE * padScale)
        textAlign = Paint.Align.CENTER
    }
    private val scalePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        style = Paint.Style.FILL
        strokeWidth = dp(context, padScale * SCALE_WIDTH)
        strokeCap = Paint.Cap.ROUND
    }

    // 刻度未激活状态下的画笔
    private val scaleInactivePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = "#3D3D3D".toColorInt()
        style = Paint.Style.FILL
        strokeWidth = dp(context, padScale * SCALE_WIDTH)
        strokeCap = Paint.Cap.ROUND
    }



    // 对外回调
    private var changeListener: ((RotaryKnobView, Float, Float, Boolean) -> Unit)? = null
    /**
     * Callbacks receive this view, currentPercent (0..100) and currentValue. The change callback
     * adds a flag that is true only for drag moves and false for setValue and animation frames.
     */
    private var startListener: ((RotaryKnobView, Float, Float) -> Unit)? = null
    private var endListener: ((RotaryKnobView, Float, Float) -> Unit)? = null
    private var enableStateChangeListener: ((RotaryKnobView, Boolean) -> Unit)? = null
    /**
     * When set, its result replaces topTitle on every draw. An empty result draws no title.
     */
    private var titleFormatter: ((RotaryKnobView, Float, Float) -> String)? = null

    //缓存宽高
    private var lastMeasuredWidth = 0
    /**
     * Hold the size last chosen by onMeasure, or last accepted by onSizeChanged, so onSizeChanged
     * can tell when layout gave a different size.
     */
    private var lastMeasuredHeight = 0

    /**
     * The init block runs after every property initializer above it. Because of that, the XML
     * values written by initAttributes are not overwritten by those defaults afterwards.
     */
    init {
        initAttributes(attrs)
        updateIndicatorColorByState()
    }

    /**
     * Reads the XML attributes, recycles the TypedArray even if a read throws, then derives the
     * starting angle. Without an AttributeSet only the angle is computed, from the defaults.
     */
    private fun initAttributes(attrs: AttributeSet?) {
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(it, R.styleable.RotaryKnobView)
            try {
                leftTag = typedArray.getString(R.styleable.RotaryKnobView_rotaryKnobLeftTag) ?: ""
                rightTag = typedArray.getString(R.styleable.RotaryKnobView_rotaryKnobRightTag) ?: ""
                topTitle = typedArray.getString(R.styleable.RotaryKnobView_rotaryKnobTopTitle) ?: ""
                // 获取背景图片
                backgroundImageNormalDrawable = typedArray.getDrawable(R.styleable.RotaryKnobView_rotaryKnobBackgroundImageNormal)
                backgroundImageDisabledDrawable = typedArray.getDrawable(R.styleable.RotaryKnobView_rotaryKnobBackgroundImageDisabled)

                // 获取标签偏移参数并转换为px
                tagOffsetX = typedArray.getDimension(R.styleable.RotaryKnobView_rotaryKnobTagOffsetX, 0f)
                tagOffsetY = typedArray.getDimension(R.styleable.RotaryKnobView_rotaryKnobTagOffsetY, 0f)
                // 获取usable和click参数
                knobEnabled = typedArray.getBoolean(R.styleable.RotaryKnobView_android_enabled, true)
                clickToToggleEnabled = typedArray.getBoolean(R.styleable.RotaryKnobView_rotaryKnobClickToToggleEnabled, false)


                // 获取旋钮半径参数
                if (typedArray.hasValue(R.styleable.RotaryKnobView_rotaryKnobRadius)) {
                    // 用户通过XML指定了固定半径
                    knobRadiusPx = typedArray.getDimension(R.styleable.RotaryKnobView_rotaryKnobRadius, 0f)
                    isUserSetRadius = true
                } else {
                    // 用户未指定，使用自适应模式
                    knobRadiusPx = 0f
                    isUserSetRadius = false
                }

                // 获取控件数值参数
                minValue = typedArray.getFloat(R.styleable.RotaryKnobView_rotaryKnobMinValue, minValue)
                maxValue = typedArray.getFloat(R.styleable.RotaryKnobView_rotaryKnobMaxValue, maxValue)
                // The fallback is the minValue just read, so minValue has to be read before this
                // line.
                currentValue = typedArray.getFloat(R.styleable.RotaryKnobView_rotaryKnobCurrentValue, minValue)
                // Not clamped here, unlike setStep. A step of zero or less from XML makes
                // roundToStep return values unrounded.
                step = typedArray.getFloat(R.styleable.RotaryKnobView_rotaryKnobStep, step)

            } finally {
                typedArray.recycle()
            }
        }
        // Runs whether or not XML was given, so currentAngle always matches currentValue before
        // the first draw.
        updateAngleFromValue() // 初始化角度
    }

    /**
     * 根据enable状态更新进度指示器的颜色
     */
    private fun updateIndicatorColorByState() {
        // When disabled, onDraw skips the indicator entirely, so this dimmed colour only shows if
        // the indicator is drawn some other way.
        indicatorPaint.color = if (knobEnabled) { Color.WHITE } else { "#33FFFFFF".toColorInt() }
    }

    // ======== 测量与布局-+-+-+-+-+-+-+-+ 测量与布局 -+-+-+-+-+-+-+-+=========
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Sizing model: width is twice the outer tick radius, and height is the title text height
        // plus the title spacing plus the full knob diameter. This leaves room for the whole
        // background circle below the arc.
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)

        // 计算顶部标题高度
        val topTitleH = getTextHeight(topTitlePaint)

        // ========== 优先使用XML指定半径，未指定时再使用自适应 ==========
        if (!isUserSetRadius) {
            // 用户未指定半径，使用自适应计算
            val newRadius = calculateRadiusFromConstraints(
                widthMeasureSpec, heightMeasureSpec,
                topTitleH)
            // The 1px tolerance keeps repeated measure passes from changing the radius by
            // sub-pixel amounts.
            if (knobRadiusPx == 0f || abs(newRadius - knobRadiusPx) > 1) {
                knobRadiusPx = newRadius
            }
        }

        // 计算各元素尺寸
        val arcDiameter = knobRadiusPx * 2f
        // Example with density 1: radius 100 gives diameter 200 and scale distance 10.42. Tick
        // height 200 × 0.0478 = 9.56 is clamped to 5, so the outer radius is 115.42 and the
        // desired width is 230.
        val calculatedScaleHeight = calculateScaleHeight(arcDiameter)
        // 使用比例系数计算
        val scaleDistance = arcDiameter * SCALE_DISTANCE_RATIO

        // 半圆弧尺寸
        val arcRadius = knobRadiusPx
        // 最大刻度区域尺寸
        val scaleOuterRadius = arcRadius + scaleDistance + calculatedScaleHeight

        val arcHeight = arcRadius  // 半圆弧占据高度

        // The float is truncated toward zero by toInt, so the desired size can be up to one pixel
        // smaller than the exact value.
        val desiredWidth = (scaleOuterRadius * 2f).toInt()
        val topTitleSpacing = arcDiameter * TOP_TITLE_MARGIN_RATIO
        // Example with density 1: title height 16 and radius 100 give 16 + 44.34 + 200, which
        // truncates to 260.
        val desiredHeight = (topTitleH + topTitleSpacing + arcHeight *2f).toInt()

        // 确定最终尺寸
        val finalWidth = when (widthMode) {
            // EXACTLY uses the parent's size even when it is smaller than desired, and then
            // content may be clipped. AT_MOST takes the smaller value, and UNSPECIFIED uses the
            // desired size.
            MeasureSpec.EXACTLY -> widthSize
            MeasureSpec.AT_MOST -> min(desiredWidth, widthSize)
            else -> desiredWidth
        }

        val finalHeight = when (heightMode) {
            MeasureSpec.EXACTLY -> heightSize
            MeasureSpec.AT_MOST -> min(desiredHeight, heightSize)
            else -> desiredHeight
        }

        lastMeasuredWidth = finalWidth
        lastMeasuredHeight = finalHeight
        setMeasuredDimension(finalWidth, finalHeight)
    }

    /**
     * 根据XML中的尺寸约束计算合适的半径
     */
    private fun calculateRadiusFromConstraints(
        widthMeasureSpec: Int, heightMeasureSpec: Int,
        topTitleH: Float
    ): Float {
        // This inverts onMeasure's size formula to find the largest radius that fits. The two
        // factors assume an unclamped tick height and a padScale of 1, so the fit is approximate
        // otherwise.
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)

        // 宽度与半径之比：2 × (1 + 2 × 刻度距离比例 + 2 × 刻度高度比例)
        val baseFactor = 2.3996f
        // 基于宽度约束计算的理论最大半径
        val radiusByWidth = when (widthMode) {
            // Example: 300px wide gives 300 / 2.3996 = 125.0. UNSPECIFIED width imposes no limit.
            MeasureSpec.EXACTLY -> widthSize / baseFactor
            MeasureSpec.AT_MOST -> widthSize / baseFactor
            else -> Float.MAX_VALUE
        }

        val radiusByHeight = when (heightMode) {
            MeasureSpec.EXACTLY,
            MeasureSpec.AT_MOST -> {
                // 高度与半径之比：2 × (1 + 顶部标题间距比例)
                val availableFactor = 2.4434f
                // Space left for the arc after the title. It can be negative when the title is
                // taller than the height limit, and the 20dp floor below then applies.
                val availableHeight = heightSize - topTitleH
                availableHeight / availableFactor
            }
            else -> Float.MAX_VALUE
        }

        // 取最严格的约束
        val theoreticalRadius = min(radiusByWidth, radiusByHeight)

        // Float.MAX_VALUE survives only when both dimensions are UNSPECIFIED. In that case the
        // default 63.25dp radius is used. Otherwise the radius is at least 20dp.
        return if (theoreticalRadius != Float.MAX_VALUE) {
            max(theoreticalRadius, dp(context, 20f)) // 确保最小半径
        } else {
            dp(context, DEFAULT_KNOB_RADIUS)
        }
    }

    /**
     * Layout can give a size different from the one measured. In auto-radius mode the radius is
     * then refit to the actual size.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // 只有在非用户指定半径时才自适应调整
        if (!isUserSetRadius && w > 0 && h > 0) {
            // Only a size that differs from the last known one triggers refitting. Together with
            // the 2px tolerance below, this stops the posted relayout from looping.
            if (w != lastMeasuredWidth || h != lastMeasuredHeight) {
                val newRadius = calculateRadiusFromActualSize(w, h, getTextHeight(topTitlePaint))
                // A change of more than 2px updates the stored size and radius, then posts a
                // relayout so onMeasure sizes the view again with the new radius.
                if (abs(newRadius - knobRadiusPx) > 2f) {
                    knobRadiusPx = newRadius
                    lastMeasuredWidth = w
                    lastMeasuredHeight = h
                    // requestLayout is posted because it cannot run synchronously inside the
                    // layout pass. The centre is set from the new radius before the early return.
                    centerX = w / 2f
                    centerY = h - knobRadiusPx
                    post { requestLayout() } // 延迟触发重新布局
                    return
                }
            }
        }

        // 中心点位置：水平居中，垂直方向位于底部半圆的圆心
        centerX = w / 2f
        // Centre used by all drawing and hit tests. Example: h = 260 and radius 100 give centerY =
        // 160.
        centerY = h - knobRadiusPx
    }

    /**
     * 根据实际View尺寸计算半径
     */
    private fun calculateRadiusFromActualSize(width: Int, height: Int, topTitleH: Float): Float {
        // The same two factors as calculateRadiusFromConstraints, applied to the real size.
        // Example: 300×200 with title height 30 gives min(125.0, 170 / 2.4434 = 69.6) = 69.6, then
        // a floor of 20dp.
        val baseFactor = 2.3996f
        val maxRadiusByWidth = width / baseFactor
        val availableFactor = 2.4434f
        val availableHeight = height - topTitleH
        val maxRadiusByHeight =  availableHeight / availableFactor

        val theoreticalMaxRadius = min(maxRadiusByWidth, maxRadiusByHeight)
        // A non-positive result, where the title is at least as tall as the view, falls back to
        // the default radius instead of the 20dp floor.
        return if (theoreticalMaxRadius > 0) {
            max(theoreticalMaxRadius, dp(context, 20f))
        } else {
            dp(context, DEFAULT_KNOB_RADIUS)
        }
    }
    //+-+-+-+-+-+-+-+-+ End:测量与布局 -+-+-+-+-+-+-+-+=========

    // ======== 绘制实现-+-+-+-+-+-+-+-+ 绘制实现 -+-+-+-+-+-+-+-+=========
    override fun onDraw(canvas: Canvas) {
        // Paint order sets overlap: background first, then ticks, labels, indicator and title
        // last.
        super.onDraw(canvas)

        // 绘制背景图片（根据usable状态选择不同图片）
        drawBackgroundImage(canvas)
        // 绘制刻度
        drawScales(canvas)
        // 绘制文本标签
        drawTextLabels(canvas)
        // 绘制进度指示器
        if (knobEnabled) {
            // A disabled knob shows no indicator, and the ticks all use the inactive paint.
            drawIndicator(canvas)
        }
        //绘制顶部标题
        drawTopTitle(canvas)
    }

    /**
     * 绘制背景图片（根据usable状态选择不同图片）
     */
    private fun drawBackgroundImage(canvas: Canvas) {
        // 根据knobEnabled状态选择对应的图片
        val drawable = if (knobEnabled) backgroundImageNormalDrawable else backgroundImageDisabledDrawable

        drawable?.let {
            // 计算图片区域（正方形，直径等于圆环直径）
            val diameter = (knobRadiusPx * 2f).toInt()
            // The image is a square of side equal to the knob diameter, centred on the knob
            // centre. Its upper half is behind the arc and its lower half reaches the bottom edge.
            val left = (centerX - diameter / 2f).toInt()
            val top = (centerY - diameter / 2f).toInt()

            // 设置图片边界
            it.setBounds(left, top, left + diameter, top + diameter)

            // 绘制图片
            it.draw(canvas)
        }
    }

    /**
     * 绘制刻度线（考虑用户旋转状态）
     */
    private fun drawScales(canvas: Canvas) {
        // Tick count is two-thirds of the radius in dp, truncated. For example 63.25dp gives 42,
        // drawn as 43 ticks from 0 to 42, one every 180/42 degrees.
        val arcDiameter = knobRadiusPx * 2f

        // 动态计算刻度高度（根据旋钮大小自适应）
        val calculatedScaleHeight = calculateScaleHeight(arcDiameter)

        // 刻度区域参数
        val scaleDistance = arcDiameter * SCALE_DISTANCE_RATIO

        // Ticks start scaleDistance outside the arc and extend outward by the clamped tick height.
        val scaleInnerRadius = knobRadiusPx + scaleDistance
        val scaleOuterRadius = scaleInnerRadius + calculatedScaleHeight

        // 根据旋钮半径（dp）计算刻度数量
        val scaleCount = (knobRadiusPx / context.resources.displayMetrics.density * 2f / 3f).toInt()

        // 根据当前旋转角度计算需要激活的刻度数量
        val activeScaleCount = ((currentAngle + 180f) / 180f * (scaleCount + 1)).toInt()

        // Lit ticks: ((angle + 180) / 180 × 43) truncated with 42 intervals. At -90 that gives 21,
        // so ticks 0..20 are lit. At 0 all 43 are lit, and at -180 none are.
        for (i in 0..scaleCount) {
            // i / scaleCount spreads ticks evenly from startAngle to startAngle + angleRange,
            // including both ends.
            val angle = startAngle + (i.toFloat() / scaleCount) * angleRange
            val angleRad = Math.toRadians(angle.toDouble())
            val startX = centerX + scaleInnerRadius * cos(angleRad).toFloat()
            val startY = centerY + scaleInnerRadius * sin(angleRad).toFloat()
            val endX = centerX + scaleOuterRadius * cos(angleRad).toFloat()
            val endY = centerY + scaleOuterRadius * sin(angleRad).toFloat()

            // 根据激活状态选择画笔样式
            val paint = if (knobEnabled && i < activeScaleCount) scalePaint else scaleInactivePaint

            // 绘制刻度线
            canvas.drawLine(startX, startY, endX, endY, paint)
        }
    }

    /**
     * 动态计算刻度高度，根据旋钮大小自适应
     */
    private fun calculateScaleHeight(arcDiameter: Float): Float {
        // 基于旋钮直径的比例计算刻度高度
        val calculatedHeight = arcDiameter * SCALE_HEIGHT_RATIO * padScale

        // 添加最小和最大限制，防止过小或过大
        val minHeight = dp(context, SCALE_MIN_HEIGHT * padScale)
        val maxHeight = dp(context, SCALE_MAX_HEIGHT * padScale)

        // Example with density 3 and padScale 1: limits are 9..15px. Diameter 300 gives 14.34,
        // which is kept, while diameter 150 gives 7.17, which is raised to 9.
        return calculatedHeight.coerceIn(minHeight, maxHeight)
    }

    /**
     * 绘制文本标签（在弧形端点外侧）
     */
    private fun drawTextLabels(canvas: Canvas) {
        // 应用标签偏移
        val textY = centerY - (textPaint.ascent() + textPaint.descent()) / 2 + tagOffsetY

        // 左侧标签（在最小值端点外侧）
        val leftX = centerX - knobRadiusPx - textPaint.measureText(leftTag) / 2 + tagOffsetX
        // With center alignment, the label's right edge touches the arc's left end at centerX -
        // radius. A positive offsetX moves the left label right and the right label left, so both
        // move inward together. textY centres the text on centerY and then adds offsetY.
        canvas.drawText(leftTag, leftX, textY, textPaint)

        // 右侧标签（在最大值端点外侧）
        val rightX = centerX + knobRadiusPx + textPaint.measureText(rightTag) / 2 - tagOffsetX
        // Mirror of the left label: its left edge starts at the arc's right end, and offsetX is
        // subtracted.
        canvas.drawText(rightTag, rightX, textY, textPaint)
    }

    /**
     * 绘制圆形进度指示器
     */
    private fun drawIndicator(canvas: Canvas) {
        canvas.save()
        // The canvas is rotated so the bar can always be drawn pointing straight up. Rotating by
        // angle + 90 turns -90 (up) into no rotation, and turns -180 into a 90° counter-clockwise
        // turn so the bar points left.
        canvas.translate(centerX, centerY)

        // 计算指示器位置（在圆环内侧）
        canvas.rotate(currentAngle + 90f)  // 旋转到实际角度
        // Despite its name this holds the diameter, so the height and the edge distance below are
        // ratios of the diameter.
        val radius = knobRadiusPx * 2f
        // 绘制圆角矩形指示器主体
        val indicatorWidth = dp(context, INDICATOR_WIDTH * padScale)
        val indicatorHeight = radius * INDICATOR_HEIGHT_RATIO * padScale
        val indicatorRadius = dp(context, INDICATOR_RADIUS * padScale)

        // 应用距离弧边缘的距离
        val distanceFromEdge = radius * INDICATOR_DISTANCE_RATIO
        // In the rotated frame the bar starts just inside the arc rim, at distanceFromEdge below
        // the top point, and runs toward the centre by indicatorHeight.
        val rectTop = -knobRadiusPx + distanceFromEdge
        val rectBottom = rectTop + indicatorHeight
        canvas.drawRoundRect(
            RectF(
                -indicatorWidth / 2,
                rectTop,
                indicatorWidth / 2,
                rectBottom
            ),
            indicatorRadius, indicatorRadius, indicatorPaint
        )

        canvas.restore()
    }

    /**
     * 绘制顶部标题
     */
    private fun drawTopTitle(canvas: Canvas) {
        // 优先使用外部自定义格式化逻辑
        val title = titleFormatter?.invoke(this, currentPercent, currentValue) ?: topTitle

        if (title.isNotEmpty()) {
            val arcDiameter = knobRadiusPx * 2f
            val titleSpacing = arcDiameter * TOP_TITLE_MARGIN_RATIO
            // Centres the title vertically in the band from the top of the view down to the arc
            // top minus the title spacing. The ascent and descent term converts the band midpoint
            // into a text baseline.
            val titleY = (centerY - knobRadiusPx  - titleSpacing) / 2 -
                    (topTitlePaint.ascent() + topTitlePaint.descent()) / 2
            canvas.drawText(title, centerX, titleY, topTitlePaint)
        }
    }
//+-+-+-+-+-+-+-+-+ end:绘制实现 -+-+-+-+-+-+-+-+=========


    /**
     * 获取文本高度
     */
    private fun getTextHeight(paint: Paint): Float {
        val fm = paint.fontMetrics
        // Full line height (ascent is negative), used both for sizing the view and for the radius
        // fit.
        return fm.descent - fm.ascent
    }

    // ======== 触摸事件处理===== 触摸事件处理 ===========++++++
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // 不检查usable状态，禁用时也能响应点击事件
        return when (event.action) {
            // The down position is remembered for the click-distance test in handleTouchUp.
            // Returning false here means the view receives no further events of this gesture.
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downY = event.y
                handleTouchDown(event.x, event.y)
            }
            MotionEvent.ACTION_MOVE -> {
                handleTouchMove(event.x, event.y)
            }
            // A cancel is handled like an up, so the end callback still fires and the drag state
            // is reset.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                handleTouchUp(event.x, event.y)
            }
            else -> false
        }
    }

    /**
     * 处理按下事件
     */
    private fun handleTouchDown(x: Float, y: Float): Boolean {
        // 当usable为false时，不处理旋转拖动事件，但继续使用其他触摸事件
        if (!knobEnabled) {
            // A disabled knob never drags, but it still accepts the gesture when the down lands on
            // the knob, so a tap can re-enable it through click-to-toggle.
            return isTouchingKnob(x, y)
        }

        // The hit area is the full circle of knob radius, including the lower half below the arc.
        if (isTouchingKnob(x, y)) {
            isDragging = true
            lastTouchAngle = calculateAngle(x, y)
            // Stops a scrolling parent from taking over the gesture while the knob is dragged. It
            // is requested again on every move and released on up.
            parent?.requestDisallowInterceptTouchEvent(true)
            startListener?.invoke(this, currentPercent, currentValue)
            return true
        }
        return false
    }

    /**
     * 处理移动事件
     */
    private fun handleTouchMove(x: Float, y: Float): Boolean {
        // 当usable为false时，不处理旋转移动事件
        if (!isDragging) return false

        val currentTouchAngle = calculateAngle(x, y)
        parent?.requestDisallowInterceptTouchEvent(true)

        val angleDelta = calculateAngleDelta(lastTouchAngle, currentTouchAngle)
        // Example: the last touch at 170° and the current touch at -170° give a raw difference of
        // -340, wrapped to +20. The resulting angle is clamped to -180..0, so dragging past an end
        // just holds it there.
        val newAngle = constrainAngle(currentAngle + angleDelta)

        if (newAngle != currentAngle) {
            currentAngle = newAngle
            updateValueFromAngle()
            invalidate()
            changeListener?.invoke(this, currentPercent, currentValue, true)
        }

        // Updated even when the angle did not change, so motion beyond an end is not stored up and
        // replayed on the way back.
        lastTouchAngle = currentTouchAngle
        return true
    }

    /**
     * 处理抬起事件
     */
    private fun handleTouchUp(x: Float, y: Float): Boolean {
        val wasDragging = isDragging
        val distance = sqrt((x - downX).pow(2) + (y - downY).pow(2))
        // Distance is measured from down to up only. A drag that returns close to its start still
        // counts as a click.
        val isClick = distance < dragThreshold

        if (isClick && isTouchingKnob(x, y) && clickToToggleEnabled) {
            // 点击事件已经在handleClickEvent中处理，这里不需要重复调用
        }

        // 只有在用户确实交互过时才触发end回调
        if (isDragging) {
            // Fires whether or not any move actually changed the value.
            endListener?.invoke(this, currentPercent, currentValue)
        }

        // The up point must also be on the knob. handleClickEvent toggles only when
        // click-to-toggle is on, and performClick runs either way.
        if (isClick && isTouchingKnob(x, y)) {
            handleClickEvent()
            performClick() // 安卓标准点击事件
        }

        if (isDragging) {
            parent?.requestDisallowInterceptTouchEvent(false)
        }

        isDragging = false
        // Consumes the up when a drag was active or the touch was a tap.
        return wasDragging || isClick
    }

    /**
     * 处理点击事件（切换usable状态）
     */
    private fun handleClickEvent() {
        if (clickToToggleEnabled) {
            val newUsableState = !knobEnabled
            // Goes through the overridden setEnabled, which also updates knobEnabled, the
            // indicator colour and redraws. The listener is then told the new state.
            isEnabled = newUsableState
            enableStateChangeListener?.invoke(this, newUsableState)
        }
    }

    /**
     * 重写performClick以支持无障碍服务
     */
    override fun performClick(): Boolean {
        // 调用super以确保无障碍功能正常工作
        super.performClick()
        // Always reports that the click was handled, whatever the super call returned.
        return true
    }

    /**
     * 检测触摸位置是否在旋钮上
     */
    private fun isTouchingKnob(x: Float, y: Float): Boolean {
        val distance = sqrt((x - centerX).pow(2) + (y - centerY).pow(2))
        // Points exactly on the rim count as on the knob.
        return distance <= knobRadiusPx
    }

    /**
     * 计算触摸角度
     * @return 角度范围-180到180
     */
    private fun calculateAngle(x: Float, y: Float): Float {
        // The result is in -180..180 with y pointing down, so angles above the centre are
        // negative, matching the knob's -180..0 range.
        val deltaX = x - centerX
        val deltaY = y - centerY
        // atan2返回范围是-180度到180度
        return Math.toDegrees(atan2(deltaY.toDouble(), deltaX.toDouble())).toFloat()
    }

    /**
     * 计算角度差值，处理角度边界问题
     */
    private fun calculateAngleDelta(lastAngle: Float, currentAngle: Float): Float {
        // Wrapping keeps a crossing of the ±180 seam from looking like a near-full turn. The ±90
        // clamp limits how far a single event can move the knob.
        var delta = currentAngle - lastAngle

        // 处理角度边界问题
        if (delta > 180) {
            delta -= 360
        } else if (delta < -180) {
            delta += 360
        }

        // 限制最大角度差，防止快速滑动时跳跃
        return delta.coerceIn(-90f, 90f)
    }

    /**
     * 根据当前值更新角度
     */
    private fun updateAngleFromValue() {
        // 全程先计算百分比
        val percent = if (maxValue == minValue) {
            // An empty range pins the knob to the left end instead of dividing by zero.
            0f
        } else {
            ((currentValue - minValue) / (maxValue - minValue)).coerceIn(0f, 1f)
        }
        // 百分比 → 角度
        currentAngle = startAngle + percent * angleRange
    }

    /**
     * 根据当前角度获取百分比
     */
    private val currentPercent: Float
        get() = (currentAngle - startAngle) / angleRange * 100f


    /**
     * 根据角度更新数值
     */
    private fun updateValueFromAngle() {
        // 先得到当前角度所占比例
        val percent = (currentAngle - startAngle) / angleRange
        // 比例 → 数值
        var targetValue = minValue + percent * (maxValue - minValue)
        // Example: range -60..0 at angle -45 gives percent 0.75 and value -15, which is then
        // snapped to step.
        targetValue = targetValue.coerceIn(minValue, maxValue)
        // 按步长四舍五入
        currentValue = roundToStep(targetValue, step)
    }

    /**
     * 四舍五入到步长
     *
     * 示例：
     * value=100.1, step=0.1 → 100.1 (保留一位小数)
     * value=100.15, step=0.1 → 100.2 (四舍五入保留一位)
     * value=100.14, step=0.1 → 100.1
     * value=100.15, step=0.01 → 100.15 (保留两位小数)
     * value=100.12, step=0.01 → 100.12
     */
    private fun roundToStep(value: Float, step: Float): Float {
        // A zero or negative step, or a non-finite value or step, returns the value unchanged.
        if (step <= 0) return value

        // 边界检查：防止极端值导致BigDecimal问题
        if (value.isInfinite() || value.isNaN() || step.isInfinite() || step.isNaN()) {
            return value
        }

        // Decimal places come from the step's string form, so step 1f ("1.0") keeps one place and
        // 0.5 also keeps one. Example: 2.3 with step 0.5 gives 4.600, which rounds to 5, times 0.5
        // is 2.5. HALF_UP rounds ties away from zero, so -12.5 steps become -13.
        return try {
            // 使用字符串构造BigDecimal，避免精度丢失
            val valueBD = createBigDecimalSafely(value)
            val stepBD = createBigDecimalSafely(step)

            // 计算步长的小数位数
            val scale = stepBD.scale().coerceAtLeast(0)

            // 计算商，保留更多小数位进行四舍五入
            val quotient = valueBD.divide(stepBD, (scale + 2).coerceAtMost(10), RoundingMode.HALF_UP)
            // 四舍五入到整数
            val rounded = quotient.setScale(0, RoundingMode.HALF_UP)
            // 乘以步长得到结果
            val result = rounded.multiply(stepBD)

            // 设置最终精度
            result.setScale(scale, RoundingMode.HALF_UP).toFloat()
        } catch (e: Exception) {
            // On any arithmetic failure the unrounded value is returned and only a debug log is
            // written.
            LogUtil.d(TAG) { "roundToStep failed: ${e.message}" }
            value
        }
    }

    /**
     * 安全地创建BigDecimal，处理浮点数特殊情况
     */
    private fun createBigDecimalSafely(value: Float): BigDecimal {
        // 使用String构造，避免浮点数精度问题
        val valueStr = value.toString()
        // 处理科学计数法
        return if (valueStr.contains('E') || valueStr.contains('e')) {
            // Float.toString uses exponent notation for very large or very small magnitudes. Those
            // values are widened to double first, so their scale can be larger than the digits a
            // person would write.
            BigDecimal.valueOf(value.toDouble())
        } else {
            BigDecimal(valueStr)
        }
    }

    /**
     * 动画到指定值
     */
    private fun animateToValue(targetValue: Float) {
        // 如果正在动画到相同目标值，直接返回
        if (currentAnimatingToValue == targetValue && valueAnimator?.isRunning == true) {
            // Calling again with the same target while it is still running keeps the current
            // animation instead of restarting its timing.
            return
        }

        // 取消之前的动画
        valueAnimator?.cancel()

        // 记录当前动画目标
        currentAnimatingToValue = targetValue

        // 获取当前真实状态
        val fromValue = currentValue
        // Start values are captured at call time. Retargeting during an animation continues from
        // the in-flight value and angle instead of snapping back.
        val fromAngle = currentAngle

        // 计算真实从当前角度到目标角度的差，考虑最短路径
        val toPercent = if (maxValue == minValue) 0f else (targetValue - minValue) / (maxValue - minValue) * 100f
        val clampedToPercent = toPercent.coerceIn(0f, 100f)
        var angleDelta = ((clampedToPercent / 100f) * angleRange + startAngle) - fromAngle

        // 确保总是选择最短的路径
        if (angleDelta > 180) {
            angleDelta -= 360
        } else if (angleDelta < -180) {
            angleDelta += 360
        }

        //  如果起始值和目标值相同，直接完成，无需动画
        if (abs(targetValue - fromValue) < 0.001f) {  // 值几乎相等，跳过动画
            // The target is cleared because no animator is started. The animator cancelled above
            // already fired its own cancel callback.
            currentAnimatingToValue = null
            return
        }

        // Each frame snaps the value to step but moves the angle linearly. The indicator glides
        // while the reported value changes in whole steps. The DecelerateInterpolator has already
        // shaped animatedValue.
        valueAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = animationDuration
            interpolator = DecelerateInterpolator()

            addUpdateListener { animator ->
                val progress = animator.animatedValue as Float

                // 从真实的当前状态开始平滑过渡
                val easedProgress = progress

                // 线性插值计算当前值和角度
                currentValue = roundToStep(fromValue + (targetValue - fromValue) * easedProgress, step)
                // Example: from -60 at -180° to -15 at -45°, halfway through the progress the
                // value is -37.5 snapped to step, and the angle is -112.5°.
                currentAngle = constrainAngle(fromAngle + angleDelta * easedProgress)

                invalidate()
                // Animation frames report the change flag as false, like setValue and
                // setValueImmediately.
                changeListener?.invoke(this@RotaryKnobView, currentPercent, currentValue, false)
            }

            // 确保动画完成后清除当前动画目标状态
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    currentAnimatingToValue = null
                }

                override fun onAnimationCancel(animation: Animator) {
                    currentAnimatingToValue = null
                }
            })

            start()
        }
    }

    /**
     * 平滑过渡到目标值
     */
    fun setValue(value: Float) {
        // Clamp first, then snap. With range -60..0 and step 1, 5.4 becomes 0, and -12.6 becomes
        // -13.
        val newValue = value.coerceIn(minValue, maxValue)
        val roundedValue = roundToStep(newValue, step)
        // An unchanged value still notifies listeners and redraws, so callers can rely on one
        // callback per call.
        if (roundedValue == currentValue) {
            // 如果值相同，至少确保触发change回调
            changeListener?.invoke(this, currentPercent, currentValue, false)
            invalidate()
            return
        }
        // The angle is derived inside the animation, not by updateAngleFromValue.
        animateToValue(roundedValue)
    }

    /**
     * 直接跳转到指定值，无平滑过渡动画
     */
    fun setValueImmediately(value: Float) {
        // Same clamping, rounding and same-value handling as setValue, but without the animation.
        val newValue = value.coerceIn(minValue, maxValue)
        val roundedValue = roundToStep(newValue, step)
        if (roundedValue == currentValue) {
            // 如果值相同，至少确保触发change回调
            changeListener?.invoke(this, currentPercent, currentValue, false)
            invalidate()
            return
        }
        // 取消动画
        valueAnimator?.cancel()

        // 直接设置值
        currentValue = roundedValue
        // Cancelling first stops a running animation from overwriting these values on its next
        // frame.
        updateAngleFromValue()
        invalidate()

        // 触发change回调
        changeListener?.invoke(this, currentPercent, currentValue, false)
    }

    /**
     * 获取当前值
     */
    fun getValue(): Float = currentValue

    /** The value as a property, for the callers that read and set it that way; setting animates. */
    var value: Float
        /**
         * Named valueProperty on the JVM so the accessors do not clash with the explicit getValue
         * and setValue(Float) functions. Java callers see valueProperty().
         */
        @JvmName("valueProperty") get() = getValue()
        @JvmName("valueProperty") set(value) = setValue(value)

    /**
     * 设置数值范围
     */
    fun setValueRange(min: Float, max: Float) {
        // Equal or reversed bounds throw IllegalArgumentException before any state changes.
        require(min < max) { "最小值必须小于最大值" }
        minValue = min
        maxValue = max
        // The angle is updated for the current value in the new range first, so the knob moves at
        // once. setValue then clamps the value and may animate it. Example: range -60..0 at -30
        // (-90°) changed to -30..30 puts the angle at -180 immediately.
        updateAngleFromValue()
        setValue(currentValue.coerceIn(min, max))
    }

    /**
     * 设置步长
     */
    fun setStep(step: Float) {
        // The lower bound of 0.001 keeps a step set here from reaching roundToStep's pass-through
        // case.
        this.step = step.coerceAtLeast(0.001f)
        // Snaps the current value to the new step, animating if it changes.
        setValue(currentValue) // 重新计算当前值以对齐步长
    }

    /**
     * 设置顶部标题
     */
    fun setTopTitle(title: String) {
        this.topTitle = title
        invalidate()
    }

    /**
     * 设置左侧标签
     */
    fun setLeftTag(tag: String) {
        leftTag = tag
        invalidate()
    }

    /**
     * 设置右侧标签
     */
    fun setRightTag(tag: String) {
        rightTag = tag
        invalidate()
    }

    /**
     * 设置文本标签偏移
     * @param offsetX X轴偏移（px，正值向右，负值向左）
     * @param offsetY Y轴偏移（px，正值向下，负值向上）
     */
    fun setTagOffset(offsetX: Float, offsetY: Float) {
        this.tagOffsetX = offsetX
        this.tagOffsetY = offsetY
        invalidate()
    }

    /**
     * 动态调整旋钮半径
     * @param radiusDp 半径显示dp单位
     */
    fun setKnobRadius(radiusDp: Float) {
        val radiusPx = dp(context, radiusDp)
        // An unchanged radius returns before the radius mode is switched.
        if (knobRadiusPx == radiusPx) return
        knobRadiusPx = radiusPx  // 用户指定半径
        // Fixed-radius mode disables automatic fitting from then on. requestLayout remeasures, and
        // onSizeChanged moves the centre.
        isUserSetRadius = true   // 标记为用户控制
        requestLayout()
    }

    /**
     * 获取当前半径（dp单位）
     */
    fun getKnobRadius(): Float {
        // Converts back from px using the current density.
        return knobRadiusPx / context.resources.displayMetrics.density
    }

    /**
     * 动态设置旋控制usable状态时的背景图片
     */
    fun setBackgroundImageNormalDrawable(drawable: Drawable?) {
        this.backgroundImageNormalDrawable = drawable
        invalidate()
    }

    /**
     * 动态设置控件不可usable状态时的背景图片
     */
    fun setBackgroundImageDisabledDrawable(drawable: Drawable?) {
        this.backgroundImageDisabledDrawable = drawable
        invalidate()
    }

    /**
     *  点击旋转开关
     */
    fun setClickToToggleEnabled(enabled: Boolean) {
        // No redraw is needed because this only affects how the next tap is handled.
        clickToToggleEnabled = enabled

    }

    /**
     * 获取用户点击是否可以切换旋转状态
     */
    fun isClickToToggleEnabled(): Boolean {
        return clickToToggleEnabled
    }

    /**
     * 设置控件的可旋转状态
     */
    override fun setEnabled(enabled: Boolean) {
        // The View enabled state and knobEnabled are kept equal here. knobEnabled alone decides
        // dragging, tick colours, indicator visibility and the background image.
        super.setEnabled(enabled)
        knobEnabled = enabled
        updateIndicatorColorByState()
        invalidate() // 触发重绘以更新背景图片和进度指示器颜色
    }

    /**
     * 获取控件的可旋转状态
     */
    fun getEnable(): Boolean {
        // Reads knobEnabled, which setEnabled keeps equal to isEnabled.
        return knobEnabled
    }



    /**
     * 获取变化回调
     */
    fun getChangeListener(): ((RotaryKnobView, Float, Float, Boolean) -> Unit)? {
        return changeListener
    }

    fun setChangeListener(changeListener: ((RotaryKnobView, Float, Float, Boolean) -> Unit)?) {
        // Called with the percent and value after each change, and with a flag that is true only
        // for drag moves.
        this.changeListener = changeListener
    }

    /**
     * 获取开始回调
     */
    fun getStartListener(): ((RotaryKnobView, Float, Float) -> Unit)? {
        return startListener
    }

    fun setStartListener(startListener: ((RotaryKnobView, Float, Float) -> Unit)?) {
        this.startListener = startListener
    }

    /**
     * 获取结束回调
     */
    fun getEndListener(): ((RotaryKnobView, Float, Float) -> Unit)? {
        return endListener
    }

    fun setEndListener(endListener: ((RotaryKnobView, Float, Float) -> Unit)?) {
        this.endListener = endListener
    }

    /**
     * 获取usable状态变化回调
     */
    fun getEnableStateChangeListener(): ((RotaryKnobView, Boolean) -> Unit)? {
        return enableStateChangeListener
    }

    fun setEnableStateChangeListener(enableStateChangeListener: ((RotaryKnobView, Boolean) -> Unit)?) {
        this.enableStateChangeListener = enableStateChangeListener
    }

    fun getTitleFormatter(): ((RotaryKnobView, Float, Float) -> String)? {
        return titleFormatter
    }

    /**
     * 设置顶部标题的自定义格式化回调
     */
    fun setTitleFormatter(titleFormatter: ((RotaryKnobView, Float, Float) -> String)?) {
        // Takes effect on the next draw. Passing null goes back to the static topTitle.
        this.titleFormatter = titleFormatter
    }

    /**
     * 清理资源
     */
    override fun onDetachedFromWindow() {
        // Cancelling fires the animator's cancel callback, and the fields are cleared so no
        // finished animation is kept after detach.
        super.onDetachedFromWindow()
        // 取消并清理动画资源
        valueAnimator?.cancel()
        valueAnimator = null
        currentAnimatingToValue = null
    }

    /**
     * 确保角度在有效范围内（-180度到0度）
     */
    private fun constrainAngle(angle: Float): Float {
        // Clamps to the knob's arc. Angles past the right end become 0 and angles past the left
        // end become -180.
        return when {
            angle > 0f -> 0f
            angle < -180f -> -180f
            else -> angle
        }
    }
}
