package com.syralix.sound.ui_component.equalizer.control

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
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

import com.syralix.sound.ui_component.R
import com.syralix.sound.ui_component.util.dp
import com.syralix.sound.ui_component.util.sp
import com.syralix.util.LogUtil

import java.math.BigDecimal
import java.math.RoundingMode
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * 旋转滑块视图
 * 
 * 提供半圆形的旋转滑块控件，支持指示器和进度条的独立控制。
 * 滑块范围为上半圆(-180度到0度，正上方为-90度)。
 * 
 * 布局结构(从外到内):
 * 1. 背景图片(底层)
 * 2. -60/0.0文字标签
 * 3. 圆圈-180度进度条
 * 4. 圆圈-90度指示线条及进度
 * 5. 底部文字
 * 6. 上方指示器文字
 * 
 * 支持的XML属性:
 * - rotarySliderShowProgressBar: 是否显示进度条，默认false
 * - rotarySliderLeftTag: 左侧标签文字，默认"-60"
 * - rotarySliderRightTag: 右侧标签文字，默认"0.0"  
 * - rotarySliderBackgroundImageNormal: 正常状态背景图片
 * - rotarySliderBackgroundImageDisabled: 禁用状态背景图片
 * - rotarySliderTagOffsetX: 标签x轴偏移量，默认0dp
 * - rotarySliderTagOffsetY: 标签y轴偏移量，默认0dp
 * - android:enabled: 是否启用，默认true
 * - rotarySliderClickToToggleEnabled: 是否启用点击切换启用状态，默认false
 * - rotarySliderSizeType: 尺寸类型(0:常规 1:大)，默认0
 * - rotarySliderShowBottomText: 是否显示底部文字，默认false
 * - rotarySliderBottomTextFormat: 底部文字格式，使用%s格式化指示器值
 * - rotarySliderShowTopText: 是否显示上方文字，默认false
 * - rotarySliderTopIndicatorText: 上方指示器文字
 * - rotarySliderTopProgressTextFormat: 上方进度条文字格式，使用%s格式化进度值
 * - rotarySliderTopProgressTitle: 上方进度条标题文字，显示在进度值左侧
 * - rotarySliderTopIndicatorUseCustomText: 上方指示器是否使用自定义文字，默认false
 * - rotarySliderTopIndicatorCustomText: 上方指示器自定义文字内容
 * - rotarySliderTopProgressUseCustomText: 上方进度条是否使用自定义文字，默认false
 * - rotarySliderTopProgressCustomText: 上方进度条自定义文字内容
 * 
 * 数值控制属性:
 * - rotarySliderIndicatorMinValue: 指示器最小值，默认-60
 * - rotarySliderIndicatorMaxValue: 指示器最大值，默认0
 * - rotarySliderIndicatorCurrentValue: 指示器当前值，默认-60
 * - rotarySliderIndicatorStep: 指示器步进值，默认1
 * - rotarySliderProgressMinValue: 进度条最小值，默认-60
 * - rotarySliderProgressMaxValue: 进度条最大值，默认0
 * - rotarySliderProgressCurrentValue: 进度条当前值，默认-60
 * - rotarySliderProgressStep: 进度条步进值，默认1
 * 
 * 滑动交互功能:
 * - 背景区域滑动：只移动指示器，不影响进度条
 * - 进度条滑块滑动：只移动进度条，不影响指示器
 * - 支持滑动结束回调
 * - 支持开始滑动回调
 * - 正确的事件拦截，避免与父View滑动冲突
 * - 数值控制功能：支持设置和获取指示器值、范围、步长
 * - 带动画过渡的数值设置：setIndicatorValue/setProgressValue 支持平滑动画
 * 
 */
class RotarySliderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Every size constant below is passed to dp() or sp() at the point of use, so layout, drawing
     * and hit tests recompute their sizes on each call instead of caching them.
     */
    companion object {
        private const val TAG = "RotarySliderView"
        
        // 尺寸类型常量
        const val SIZE_TYPE_NORMAL = 0
        /**
         * These are the values accepted by setSizeType and the size-type attribute; onMeasure
         * treats any other number like SIZE_TYPE_NORMAL.
         */
        const val SIZE_TYPE_LARGE = 1

        // 默认尺寸(dp)
        private const val DEFAULT_SIZE_WITH_PROGRESS = 159.5f // 进度条大直径

        // 背景图片尺寸
        private const val BACKGROUND_SIZE = 126.5f

        // 进度条相关常量
        private const val PROGRESS_TRACK_SIZE = 136.5f // 进度条轨道直径
        /**
         * The track stroke is one unit wider than the progress stroke drawn over it, so a thin
         * edge of the track shows along both sides of the progress arc.
         */
        private const val PROGRESS_TRACK_WIDTH = 4f // 进度条轨道宽度
        private const val PROGRESS_WIDTH = 3f // 进度条线条宽度

        // 标签相关常量
        private const val TEXT_SIZE = 11f // 文字大小 

        // 底部文字相关常量
        private const val BOTTOM_TEXT_SIZE = 13f // 底部文字大小
        private const val BOTTOM_TEXT_MARGIN = 8f // 底部文字距离下方的距离

        // 上方文字相关常量
        private const val TOP_INDICATOR_TEXT_SIZE = 13f // 上方指示器文字大小
        private const val TOP_PROGRESS_TEXT_SIZE = 11f // 上方进度条文字大小
        private const val TOP_TEXT_LINE_SPACING = 2f // 上方两行文字之间的间距
        /**
         * This margin is subtracted from the background image's top edge, not the view's top edge,
         * so the top texts are anchored above the image.
         */
        private const val TOP_TEXT_MARGIN = 27f // 上方文字距离背景上边缘的距离

        // 指示器相关常量
        private const val INDICATOR_WIDTH = 5f // 指示线条宽度
        private const val INDICATOR_HEIGHT = 12f // 指示线条高度
        private const val INDICATOR_RADIUS = 8f // 指示线条圆角
        /**
         * The indicator bar runs outward from this distance to this distance plus
         * INDICATOR_HEIGHT, i.e. from 22.75 to 34.75 from the centre, along the indicator angle.
         */
        private const val INDICATOR_DISTANCE_FROM_CENTER = 22.75f // 指示线条距离圆心距离
        
        // 滑块圆形相关常量
        private const val THUMB_SIZE = 10f // 滑块圆形直径
        private const val THUMB_OUTER_RADIUS = 2f // 滑块圆形外圈半径
        private const val THUMB_INNER_RADIUS = 3f // 滑块圆形内圈半径
        /**
         * 68.25 is half of PROGRESS_TRACK_SIZE (136.5), so the thumb centre lies on the track arc
         * drawn by drawProgressTrack.
         */
        private const val THUMB_CENTER_DISTANCE = 68.25f // 滑块圆形距离中心距离
        
        // 文字标签位置常量
        private const val TEXT_MARGIN_TOP = 71.5f // 文字标签距离顶部距离
        
        // 滑动相关常量
        private const val THUMB_TOUCH_RADIUS = 27f // 滑块圆形滑动检测半径 27dp
    }

    // ==== 基础尺寸和位置 ====
    private var viewSize = 0f
    /**
     * The centre is set only in onSizeChanged; every drawing and hit-test method measures from it,
     * so they rely on a layout pass having run first.
     */
    private var centerX = 0f
    private var centerY = 0f
    
    // ==== 指示器相关属性 ====
    // 指示器配置 - 默认值
    private var showProgressBar = true // 默认显示进度条
    /**
     * The same default strings are repeated as fallbacks in initAttributes, so a missing attribute
     * leaves these labels unchanged.
     */
    private var leftTag = "-60" // 默认左标签
    private var rightTag = "0.0" // 默认右标签
    private var backgroundImageNormalDrawable: Drawable? = null // 默认不设置背景图片
    private var backgroundImageDisabledDrawable: Drawable? = null // 默认不设置禁用背景图片
    private var tagOffsetX = 0f // 默认标签x轴偏移
    private var tagOffsetY = 0f // 默认标签y轴偏移
    /**
     * This private copy of the enabled state is what drawing and touch handling read;
     * initAttributes loads it from android:enabled, and setEnabled updates it together with the
     * View's own flag.
     */
    private var isEnabled = true // 默认启用状态
    /**
     * When true, a tap inside the background disc flips the enabled state through
     * handleClickEvent, and indicatorEndListener is suppressed for that gesture.
     */
    private var clickToToggleEnabled = false // 默认不启用点击切换
    private var sizeType = SIZE_TYPE_NORMAL // 默认尺寸类型
    private var showBottomText = false // 默认不显示底部文字
    /**
     * A format with one %s slot, filled with formatValue of the indicator value; an empty string
     * makes drawBottomText draw nothing.
     */
    private var bottomTextFormat = "" // 底部文字格式
    private var showTopText = false // 默认不显示上方文字
    /**
     * drawTopText draws this string as it is, with no value substituted into it.
     */
    private var topIndicatorTextFormat = "" // 上方指示器文字格式
    /**
     * A format with one %s slot, filled with the formatted progress value on the second line of
     * the top text.
     */
    private var topProgressTextFormat = "" // 上方进度条文字格式
    private var topProgressTitle = "" // 上方进度条标题文字
    /**
     * When true, topIndicatorCustomText replaces the indicator's top text even if the custom text
     * is empty.
     */
    private var topIndicatorUseCustomText = false // 上方指示器是否使用自定义文字
    private var topIndicatorCustomText = "" // 上方指示器自定义文字
    private var topProgressUseCustomText = false // 上方进度条是否使用自定义文字
    private var topProgressCustomText = "" // 上方进度条自定义文字
    /**
     * Degrees in screen coordinates, where y grows downward, kept within -180..0: -180 points
     * left, -90 up and 0 right. initAttributes overwrites this default from the current value.
     */
    private var indicatorAngle = -90f // 中间竖直方向，带箭头的指示器
    
    // 数值控制属性
    private var indicatorMinValue = -60f // 指示器最小值
    private var indicatorMaxValue = 0f // 指示器最大值
    /**
     * This value pairs with indicatorAngle. Drag and setter paths clamp it to min..max and round
     * it to indicatorStep, while a value from XML is taken as given.
     */
    private var indicatorCurrentValue = -60f // 指示器当前值
    /**
     * The grid used by roundToStep; through its decimal places it also sets how many decimals
     * formatValue prints. setIndicatorStep keeps it at 0.001 or above.
     */
    private var indicatorStep = 1f // 指示器步进值
    
    // 画笔
    private val indicatorPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        style = Paint.Style.FILL
    }
    
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        // This initial colour is replaced in init and in setEnabled according to the enabled
        // state.
        color = Color.parseColor("#99FFFFFF") // 白色60%
        textSize = sp(context, TEXT_SIZE)
        textAlign = Paint.Align.CENTER
    }
    
    // ==== 进度条相关属性 ====
    // 进度条配置 - 默认值
    private var progressMinValue = -60f // 进度条最小值（显示的底值）
    private var progressMaxValue = 0f // 进度条最大值
    private var progressCurrentValue = -60f // 进度条当前值（显示的进度值）
    private var progressStep = 1f // 进度条步进值
    /**
     * Uses the same angle convention and range as indicatorAngle; the progress arc is swept from
     * -180 up to this angle.
     */
    private var progressAngle = -90f // 中间竖直方向
    /**
     * At most one drag flag is set per gesture, because handleTouchDown returns right after
     * setting either one and handleTouchUp clears both.
     */
    private var isDraggingIndicator = false // 是否正在拖拽指示器
    private var isDraggingThumb = false // 是否正在拖拽进度条滑块
    /**
     * The finger angle from the previous down or move event. A drag moves the control by the
     * change from this angle, not to the finger's absolute angle.
     */
    private var lastTouchAngle = 0f // 上次触摸角度
    /**
     * The press position, kept so handleTouchUp can tell a tap from a drag by the distance between
     * down and up.
     */
    private var downX = 0f // 按下时的X坐标
    private var downY = 0f // 按下时的Y坐标
    /**
     * The system touch slop in pixels; an up event closer than this to the down point counts as a
     * tap.
     */
    private val dragThreshold = ViewConfiguration.get(context).scaledTouchSlop // 拖拽阈值
    
    // 监听器
    var indicatorStartListener: ((view: RotarySliderView, progress: Float, value: Float) -> Unit)? = null
    /**
     * isUserInteraction is true only when called from handleTouchMove; animation frames and the
     * public setters pass false.
     */
    var indicatorChangeListener: ((view: RotarySliderView, progress: Float, value: Float, isUserInteraction: Boolean) -> Unit)? = null
    /**
     * Fires on up or cancel after an indicator drag, except when the same gesture was a toggle
     * tap.
     */
    var indicatorEndListener: ((view: RotarySliderView, progress: Float, value: Float) -> Unit)? = null
    /**
     * Fires when a press lands on the thumb, with the angle and value held before any movement.
     */
    var progressStartListener: ((view: RotarySliderView, progress: Float, value: Float) -> Unit)? = null
    var progressChangeListener: ((view: RotarySliderView, progress: Float, value: Float, isUserInteraction: Boolean) -> Unit)? = null
    var progressEndListener: ((view: RotarySliderView, progress: Float, value: Float) -> Unit)? = null
    /**
     * Called only from handleClickEvent after a tap toggles the state, never from direct
     * setEnabled calls.
     */
    var enableStateChangeListener: ((view: RotarySliderView, enabled: Boolean) -> Unit)? = null // 滑块启用状态变化监听器
    
    // ==== 动画相关属性 ====
    private var indicatorValueAnimator: ValueAnimator? = null // 指示器值动画器
    /**
     * Only one animator per value exists at a time; a new request cancels the previous one before
     * replacing it.
     */
    private var progressValueAnimator: ValueAnimator? = null // 进度条值动画器
    /**
     * The target of the running indicator animation, or null; it lets animateToIndicatorValue
     * ignore a repeated request for the same target.
     */
    private var currentAnimatingToIndicatorValue: Float? = null // 当前正在动画到的指示器值
    private var currentAnimatingToProgressValue: Float? = null // 当前正在动画到的进度条值
    /**
     * Duration in milliseconds, shared by both value animators.
     */
    private val animationDuration = 400L // 动画持续时间 (毫秒) 
    
    // ==== 画笔初始化 ====
    // 进度条画笔
    private val progressTrackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        // This colour is only the starting value; drawProgressTrack reassigns it on every draw
        // from the enabled flag.
        color = Color.parseColor("#1A1A1A") // 暗色
        style = Paint.Style.STROKE
        strokeWidth = dp(context, PROGRESS_TRACK_WIDTH)
        strokeCap = Paint.Cap.ROUND
    }
    
    /**
     * Like the track paint, drawProgressTrack reassigns this colour on every draw, so it tracks
     * the enabled state.
     */
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        style = Paint.Style.STROKE
        strokeWidth = dp(context, PROGRESS_WIDTH)
        strokeCap = Paint.Cap.ROUND // 半圆形端点
    }
    
    // 滑块圆形画笔
    private val thumbOuterPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        style = Paint.Style.FILL
    }
    
    /**
     * This filled circle is drawn over the outer one: inner radius THUMB_INNER_RADIUS 3 against
     * outer radius THUMB_SIZE / 2 = 5 leaves a white ring.
     */
    private val thumbInnerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLACK
        style = Paint.Style.FILL
    }
    
    // 底部文字画笔
    private val bottomTextPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        // Centre alignment lets drawBottomText pass centerX as the x coordinate.
        color = Color.parseColor("#EEEEEE") // EEEEEE色
        textSize = sp(context, BOTTOM_TEXT_SIZE)
        textAlign = Paint.Align.CENTER
    }
    
    // 上方文字画笔
    private val topIndicatorTextPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE // 白色
        textSize = sp(context, TOP_INDICATOR_TEXT_SIZE)
        textAlign = Paint.Align.CENTER
    }
    
    private val topProgressTextPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        // Serves as the template for the right-aligned and left-aligned copies made in
        // drawTopText.
        color = Color.parseColor("#CCFFFFFF") // 白色80%
        textSize = sp(context, TOP_PROGRESS_TEXT_SIZE)
        textAlign = Paint.Align.CENTER
    }
    
    // ==== 构造函数和初始化 ====
    init {
        // Attributes must be read before the colour lines below, because those colours depend on
        // the isEnabled value that initAttributes sets.
        initAttributes(attrs)
        // 根据初始状态设置指示器颜色
        indicatorPaint.color = if (isEnabled) Color.WHITE else Color.parseColor("#33FFFFFF")
        // 根据初始状态设置文字颜色
        textPaint.color = if (isEnabled) Color.parseColor("#99FFFFFF") else Color.parseColor("#4D999999")
    }
    
    /**
     * Each attribute falls back to the field's current default, and both angles are then derived
     * from the loaded values. With a null AttributeSet only the angle step runs, which maps the
     * default -60 in -60..0 to -180.
     */
    private fun initAttributes(attrs: AttributeSet?) {
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(it, R.styleable.RotarySliderView)
            // recycle runs in finally, so the TypedArray is returned even if a lookup throws.
            try {
                // 初始化指示器相关属性
                showProgressBar = typedArray.getBoolean(
                    R.styleable.RotarySliderView_rotarySliderShowProgressBar, 
                    false // 默认不显示进度条
                )
                
                leftTag = typedArray.getString(
                    R.styleable.RotarySliderView_rotarySliderLeftTag
                ) ?: "-60" // 默认左标签
                
                rightTag = typedArray.getString(
                    R.styleable.RotarySliderView_rotarySliderRightTag
                ) ?: "0.0" // 默认右标签
                
                // 获取背景图片Drawable
                backgroundImageNormalDrawable = typedArray.getDrawable(
                    R.styleable.RotarySliderView_rotarySliderBackgroundImageNormal
                )
                
                backgroundImageDisabledDrawable = typedArray.getDrawable(
                    R.styleable.RotarySliderView_rotarySliderBackgroundImageDisabled
                )
                
                // 获取标签偏移量
                tagOffsetX = typedArray.getDimension(
                    R.styleable.RotarySliderView_rotarySliderTagOffsetX,
                    0f
                )
                
                tagOffsetY = typedArray.getDimension(
                    R.styleable.RotarySliderView_rotarySliderTagOffsetY,
                    0f
                )
                
                // 获取启用状态
                isEnabled = typedArray.getBoolean(
                    R.styleable.RotarySliderView_android_enabled,
                    true
                )
                
                // 获取点击切换启用状态属性
                clickToToggleEnabled = typedArray.getBoolean(
                    R.styleable.RotarySliderView_rotarySliderClickToToggleEnabled,
                    false
                )
                
                // 获取尺寸类型
                sizeType = typedArray.getInt(
                    R.styleable.RotarySliderView_rotarySliderSizeType,
                    SIZE_TYPE_NORMAL
                )
                
                // 获取底部文字属性
                showBottomText = typedArray.getBoolean(
                    R.styleable.RotarySliderView_rotarySliderShowBottomText,
                    false
                )
                
                // 支持字符串引用
                val bottomTextFormatResId = typedArray.getResourceId(
                    R.styleable.RotarySliderView_rotarySliderBottomTextFormat,
                    0
                )
                // A resource id takes priority and is resolved through context.getString;
                // otherwise the literal attribute string is used, and a missing attribute becomes
                // an empty string. The same pattern repeats for the top texts below.
                bottomTextFormat = if (bottomTextFormatResId != 0) {
                    context.getString(bottomTextFormatResId)
                } else {
                    typedArray.getString(
                        R.styleable.RotarySliderView_rotarySliderBottomTextFormat
                    ) ?: ""
                }
                
                // 获取上方文字属性
                showTopText = typedArray.getBoolean(
                    R.styleable.RotarySliderView_rotarySliderShowTopText,
                    false
                )
                
                // 支持字符串引用
                val topIndicatorTextFormatResId = typedArray.getResourceId(
                    R.styleable.RotarySliderView_rotarySliderTopIndicatorText,
                    0
                )
                // Uses the same resource-or-literal lookup as the bottom format; the result is
                // shown verbatim rather than formatted.
                topIndicatorTextFormat = if (topIndicatorTextFormatResId != 0) {
                    context.getString(topIndicatorTextFormatResId)
                } else {
                    typedArray.getString(
                        R.styleable.RotarySliderView_rotarySliderTopIndicatorText
                    ) ?: ""
                }
                
                val topProgressTextFormatResId = typedArray.getResourceId(
                    R.styleable.RotarySliderView_rotarySliderTopProgressTextFormat,
                    0
                )
                topProgressTextFormat = if (topProgressTextFormatResId != 0) {
                    context.getString(topProgressTextFormatResId)
                } else {
                    typedArray.getString(
                        R.styleable.RotarySliderView_rotarySliderTopProgressTextFormat
                    ) ?: ""
                }
                
                // 初始化进度条标题属性
                val topProgressTitleResId = typedArray.getResourceId(
                    R.styleable.RotarySliderView_rotarySliderTopProgressTitle,
                    0
                )
                // The title is drawn right-aligned just left of the centre, beside the progress
                // value, in the two-line top text.
                topProgressTitle = if (topProgressTitleResId != 0) {
                    context.getString(topProgressTitleResId)
                } else {
                    typedArray.getString(
                        R.styleable.RotarySliderView_rotarySliderTopProgressTitle
                    ) ?: ""
                }
                
                // 初始化自定义文字属性
                topIndicatorUseCustomText = typedArray.getBoolean(
                    R.styleable.RotarySliderView_rotarySliderTopIndicatorUseCustomText,
                    false
                )
                
                val topIndicatorCustomTextResId = typedArray.getResourceId(
                    R.styleable.RotarySliderView_rotarySliderTopIndicatorCustomText,
                    0
                )
                topIndicatorCustomText = if (topIndicatorCustomTextResId != 0) {
                    context.getString(topIndicatorCustomTextResId)
                } else {
                    typedArray.getString(
                        R.styleable.RotarySliderView_rotarySliderTopIndicatorCustomText
                    ) ?: ""
                }
                
                topProgressUseCustomText = typedArray.getBoolean(
                    R.styleable.RotarySliderView_rotarySliderTopProgressUseCustomText,
                    false
                )
                
                val topProgressCustomTextResId = typedArray.getResourceId(
                    R.styleable.RotarySliderView_rotarySliderTopProgressCustomText,
                    0
                )
                topProgressCustomText = if (topProgressCustomTextResId != 0) {
                    context.getString(topProgressCustomTextResId)
                } else {
                    typedArray.getString(
                        R.styleable.RotarySliderView_rotarySliderTopProgressCustomText
                    ) ?: ""
                }
                
                // 初始化数值控制属性
                indicatorMinValue = typedArray.getFloat(
                    R.styleable.RotarySliderView_rotarySliderIndicatorMinValue,
                    indicatorMinValue
                )
                indicatorMaxValue = typedArray.getFloat(
                    R.styleable.RotarySliderView_rotarySliderIndicatorMaxValue,
                    indicatorMaxValue
                )
                // The default is the minimum already loaded just above, so the min attribute must
                // be read before this line for the fallback to respect it.
                indicatorCurrentValue = typedArray.getFloat(
                    R.styleable.RotarySliderView_rotarySliderIndicatorCurrentValue,
                    indicatorMinValue // 注意：当前值默认等于最小值
                )
                // A zero or negative step from XML is kept as is; roundToStep then returns values
                // unrounded, because only setIndicatorStep enforces the 0.001 floor.
                indicatorStep = typedArray.getFloat(
                    R.styleable.RotarySliderView_rotarySliderIndicatorStep,
                    indicatorStep
                )
                
                progressMinValue = typedArray.getFloat(
                    R.styleable.RotarySliderView_rotarySliderProgressMinValue,
                    progressMinValue
                )
                progressMaxValue = typedArray.getFloat(
                    R.styleable.RotarySliderView_rotarySliderProgressMaxValue,
                    progressMaxValue
                )
                // Like the indicator, this defaults to the progress minimum read on the line
                // above.
                progressCurrentValue = typedArray.getFloat(
                    R.styleable.RotarySliderView_rotarySliderProgressCurrentValue,
                    progressMinValue // 注意：当前值默认等于最小值
                )
                progressStep = typedArray.getFloat(
                    R.styleable.RotarySliderView_rotarySliderProgressStep,
                    progressStep
                )
            } finally {
                typedArray.recycle()
            }
        }
        
        // 根据当前数值计算指示器和进度条角度
        updateIndicatorAngleFromValue()
        // Angles are derived only after every range and current value is loaded. A current value
        // outside its range is shown at the nearer end: -70 in -60..0 gives progress about -0.17,
        // which is coerced to 0 and yields angle -180.
        updateProgressAngleFromValue()
    }
    
    // ==== 测量和尺寸方法 ====
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // 按照背景图片比例计算视图尺寸
        val desiredSize = when (sizeType) {
            // The normal size matches the background image square; the large size is the bigger
            // square meant to fit the progress track around it.
            SIZE_TYPE_NORMAL -> dp(context, BACKGROUND_SIZE) // 正常大小使用背景图片尺寸
            SIZE_TYPE_LARGE -> dp(context, DEFAULT_SIZE_WITH_PROGRESS) // 大尺寸
            else -> dp(context, BACKGROUND_SIZE) // 默认使用正常大小
        }
        
        val desiredSizeInt = desiredSize.toInt()
        // The parent's measure specs are not consulted; the view reports this square whatever
        // constraints it is given.
        setMeasuredDimension(desiredSizeInt, desiredSizeInt)
    }
    
    /**
     * Runs after layout with the actual bounds, which can differ from the measured square if the
     * parent assigns another size.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        viewSize = minOf(w, h).toFloat()
        // The centre comes from the real width and height, so the drawn control stays centred in
        // whatever bounds the view receives.
        centerX = w / 2f
        centerY = h / 2f
    }
    
    // ==== 绘制相关方法 ====
    override fun onDraw(canvas: Canvas) {
        // Draw order sets the stacking: later calls paint over earlier ones, so the indicator
        // covers the track and the texts come last.
        super.onDraw(canvas)
        
        // 绘制背景图片
        drawBackgroundImage(canvas)
        // 绘制-60/0.0文字(在背景上面)
        drawTextLabels(canvas)
            
        // 绘制进度条和滑块(在背景上面)
        if (showProgressBar) {
            drawProgressTrack(canvas)
            // The track is drawn in both states with state-dependent colours, but the thumb only
            // while enabled, which matches handleTouchDown ignoring the thumb when disabled.
            if (isEnabled) {
                drawProgressThumb(canvas)
            }
        }
        
        // 绘制指示器线条(在背景上面)
        drawIndicator(canvas)
        
        // 绘制上方的文字
        if (showTopText) {
            drawTopText(canvas)
        }
        
        // 绘制底部的文字
        if (showBottomText) {
            drawBottomText(canvas)
        }
    }
    
    /**
     * 绘制背景图片
     */
    private fun drawBackgroundImage(canvas: Canvas) {
        // Picks the image for the current state. If that image is null nothing is drawn, with no
        // fallback to the other one.
        val drawableToDraw = if (isEnabled) {
            backgroundImageNormalDrawable
        } else {
            backgroundImageDisabledDrawable
        }
        
        drawableToDraw?.let { drawable ->
            val size = dp(context, BACKGROUND_SIZE).toInt()
            // The image is centred on the view centre at BACKGROUND_SIZE whatever the view's size,
            // so in SIZE_TYPE_LARGE the image keeps its size and the extra room stays around it.
            val left = (centerX - size / 2f).toInt()
            val top = (centerY - size / 2f).toInt()
            val right = left + size
            val bottom = top + size
            
            // 设置绘制边界
            drawable.setBounds(left, top, right, bottom)
            // 绘制图片
            drawable.draw(canvas)
        }
    }
    
    /**
     * 绘制-60/0.0文字标签
     */
    private fun drawTextLabels(canvas: Canvas) {
        // 使用背景图片的尺寸来计算位置，确保标签紧贴背景图左右边缘
        val backgroundSize = dp(context, BACKGROUND_SIZE)
        // Labels are positioned from the background radius, not the view size, so they sit at the
        // same place for both size types.
        val backgroundRadius = backgroundSize / 2f
        
        // 计算文字的垂直中心位置
        val textY = centerY + (textPaint.descent() - textPaint.ascent()) / 2f - textPaint.descent()
        
        // 左侧标签 - 紧贴背景图左边缘，再加上x和y偏移量
        val leftTextWidth = textPaint.measureText(leftTag)
        // The label is centre-aligned half its width outside the background edge, so its inner end
        // touches the edge. Example: centre 100, radius 60, width 20 gives x = 30, and the text
        // spans 20..40. A positive tagOffsetX moves it toward the centre.
        val leftTextX = centerX - backgroundRadius - leftTextWidth / 2f + tagOffsetX
        val leftTextYWithOffset = textY + tagOffsetY
        canvas.drawText(leftTag, leftTextX, leftTextYWithOffset, textPaint)
        
        // 右侧标签 - 紧贴背景图右边缘，再减去x偏移量(因为是镜像操作)
        val rightTextWidth = textPaint.measureText(rightTag)
        // Mirrors the left label: tagOffsetX is subtracted here, so one offset moves both labels
        // toward or away from the centre, while tagOffsetY shifts both the same way.
        val rightTextX = centerX + backgroundRadius + rightTextWidth / 2f - tagOffsetX
        val rightTextYWithOffset = textY + tagOffsetY
        canvas.drawText(rightTag, rightTextX, rightTextYWithOffset, textPaint)
    }
    
    /**
     * 绘制进度条轨道
     */
    private fun drawProgressTrack(canvas: Canvas) {
        // The track radius is half of PROGRESS_TRACK_SIZE, the same distance used to place the
        // thumb.
        val trackSize = dp(context, PROGRESS_TRACK_SIZE)
        val radius = trackSize / 2f
        
        val rect = RectF(
            centerX - radius,
            centerY - radius,
            centerX + radius,
            centerY + radius
        )
        
        // Colours are reassigned on every draw from the enabled flag, so setEnabled only has to
        // invalidate for the track to change.
        if (isEnabled) {
            // 启用状态下的颜色
            progressTrackPaint.color = Color.parseColor("#1A1A1A") // 暗色轨道
            progressPaint.color = Color.parseColor("#99FFFFFF") // 白色60%进度条
        } else {
            // 禁用状态下的颜色
            progressTrackPaint.color = Color.parseColor("#1AD8D8D8") // D8D8D8 10%
            progressPaint.color = Color.parseColor("#1AFFFFFF") // 白色10%进度条
        }
        
        // 绘制轨道 (从-180度到0度)
        canvas.drawArc(rect, -180f, 180f, false, progressTrackPaint)
        
        // 绘制进度 (从-180度开始到当前角度)
        val progressSweep = progressAngle - -180f
        // Android arcs start at 3 o'clock and sweep clockwise, so starting at -180 (9 o'clock)
        // with sweep 180 traces the upper half. The progress sweep is progressAngle + 180: -90
        // sweeps 90 to 12 o'clock, and -180 gives 0, so nothing is drawn.
        if (progressSweep > 0) {
            canvas.drawArc(rect, -180f, progressSweep, false, progressPaint)
        }
    }
    
    /**
     * 绘制进度条滑块
     */
    private fun drawProgressThumb(canvas: Canvas) {
        // The thumb is the polar point (THUMB_CENTER_DISTANCE, progressAngle). With y pointing
        // down, -90 gives cos 0 and sin -1, i.e. straight above the centre.
        val thumbDistance = dp(context, THUMB_CENTER_DISTANCE)
        val thumbX = centerX + thumbDistance * cos(Math.toRadians(progressAngle.toDouble())).toFloat()
        val thumbY = centerY + thumbDistance * sin(Math.toRadians(progressAngle.toDouble())).toFloat()
        
        // The outer radius is THUMB_SIZE / 2 = 5; the inner black circle of radius 3 is drawn over
        // it to form a ring.
        val outerRadius = dp(context, THUMB_SIZE) / 2f
        
        // 绘制外圈(白色圆圈)
        canvas.drawCircle(thumbX, thumbY, outerRadius, thumbOuterPaint)
        
        // 绘制内圈(黑色圆圈)
        canvas.drawCircle(thumbX, thumbY, dp(context, THUMB_INNER_RADIUS), thumbInnerPaint)
    }
    
    /**
     * 绘制指示器线条
     */
    private fun drawIndicator(canvas: Canvas) {
        // save and restore bracket the translate and rotate, so the top and bottom texts drawn
        // afterwards use an untransformed canvas.
        canvas.save()
        
        // 移动到中心
        canvas.translate(centerX, centerY)
        
        // 旋转到指示器角度
        canvas.rotate(indicatorAngle + 90f)
        
        // The canvas was rotated by indicatorAngle + 90 before this: -90 rotates by 0 and leaves
        // the bar vertical, -180 rotates by -90 to point left, and 0 rotates by 90 to point right.
        val indicatorWidth = dp(context, INDICATOR_WIDTH)
        val indicatorHeight = dp(context, INDICATOR_HEIGHT)
        val indicatorRadius = dp(context, INDICATOR_RADIUS)
        val distance = dp(context, INDICATOR_DISTANCE_FROM_CENTER)
        
        // 绘制竖直的圆角矩形线条
        val left = -indicatorWidth / 2f
        // The bar is built pointing straight up, toward negative y, from -distance to -(distance +
        // height); the rotation then turns it to the indicator angle.
        val top = -distance - indicatorHeight
        val right = indicatorWidth / 2f
        val bottom = -distance
        val rectF = RectF(left, top, right, bottom)
        canvas.drawRoundRect(rectF, indicatorRadius, indicatorRadius, indicatorPaint)
        
        canvas.restore()
    }
    
    /**
     * 绘制上方文字
     */
    private fun drawTopText(canvas: Canvas) {
        // 计算背景图的顶部位置  
        val backgroundRadius = dp(context, BACKGROUND_SIZE) / 2f
        // The top texts are placed from the background image's top edge, not the view's top edge,
        // so both size types put them at the same height above the image.
        val backgroundTop = centerY - backgroundRadius
        
        // 计算文字显示的顶部位置
        val textTopY = backgroundTop - dp(context, TOP_TEXT_MARGIN)
        
        // With the progress bar shown, two lines are drawn: the indicator text, then the title and
        // value split at the centre. Without it, a single indicator line sits at textTopY.
        if (showProgressBar) {
            // 显示进度条时，显示两行文字
            var indicatorText = ""
            var progressText = ""
            
            // 优先使用自定义文字，如果没有则使用格式化文字
            indicatorText = when {
                // Custom text wins whenever it is switched on, even if empty, in which case
                // nothing is drawn for that line.
                topIndicatorUseCustomText -> topIndicatorCustomText
                topIndicatorTextFormat.isNotEmpty() -> topIndicatorTextFormat
                else -> ""
            }
            
            progressText = if (topProgressUseCustomText) {
                topProgressCustomText
            } else if (topProgressTextFormat.isNotEmpty()) {
                // The format's %s is filled with formatValue: a format of "%s" with value -12.0
                // and step 1.0 prints "-12". String.format uses the default locale.
                String.format(topProgressTextFormat, formatValue(progressCurrentValue, progressStep))
            } else {
                ""
            }
            
            // The two lines are stacked around textTopY using full font heights: the first line's
            // y is textTopY minus half the combined height plus half its own, and the second sits
            // half of each height lower. These y values go to drawText as baselines.
            val indicatorTextHeight = getTextHeight(topIndicatorTextPaint)
            val progressTextHeight = getTextHeight(topProgressTextPaint)
            
            // 计算第一行中心位置（指示器文字）
            val firstLineCenterY = textTopY - (indicatorTextHeight + progressTextHeight) / 2f + indicatorTextHeight / 2f
            
            // 计算第二行中心位置（进度条文字）
            val secondLineCenterY = firstLineCenterY + indicatorTextHeight / 2f + progressTextHeight / 2f
            
            if (indicatorText.isNotEmpty()) {
                canvas.drawText(indicatorText, centerX, firstLineCenterY, topIndicatorTextPaint)
            }
            
            // 定义分界点（控件中心）
            val dividerX = centerX
            // The title and value sit TOP_TEXT_LINE_SPACING on either side of the centre, so the
            // gap between them is twice that constant.
            val dividerWidth = dp(context, TOP_TEXT_LINE_SPACING)
            
            // 左侧：标题文字（靠右对齐到分界线左侧）
            // 右侧：进度文字（靠左对齐到分界线右侧，加一点间距）
            val leftTextX = dividerX - dividerWidth
            val rightTextX = dividerX + dividerWidth
            
            // 创建左侧画笔（右对齐）
            val leftPaint = Paint(topProgressTextPaint).apply {
                // These copies of the progress paint differ only in alignment and are rebuilt on
                // every draw call.
                textAlign = Paint.Align.RIGHT
            }
            
            // 创建右侧画笔（左对齐）
            val rightPaint = Paint(topProgressTextPaint).apply {
                textAlign = Paint.Align.LEFT
            }
            
            // 绘制左侧标题文字
            if (topProgressTitle.isNotEmpty()) {
                canvas.drawText(topProgressTitle, leftTextX, secondLineCenterY, leftPaint)
            }
            
            // 绘制右侧进度文字
            if (progressText.isNotEmpty()) {
                canvas.drawText(progressText, rightTextX, secondLineCenterY, rightPaint)
            }
        } else {
            // 不显示进度条时，在中间显示单行文字
            var displayText = ""
            
            // 优先使用自定义文字，如果没有则使用格式化文字
            displayText = if (topIndicatorUseCustomText) {
                // Same precedence as in the two-line case; here the indicator text is drawn with
                // textTopY as its baseline.
                topIndicatorCustomText
            } else if (topIndicatorTextFormat.isNotEmpty()) {
                topIndicatorTextFormat
            } else {
                ""
            }
            
            if (displayText.isNotEmpty()) {
                canvas.drawText(displayText, centerX, textTopY, topIndicatorTextPaint)
            }
        }
    }
    
    /**
     * 绘制底部文字
     */
    private fun drawBottomText(canvas: Canvas) {
        // An empty format skips the bottom text entirely, even when showBottomText is true.
        if (bottomTextFormat.isNotEmpty()) {
            // 使用格式化器，以%s填入格式化后的指示器值
            val displayText = String.format(bottomTextFormat, formatValue(indicatorCurrentValue, indicatorStep))
            
            // The baseline is height + BOTTOM_TEXT_MARGIN + text height, so this text is drawn
            // past the bottom of the view's own bounds.
            val textHeight = getTextHeight(bottomTextPaint)
            
            // 计算文字的基线位置：控件底部往下8dp再加上字体高度
            val textY = height.toFloat() + dp(context, BOTTOM_TEXT_MARGIN) + textHeight
            
            canvas.drawText(displayText, centerX, textY, bottomTextPaint)
        }
    }
    
    /**
     * 智能格式化数值显示
     * 根据step值判断是否需要小数位：
     * - 如果step是整数，不显示小数点：0, 1, 2, 3
     * - 如果step是小数，显示小数点：0.5, 1.0, 1.5, 2.0
     */
    private fun formatValue(value: Float, step: Float): String {
        // Decimal places come from step.toString(). Kotlin prints whole floats with a trailing
        // ".0", so step 1f gives "1.0" and one decimal place; the integer form is then chosen only
        // because the fractional part is zero.
        val stepStr = step.toString()

        // 计算step的小数位数（默认0位，即整数）
        val decimalPlaces = if (stepStr.contains('.')) {
            // 取小数点后的部分长度
            stepStr.substringAfter('.').length
        } else {
            0 // step没有小数点，所以没有小数
        }

        // 使用BigDecimal处理四舍五入
        val bigDecimal = BigDecimal(value.toString())
            .setScale(decimalPlaces, RoundingMode.HALF_UP)

        // 如果小数位为0或小数部分确实为0，返回整数形式
        return if (decimalPlaces == 0 ||
            bigDecimal.remainder(BigDecimal.ONE).compareTo(BigDecimal.ZERO) == 0) {
            // A zero fractional part prints as an integer: step 0.5 with value -12.0 gives "-12".
            // Value -12.25 rounds half-up, away from zero, to -12.3 and prints "-12.3".
            bigDecimal.toInt().toString()
        } else {
            // 否则返回带小数的形式
            bigDecimal.toString()
        }
    }
    
    /**
     * 获取文字高度
     */
    private fun getTextHeight(textPaint: Paint): Float {
        // Uses top and bottom rather than ascent and descent, so the height includes the font's
        // extra space above and below the glyphs.
        val fontMetrics = textPaint.fontMetrics
        return fontMetrics.bottom - fontMetrics.top
    }
    
    // ==== 触摸事件处理 ====
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Each handler decides the return value; returning true for the down event is what makes
        // the system deliver the following move and up events to this view.
        val x = event.x
        val y = event.y
        
        when (event.action) {
            // The down position is stored before handleTouchDown runs, so handleTouchUp can
            // measure the gesture's travel.
            MotionEvent.ACTION_DOWN -> {
                // 记录按下位置
                downX = event.x
                downY = event.y
                return handleTouchDown(x, y)
            }
            
            MotionEvent.ACTION_MOVE -> {
                // 移动事件：用于拖拽
                return handleTouchMove(x, y)
            }
            
            // Cancel is handled like up: drags still end, end listeners still fire and the
            // intercept lock is released, and the cancel coordinates feed the tap test.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // 抬起/取消事件：判断是否为点击或拖拽结束
                return handleTouchUp(x, y)
            }
        }
        // Other actions, such as extra pointers, are not consumed.
        return false
    }
    
    /**
     * 处理按下事件
     */
    private fun handleTouchDown(x: Float, y: Float): Boolean {
        // When disabled, only a press inside the background disc is claimed. This lets the up
        // event reach handleTouchUp, where a tap can toggle the view back on; no drag state is
        // set.
        if (!isEnabled) {
            // 禁用状态下

            // 检查是否点击了指示器区域
            if (isTouchingIndicator(x, y)) {
                // 返回true让performClick有机会执行，但实际操作在handleTouchUp中进行
                return true
            }

            // 不再处理其他滑动交互
            return false
        }

        // 启用状态下的处理
        // 优先检查是否点击了进度条滑块
        if (showProgressBar && isEnabled && isTouchingProgressThumb(x, y)) {
            // The thumb is tested before the disc because the thumb's touch circle (radius 27
            // around a point 68.25 from the centre) overlaps the disc of radius 63.25; presses in
            // that overlap go to the progress bar.
            isDraggingThumb = true
            
            // 获取按下时的角度
            lastTouchAngle = calculateAngle(x, y)
            // Stops ancestors such as scroll containers from intercepting the following moves
            // while the drag lasts.
            parent?.requestDisallowInterceptTouchEvent(true)
            
            // 调用进度条开始滑动监听器  
            val progress = ((progressAngle + 180f) / 180f) * 100f
            // Start listeners receive the state at press time, before any movement.
            progressStartListener?.invoke(this, progress, progressCurrentValue)

            return true
        }
        
        // 检查是否点击了拖动指示器区域
        if (isTouchingIndicator(x, y)) {
            isDraggingIndicator = true
            
            lastTouchAngle = calculateAngle(x, y)
            parent?.requestDisallowInterceptTouchEvent(true)
            
            // 调用指示器开始滑动监听器
            val progress = ((indicatorAngle + 180f) / 180f) * 100f
            indicatorStartListener?.invoke(this, progress, indicatorCurrentValue)
            
            return true
        }

        // 不在可拖动区域，返回false（事件透传）
        return false
    }
    
    /**
     * 处理移动事件
     */
    private fun handleTouchMove(x: Float, y: Float): Boolean {
        // The finger angle comes from atan2 in screen coordinates; only its change since the last
        // event is used.
        val currentAngle = calculateAngle(x, y)
        
        if (isDraggingThumb) {          
            // 正在滑动进度条滑块
            parent?.requestDisallowInterceptTouchEvent(true)
            
            // 计算角度变化量，处理跨越-180度/180度边界的情况
            val deltaAngle = calculateAngleDelta(lastTouchAngle, currentAngle)
            // Relative movement: with progressAngle -100, last -95 and current -85, the delta is
            // 10 and the new angle is -90.
            val newProgressAngle = progressAngle + deltaAngle
            // Clamping keeps the thumb on the upper half; pushing past an end leaves the angle at
            // -180 or 0.
            val constrainedAngle = constrainProgressAngle(newProgressAngle)
            
            // The value, repaint and listener are updated only when the clamped angle actually
            // changes, so moves beyond an end produce no callbacks.
            if (constrainedAngle != progressAngle) {
                progressAngle = constrainedAngle
                updateProgressValueFromAngle() // 同步更新值属性
                invalidate()
                
                // 调用进度条变化监听器
                val progress = ((progressAngle + 180f) / 180f) * 100f
                progressChangeListener?.invoke(this, progress, progressCurrentValue, true)
            }
            
            // lastTouchAngle is updated even when the angle was clamped, so after overshooting an
            // end the control responds as soon as the finger turns back, without first winding
            // back the overshoot.
            lastTouchAngle = currentAngle
            return true
        }
        
        if (isDraggingIndicator) {         
            // 正在拖拽指示器
            parent?.requestDisallowInterceptTouchEvent(true)
            
            // 计算角度变化量，处理跨越-180度/180度边界的情况
            val deltaAngle = calculateAngleDelta(lastTouchAngle, currentAngle)
            val newIndicatorAngle = indicatorAngle + deltaAngle
            val constrainedAngle = constrainIndicatorAngle(newIndicatorAngle)
            
            if (constrainedAngle != indicatorAngle) {
                indicatorAngle = constrainedAngle
                // The angle stays unrounded while the value is rounded to the step, so the drawn
                // indicator moves smoothly between steps.
                updateIndicatorValueFromAngle() // 同步更新值属性
                invalidate()
                
                // 调用指示器变化监听器
                val progress = ((indicatorAngle + 180f) / 180f) * 100f
                indicatorChangeListener?.invoke(this, progress, indicatorCurrentValue, true)
            }
            
            lastTouchAngle = currentAngle
            return true
        }
        
        // A move with no drag in progress is not consumed.
        return false
    }
    
    /**
     * 处理抬起事件
     */
    private fun handleTouchUp(x: Float, y: Float): Boolean {
        // Captured first because both flags are cleared at the end of this method.
        val wasDragging = isDraggingIndicator || isDraggingThumb
        
        // 计算滑动距离
        val dx = x - downX
        val dy = y - downY
        val distance = sqrt(dx * dx + dy * dy)
        // A tap means the finger ended within touch slop of the down point, whatever path it took
        // in between.
        val isTap = distance < dragThreshold
        
        // 判断是否为点击操作
        val shouldHandleClick = isTap && isTouchingIndicator(x, y)
        
        // 检查是否为切换点击操作（用于滑块切换）
        val isToggleOperation = shouldHandleClick && clickToToggleEnabled

        // The progress end listener fires for every thumb drag, whether it was a tap or not.
        if (isDraggingThumb) {

            // 调用进度条滑动结束监听器
            val progress = ((progressAngle + 180f) / 180f) * 100f
            progressEndListener?.invoke(this, progress, progressCurrentValue)
        }
        
        if (isDraggingIndicator) {

            // 只有在非切换操作时才调用指示器滑动结束监听器
            // 切换操作的状态变化监听器会在handleClickEvent中调用
            if (!isToggleOperation) {
                val progress = ((indicatorAngle + 180f) / 180f) * 100f
                indicatorEndListener?.invoke(this, progress, indicatorCurrentValue)
            }
        }
        
        // 处理点击事件
        if (isTap && isTouchingIndicator(x, y)) {
            // 点击指示器区域，处理点击事件
            handleClickEvent()
            // handleClickEvent runs before performClick, so an OnClickListener already sees the
            // toggled enabled state. The disc test uses the up coordinates, not the down ones.
            performClick()
        }
        
        if (isDraggingIndicator || isDraggingThumb) {
            // Releases the intercept lock taken on down and move.
            parent?.requestDisallowInterceptTouchEvent(false)
        }
        
        isDraggingIndicator = false
        isDraggingThumb = false

        // The event is consumed if a drag ended or it was a tap, even a tap outside the disc.
        return wasDragging || isTap
    }
    
    /**
     * 处理点击事件
     */
    private fun handleClickEvent() {
        // 只有在启用了点击切换功能时才处理点击
        if (clickToToggleEnabled) {
            // 切换启用状态，并设置指示器颜色
            val newEnabled = !isEnabled
            // The toggle works in both directions; setEnabled repaints, and the listener is then
            // told the new state.
            setEnabled(newEnabled)

            // 调用启用状态变化监听器，让外部处理颜色更新
            enableStateChangeListener?.invoke(this, newEnabled)
        }
    }
    
    /**
     * 覆盖performClick以确保点击事件正确处理
     */
    override fun performClick(): Boolean {
        // 调用父类的performClick，处理基本的点击逻辑
        super.performClick()
        // 自定义的点击处理逻辑在handleTouchUp中完成
        return true
    }
    
    /**
     * 检查是否点击了进度条滑块
     */
    private fun isTouchingProgressThumb(x: Float, y: Float): Boolean {
        // A hidden progress bar takes no touches, even though its angle is still kept.
        if (!showProgressBar) return false
        
        val thumbDistance = dp(context, THUMB_CENTER_DISTANCE)
        // Uses the same polar placement as drawProgressThumb, so the hit area follows the drawn
        // thumb as it moves.
        val thumbX = centerX + thumbDistance * cos(Math.toRadians(progressAngle.toDouble())).toFloat()
        val thumbY = centerY + thumbDistance * sin(Math.toRadians(progressAngle.toDouble())).toFloat()
        
        val distance = sqrt((x - thumbX).pow(2) + (y - thumbY).pow(2))
        // The hit circle of radius 27 is much larger than the drawn thumb's radius of 5, giving a
        // finger-sized target.
        return distance <= dp(context, THUMB_TOUCH_RADIUS) // 使用常量表示的滑动检测半径
    }
    
    /**
     * 检查是否点击了指示器区域（整个背景圆形区域都可拖动影响指示器）
     */
    private fun isTouchingIndicator(x: Float, y: Float): Boolean {
        // 使用背景图片的圆形区域作为可拖动区域
        val distance = sqrt((x - centerX).pow(2) + (y - centerY).pow(2))
        // The whole background disc counts, including its lower half; a drag there still moves the
        // indicator by angle change.
        return distance <= dp(context, BACKGROUND_SIZE) / 2f // 背景图片尺寸的一半
    }
    
    /**
     * 计算触摸点相对于中心的角度
     */
    private fun calculateAngle(x: Float, y: Float): Float {
        val deltaX = x - centerX
        val deltaY = y - centerY
        // With y pointing down, atan2 yields -180..180 with negative values above the centre: top
        // is -90, left is ±180 and right is 0, the same convention used for drawing.
        return Math.toDegrees(atan2(deltaY.toDouble(), deltaX.toDouble())).toFloat()
    }
    
    /**
     * 计算两个角度之间的最短角度差，处理边界跨越情况
     * 例如：从-179度跨越到179度，计算为-2度而不是+358度
     */
    private fun calculateAngleDelta(lastAngle: Float, currentAngle: Float): Float {
        // The raw difference can approach ±360 when the finger crosses the 9 o'clock seam, where
        // atan2 jumps between -180 and 180; shifting by 360 restores the short way round.
        var delta = currentAngle - lastAngle
        
        // 处理角度跨越边界的情况
        if (delta > 180f) {
            // 如果差值大于180度，实际上是向负方向跨越了边界
            delta -= 360f
        } else if (delta < -180f) {
            // 如果差值小于-180度，实际上是向正方向跨越了边界
            delta += 360f
        }
        
        // 限制每次移动的最大角度
        val maxDeltaAngle = 90f // 每次最多移动90度
        // A single event cannot move the control more than 90 degrees, which limits jumps when the
        // finger passes close to the centre, where a small movement changes the angle a lot.
        delta = delta.coerceIn(-maxDeltaAngle, maxDeltaAngle)
        
        return delta
    }
    
    /**
     * 根据指示器值计算指示器角度
     * 基于旋钮控制逻辑：-180度对应最小值，0度对应最大值
     */
    private fun updateIndicatorAngleFromValue() {
        // Equal bounds give progress 0 instead of a division by zero. Example: -30 in -60..0 gives
        // 0.5, so the angle is -90.
        val progress = if (indicatorMaxValue == indicatorMinValue) 0f else (indicatorCurrentValue - indicatorMinValue) / (indicatorMaxValue - indicatorMinValue)
        // 基于旋钮逻辑：0%对应-180度，100%对应0度
        val angleRange = 180f // 从-180度到0度
        // Values outside the range are shown at the nearer end because the progress is coerced
        // into 0..1.
        indicatorAngle = -180f + progress.coerceIn(0f, 1f) * angleRange
    }
    
    /**
     * 根据指示器角度计算指示器值  
     * 基于旋钮控制逻辑：-180度对应最小值，0度对应最大值
     */
    private fun updateIndicatorValueFromAngle() {
        val angleRange = 180f // 从-180度到0度
        val progress = (indicatorAngle + 180f) / angleRange
        // The inverse mapping: angle -45 gives progress 0.75, and -60 + 0.75 * 60 = -15 for the
        // default range.
        val rawValue = indicatorMinValue + progress * (indicatorMaxValue - indicatorMinValue)
        // The value is clamped first and then snapped to the step, e.g. -14.6 with step 1 becomes
        // -15.
        indicatorCurrentValue = rawValue.coerceIn(indicatorMinValue, indicatorMaxValue)
        
        // 根据步长和舍入策略调整值
        indicatorCurrentValue = roundToStep(indicatorCurrentValue, indicatorStep)
    }
    
    /**
     * 根据进度条值计算进度条角度
     * 基于旋钮控制逻辑：-180度对应最小值，0度对应最大值
     */
    private fun updateProgressAngleFromValue() {
        // Same mapping as the indicator, using the progress range: -15 in -60..0 gives 0.75, so
        // the angle is -45.
        val progress = if (progressMaxValue == progressMinValue) 0f else (progressCurrentValue - progressMinValue) / (progressMaxValue - progressMinValue)
        // 基于旋钮逻辑：0%对应-180度，100%对应0度
        val angleRange = 180f // 从-180度到0度
        progressAngle = -180f + progress.coerceIn(0f, 1f) * angleRange
    }
    
    /**
     * 根据进度条角度计算进度条值
     * 基于旋钮控制逻辑：-180度对应最小值，0度对应最大值
     */
    private fun updateProgressValueFromAngle() {
        val angleRange = 180f // 从-180度到0度
        val progress = (progressAngle + 180f) / angleRange
        // Inverse of updateProgressAngleFromValue; the result is clamped and then rounded to
        // progressStep.
        val rawValue = progressMinValue + progress * (progressMaxValue - progressMinValue)
        progressCurrentValue = rawValue.coerceIn(progressMinValue, progressMaxValue)
        
        // 根据步长和舍入策略调整值
        progressCurrentValue = roundToStep(progressCurrentValue, progressStep)
    }
    
    /**
     * 安全地将float值转换为BigDecimal，避免科学计数法问题
     */
    private fun createBigDecimalSafely(value: Float): BigDecimal {
        // Float.toString switches to exponent notation for very small or very large magnitudes,
        // and such strings take the double path. Others are parsed digit for digit, so 0.1f stays
        // exactly 0.1 instead of its binary expansion.
        val stringValue = value.toString()
        return if (stringValue.contains('E') || stringValue.contains('e')) {
            // 使用BigDecimal.valueOf方法避免科学计数法问题
            BigDecimal.valueOf(value.toDouble())
        } else {
            BigDecimal(stringValue)
        }
    }
    
    /**
     * 按照步长进行四舍五入
     * 
     * @param value 需要处理的原始值
     * @param step 步进值，如果为0或负数则不进行步长舍入
     * @return 按步长四舍五入后的值
     */
    private fun roundToStep(value: Float, step: Float): Float {
        // 如果步长无效，直接返回原值
        if (step <= 0f || !step.isFinite() || !value.isFinite()) {
            // Zero, negative or non-finite steps and non-finite values are returned unchanged.
            return value
        }
        
        return try {
            // 安全转换为BigDecimal，避免科学计数法问题
            val bigDecimalValue = createBigDecimalSafely(value)
            val bigDecimalStep = createBigDecimalSafely(step)
            
            // 计算步长的小数位数，确保至少为0
            val scale = maxOf(0, bigDecimalStep.scale())
            
            // 按步长舍入：(value / step).round() * step
            val divided = bigDecimalValue.divide(bigDecimalStep, minOf(scale + 2, 10), RoundingMode.HALF_UP)
            // Example: value -37.3, step 0.5 gives -37.3 / 0.5 = -74.600 at scale min(1 + 2, 10) =
            // 3; HALF_UP gives -75, times 0.5 is -37.5, and scale 1 returns -37.5f. Halves round
            // away from zero.
            val rounded = divided.setScale(0, RoundingMode.HALF_UP)
            val result = rounded.multiply(bigDecimalStep)
            
            // 转换回float并确保精度
            result.setScale(scale, RoundingMode.HALF_UP).toFloat()
        } catch (e: Exception) {
            // 如果出现任何异常，返回原值
            LogUtil.d(TAG) { "roundToStep failed: ${e.message}, returning original value" }
            // Any failure in the decimal arithmetic falls back to returning the input value.
            value
        }
    }
    
    /**
     * 动画过渡到指定的指示器值，实现平滑过渡效果
     * 
     * @param targetValue 目标值
     */
    private fun animateToIndicatorValue(targetValue: Float) {
        // 如果正在动画到相同的值，避免重复动画
        if (currentAnimatingToIndicatorValue == targetValue && 
            indicatorValueAnimator?.isRunning == true) {
            // A repeated request for the target already animating is ignored, so the animation is
            // not restarted from its midpoint.
            return
        }
        
        // 取消之前的动画
        indicatorValueAnimator?.cancel()
        
        // 设置当前动画目标值
        currentAnimatingToIndicatorValue = targetValue
        
        // 记录当前状态
        val startValue = indicatorCurrentValue
        // The start values are read after cancel(), so a new animation begins where the cancelled
        // one stopped. The target field is set after cancel() because the cancelled animator's
        // listener clears it.
        val startAngle = indicatorAngle
        
        // 如果已经是目标值，避免动画开销
        if (Math.abs(targetValue - startValue) < 0.001f) {
            // A difference under 0.001 skips the animation and leaves the state untouched, with no
            // listener call.
            currentAnimatingToIndicatorValue = null
            return
        }
        
        // 计算目标角度
        val progress = if (indicatorMaxValue == indicatorMinValue) 0f else (targetValue - indicatorMinValue) / (indicatorMaxValue - indicatorMinValue)
        val angleRange = 180f
        // Same value-to-angle mapping as updateIndicatorAngleFromValue, applied to the target
        // instead of the current value.
        val targetAngle = -180f + (progress.coerceIn(0f, 1f) * 100f / 100f) * angleRange
        
        // 计算角度差，处理跨越边界的情况
        var deltaAngle = targetAngle - startAngle
        if (deltaAngle > 180f) {
            deltaAngle -= 360f
        } else if (deltaAngle < -180f) {
            deltaAngle += 360f
        }
        
        // 创建值动画器
        indicatorValueAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = animationDuration
            // Decelerating interpolation makes most of the change happen early in the 400 ms.
            interpolator = DecelerateInterpolator()
            
            // Each frame interpolates value and angle separately from their starting points. The
            // value is rounded to the step, so it moves in step-sized jumps while the angle turns
            // smoothly, and the change listener gets isUserInteraction false.
            addUpdateListener { animator ->
                val animationProgress = animator.animatedValue as Float
                
                // 更新值
                indicatorCurrentValue = roundToStep(
                    startValue + (targetValue - startValue) * animationProgress,
                    indicatorStep
                )
                
                // 更新角度
                indicatorAngle = constrainIndicatorAngle(
                    startAngle + deltaAngle * animationProgress
                )
                
                // 刷新视图并通知监听器
                invalidate()
                val progressPercent = ((indicatorAngle + 180f) / 180f) * 100f
                indicatorChangeListener?.invoke(this@RotarySliderView, progressPercent, indicatorCurrentValue, false)
            }
            
            addListener(object : AnimatorListenerAdapter() {
                // Both end and cancel clear the target, so the duplicate check at the top no
                // longer matches once the animation stops.
                override fun onAnimationEnd(animation: Animator) {
                    currentAnimatingToIndicatorValue = null
                }
                override fun onAnimationCancel(animation: Animator) {
                    currentAnimatingToIndicatorValue = null
                }
            })
        }
        
        indicatorValueAnimator?.start()
    }
    
    /**
     * 动画过渡到指定的进度条值，实现平滑过渡效果
     * 
     * @param targetValue 目标值
     */
    private fun animateToProgressValue(targetValue: Float) {
        // 如果正在动画到相同的值，避免重复动画
        if (currentAnimatingToProgressValue == targetValue && 
            progressValueAnimator?.isRunning == true) {
            return
        }
        
        // 取消之前的动画
        progressValueAnimator?.cancel()
        
        // 设置当前动画目标值
        currentAnimatingToProgressValue = targetValue
        
        // 记录当前状态
        val startValue = progressCurrentValue
        // Mirrors animateToIndicatorValue for the progress value and angle, with the same
        // duplicate check, near-equal shortcut and 400 ms decelerating animation.
        val startAngle = progressAngle
        
        // 如果已经是目标值，避免动画开销
        if (Math.abs(targetValue - startValue) < 0.001f) {
            currentAnimatingToProgressValue = null
            return
        }
        
        // 计算目标角度
        val progress = if (progressMaxValue == progressMinValue) 0f else (targetValue - progressMinValue) / (progressMaxValue - progressMinValue)
        val angleRange = 180f
        val targetAngle = -180f + (progress.coerceIn(0f, 1f) * 100f / 100f) * angleRange
        
        // 计算角度差，处理跨越边界的情况
        var deltaAngle = targetAngle - startAngle
        if (deltaAngle > 180f) {
            deltaAngle -= 360f
        } else if (deltaAngle < -180f) {
            deltaAngle += 360f
        }
        
        // 创建值动画器
        progressValueAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = animationDuration
            interpolator = DecelerateInterpolator()
            
            // Each frame rounds the interpolated value to progressStep and clamps the interpolated
            // angle, then reports to progressChangeListener with isUserInteraction false.
            addUpdateListener { animator ->
                val animationProgress = animator.animatedValue as Float
                
                // 更新值
                progressCurrentValue = roundToStep(
                    startValue + (targetValue - startValue) * animationProgress,
                    progressStep
                )
                
                // 更新角度
                progressAngle = constrainProgressAngle(
                    startAngle + deltaAngle * animationProgress
                )
                
                // 刷新视图并通知监听器
                invalidate()
                val progressPercent = ((progressAngle + 180f) / 180f) * 100f
                progressChangeListener?.invoke(this@RotarySliderView, progressPercent, progressCurrentValue, false)
            }
            
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    currentAnimatingToProgressValue = null
                }
                override fun onAnimationCancel(animation: Animator) {
                    currentAnimatingToProgressValue = null
                }
            })
        }
        
        progressValueAnimator?.start()
    }
    
    // ==== 公共接口方法 ====
    /**
     * 公开的角度设置方法
     * @param angle 角度值，范围-180到0（正上方为-90度）
     */
    fun setIndicatorAngle(angle: Float) {
        // Fires the change listener only when the clamped angle differs. It does not stop a
        // running value animation, which sets the angle again on its next frame.
        val constrainedAngle = constrainIndicatorAngle(angle)
        if (constrainedAngle != indicatorAngle) {
            indicatorAngle = constrainedAngle
            updateIndicatorValueFromAngle() // 同步更新值属性
            invalidate()
            
            // 调用指示器变化监听器
            val progress = ((indicatorAngle + 180f) / 180f) * 100f
            indicatorChangeListener?.invoke(this, progress, indicatorCurrentValue, false)
        }
    }
    
    /**
     * 获取指示器角度
     * @return 角度值，范围-180到0（正上方为-90度）
     */
    fun getIndicatorAngle(): Float {
        // Returns the raw angle, which after a drag can lie between step positions.
        return indicatorAngle
    }
    
    /**
     * 公开的进度条角度设置方法
     * @param angle 角度值，范围-180到0（正上方为-90度）
     */
    fun setProgressAngle(angle: Float) {
        val constrainedAngle = constrainProgressAngle(angle)
        if (constrainedAngle != progressAngle) {
            progressAngle = constrainedAngle
            updateProgressValueFromAngle() // 同步更新值属性
            invalidate()
            
            // 调用进度条变化监听器
            val progress = ((progressAngle + 180f) / 180f) * 100f
            progressChangeListener?.invoke(this, progress, progressCurrentValue, false)
        }
    }
    
    /**
     * 获取进度条角度
     * @return 角度值，范围-180到0（正上方为-90度）
     */
    fun getProgressAngle(): Float {
        return progressAngle
    }
    
    /**
     * 获取指示器进度
     * @return 进度值，范围0.0-1.0，对应角度范围-180度-0度
     */
    fun getIndicatorProgress(): Float {
        // The fraction 0..1 derived from the angle, e.g. -90 gives 0.5; listeners receive the same
        // quantity multiplied by 100.
        return (indicatorAngle + 180f) / 180f
    }
    
    /**
     * 设置指示器进度
     * @param progress 进度值，范围0.0-1.0，对应角度范围-180度-0度
     */
    fun setIndicatorProgress(progress: Float) {
        // Example: 0.25 gives -180 + 45 = -135 degrees, and setIndicatorAngle then derives the
        // stepped value.
        val angle = -180f + progress.coerceIn(0f, 1f) * 180f
        setIndicatorAngle(angle)
    }
    
    /**
     * 获取进度条进度
     * @return 进度值，范围0.0-1.0，对应角度范围-180度-0度
     */
    fun getProgressBarProgress(): Float {
        return (progressAngle + 180f) / 180f
    }
    
    /**
     * 设置进度条进度
     * @param progress 进度值，范围0.0-1.0，对应角度范围-180度-0度
     */
    fun setProgressBarProgress(progress: Float) {
        // Same conversion as setIndicatorProgress, applied through setProgressAngle.
        val angle = -180f + progress.coerceIn(0f, 1f) * 180f
        setProgressAngle(angle)
    }
    
    override fun setEnabled(enabled: Boolean) {
        // super.setEnabled updates the View's own flag; the private copy is set too because
        // drawing and touch handling read it.
        super.setEnabled(enabled)
        this.isEnabled = enabled
        // 更新指示器颜色
        indicatorPaint.color = if (enabled) Color.WHITE else Color.parseColor("#33FFFFFF")
        // 更新文字颜色
        textPaint.color = if (enabled) Color.parseColor("#99FFFFFF") else Color.parseColor("#4D999999")
        invalidate()
    }
    
    /**
     * 设置自定义背景图片资源ID
     */
    fun setBackgroundImageNormalResource(resId: Int) {
        backgroundImageNormalDrawable = if (resId != 0) {
            // Passing 0 clears the image; any other id is loaded through Context.getDrawable.
            context.getDrawable(resId)
        } else null
        invalidate()
    }
    
    /**
     * 设置禁用状态背景图片资源ID
     */
    fun setBackgroundImageDisabledResource(resId: Int) {
        backgroundImageDisabledDrawable = if (resId != 0) {
            context.getDrawable(resId)
        } else null
        invalidate()
    }
    
    /**
     * 直接设置背景图片 Drawable
     */
    fun setBackgroundImageNormalDrawable(drawable: Drawable?) {
        backgroundImageNormalDrawable = drawable
        invalidate()
    }
    
    /**
     * 设置禁用状态背景图片 Drawable
     */
    fun setBackgroundImageDisabledDrawable(drawable: Drawable?) {
        backgroundImageDisabledDrawable = drawable
        invalidate()
    }
    
    /**
     * 获取正常状态背景图片 Drawable
     */
    fun getBackgroundImageNormalDrawable(): Drawable? {
        return backgroundImageNormalDrawable
    }
    
    /**
     * 获取禁用状态背景图片 Drawable
     */
    fun getBackgroundImageDisabledDrawable(): Drawable? {
        return backgroundImageDisabledDrawable
    }
    
    /**
     * 设置标签偏移量
     * @param offsetX x轴偏移量 (px)
     * @param offsetY y轴偏移量 (px)
     */
    fun setTagOffset(offsetX: Float, offsetY: Float) {
        // Offsets are in pixels and drawTextLabels applies the x offset mirrored to the two
        // labels.
        tagOffsetX = offsetX
        tagOffsetY = offsetY
        invalidate()
    }
    
    /**
     * 获取标签x轴偏移量
     * @return x轴偏移量 (px)
     */
    fun getTagOffsetX(): Float {
        return tagOffsetX
    }
    
    /**
     * 获取标签y轴偏移量
     * @return y轴偏移量 (px)
     */
    fun getTagOffsetY(): Float {
        return tagOffsetY
    }
    
    // ==== 数值控制方法 ====
    /**
     * 设置指示器数值（带动画过渡）
     * @param value 要设置的值
     */
    fun setIndicatorValue(value: Float) {
        // Clamping and rounding come first, so the comparison and the animation target lie on the
        // step grid. With -60..0 and step 1, 5.4 clamps to 0 and -12.6 rounds to -13.
        val clampedValue = value.coerceIn(indicatorMinValue, indicatorMaxValue)
        val roundedValue = roundToStep(clampedValue, indicatorStep)
        
        // 如果值没有改变，不需要执行任何操作
        if (roundedValue == indicatorCurrentValue) {
            // A value equal to the current one starts no animation and calls no listener.
            return
        }
        
        // 使用动画设置新值
        animateToIndicatorValue(roundedValue)
    }
    
    /**
     * 立即设置指示器数值（无动画）
     * @param value 要设置的值
     */
    fun setIndicatorValueImmediately(value: Float) {
        // Same clamping and rounding as setIndicatorValue, but applied at once and any running
        // animation is cancelled.
        val clampedValue = value.coerceIn(indicatorMinValue, indicatorMaxValue)
        val roundedValue = roundToStep(clampedValue, indicatorStep)
        
        // 如果值没有改变，不需要执行任何操作
        if (roundedValue == indicatorCurrentValue) {
            return
        }
        
        // 取消之前的动画
        indicatorValueAnimator?.cancel()
        
        // 立即设置值和角度
        indicatorCurrentValue = roundedValue
        // The angle is recomputed from the new value, so it lands exactly on the step position,
        // unlike after a drag or setIndicatorAngle.
        updateIndicatorAngleFromValue()
        invalidate()
        
        // 调用指示器变化监听器
        val progress = ((indicatorAngle + 180f) / 180f) * 100f
        indicatorChangeListener?.invoke(this, progress, indicatorCurrentValue, false)
    }
    
    /**
     * 获取指示器当前数值
     * @return 当前值
     */
    fun getIndicatorValue(): Float {
        return indicatorCurrentValue
    }
    
    /**
     * 设置进度条数值（带动画过渡）
     * @param value 要设置的值
     */
    fun setProgressValue(value: Float) {
        // Same clamp, round and no-change check as setIndicatorValue, using the progress range and
        // step.
        val clampedValue = value.coerceIn(progressMinValue, progressMaxValue)
        val roundedValue = roundToStep(clampedValue, progressStep)
        
        // 如果值没有改变，不需要执行任何操作
        if (roundedValue == progressCurrentValue) {
            return
        }
        
        // 使用动画设置新值
        animateToProgressValue(roundedValue)
    }
    
    /**
     * 立即设置进度条数值（无动画）
     * @param value 要设置的值
     */
    fun setProgressValueImmediately(value: Float) {
        val clampedValue = value.coerceIn(progressMinValue, progressMaxValue)
        // Same as setIndicatorValueImmediately for the progress bar: cancel the animation, set the
        // value, derive the angle, repaint and notify.
        val roundedValue = roundToStep(clampedValue, progressStep)
        
        // 如果值没有改变，不需要执行任何操作
        if (roundedValue == progressCurrentValue) {
            return
        }
        
        // 取消之前的动画
        progressValueAnimator?.cancel()
        
        // 立即设置值和角度
        progressCurrentValue = roundedValue
        updateProgressAngleFromValue()
        invalidate()
        
        // 调用进度条变化监听器
        val progress = ((progressAngle + 180f) / 180f) * 100f
        progressChangeListener?.invoke(this, progress, progressCurrentValue, false)
    }
    
    /**
     * 获取进度条当前数值
     * @return 当前值
     */
    fun getProgressValue(): Float {
        return progressCurrentValue
    }
    
    // ==== 数值范围设置方法 ====
    /**
     * 设置指示器数值范围
     * @param min 最小值
     * @param max 最大值
     */
    fun setIndicatorValueRange(min: Float, max: Float) {
        // require throws IllegalArgumentException when min is not below max, and the old range
        // then stays in place.
        require(min < max) { "最小值必须小于最大值" }
        indicatorMinValue = min
        indicatorMaxValue = max
        // The angle is first remapped for the new range at the old value, then setIndicatorValue
        // animates the value into range. Example: value -60 with new range -40..0 maps to angle
        // -180, then the value animates to -40 while the angle stays at -180.
        updateIndicatorAngleFromValue()
        invalidate()
        // 确保当前值在新范围内
        setIndicatorValue(indicatorCurrentValue.coerceIn(min, max))
    }
    
    /**
     * 设置进度条数值范围
     * @param min 最小值
     * @param max 最大值
     */
    fun setProgressValueRange(min: Float, max: Float) {
        // Same order as setIndicatorValueRange: validate, store, remap the angle, then animate the
        // value into the new range.
        require(min < max) { "最小值必须小于最大值" }
        progressMinValue = min
        progressMaxValue = max
        updateProgressAngleFromValue()
        invalidate()
        // 确保当前值在新范围内
        setProgressValue(progressCurrentValue.coerceIn(min, max))
    }
    
    // ==== 步进值设置方法 ====
    /**
     * 设置指示器步进值
     * @param step 步进值
     */
    fun setIndicatorStep(step: Float) {
        // Steps below 0.001, including zero and negatives, become 0.001. The current value is then
        // re-rounded through the animated setter, which does nothing if it already lies on the new
        // grid.
        indicatorStep = step.coerceAtLeast(0.001f) // 最小步进值
        // 重新应用当前值，确保符合新的步进值
        setIndicatorValue(indicatorCurrentValue)
    }
    
    /**
     * 设置进度条步进值
     * @param step 步进值
     */
    fun setProgressStep(step: Float) {
        // Same floor and re-rounding as setIndicatorStep, for the progress value.
        progressStep = step.coerceAtLeast(0.001f) // 最小步进值
        // 重新应用当前值，确保符合新的步进值
        setProgressValue(progressCurrentValue)
    }
    
    // ==== 底部文字设置方法 ====
    /**
     * 设置底部文字格式
     * 支持%s格式，会自动使用格式化后的指示器当前值
     * 
     * @param format 文字格式字符串，如 "DSP: %sdB"
     */
    fun setBottomTextFormat(format: String) {
        bottomTextFormat = format
        // Repaints only while the bottom text is visible; otherwise the new format is picked up on
        // the next draw.
        if (showBottomText) {
            invalidate()
        }
    }
    
    /**
     * 设置是否显示底部文字
     * 
     * @param show 是否显示
     */
    fun setShowBottomText(show: Boolean) {
        if (showBottomText != show) {
            showBottomText = show
            invalidate()
        }
    }
    
    /**
     * 设置是否启用点击切换启用状态
     * @param enabled 是否启用
     */
    fun setClickToToggleEnabled(enabled: Boolean) {
        // Takes effect on the next tap, so no repaint is needed.
        clickToToggleEnabled = enabled
    }
    
    /**
     * 获取是否启用点击切换启用状态
     */
    fun isClickToToggleEnabled(): Boolean {
        return clickToToggleEnabled
    }
    
    /**
     * 设置尺寸类型
     * @param type 尺寸类型
     */
    fun setSizeType(type: Int) {
        if (sizeType != type) {
            sizeType = type
            // A size change needs requestLayout because onMeasure picks the square size from
            // sizeType.
            requestLayout()
        }
    }
    
    /**
     * 获取当前尺寸类型
     */
    fun getSizeType(): Int {
        return sizeType
    }
    
    // ==== 上方文字设置方法 ====
    /**
     * 设置是否显示上方文字
     * @param show 是否显示
     */
    fun setShowTopText(show: Boolean) {
        if (showTopText != show) {
            showTopText = show
            invalidate()
        }
    }
    
    /**
     * 设置上方指示器文字
     * @param format 文字内容
     */
    fun setTopIndicatorTextFormat(format: String) {
        topIndicatorTextFormat = format
        // The top-text setters repaint only while the top text is shown; the stored strings are
        // read on the next draw either way.
        if (showTopText) {
            invalidate()
        }
    }
    
    /**
     * 设置上方进度条文字格式
     * 支持%s格式，会自动使用进度条当前值
     * @param format 文字格式字符串，如 "C&L: %s"
     */
    fun setTopProgressTextFormat(format: String) {
        topProgressTextFormat = format
        if (showTopText) {
            invalidate()
        }
    }
    
    /**
     * 设置上方进度条标题文字
     * @param title 标题文字，如 "C&L"
     */
    fun setTopProgressTitle(title: String) {
        topProgressTitle = title
        if (showTopText) {
            invalidate()
        }
    }
    
    /**
     * 获取上方进度条标题文字
     * @return 进度条标题文字
     */
    fun getTopProgressTitle(): String {
        return topProgressTitle
    }
    
    /**
     * 设置上方指示器是否使用自定义文字
     * @param useCustomText 是否使用自定义文字
     */
    fun setTopIndicatorUseCustomText(useCustomText: Boolean) {
        if (topIndicatorUseCustomText != useCustomText) {
            topIndicatorUseCustomText = useCustomText
            if (showTopText) {
                invalidate()
            }
        }
    }
    
    /**
     * 设置上方指示器自定义文字内容
     * @param text 自定义文字内容
     */
    fun setTopIndicatorCustomText(text: String) {
        topIndicatorCustomText = text
        // Repaints only when the custom text is both visible and currently in use.
        if (showTopText && topIndicatorUseCustomText) {
            invalidate()
        }
    }
    
    /**
     * 设置上方进度条是否使用自定义文字
     * @param useCustomText 是否使用自定义文字
     */
    fun setTopProgressUseCustomText(useCustomText: Boolean) {
        if (topProgressUseCustomText != useCustomText) {
            topProgressUseCustomText = useCustomText
            if (showTopText) {
                invalidate()
            }
        }
    }
    
    /**
     * 设置上方进度条自定义文字内容
     * @param text 自定义文字内容
     */
    fun setTopProgressCustomText(text: String) {
        topProgressCustomText = text
        if (showTopText && topProgressUseCustomText) {
            invalidate()
        }
    }
    
    /**
     * 获取上方指示器是否使用自定义文字
     * @return 是否使用自定义文字
     */
    fun isTopIndicatorUseCustomText(): Boolean {
        return topIndicatorUseCustomText
    }
    
    /**
     * 获取上方指示器自定义文字内容
     * @return 自定义文字内容
     */
    fun getTopIndicatorCustomText(): String {
        return topIndicatorCustomText
    }
    
    /**
     * 获取上方进度条是否使用自定义文字
     * @return 是否使用自定义文字
     */
    fun isTopProgressUseCustomText(): Boolean {
        return topProgressUseCustomText
    }
    
    /**
     * 获取上方进度条自定义文字内容
     * @return 自定义文字内容
     */
    fun getTopProgressCustomText(): String {
        return topProgressCustomText
    }
    
    /**
     * 设置是否显示进度条
     * @param show 是否显示进度条
     */
    fun setShowProgressBar(show: Boolean) {
        if (showProgressBar != show) {
            showProgressBar = show
            // Showing or hiding the bar also changes what touches reach the thumb and whether the
            // top text uses one or two lines.
            invalidate()
        }
    }
    
    /**
     * 获取是否显示进度条
     * @return 是否显示进度条
     */
    fun isShowProgressBar(): Boolean {
        return showProgressBar
    }
    
    override fun onDetachedFromWindow() {
        // Cancelling the animators stops update callbacks from changing state or calling listeners
        // after detach. Their cancel listeners clear the targets, which are also cleared here
        // directly.
        super.onDetachedFromWindow()
        
        // 清理动画资源
        indicatorValueAnimator?.cancel()
        indicatorValueAnimator = null
        progressValueAnimator?.cancel()
        progressValueAnimator = null
        currentAnimatingToIndicatorValue = null
        currentAnimatingToProgressValue = null
    }
    
    // ==== 工具方法 ====
    private fun constrainIndicatorAngle(angle: Float): Float {
        // 确保角度在上半圆范围内，从-180度到0度
        return when {
            // Used by dragging, setIndicatorAngle and each animation frame, so the indicator never
            // leaves -180..0 through those paths.
            angle > 0f -> 0f           // 限制最大为0度
            angle < -180f -> -180f     // 限制最小为-180度
            else -> angle
        }
    }
    
    /**
     * Identical clamping for the progress angle, used by the thumb drag, setProgressAngle and the
     * progress animation.
     */
    private fun constrainProgressAngle(angle: Float): Float {
        // 确保角度在上半圆范围内，从-180度到0度
        return when {
            angle > 0f -> 0f           // 限制最大为0度
            angle < -180f -> -180f     // 限制最小为-180度
            else -> angle
        }
    }
    
}
