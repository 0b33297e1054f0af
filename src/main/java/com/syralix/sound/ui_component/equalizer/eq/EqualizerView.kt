/*
 * Draws an interactive equalizer chart and turns touches on it into node creation, selection and
 * dragging. The chart has a grid, axis labels, an FFT spectrum, and one or more EQ response curves
 * with nodes. Each curve in equalizerCurves holds a fixed-size points list of slots, and a slot
 * whose frequency is 0 or less counts as empty. Every node change copies a new point into its
 * slot, then updateCurveData recomputes curveData through FilterCalculator, and the listener and
 * notifyCurvesStateChanged report it. Drawing and hit testing map frequencies and gains into
 * plotRect, so updatePlotRect must run after layout before coordinates mean anything. Redraws are
 * batched: scheduleInvalidate marks a pending update and BatchUpdateManager later calls
 * performUpdate while the view is attached.
 */
package com.syralix.sound.ui_component.equalizer.eq

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.syralix.sound.ui_component.equalizer.helper.AxisRenderer
import com.syralix.sound.ui_component.equalizer.helper.FFTSpectrumRenderer
import com.syralix.sound.ui_component.equalizer.helper.GridRenderer
import com.syralix.sound.ui_component.equalizer.helper.IFrequencyMapper
import com.syralix.sound.ui_component.invalidate.BatchUpdateManager
import com.syralix.sound.ui_component.invalidate.IBatchUpdatable
import com.syralix.sound.ui_component.util.DeviceUtil
import com.syralix.sound.ui_component.util.dp
import com.syralix.sound.ui_component.util.sp
import com.syralix.util.LogUtil
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.pow
import kotlin.math.sqrt

/**
 * The view consumes every touch in onTouchEvent and returns true itself, so the lint check about
 * touch handling without performClick is suppressed for the class.
 */
@SuppressLint("ClickableViewAccessibility")
class EqualizerView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr), IBatchUpdatable {

  // 频率映射器（网格与坐标轴渲染器共用）
  var fqMapper: IFrequencyMapper = EqualizerViewFrequencyMapper()

  /**
   * 判断滤波器类型是否需要限制为0dB增益
   */
  private fun isZeroGainRestrictedFilter(filterType: FilterType): Boolean {
    // Cut and notch filters carry no gain of their own. Every setter path (drag,
    // updateEqualizerPoints, setExtraPointParams, updateSelectedPointParams) forces gain to 0 when
    // this returns true.
    return filterType in listOf(FilterType.LOWCUT, FilterType.HIGHCUT, FilterType.NOTCH)
  }

  // ==================== 核心属性配置 ====================
  // 交互相关监听器
  var listener: EqualizerViewListener? = null

  // 图形渲染器
  private val fftRenderer = FFTSpectrumRenderer(context).apply {
    // The spectrum renderer maps its values between minDB and maxDB; these settings are fixed at
    // construction and are not exposed.
    sampleCount = 320
    minDB = -93f
    maxDB = 3f
  }

  /**
   * Read only by drawPointLabel; while false, a label that would rise above the top edge is
   * clamped to the top and may cover its node.
   */
  var moveExtraPointLabelBelowWhenOutOfBounds = false // 附加点标签超出上边界时是否移到点下方

  private val gridRenderer = GridRenderer(context).apply {
    // The mapper is read once at construction, so assigning a new fqMapper later does not reach
    // this renderer unless it is set on the renderer again.
    frequencyMapper = fqMapper
  }
  private val axisRenderer = AxisRenderer(context).apply {
    frequencyMapper = fqMapper
  }

  // 图表区域配置
  private val plotRect = RectF()
  /**
   * Kept in dp units: updatePlotRect converts it with dp(), so a value of 16 means 16dp of space
   * left of the plot.
   */
  var leftMargin = 0f
    set(value) {
      field = value.coerceAtLeast(0f)
      updatePlotRect() // 改变后重新计算绘图区域
      scheduleInvalidate()
    }

  /**
   * Cached from plotRect by updatePlotRect; onDraw does nothing while either value is 0 or less,
   * which is the case before the first layout.
   */
  private var plotWidth = 0f
  private var plotHeight = 0f

  /**
   * Passed as the tension to the Catmull-Rom builder in addSmoothPathPointsForEqualizer; it has no
   * effect on curves drawn with straight segments because of a notch.
   */
  var curveSmoothness = 0.3f // 默认30%，最大60%
    set(value) {
      field = value.coerceIn(0f, 0.6f)
      scheduleInvalidate()
    }
  /**
   * Same as assigning curveSmoothness; the value is clamped to 0..0.6 before it is stored.
   */
  fun setDragSmoothingStrength(strength: Float) {
    curveSmoothness = strength.coerceIn(0f, 0.6f)
    scheduleInvalidate()
  }

  /**
   * Set on ACTION_DOWN and read on ACTION_UP, so that a tap inside the plot can report
   * onPointCreateLimited when no free normal slot exists.
   */
  private var touchCreateLimit = false // 按下时在绘制区域内但没有可用普通节点槽位

  // ==================== 点击创建节点的配置 ====================
  /**
   * 单击创建节点的超时时间（毫秒）
   * 如果点击开始到抬起的时间超过此值，则不创建节点
   */
  var clickCreateTimeout: Long = 500L
    set(value) {
      // Any value under 100 ms is raised to 100, so a tap always has at least 100 ms to count as a
      // create click.
      field = value.coerceAtLeast(100L)
    }

  // ==================== 频率重叠避免相关变量 ====================
  // 频率重叠阈值（Hz）- 两个点的频率差小于此值时认为重叠
  var frequencyOverlapThreshold = 1.0f
    set(value) {
      // Two frequencies closer than this are treated as the same position by every overlap check
      // in the drag, create and update paths.
      field = value.coerceAtLeast(1f)
    }

  // 频率调整步长（Hz）- 当检测到重叠时的初始调整幅度
  var frequencyAdjustStep = 1.0f
    set(value) {
      // Distance added per round of the outward search in checkAndAdjustFrequencyOverlapInCurve;
      // with step 1 the search tries up to 200 offsets on each side.
      field = value.coerceAtLeast(1f)
    }

  // 未选中点的缩放比例（0.5~1）
  var unSelectPointScale = 0.6f
    set(value) {
      field = value.coerceIn(0.5f, 1f)
      scheduleInvalidate()
    }

  /**
   * 设置频率重叠检测参数
   */
  fun setFrequencyOverlapDetection(threshold: Float, adjustStep: Float) {
    // Both setters clamp to at least 1 Hz, so passing 0 or a negative value still gives 1.
    frequencyOverlapThreshold = threshold
    frequencyAdjustStep = adjustStep
  }

  // 多曲线架构
  private val equalizerCurves = mutableListOf<EqualizerCurve>()

  /**
   * Tracks the id reported to the listener and returned by getForegroundCurveId. Touch handling
   * instead looks up the curve whose isForeground flag is set.
   */
  private var foregroundCurveId: String? = null

  // ==================== 尺寸常量 ====================
  private val padPointScale = if (DeviceUtil.isTabletDevice(context)) 1.47f else 1f

  /**
   * Pixel sizes are converted once here, so drawing and hit testing do not call dp() on every
   * frame.
   */
  private val dp1f = dp(context, 1f)
  private val dp1_5f = dp(context, 1.5f)
  private val dp2f = dp(context, 2f)
  private val dp3f = dp(context, 3f)
  private val dp4f = dp(context, 4f)
  private val dp4_5f = dp(context, 4.5f)
  private val dp6f = dp(context, 6f)
  private val dp6_5f = dp(context, 6.5f)
  private val dp7_5f = dp(context, 7.5f)
  private val dp8f = dp(context, 8f)
  private val dp10f = dp(context, 10f)
  private val dp11f = dp(context, 11f)
  private val dp14f = dp(context, 14f)
  private val dp20f = dp(context, 20f)
  private val dp24f = dp(context, 24f)
  private val dp100f = dp(context, 100f)
  private val dp0_5f = dp(context, 0.5f)
  /**
   * Label spacing, radius and border grow by padPointScale (1.47) on tablets, the same way the
   * node sizes do.
   */
  private val extraPointLabelPaddingHorizontal = dp(context, 6f * padPointScale)
  private val extraPointLabelPaddingVertical = dp(context, padPointScale * 4f)
  private val extraPointLabelCornerRadius = dp(context, padPointScale * 4f)
  private val extraPointLabelBorderWidth = dp(context, 0.5f * padPointScale)
  private val extraPointLabelPointGap = dp(context, 4f * padPointScale)

  private fun getDefaultTagTextSize(context: Context): Float {
    // Returned as a plain number, not passed through sp() like getDefaultExtraPointLabelTextSize;
    // axisRenderer receives it as the size of all three label kinds.
    return if (DeviceUtil.isTabletDevice(context)) 14.700001f else 10f
  }

  private fun getDefaultExtraPointLabelTextSize(context: Context): Float {
    return if (DeviceUtil.isTabletDevice(context)) sp(context, 14.700001f) else sp(context, 10f)
  }

  var tagTextSize = getDefaultTagTextSize(context)
    set(value) {
      // Values below 8 are raised to 8. The new size is pushed into the axis renderer's label
      // sizes only; extra-point labels keep their own size.
      field = value.coerceAtLeast(8f)
      updatePaintAttributes()
      scheduleInvalidate()
    }

  /**
   * Hit-test scratch list of (point, distance, within 11dp) reused on each ACTION_DOWN to avoid
   * allocating.
   */
  private val tempTouchedPointsInfo = mutableListOf<Triple<EqualizerPoint, Float, Boolean>>()
  /**
   * Screen coordinates of the in-range curve samples, refilled on each call to
   * addSmoothPathPointsForEqualizer before the path is built.
   */
  private val tempValidPointsEqualizer = mutableListOf<Pair<Float, Float>>()
  /**
   * Keyed by curve id. Holds the screen y of the highest and lowest drawn sample so that
   * drawSingleCurve rebuilds gradients only when those extremes move.
   */
  private val curveExtremumsCache = mutableMapOf<String, CurveExtremums>()

  // 复用的临时路径
  private val tempCurvePath = Path()
  /**
   * Shared by every curve in a frame. drawSingleCurve resets it before building each fill polygon,
   * and curves are drawn one after another.
   */
  private val tempFillPath = Path()

  // 动态渐变填充画笔
  private val dynamicFillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
    style = Paint.Style.FILL
  }

  // 曲线画笔
  private val curvePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
    style = Paint.Style.STROKE
  }

  // 节点绘制画笔
  private val pointShadowPaint = Paint().apply {
    color = Color.BLACK
    style = Paint.Style.FILL
  }

  private val pointOuterRingPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
    style = Paint.Style.STROKE
  }

  private val pointInnerCirclePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
    style = Paint.Style.FILL
  }

  // ==================== 附加点标签绘制相关 ====================
  private val labelBackgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
    style = Paint.Style.FILL
  }

  private val labelBorderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
    style = Paint.Style.STROKE
  }

  private val labelTextPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
    textAlign = Paint.Align.CENTER
  }

  // 点状态相关的尺寸常量
  private val selectedPointSize = Triple(
    dp(context, 10f * padPointScale), // 选中状态：外圆半径
    dp(context, 2f * padPointScale), // 选中状态：边框厚度
    dp(context, 6.5f * padPointScale) // 选中状态：内圆半径
  )

  /**
   * Destructured in drawSinglePoint as (outer radius, ring width, inner radius); the selected node
   * uses the larger set above.
   */
  private val unselectedPointSize = Triple(
    dp(context, 7.5f * padPointScale), // 未选中状态：外圆半径
    dp(context, 1.5f * padPointScale), // 未选中状态：边框厚度
    dp(context, padPointScale * 4.5f) // 未选中状态：内圆半径
  )

  /**
   * Runs in declaration order with the property initializers above it, so every paint and size
   * read here already exists. Fields declared further down, such as the touch state,
   * cachedZeroGainY and hasPendingUpdate, are not yet initialized at this point.
   */
  init {
    // 在构造方法中初始化paint属性
    updatePaintAttributes()
    initializeRenderers()
  }

  private fun initializeRenderers() {
    gridRenderer.updatePaintAttributes()
    // All three axis label kinds share tagTextSize; updatePaintAttributes on the renderer must run
    // after the sizes are set so its paints pick them up.
    axisRenderer.frequencyLabelTextSize = tagTextSize
    axisRenderer.gainLabelTextSize = tagTextSize
    axisRenderer.volumeLabelTextSize = tagTextSize
    axisRenderer.updatePaintAttributes()
  }

  private fun updatePaintAttributes() {
    gridRenderer.updatePaintAttributes()

    axisRenderer.frequencyLabelTextSize = tagTextSize
    axisRenderer.gainLabelTextSize = tagTextSize
    axisRenderer.volumeLabelTextSize = tagTextSize
    axisRenderer.updatePaintAttributes()

    // 附加点标签画笔属性
    labelBackgroundPaint.color = 0xFF1A1A1A.toInt()

    labelBorderPaint.apply {
      color = 0x26FFFFFF
      strokeWidth = extraPointLabelBorderWidth
    }

    labelTextPaint.apply {
      color = 0x99FFFFFF.toInt()
      // Sized from the device default rather than from tagTextSize, so changing tagTextSize leaves
      // extra-point labels unchanged.
      textSize = getDefaultExtraPointLabelTextSize(context)
    }
  }

  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    // During measure, width and height still hold the previous layout values (0 at first), so
    // onSizeChanged recomputes the rect once the real size is known.
    updatePlotRect()
  }

  override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
    super.onSizeChanged(w, h, oldw, oldh)
    // 初始化缓存值
    initializeCachedValues()
    // onDraw also calls updateGradientCacheIfNeeded, so gradients are checked again against this
    // recomputed rect before anything is drawn.
    updatePlotRect()
    // Remaps every stored node from its frequency and gain into the new plotRect, because the x
    // and y of points are only valid for the rect they were computed with.
    updatePointPositions()
  }

  private fun updatePlotRect() {
    val isPadDevice = DeviceUtil.isTabletDevice(context)
    val topPadding = if (isPadDevice) dp(context, 20.58f) else dp14f
    val volumeLabelRight = width - dp4f
    // Two label columns are reserved at the right edge. The volume column ends 4dp from the edge,
    // and the gain column ends 4dp left of it. Example at density 1, width 400, volume label 30,
    // gain label 24: volumeLabelRight 396, gainLabelRight 362, gainLabelLeft 338, and plot right
    // 336.
    val gainLabelRight = volumeLabelRight - axisRenderer.getVolumeLabelWidth() - dp4f
    val gainLabelLeft = gainLabelRight - axisRenderer.getGainLabelWidth()
    val extraRight = gainLabelLeft - dp2f
    val bottomPadding = if (isPadDevice) dp(context, 29.400002f) else dp20f

    plotRect.set(
      dp(context, leftMargin),
      topPadding,
      extraRight,
      height - bottomPadding
    )

    plotWidth = plotRect.width()
    plotHeight = plotRect.height()

    // 通知All渲染器更新绘图区域
    val gain0CurveY = EqFrequencyMapper.gainToY(12f, plotRect.bottom, plotHeight)
    // The spectrum renderer gets the plot's horizontal range plus the view height minus the y of
    // the 12 dB gain line.
    fftRenderer.updatePlotRect(plotRect.left, plotRect.right, plotRect.width(), height.toFloat(), height.toFloat() - gain0CurveY, height.toFloat())
    // The grid's right limit, gainLabelLeft minus 2dp, equals plotRect.right.
    gridRenderer.updatePlotRect(plotRect.left, plotRect.width(), plotRect.height(), plotRect.bottom, height.toFloat(), gainLabelLeft - dp2f)
    axisRenderer.updatePlotRect(plotRect.left, plotRect.width(), plotRect.height(), plotRect.bottom, height.toFloat(), volumeLabelRight, gainLabelRight)
  }

  override fun onDraw(canvas: Canvas) {
    super.onDraw(canvas)

    if (plotWidth <= 0 || plotHeight <= 0) return

    // Gradients are tied to the 0 dB line's y, so they are rebuilt here whenever that line has
    // moved since the last frame.
    updateGradientCacheIfNeeded()

    // The save count is restored in finally, so a renderer that changes the canvas state or throws
    // cannot leave it transformed for later drawing. Each layer is drawn over the previous one:
    // grid, axis, spectrum, then curves.
    val saveCount = canvas.save()
    try {
      gridRenderer.onDraw(canvas)
      axisRenderer.onDraw(canvas)
      fftRenderer.onDraw(canvas)

      // 绘制All均衡器曲线和节点
      drawEqualizerCurveAndPoints(canvas)
    } finally {
      canvas.restoreToCount(saveCount)
    }
  }

  /**
   * 为指定曲线创建渐变填充
   */
  private fun createDynamicGradientFillForCurve(canvas: Canvas, fillPath: Path, curve: EqualizerCurve, isBackground: Boolean) {
    // 获取对应的渐变配置
    val gradient = if (isBackground) curve.backgroundGradient else curve.foregroundGradient

    // No fill is drawn for a curve that has no gradient yet; its line is still stroked by the
    // caller.
    gradient?.let {
      dynamicFillPaint.shader = it
      canvas.drawPath(fillPath, dynamicFillPaint)
    }
  }

  /**
   * 为指定曲线绘制分段曲线
   */
  private fun drawSegmentedCurveForCurve(
    canvas: Canvas,
    curve: EqualizerCurve,
    plotLeft: Float,
    plotRight: Float,
    plotWidth: Float,
    curveColor: Int,
    isBackground: Boolean
  ) {
    // A path needs at least two samples; drawSingleCurve reaches this only when the curve has
    // samples.
    if (curve.curveData.size < 2) return

    // 设置画笔样式
    curvePaint.apply {
      color = curveColor
      strokeWidth = if (isBackground) dp1f else dp1_5f
      // Setting alpha after color replaces the color's own alpha, so background curves are drawn
      // at 180 of 255 whatever alpha the configured color has.
      alpha = if (isBackground) 180 else 255
    }

    tempCurvePath.reset()

    // 使用EQ专用的平滑曲线（与FFT独立）
    addSmoothPathPointsForEqualizer(tempCurvePath, curve.curveData, curve, plotLeft, plotRight, plotWidth)

    canvas.drawPath(tempCurvePath, curvePaint)
  }

  private fun drawEqualizerCurveAndPoints(canvas: Canvas) {
    // 分离前景和背景曲线（根据isForeground属性）
    val backgroundCurves = equalizerCurves.filter { !it.isForeground }
    // Both filters keep list order, so within a layer curves added earlier are drawn first and end
    // up underneath. All lines of a layer are drawn before its nodes, and foreground lines cover
    // background nodes.
    val foregroundCurves = equalizerCurves.filter { it.isForeground }

    // 第一步：先绘制所有背景曲线和节点
    // 1.1 绘制所有背景曲线（渐变 + 线条）
    backgroundCurves.forEach { curve ->
      drawSingleCurve(canvas, curve, isBackground = true)
    }

    // 1.2 绘制所有背景曲线的节点
    backgroundCurves.forEach { curve ->
      drawPointsForCurve(canvas, curve, isBackground = true)
    }

    // 第二步：再绘制所有前景曲线和节点
    // 2.1 绘制所有前景曲线（渐变 + 线条）
    foregroundCurves.forEach { curve ->
      drawSingleCurve(canvas, curve, isBackground = false)
    }

    // 2.2 绘制所有前景曲线的节点
    foregroundCurves.forEach { curve ->
      drawPointsForCurve(canvas, curve, isBackground = false)
    }
  }

  /**
   * 绘制单条曲线的渐变和线条（不包含节点）
   */
  private fun drawSingleCurve(canvas: Canvas, curve: EqualizerCurve, isBackground: Boolean) {
    // The fill path is shared between curves and must be emptied before each one is built.
    tempFillPath.reset()
    val plotLeftFq = plotRect.left
    val plotRightFq = plotRect.right
    val plotWidth = plotRect.width()

    // ✅ 动态计算0dB基准线
    val dbGainZeroY = EqFrequencyMapper.gainToY(0f, plotRect.bottom, plotHeight)

    // ✅ 根据curve状态确定曲线颜色
    val curveColor = if (isBackground) {
      curve.config.backgroundCurveColor
    } else {
      curve.config.foregroundCurveColor
    }

    // With no samples there is no fill and no gradient update, only a flat line at 0 dB in the
    // curve's color.
    if (curve.curveData.isEmpty()) {
      // 空数据时绘制0dB基准线
      curvePaint.color = curveColor
      curvePaint.strokeWidth = if (isBackground) dp1f else dp1_5f
      canvas.drawLine(plotLeftFq, dbGainZeroY, plotRightFq, dbGainZeroY, curvePaint)
      return
    }

    // ✅ 步骤1：首先找出曲线的实际最高点和最低点
    var actualMinY = dbGainZeroY // Y轴最小值（对应最大dB值）
    var actualMaxY = dbGainZeroY // Y轴最大值（对应最小dB值）

    // Screen y grows downward, so the smallest y is the highest gain. Both extremes start at the 0
    // dB line, so the range always includes it. Example: samples at +6 and −3 dB give actualMinY =
    // y(+6) and actualMaxY = y(−3). If every sample is positive, actualMaxY stays on the 0 dB
    // line.
    curve.curveData.forEach { (frequency, gain) ->
      val x = EqFrequencyMapper.mapFrequencyToX(frequency, plotLeftFq, plotRightFq, plotWidth)
      if (x >= plotLeftFq && x <= plotRightFq) {
        val y = EqFrequencyMapper.gainToY(gain, plotRect.bottom, plotHeight)

        if (y < actualMinY) actualMinY = y
        if (y > actualMaxY) actualMaxY = y
      }
    }

    // ✅ 步骤2：使用动态渐变工具获取或创建渐变样式
    val cache = curveExtremumsCache.getOrPut(curve.config.id) { CurveExtremums() }
    var extremumChanged = false
    // Despite the names, maxGainY stores the smallest y, which is the highest gain, and minGainY
    // stores the largest y.
    if (cache.maxGainY != actualMinY || cache.minGainY != actualMaxY) {
      extremumChanged = true
      cache.maxGainY = actualMinY
      cache.minGainY = actualMaxY
    }
    // Rebuilding LinearGradient objects only when an extreme moves avoids creating new shaders on
    // every frame.
    if (extremumChanged) {
      // 更新当前曲线的渐变缓存
      updateCurveGradients(curve)
    }

    // ✅ 步骤3：使用分段添加点的方式，避免生成不必要闭合路径
    var isFirstValidPoint = true

    // The fill polygon starts on the 0 dB line below the first visible sample, rises to it, then
    // follows each sample in turn.
    curve.curveData.forEach { (frequency, gain) ->
      val x = EqFrequencyMapper.mapFrequencyToX(frequency, plotLeftFq, plotRightFq, plotWidth)
      // Samples whose x falls outside the plot are skipped, so the fill covers only the visible
      // part of the response.
      if (x < plotLeftFq || x > plotRightFq) return@forEach

      val yLine = EqFrequencyMapper.gainToY(gain, plotRect.bottom, plotHeight)
      val yMin = dbGainZeroY // ✅ 动态计算的0dB基准线

      if (isFirstValidPoint) {
        // 第一个有效点：移动到起点，准备绘制垂直线
        tempFillPath.moveTo(x, yMin)
        tempFillPath.lineTo(x, yLine)
        isFirstValidPoint = false
      } else {
        // 后续点：连线到当前点
        tempFillPath.lineTo(x, yLine)
      }
    }

    // ✅ 只有在有有效点时才闭合路径
    if (!isFirstValidPoint) {
      // 最后连接到最后一个点的X坐标处的0dB基准线
      val lastFreq = curve.curveData.lastOrNull()?.first ?: 24000f
      val lastX = EqFrequencyMapper.mapFrequencyToX(lastFreq, plotLeftFq, plotRightFq, plotWidth)
      tempFillPath.lineTo(lastX, dbGainZeroY)

      // 闭合曲线到起点
      tempFillPath.close()

      // 绘制渐变填充
      createDynamicGradientFillForCurve(canvas, tempFillPath, curve, isBackground)
      drawSegmentedCurveForCurve(canvas, curve, plotLeftFq, plotRightFq, plotWidth, curveColor, isBackground)
    }
  }

  /**
   * 为指定曲线和层级绘制节点
   * @param onlyDisabled null=全部点, true=只画enabled=false的点, false=只画enabled=true的点
   */
  private fun drawPointsForCurve(canvas: Canvas, curve: EqualizerCurve, isBackground: Boolean, onlyDisabled: Boolean? = null) {
    // 分两波绘制：先附加点，再普通点
    curve.points.forEachIndexed { index, point ->
      if (!point.isExtraPoint) return@forEachIndexed
      // Slots below 20 Hz are not drawn, and that includes empty slots at 0.
      if (point.params.frequency < 20f) return@forEachIndexed

      // The callers in this file pass no onlyDisabled argument, so they take the null branch and
      // draw every point.
      when (onlyDisabled) {
        true -> if (!point.params.enabled) drawSinglePoint(canvas, curve, point, index, isBackground)
        false -> if (point.params.enabled) drawSinglePoint(canvas, curve, point, index, isBackground)
        null -> drawSinglePoint(canvas, curve, point, index, isBackground)
      }
    }
    // The second pass draws normal nodes after the extra ones, so a normal node covers an extra
    // node where they overlap.
    curve.points.forEachIndexed { index, point ->
      if (point.isExtraPoint) return@forEachIndexed
      if (point.params.frequency < 20f) return@forEachIndexed

      when (onlyDisabled) {
        true -> if (!point.params.enabled) drawSinglePoint(canvas, curve, point, index, isBackground)
        false -> if (point.params.enabled) drawSinglePoint(canvas, curve, point, index, isBackground)
        null -> drawSinglePoint(canvas, curve, point, index, isBackground)
      }
    }
  }

  private fun drawSinglePoint(canvas: Canvas, curve: EqualizerCurve, point: EqualizerPoint, arrayIndex: Int, isBackground: Boolean) {
    // Selection compares the point's own index, while the color config is looked up by array
    // position; the two match only as long as slot i keeps index i.
    val isSelected = curve.selectedPointIndex == point.index
    val pointColorConfig = curve.config.getPointColor(arrayIndex)
    val actualPointColor = pointColorConfig.getColor(isForeground = !isBackground, isSelected = isSelected, isDisabled = !point.params.enabled)

    val (outerRadius, borderWidth, innerRadius) = if (isSelected) {
      selectedPointSize
    } else {
      unselectedPointSize
    }

    // A black disk the size of the outer ring is drawn first as a backdrop behind the ring and
    // inner dot.
    canvas.drawCircle(point.x, point.y, outerRadius, pointShadowPaint)

    pointOuterRingPaint.apply {
      // A selected ring is always white, while its inner dot keeps the configured color.
      color = if (isSelected) Color.WHITE else actualPointColor
      strokeWidth = borderWidth
    }
    canvas.drawCircle(point.x, point.y, outerRadius, pointOuterRingPaint)

    pointInnerCirclePaint.color = actualPointColor
    canvas.drawCircle(point.x, point.y, innerRadius, pointInnerCirclePaint)

    // Only extra points with a nonzero string resource get a label, and it is drawn after the node
    // so it sits on top.
    if (point.isExtraPoint && point.labelTextResId != 0) {
      drawPointLabel(canvas, point, outerRadius)
    }
  }

  /**
   * 绘制附加点标签（圆角背景 + 边框 + 文字）
   */
  private fun drawPointLabel(canvas: Canvas, point: EqualizerPoint, pointOuterRadius: Float) {
    // getString throws for an unknown resource id; the catch logs the error so the remaining nodes
    // and the frame still draw.
    try {
      val labelText = context.resources.getString(point.labelTextResId)

      val bounds = Rect()
      labelTextPaint.getTextBounds(labelText, 0, labelText.length, bounds)

      // The label box is the text bounds plus padding on each side.
      val labelWidth = bounds.width() + extraPointLabelPaddingHorizontal * 2
      val labelHeight = bounds.height() + extraPointLabelPaddingVertical * 2

      // Vertical limits come from the view padding, not from plotRect, so a label may extend over
      // the axis area.
      val viewTop = paddingTop.toFloat()
      val viewBottom = (height - paddingBottom).toFloat()
      val aboveTop = point.y - pointOuterRadius - extraPointLabelPointGap - labelHeight
      val belowTop = point.y + pointOuterRadius + extraPointLabelPointGap
      // Example: node y 20, outer radius 10, gap 4, label height 24 gives aboveTop = 20 − 10 − 4 −
      // 24 = −18. With the flag set, the label moves below to top 34; otherwise −18 is clamped to
      // viewTop 0.
      val preferredTop = if (moveExtraPointLabelBelowWhenOutOfBounds && aboveTop < viewTop) belowTop else aboveTop
      // max() keeps the upper bound at least viewTop, because coerceIn throws when its maximum is
      // below its minimum, as in a view shorter than the label.
      val labelTop = preferredTop.coerceIn(viewTop, max(viewTop, viewBottom - labelHeight))

      val minCenterX = paddingLeft.toFloat() + labelWidth / 2f
      // The same guard applies horizontally: the label's center is kept inside the padded width,
      // and a label wider than the view is pinned to the left edge.
      val maxCenterX = max(minCenterX, (width - paddingRight).toFloat() - labelWidth / 2f)
      val labelCenterX = point.x.coerceIn(minCenterX, maxCenterX)

      val labelRect = RectF(
        labelCenterX - labelWidth / 2,
        labelTop,
        labelCenterX + labelWidth / 2,
        labelTop + labelHeight
      )

      canvas.drawRoundRect(labelRect, extraPointLabelCornerRadius, extraPointLabelCornerRadius, labelBackgroundPaint)
      canvas.drawRoundRect(labelRect, extraPointLabelCornerRadius, extraPointLabelCornerRadius, labelBorderPaint)

      val textX = labelCenterX
      // This puts the glyph box in the middle of the label. Example: bounds top −10, bottom 2,
      // height 12, with labelTop 0 and labelHeight 20: textY = 0 + 10 + 6 − 2 = 14, so the glyphs
      // span y 4 to 16, centered on 10.
      val textY = labelTop + labelHeight / 2 + bounds.height() / 2 - bounds.bottom
      canvas.drawText(labelText, textX, textY, labelTextPaint)
    } catch (e: Exception) {
      LogUtil.e("EqualizerView") { "绘制额外点标签失败: ${e.message}" }
    }
  }

  // ==================== 触控交互相关变量 ====================
  private var touchDownTime = 0L
  private var isPotentialClick = false // 是否可能是单击（点击空白区域）
  private var hasMovedDuringTouch = false // 触摸过程中是否移动过
  /**
   * Set only on ACTION_DOWN. Move distances are therefore measured from the press point, and a
   * created node is placed where the finger went down.
   */
  private var lastTouchX = 0f
  private var lastTouchY = 0f
  private var isDragging = false // 是否正在拖拽节点
  private var dragStartedFromPoint = false // 拖拽是否从节点开始（避免点击空白区域触发拖拽）
  private var dragWarningShown = false // 是否已显示拖动警告（防止重复提示）

  /**
   * A press on a node selects it and lets a later move of more than 8dp drag it. A press on empty
   * plot area with a free slot becomes a candidate tap that creates a node on release. Every
   * action except multi-pointer ones returns true, so the view keeps receiving the gesture.
   */
  override fun onTouchEvent(event: MotionEvent): Boolean {
    // event.action is compared without masking, so secondary-pointer actions carry other values
    // and fall through to View's handling.
    when (event.action) {
      MotionEvent.ACTION_DOWN -> {
        lastTouchX = event.x
        lastTouchY = event.y
        hasMovedDuringTouch = false
        touchDownTime = System.currentTimeMillis()
        isPotentialClick = false
        dragStartedFromPoint = false
        dragWarningShown = false

        isDragging = false
        touchCreateLimit = false

        // Without a foreground curve the press is still consumed, but no state is set and the rest
        // of the gesture does nothing.
        val currentCurve = getForegroundCurve() ?: return true

        // 检查是否在有效区域内
        val inPlotArea = isInPlotArea(event.x, event.y)
        val canCreatePoint = hasAvailableNormalPointSlot(currentCurve)

        // 优先检查是否点击了现有节点
        val touchedPointIndex = findTouchedPointInCurve(event.x, event.y, currentCurve)
        if (touchedPointIndex >= 0) {
          // 点击了节点，可以拖拽
          dragStartedFromPoint = true
          // 只在选择了不同节点时才切换选择
          if (touchedPointIndex != currentCurve.selectedPointIndex) {
            selectPointInCurve(currentCurve, touchedPointIndex)
          }
        } else if (inPlotArea && canCreatePoint) {
          // 点击空白区域且在可绘制区域内，设置为潜在点击
          dragStartedFromPoint = false
          isPotentialClick = true
        } else {
          // 不在有效区域或当前曲线没有可用普通节点，不画节点；合并上限提示也仅在"在绘制区域内"时刷新
          touchCreateLimit = inPlotArea && !canCreatePoint
          dragStartedFromPoint = false
        }
        return true
      }

      MotionEvent.ACTION_MOVE -> {
        // The distance runs from the press point, not from the previous move event.
        val distance = sqrt((event.x - lastTouchX).pow(2) + (event.y - lastTouchY).pow(2))

        // 8dp is the movement slop: beyond it the touch no longer counts as a tap.
        if (distance > dp8f) {
          hasMovedDuringTouch = true
          // 如果之前设置为潜在点击，现在因为移动了，取消这个状态
          if (isPotentialClick) {
            isPotentialClick = false
          }
        }

        val currentCurve = getForegroundCurve() ?: return true
        // 只在有选中点且拖拽从节点开始时才允许拖拽
        if (currentCurve.selectedPointIndex >= 0 && dragStartedFromPoint) {
          // 获取当前选中的点，检查是否启用
          val currentPoint = currentCurve.points.find { it.index == currentCurve.selectedPointIndex }
          // Disabled nodes can be selected by touch but not dragged.
          val isCurrentPointEnabled = currentPoint?.params?.enabled == true

          if (isCurrentPointEnabled && !isDragging) {
            // 距离比较大才开始拖拽
            if (distance > dp8f) {
              // isDragging stays true for the rest of the gesture, so onPointDragStart fires at
              // most once per drag.
              isDragging = true
              // 通知开始拖拽
              listener?.onPointDragStart(currentCurve.config.id, currentCurve.selectedPointIndex, currentPoint?.isExtraPoint ?: false)
            }
          }
          if (isDragging && isCurrentPointEnabled) {
            // After the drag starts, every move event repositions the node, recomputes the curve
            // and notifies the listener.
            updatePointPositionInCurve(currentCurve, currentCurve.selectedPointIndex, event.x, event.y)
          }
          return true
        } else if (currentCurve.selectedPointIndex >= 0 && !dragStartedFromPoint && distance > dp8f) {
          // 显示拖动警告
          dragWarningShown = true
        }
        return true
      }

      MotionEvent.ACTION_UP -> {
        // This is the total press time; with the default timeout, a tap held longer than 500 ms
        // creates nothing.
        val clickDuration = System.currentTimeMillis() - touchDownTime
        val currentCurve = getForegroundCurve()

        // onPointDragEnd is sent only on ACTION_UP. A cancelled gesture resets its state without
        // it.
        if (isDragging && currentCurve != null && currentCurve.selectedPointIndex >= 0) {
          // 通知拖拽结束
          val currentPoint = currentCurve.points.find { it.index == currentCurve.selectedPointIndex }
          listener?.onPointDragEnd(currentCurve.config.id, currentCurve.selectedPointIndex, currentPoint?.isExtraPoint == true)
        } else if (!hasMovedDuringTouch && clickDuration <= clickCreateTimeout && currentCurve != null) {
          // 单击空白区域创建节点
          if (isPotentialClick) {
            // The node is created at the recorded press position, not at the release position.
            createNewPointInCurve(currentCurve, lastTouchX, lastTouchY)
          }
          // 即使手指只是点了一下（isPotentialClick 未置位），只要本次按下时判定为合并上限，也交给上层提示
          if (touchCreateLimit) {
            val maxPointCount = currentCurve.config.maxPointCount
            val occupiedCount = getOccupiedNormalPointCount(currentCurve)
            if (occupiedCount >= maxPointCount) {
              listener?.onPointCreateLimited(maxPointCount)
            }
          }
        }

        // 重置所有触控状态
        isDragging = false
        hasMovedDuringTouch = false
        isPotentialClick = false
        dragStartedFromPoint = false
        dragWarningShown = false
        touchDownTime = 0L
        touchCreateLimit = false
        return true
      }

      MotionEvent.ACTION_CANCEL -> {
        // 取消时重置所有状态
        isDragging = false
        touchCreateLimit = false
        hasMovedDuringTouch = false
        isPotentialClick = false
        dragStartedFromPoint = false
        dragWarningShown = false
        touchDownTime = 0L
        return true
      }
    }
    // Only actions other than the four handled above reach View's default handling.
    return super.onTouchEvent(event)
  }

  /**
   * 当前曲线是否还有可用的普通节点槽位。
   * 原则：添加只要求有空槽位即可，不要求连续。
   */
  private fun hasAvailableNormalPointSlot(curve: EqualizerCurve): Boolean {
    if (curve.points.isEmpty()) return false
    // A free slot is a normal (not extra) slot at 0 Hz or below; an empty points list, as left by
    // clearAllPoints, has no free slot.
    return curve.points.any { it.params.frequency <= 0f && !it.isExtraPoint }
  }

  /**
   * 当前曲线已占用的普通节点数量（frequency>=20Hz 视为已占用）。
   * 用于在触发"合并上限"提示时给出正确的数量。
   */
  private fun getOccupiedNormalPointCount(curve: EqualizerCurve): Int {
    if (curve.points.isEmpty()) return 0
    // Counts only normal slots at 20 Hz or more, which is the same cutoff used for drawing nodes
    // and creating them.
    return curve.points.count { it.params.frequency >= 20f && !it.isExtraPoint }
  }

  /**
   * Returns the logical index of the touched node, or −1. Nodes within 24dp are candidates, and
   * those within 11dp count as exact. Example: nodes at 9dp and 15dp pick the 9dp one; nodes at
   * 12dp and 20dp have no exact match, so the nearer 12dp one wins. A single candidate is returned
   * without comparison.
   */
  private fun findTouchedPointInCurve(x: Float, y: Float, curve: EqualizerCurve): Int {
    tempTouchedPointsInfo.clear()
    curve.points.forEach { point ->
      // 检查点是否有效（频率大于0）
      if (point.params.frequency <= 0f) return@forEach
      val distance = sqrt((x - point.x).pow(2) + (y - point.y).pow(2))
      if (distance <= dp24f) {
        tempTouchedPointsInfo.add(Triple(point, distance, distance <= dp11f))
      }
    }

    if (tempTouchedPointsInfo.isEmpty()) return -1
    if (tempTouchedPointsInfo.size == 1) return tempTouchedPointsInfo[0].first.index

    val exactMatches = tempTouchedPointsInfo.filter { it.third }
    val candidates = if (exactMatches.isNotEmpty()) exactMatches else tempTouchedPointsInfo
    return candidates.minByOrNull { it.second }?.first?.index ?: -1
  }

  /**
   * 检查触摸点是否在有效的绘制区域内
   */
  private fun isInPlotArea(x: Float, y: Float): Boolean {
    // This limit sits 12dp left of plotRect.right, since it subtracts 14dp where updatePlotRect
    // subtracts 2dp. Taps in that strip cannot create nodes, although a drag can still move a node
    // up to plotRect.right.
    val axisRight = width - dp4f - axisRenderer.getVolumeLabelWidth() - dp4f - axisRenderer.getGainLabelWidth() - dp14f

    // 检查触摸点是否在绘制区域内
    // 更严格的边界检查，不允许在右边界外点击
    return x >= plotRect.left && x <= axisRight && y >= plotRect.top && y <= plotRect.bottom
  }

  // ==================== 节点操作方法 ====================
  private fun selectPointInCurve(curve: EqualizerCurve, logicalIndex: Int) {
    // 确保点存在且index合法
    val pointIndex = curve.points.indexOfFirst { it.index == logicalIndex }.takeIf { it >= 0 } ?: return
    curve.selectedPointIndex = logicalIndex
    // Rewrites the isSelected flag of every slot so that exactly the slot with this index is
    // marked.
    updatePointSelectionStateInCurve(curve)

    // 通知监听器时使用点的index而不是数组位置
    val selectedPoint = curve.points[pointIndex]

    // ✅ 通知监听器时传递是否为额外点的标识
    listener?.onPointSelected(curve.config.id, logicalIndex, selectedPoint.params, selectedPoint.isExtraPoint)
    notifyCurvesStateChanged()

    // Unlike most changes, this redraws at once with invalidate() instead of going through the
    // batch manager.
    invalidate()
  }

  private fun updatePointSelectionStateInCurve(curve: EqualizerCurve) {
    // Each slot is replaced with a copy, because the points are updated only by copy into their
    // slot.
    curve.points.forEachIndexed { i, x ->
      curve.points[i] = x.copy(isSelected = x.index == curve.selectedPointIndex)
    }
  }

  private fun createNewPointInCurve(curve: EqualizerCurve, x: Float, y: Float) {
    val plotLeftFq = plotRect.left
    val plotRightFq = plotRect.right
    val plotWidth = plotRect.width()

    val frequency = EqFrequencyMapper.mapXToFrequency(x, plotLeftFq, plotWidth, false)
    // Taps that map below 20 Hz are ignored, matching the cutoff below which nodes are not drawn.
    if (frequency < 20f) {
      return
    }

    val gain = EqFrequencyMapper.yToGain(y, plotRect.bottom, plotHeight)
    // 找到第一个未使用的点索引（可能是中间空位，不要求连续）
    val pointArrayIndex = curve.points.indexOfFirst { it.params.frequency <= 0f && !it.isExtraPoint }
    if (pointArrayIndex < 0) {
      // 当前曲线没有可用普通节点槽位，不画节点
      return
    }
    val targetPoint = curve.points[pointArrayIndex]

    // 使用当前节点的index避免重叠检测
    val adjustedFrequency = checkAndAdjustFrequencyOverlapInCurve(curve, targetPoint.index, frequency)
    if (adjustedFrequency < 20f) {
      return
    }

    // The tap's exact x is kept when the frequency was not moved; otherwise x is recomputed so the
    // node sits at its adjusted frequency.
    val finalX = if (adjustedFrequency == frequency) {
      x
    } else {
      EqFrequencyMapper.mapFrequencyToX(adjustedFrequency, plotLeftFq, plotRightFq, plotWidth)
    }

    // Built from frequency and gain only, so every other field takes EqualizerParams' defaults
    // instead of the slot's old values.
    val params = EqualizerParams(adjustedFrequency, gain)
    curve.points[pointArrayIndex] = targetPoint.copy(params = params, x = finalX, y = y, isSelected = true)

    curve.selectedPointIndex = targetPoint.index
    updatePointSelectionStateInCurve(curve)

    updateCurveData(curve)
    // The listener receives the curves' info after the curve data has already been recomputed.
    listener?.onPointCreated(curve.config.id, targetPoint.index, params, getAllCurvesInfo(), targetPoint.isExtraPoint)
    notifyCurvesStateChanged()
    invalidate()
  }

  private fun updatePointPositionInCurve(curve: EqualizerCurve, index: Int, x: Float, y: Float) {
    val pointIndex = curve.points.indexOfFirst { it.index == index }.takeIf { it >= 0 } ?: return

    val plotLeftFq = plotRect.left
    val plotRightFq = plotRect.right

    // The finger position is clamped into the plot rect, so dragging past an edge pins the node to
    // that edge.
    val constrainedX = x.coerceIn(plotLeftFq, plotRightFq)
    val constrainedY = y.coerceIn(plotRect.top, plotRect.bottom)

    val plotWidth = plotRect.width()

    val rawFrequency = EqFrequencyMapper.xToFrequency(constrainedX - plotLeftFq, plotWidth, 0f)
    // Frequencies are held within 20 Hz to 20 kHz whatever x the mapper returns.
    val newFrequency = rawFrequency.coerceIn(20f, 20000f)

    // Y坐标增益限制处理
    val currentPoint = curve.points[pointIndex]
    var newGain = EqFrequencyMapper.yToGain(constrainedY, plotRect.bottom, plotHeight)
    var finalY = constrainedY

    // 拖动时强制修正增益：LOWCUT/HIGHCUT/NOTCH只允许调整频率，增益固定为0dB
    if (isZeroGainRestrictedFilter(currentPoint.params.filterType)) {
      finalY = EqFrequencyMapper.gainToY(0f, plotRect.bottom, plotHeight)
      LogUtil.d("EqualizerView") { "拖动${currentPoint.params.filterType}滤波器点，增益强制保持为0dB，只允许频率调整" }
      newGain = 0f
    }

    // 对频率进行重叠检查和自动调整
    val adjustedFrequency = checkAndAdjustFrequencyOverlapInCurve(curve, index, newFrequency).coerceAtLeast(10f)

    // If overlap resolution moved the frequency more than 50 Hz from where the finger points, this
    // move is dropped and the node stays where it was.
    if (abs(adjustedFrequency - newFrequency) > 50) {
      return
    }
    // 频率变化时重新计算X坐标
    val finalX = if (adjustedFrequency != rawFrequency || adjustedFrequency != newFrequency) {
      EqFrequencyMapper.mapFrequencyToX(adjustedFrequency, plotLeftFq, plotRightFq, plotWidth)
    } else {
      constrainedX
    }

    // 更新参数、X坐标和Y坐标
    val newParams = curve.points[pointIndex].params.copy(frequency = adjustedFrequency, gain = newGain)
    curve.points[pointIndex] = curve.points[pointIndex].copy(params = newParams, x = finalX, y = finalY)

    // 批量更新状态
    updateCurveData(curve)

    val updatedPoint = curve.points[pointIndex]
    listener?.onParametersChanged(curve.config.id, index, newParams, updatedPoint.isExtraPoint)

    // 通知曲线状态变化
    notifyCurvesStateChanged()
    invalidate()
  }

  /**
   * 检查所有点的频率是否有重叠，如果有则自动调整
   */
  private fun checkAndAdjustFrequencyOverlapInCurve(curve: EqualizerCurve, currentIndex: Int, targetFrequency: Float): Float {
    // 如果是新建点，不需要考虑当前点
    val otherFrequencies = if (currentIndex == -1) {
      // 创建新点时，检查所有现有点
      curve.points.map { it.params.frequency }.sorted()
    } else {
      // 拖拽现有点时，排除当前点
      curve.points.filter { it.index != currentIndex }.map { it.params.frequency }.sorted()
    }

    if (otherFrequencies.isEmpty()) {
      return targetFrequency.coerceAtLeast(20f)
    }

    // 检查是否存在重叠（频率差小于阈值）
    val adjustedFrequency = targetFrequency
    // Example with threshold 1 and step 1: target 1000 with a neighbor at 1000.4 overlaps. 1001 is
    // still within 0.6 of it, but 999 is 1.4 away, so 999 is returned.
    val hasOverlap = otherFrequencies.any { kotlin.math.abs(adjustedFrequency - it) < frequencyOverlapThreshold }

    if (!hasOverlap) {
      return adjustedFrequency.coerceAtLeast(20f)
    }

    // 如果重叠，尝试在附近位置寻找不重叠的频率（优先更高频率，然后是更低频率）
    var searchStep = frequencyAdjustStep
    val maxSearchRadius = 200f // 最大搜索范围200Hz

    while (searchStep <= maxSearchRadius) {
      val higherFrequency = targetFrequency + searchStep
      if (higherFrequency <= 20000f && !isFrequencyOccupiedInCurve(curve, higherFrequency, currentIndex)) {
        return higherFrequency.coerceAtLeast(20f)
      }

      val lowerFrequency = targetFrequency - searchStep
      if (lowerFrequency >= 20f && !isFrequencyOccupiedInCurve(curve, lowerFrequency, currentIndex)) {
        return lowerFrequency.coerceAtLeast(20f)
      }

      // 增加搜索步长
      searchStep += frequencyAdjustStep
    }

    // 如果所有方向都找不到合适的频率，尝试更智能的查找策略
    return findNearestAvailableFrequencyInCurve(curve, targetFrequency, currentIndex).coerceAtLeast(20f)
  }

  // 检查频率是否被占用
  private fun isFrequencyOccupiedInCurve(curve: EqualizerCurve, frequency: Float, excludeIndex: Int): Boolean {
    // −1 compares against every slot; any other value skips that one logical index.
    if (excludeIndex == -1) {
      return curve.points.any { kotlin.math.abs(it.params.frequency - frequency) < frequencyOverlapThreshold }
    } else {
      return curve.points.any { it.index != excludeIndex && kotlin.math.abs(it.params.frequency - frequency) < frequencyOverlapThreshold }
    }
  }

  /**
   * 找到可用的频率位置：目标频率所在间隙可用时直接返回，否则取最宽间隙的中点
   */
  private fun findNearestAvailableFrequencyInCurve(curve: EqualizerCurve, targetFrequency: Float, excludeIndex: Int): Float {
    // The free gaps are the spaces between sorted neighbors, each narrowed by the threshold on
    // both sides and bounded by 20 Hz and 20 kHz. Example: others [0, 100, 300] with threshold 1
    // give gaps 20..−1 (empty), 1..99, 101..299 and 301..20000. A target of 150 stays at 150;
    // otherwise the widest gap's midpoint, 10150.5, is used.
    val otherFrequencies = if (excludeIndex == -1) {
      // 创建新点时，检查所有现有点
      curve.points.map { it.params.frequency }.sorted()
    } else {
      // 拖拽现有点时，排除当前点
      curve.points.filter { it.index != excludeIndex }.map { it.params.frequency }.sorted()
    }

    if (otherFrequencies.isEmpty()) {
      return targetFrequency.coerceIn(20f, 20000f)
    }

    val slotCount = otherFrequencies.size

    // 找到包含目标频率的间隙（首尾分别以20Hz和20000Hz为边界）
    for (i in 0..slotCount) {
      val rangeStart = if (i == 0) 20f else otherFrequencies[i - 1] + frequencyOverlapThreshold
      val rangeEnd = if (i == slotCount) 20000f else otherFrequencies[i] - frequencyOverlapThreshold

      if (rangeStart < rangeEnd && targetFrequency >= rangeStart && targetFrequency <= rangeEnd) {
        // 目标频率本身就在可用间隙中
        return targetFrequency.coerceIn(rangeStart, rangeEnd)
      }
    }

    // 找到最宽的间隙并取其中点
    var bestFrequency = targetFrequency
    // If no gap is wider than 0, bestFrequency stays at the target and is only clamped into range.
    var maxGap = 0f

    for (i in 0..slotCount) {
      val rangeStart = if (i == 0) 20f else otherFrequencies[i - 1] + frequencyOverlapThreshold
      val rangeEnd = if (i == slotCount) 20000f else otherFrequencies[i] - frequencyOverlapThreshold
      val gap = rangeEnd - rangeStart
      if (gap > maxGap) {
        bestFrequency = (rangeStart + rangeEnd) / 2f
        maxGap = gap
      }
    }

    return bestFrequency.coerceIn(20f, 20000f)
  }

  /**
   * 更新所有点的位置坐标
   * 在View大小变化时需要重新计算所有点的位置
   */
  private fun updatePointPositions() {
    // Every slot of every curve is remapped, including empty ones. Empty slots are kept out of
    // drawing and hit testing by their frequency, not by their coordinates.
    val plotLeftFq = plotRect.left
    val plotRightFq = plotRect.right
    val plotWidth = plotRect.width()

    equalizerCurves.forEach { curve ->
      curve.points.forEachIndexed { index, point ->
        val newX = EqFrequencyMapper.mapFrequencyToX(point.params.frequency, plotLeftFq, plotRightFq, plotWidth)
        val newY = EqFrequencyMapper.gainToY(point.params.gain, plotRect.bottom, plotHeight)

        curve.points[index] = point.copy(x = newX, y = newY)
      }
    }

    // The redraw is batched rather than immediate, because this also runs during onSizeChanged.
    scheduleInvalidate()
  }

  /**
   * 更新曲线数据
   * 根据节点参数计算整个频率范围的曲线数据
   */
  private fun updateCurveData(curve: EqualizerCurve) {
    // 使用FilterCalculator计算完整的频率响应曲线
    val calculatedCurveData = FilterCalculator.calculateEqualizerCurve(curve.points.map { it.params }, minFreq = 10f)

    // 更新曲线数据缓存
    curve.curveData.clear()
    curve.curveData.addAll(calculatedCurveData)

    // 触发重绘
    scheduleInvalidate()
  }

  /**
   * 更新均衡器点位置
   * @param foregroundCurveId 前景曲线ID
   * @param params 均衡器参数列表
   * @return 最后一个点的数组索引，失败返回-1
   */
  fun updateEqualizerPoints(foregroundCurveId: String, params: List<EqualizerParams>): Int {
    // 1. 找到对应的曲线
    val curve = equalizerCurves.find { it.config.id == foregroundCurveId } ?: return -1

    // 2. 确保points数组已初始化
    if (curve.points.isEmpty()) {
      // 根据总点数（含预留空位）初始化数组结构，不要求连续
      repeat(curve.config.totalPointCount) { i ->
        curve.points.add(EqualizerPoint(i, EqualizerParams(0f), 0f, 0f))
      }
    }

    // 3. 更新所有节点（包括空参数节点作为稀疏存储）
    val expected = curve.config.totalPointCount
    // params is matched to slots by array position. Example: totalPointCount 12 with 10 params
    // rewrites slots 0–9, while slots 10 and 11 keep their current params; params beyond 12 are
    // ignored.
    repeat(expected) { i ->
      val p = if (i < params.size) params[i] else curve.points[i].params
      var effectiveParams = p

      // LOWCUT/HIGHCUT/NOTCH 滤波器增益强制设为0（这些滤波器只允许调整频率）
      if (isZeroGainRestrictedFilter(p.filterType)) {
        effectiveParams = p.copy(gain = 0f)
        LogUtil.d("EqualizerView") { "初始化${p.filterType}滤波器点，增益强制设为0dB" }
      }

      // 计算X和Y坐标 - 使用频率映射器
      val plotLeftFq = plotRect.left
      val plotRightFq = plotRect.right
      val plotWidth = plotRect.width()
      // Only the position uses a frequency clamped to 20 Hz–20 kHz; the stored params keep the
      // frequency exactly as passed.
      val x = if (effectiveParams.frequency > 0f) {
        val validFrequency = effectiveParams.frequency.coerceIn(20f, 20000f)
        EqFrequencyMapper.mapFrequencyToX(validFrequency, plotLeftFq, plotRightFq, plotWidth)
      } else 0f
      val y = if (effectiveParams.frequency > 0f) {
        EqFrequencyMapper.gainToY(effectiveParams.gain, plotRect.bottom, plotHeight)
      } else 0f

      // 用新点替换原始点
      curve.points[i] = EqualizerPoint(i, effectiveParams, x, y)
    }
    // 4. 更新曲线数据
    updateCurveData(curve)

    // 5. 如果修改的是当前选中的点，刷新选中状态以确保菜单正确显示
    if (curve.selectedPointIndex >= 0) {
      // 找到选中点的数组索引
      val selectedArrayIndex = curve.points.indexOfFirst { it.index == curve.selectedPointIndex }
      if (selectedArrayIndex >= 0) {
        val selectedPoint = curve.points[selectedArrayIndex]
        if (selectedPoint.params.frequency > 0f) {
          listener?.onPointSelected(
            curve.config.id,
            curve.selectedPointIndex,
            selectedPoint.params,
            selectedPoint.isExtraPoint
          )
        }
      }
    }

    // This is totalPointCount − 1 however many params were given. When called before layout, the
    // coordinates come from an empty rect and are fixed later by updatePointPositions in
    // onSizeChanged.
    return curve.points.size - 1
  }

  /**
   * 设置 EQ 上附加点的参数（附加点参数始终标记为锁定）
   */
  fun setExtraPointParams(curveId: String, extraPointIndex: Int, params: EqualizerParams): Boolean {
    val curve = equalizerCurves.find { it.config.id == curveId } ?: return false
    // Extra point n lives at array position maxPointCount + n. Example: maxPointCount 10 with
    // extraPointIndex 1 targets slot 11, and the call fails if the list has 11 or fewer slots.
    val extraArrayIndex = curve.config.maxPointCount + extraPointIndex
    if (extraArrayIndex >= curve.points.size) return false

    var effectiveParams = params.copy(isExtraPoint = true)

    // LOWCUT/HIGHCUT/NOTCH 滤波器增益强制设为0（这些滤波器只允许调整频率）
    if (isZeroGainRestrictedFilter(params.filterType)) {
      effectiveParams = effectiveParams.copy(gain = 0f)
      LogUtil.d("EqualizerView") { "设置额外点${params.filterType}滤波器参数，增益强制设为0dB" }
    }

    val plotLeftFq = plotRect.left
    val plotRightFq = plotRect.right
    val plotWidth = plotRect.width()
    val x = if (effectiveParams.frequency > 0f) {
      EqFrequencyMapper.mapFrequencyToX(effectiveParams.frequency.coerceIn(20f, 20000f), plotLeftFq, plotRightFq, plotWidth)
    } else 0f
    val y = if (effectiveParams.frequency > 0f) {
      EqFrequencyMapper.gainToY(effectiveParams.gain, plotRect.bottom, plotHeight)
    } else 0f

    // Copying into the existing slot keeps its other fields, such as the label resource. No
    // overlap check and no listener callback happen here.
    curve.points[extraArrayIndex] = curve.points[extraArrayIndex].copy(params = effectiveParams, x = x, y = y)
    updateCurveData(curve)
    scheduleInvalidate()
    return true
  }

  /**
   * 删除均衡器点
   * @param index 要删除的点index（使用index而不是数组索引）
   * @return 是否删除成功
   */
  fun removeEqualizerPoint(index: Int): Boolean {
    // Only the foreground curve is searched, so a node on another curve cannot be removed this
    // way.
    val curve = getForegroundCurve() ?: return false

    // 找到对应的点
    val arrayIndex = curve.points.indexOfFirst { it.index == index }
    if (arrayIndex < 0) {
      return false
    }

    val targetPoint = curve.points[arrayIndex]

    // ✅ 检查是否为额外点，额外点不允许删除
    if (targetPoint.isExtraPoint) {
      LogUtil.w("EqualizerView") { "额外点不可删除: index=$index" }
      return false
    }

    // 清空该点的参数（保持数组大小不变）
    // 清除点对象的坐标和选中状态
    val clearedParams = targetPoint.params.copy(frequency = 0f, enabled = false) // 禁用点
    curve.points[arrayIndex] = targetPoint.copy(params = clearedParams, x = 0f, y = 0f, isSelected = false)

    // 如果删除的是当前选中的点，取消选择
    if (curve.selectedPointIndex == index) {
      curve.selectedPointIndex = -1
      updatePointSelectionStateInCurve(curve)
    }

    // 更新点位置和曲线数据
    updatePointPositions()
    updateCurveData(curve)

    // ✅ 通知监听器时传递是否为额外点的标识（虽然这里肯定是false，但保持接口一致性）
    listener?.onPointDeleted(
      curve.config.id, index,
      getAllCurvesInfo(),
      targetPoint.isExtraPoint
    )

    // 通知曲线状态变化（删除后activePointCount会变化）
    notifyCurvesStateChanged()

    // 刷新视图
    scheduleInvalidate()
    return true
  }

  /**
   * 外部更新FFT数据（支持稀疏存储的多声道数据）
   * @param leftChannelFFT 左声道FFT数据数组
   * @param rightChannelFFT 右声道FFT数据数组
   * @param sampleRate 采样率（Hz）
   */
  fun updateFFTData(leftChannelFFT: FloatArray, rightChannelFFT: FloatArray, sampleRate: Int) {
    // The renderer's callback goes through scheduleInvalidate, so bursts of FFT frames produce at
    // most one redraw per batch pass.
    fftRenderer.updateFFTData(leftChannelFFT, rightChannelFFT, sampleRate) { scheduleInvalidate() }
  }

  /**
   * 获取当前选中的点索引
   * @return 选中的点索引，如果没有选中点返回-1
   */
  fun getSelectedPointIndex(): Int {
    // Reads the foreground curve only; the overload with a curve id reads any curve.
    return getForegroundCurve()?.selectedPointIndex ?: -1
  }

  /**
   * 获取所有EQ参数列表
   * @return EQ参数列表
   */
  fun getAllEqualizerParams(): List<EqualizerParams> {
    // Includes empty slots in array order, so the list has one entry per slot rather than one per
    // active node.
    return getForegroundCurve()?.points?.map { it.params } ?: emptyList()
  }

  /**
   * 清空所有EQ节点
   */
  fun clearAllPoints() {
    getForegroundCurve()?.also {
      // The slots themselves are removed, not just emptied. Until updateEqualizerPoints allocates
      // them again, the curve has no free slot and taps cannot create nodes.
      it.points.clear()
      it.selectedPointIndex = -1
      updateCurveData(it)
      notifyCurvesStateChanged()
      scheduleInvalidate()
    }
  }

  /**
   * 获取指定曲线的当前选中点参数
   * @param curveId 曲线ID
   * @return 选中点的参数，如果没有选中返回null
   */
  fun getSelectedPointParams(curveId: String): EqualizerParams? {
    val curve = getCurve(curveId) ?: return null
    return if (curve.selectedPointIndex >= 0) {
      // Looks up the selected logical index; if that slot no longer exists, null is returned even
      // though an index is still stored.
      curve.points.find { it.index == curve.selectedPointIndex }?.params
    } else {
      null
    }
  }

  /**
   * 更新指定曲线当前选中点的参数
   * @param curveId 曲线ID
   * @param params 新的节点参数
   * @return 是否更新成功
   */
  fun updateSelectedPointParams(curveId: String, params: EqualizerParams): Boolean {
    val curve = getCurve(curveId) ?: return false
    if (curve.selectedPointIndex < 0) return false

    // 找到选中点的数组索引
    val arrayIndex = curve.points.indexOfFirst { it.index == curve.selectedPointIndex }
    if (arrayIndex < 0) return false

    // 限制参数在有效范围内
    var clampedParams = params.clamp()

    // LOWCUT/HIGHCUT/NOTCH 滤波器增益强制设为0（这些滤波器只允许调整频率）
    if (isZeroGainRestrictedFilter(clampedParams.filterType)) {
      clampedParams = clampedParams.copy(gain = 0f)
      LogUtil.d("EqualizerView") { "更新${clampedParams.filterType}滤波器参数，增益强制设为0dB" }
    }

    // 检查频率重叠并自动调整
    val originalFrequency = clampedParams.frequency
    // The frequency may be moved away from neighbors here, and the listener then receives the
    // moved value, not the requested one.
    val adjustedFrequency = checkAndAdjustFrequencyOverlapInCurve(curve, curve.selectedPointIndex, originalFrequency)
    val finalParams = clampedParams.copy(frequency = adjustedFrequency)

    // 计算X和Y坐标
    val plotLeftFq = plotRect.left
    val plotRightFq = plotRect.right
    val plotWidth = plotRect.width()
    val x = EqFrequencyMapper.mapFrequencyToX(finalParams.frequency, plotLeftFq, plotRightFq, plotWidth)
    val y = EqFrequencyMapper.gainToY(finalParams.gain, plotRect.bottom, plotHeight)

    // 更新点
    curve.points[arrayIndex] = curve.points[arrayIndex].copy(params = finalParams, x = x, y = y)

    // 更新曲线数据
    updateCurveData(curve)

    // 通知监听器时传递是否为额外点的标识
    val updatedPoint = curve.points[arrayIndex]
    listener?.onParametersChanged(curveId, curve.selectedPointIndex, finalParams, updatedPoint.isExtraPoint)

    // 通知曲线状态变化（参数修改后_frequency/gain等可能变化）
    notifyCurvesStateChanged()
    scheduleInvalidate()
    return true
  }

  /**
   * 获取指定曲线的当前选中点索引
   * @param curveId 曲线ID
   * @return 选中点索引，如果没有选中返回-1
   */
  fun getSelectedPointIndex(curveId: String): Int {
    val curve = getCurve(curveId) ?: return -1
    return curve.selectedPointIndex
  }

  /**
   * 选择指定曲线的节点
   * @param curveId 曲线ID
   * @param pointIndex 节点index
   * @return 是否选择成功
   */
  fun selectPoint(curveId: String, pointIndex: Int): Boolean {
    val curve = getCurve(curveId) ?: return false
    // 验证点index是否存在
    val point = curve.points.find { it.index == pointIndex } ?: return false
    selectPointInCurve(curve, pointIndex)
    return true
  }

  /**
   * 清除指定曲线的选择
   * @param curveId 曲线ID
   * @return 是否清除成功
   */
  fun clearSelection(curveId: String): Boolean {
    val curve = getCurve(curveId) ?: return false
    // Returns true even when nothing was selected; no selection callback is sent for the cleared
    // selection.
    if (curve.selectedPointIndex >= 0) {
      curve.selectedPointIndex = -1
      updatePointSelectionStateInCurve(curve)
      // ✅ 通知曲线状态变化
      notifyCurvesStateChanged()
      scheduleInvalidate()
    }
    return true
  }

  /**
   * 添加一条新的均衡器曲线
   * @param config 曲线配置
   * @param setAsForeground 是否设置为前景曲线（默认false）
   * @return 是否添加成功
   */
  fun addCurve(config: EqualizerCurveConfig, setAsForeground: Boolean = false): Boolean {
    // 检查ID是否已存在
    if (equalizerCurves.any { it.config.id == config.id }) {
      return false
    }
    val points = mutableListOf<EqualizerPoint>()
    // Each new curve gets totalPointCount empty slots at default params, so taps can fill them
    // right away.
    repeat(config.totalPointCount) { i -> points.add(EqualizerPoint(i, EqualizerParams())) }

    val newCurve = EqualizerCurve(config, points, isForeground = setAsForeground)
    equalizerCurves.add(newCurve)

    // 如果渐变缓存已初始化，为新曲线创建渐变
    if (cachedZeroGainY != 0f) {
      updateCurveGradients(newCurve)
    }

    // A curve added without this flag stays in the background. If no curve is foreground, touches
    // change nothing.
    if (setAsForeground) {
      setForegroundCurve(config.id)
    }

    scheduleInvalidate()
    return true
  }

  /**
   * 移除指定的均衡器曲线
   * @param curveId 曲线ID
   * @return 是否移除成功
   */
  fun removeCurve(curveId: String): Boolean {
    val index = equalizerCurves.indexOfFirst { it.config.id == curveId }
    if (index < 0) return false

    equalizerCurves.removeAt(index)

    // 如果移除的是前景曲线，需要重新设置前景曲线
    if (foregroundCurveId == curveId) {
      // After the foreground curve is removed, the first remaining curve takes over, or none if
      // the list is now empty.
      foregroundCurveId = equalizerCurves.firstOrNull()?.config?.id
      // 更新新前景曲线的状态
      equalizerCurves.forEach { it.isForeground = (it.config.id == foregroundCurveId) }
    }

    // 通知曲线状态变化
    notifyCurvesStateChanged()
    scheduleInvalidate()
    return true
  }

  /**
   * 设置指定曲线为前景曲线
   * @param curveId 曲线ID
   * @return 是否设置成功
   */
  fun setForegroundCurve(curveId: String): Boolean {
    // 验证曲线存在
    if (equalizerCurves.none { it.config.id == curveId }) {
      return false
    }

    // 更新所有曲线的前景状态
    equalizerCurves.forEach { curve ->
      val wasForeground = curve.isForeground
      // Afterwards exactly one curve has the flag. The previous foreground curve loses its
      // selection, but no listener callback is made from here.
      curve.isForeground = (curve.config.id == curveId)

      // 如果从前景变为非前景，清除其选中状态
      if (wasForeground && !curve.isForeground && curve.selectedPointIndex >= 0) {
        curve.selectedPointIndex = -1
        updatePointSelectionStateInCurve(curve)
      }
    }

    // 更新前景曲线ID
    foregroundCurveId = curveId

    // 刷新视图
    scheduleInvalidate()
    return true
  }

  /**
   * 获取当前前景曲线
   * @return 前景曲线信息，如果没有返回null
   */
  private fun getForegroundCurve(): EqualizerCurve? {
    // The first flagged curve in list order is used; setForegroundCurve and removeCurve keep at
    // most one flagged.
    return equalizerCurves.find { it.isForeground }
  }

  /**
   * 根据ID获取曲线
   * @param curveId 曲线ID
   * @return 曲线信息，如果未找到返回null
   */
  private fun getCurve(curveId: String): EqualizerCurve? {
    return equalizerCurves.find { it.config.id == curveId }
  }

  /**
   * 获取所有曲线的信息列表
   * @return 所有曲线信息的列表
   */
  fun getAllCurvesInfo(): List<EqualizerCurveInfo> {
    // One entry per curve, in the same order as equalizerCurves.
    return equalizerCurves.map { it.curveInfo }
  }

  /**
   * 获取当前前景曲线ID
   * @return 前景曲线ID，如果没有则返回空字符串
   */
  fun getForegroundCurveId(): String {
    // Returns an empty string when no curve is foreground; notifyCurvesStateChanged sends the same
    // value in that case.
    return foregroundCurveId ?: ""
  }

  /**
   * 通知监听器曲线状态已变化
   */
  private fun notifyCurvesStateChanged() {
    listener?.onCurvesStateChanged(foregroundCurveId ?: "", getAllCurvesInfo())
  }

  // 专门为EQ绘制创建的Catmull-Rom平滑曲线（与FFT独立）
  private fun addSmoothPathPointsForEqualizer(
    path: Path, curveData: List<Pair<Float, Float>>, curve: EqualizerCurve,
    plotLeft: Float, plotRightFq: Float, plotWidth: Float
  ) {
    if (curveData.isEmpty()) return
    tempValidPointsEqualizer.clear()

    // 转换所有点的坐标
    curveData.forEach { (frequency, gain) ->
      val x = EqFrequencyMapper.mapFrequencyToX(frequency, plotLeft, plotRightFq, plotWidth)
      // Samples outside the plot are dropped, so the stroked line matches the range covered by the
      // fill.
      if (x < plotLeft || x > plotRightFq) return@forEach
      val y = EqFrequencyMapper.gainToY(gain, plotRect.bottom, plotHeight)
      tempValidPointsEqualizer.add(x to y)
    }

    if (tempValidPointsEqualizer.isEmpty()) return
    if (tempValidPointsEqualizer.size == 1) {
      path.moveTo(tempValidPointsEqualizer[0].first, tempValidPointsEqualizer[0].second)
      return
    }
    if (tempValidPointsEqualizer.size == 2) {
      path.moveTo(tempValidPointsEqualizer[0].first, tempValidPointsEqualizer[0].second)
      path.lineTo(tempValidPointsEqualizer[1].first, tempValidPointsEqualizer[1].second)
      return
    }

    // Any slot with a positive frequency and a notch type counts, even a disabled one, and
    // switches the whole curve to straight segments.
    val hasNotchFilter = curve.points.any { it.params.frequency > 0 && it.params.filterType == FilterType.NOTCH }

    if (hasNotchFilter) {
      LogUtil.d("EqualizerView") { "检测到NOTCH滤波器，使用直线连接以保持陷波特性" }
      EqualizerCurveHelper.buildLinearPath(path, tempValidPointsEqualizer)
    } else {
      EqualizerCurveHelper.buildCatmullRomSpline(path, tempValidPointsEqualizer, curveSmoothness = curveSmoothness)
    }
  }

  /**
   * Holds screen y values, not gains: maxGainY is the smallest y (highest gain) and minGainY is
   * the largest y.
   */
  private data class CurveExtremums(var maxGainY: Float = 0f, var minGainY: Float = 0f)
  /**
   * 0 means the 0 dB line has not been computed yet; addCurve relies on this to skip building
   * gradients before layout.
   */
  private var cachedZeroGainY = 0f

  // 初始化缓存的渐变效果
  private fun initializeCachedValues() {
    updateGradientCacheIfNeeded()
  }

  /**
   * 更新渐变缓存
   */
  private fun updateGradientCacheIfNeeded() {
    // Gradients depend on the 0 dB line's y, which changes only when the plot rect changes, so all
    // curves are rebuilt only then.
    val currentZeroGainY = EqFrequencyMapper.gainToY(0f, plotRect.bottom, plotHeight)

    // 检查0dB基准线是否变化
    if (cachedZeroGainY == currentZeroGainY) {
      return
    }

    cachedZeroGainY = currentZeroGainY

    // 更新所有曲线的渐变缓存
    equalizerCurves.forEach { curve ->
      updateCurveGradients(curve)
    }
  }

  /**
   * 更新单条曲线的前景和背景渐变
   */
  private fun updateCurveGradients(curve: EqualizerCurve) {
    // The extremes are missing until the curve has been drawn once, and createGradientForCurve
    // then uses a fixed band.
    val extremums = curveExtremumsCache[curve.config.id]

    // 为每条曲线创建独立的渐变（支持不同颜色）
    curve.foregroundGradient = createGradientForCurve(curve.config.foregroundCurveColor, cachedZeroGainY, extremums, false) // false = 前景
    curve.backgroundGradient = createGradientForCurve(curve.config.backgroundCurveColor, cachedZeroGainY, extremums, true) // true = 背景
  }

  /**
   * 为特定曲线创建渐变对象
   */
  private fun createGradientForCurve(baseColor: Int, zeroGainY: Float, extremums: CurveExtremums?, isBackground: Boolean): LinearGradient {
    // 提取基础颜色的RGB分量
    val red = Color.red(baseColor)
    val green = Color.green(baseColor)
    val blue = Color.blue(baseColor)

    // Without extremes the fill fades over a band 100dp above the 0 dB line. Alpha runs from 76 to
    // 38 for the foreground; background scales this by 0.3, giving 22 to 11.
    if (extremums == null) {
      val alpha = if (isBackground) 0.3f else 1f
      return LinearGradient(
        0f, zeroGainY - dp100f, 0f, zeroGainY,
        intArrayOf(Color.argb((0.3f * 255 * alpha).toInt(), red, green, blue), Color.argb((0.15f * 255 * alpha).toInt(), red, green, blue)),
        null, Shader.TileMode.CLAMP
      )
    }

    val minY = extremums.maxGainY
    val maxY = extremums.minGainY
    val alpha = if (isBackground) 0.3f else 1f

    // The fill is strongest at both extremes and weakest at the 0 dB line. Example: extremes at y
    // 100 and 300 with 0 dB at 200 give stops 0, 0.5 and 1. With every sample above 0 dB, the
    // middle stop is 1. If the extremes are equal, the positions are null and the three colors
    // spread evenly. CLAMP extends the end colors beyond the range.
    return LinearGradient(
      0f, minY, 0f, maxY,
      intArrayOf(
        Color.argb((0.3f * 255 * alpha).toInt(), red, green, blue),
        Color.argb((0.15f * 255 * alpha).toInt(), red, green, blue),
        Color.argb((0.3f * 255 * alpha).toInt(), red, green, blue)
      ), if (maxY - minY > 0) floatArrayOf(0f, (zeroGainY - minY) / (maxY - minY), 1f) else null, Shader.TileMode.CLAMP
    )
  }

  // ==================== 生命周期管理 ====================
  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    // The view is registered only while attached, so batched updates never reach a detached view.
    BatchUpdateManager.register(this)
  }

  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    BatchUpdateManager.unregister(this)
  }

  // ==================== IBatchUpdatable 接口实现 ====================
  private var hasPendingUpdate = false

  override fun performUpdate() {
    // Skips while detached, or when no change has been scheduled since the last pass.
    if (!isAttachedToWindow || !hasPendingUpdate) return

    // 先让 FFT 渲染器处理待更新的数据
    fftRenderer.performUpdate()
    if (hasPendingUpdate) {
      invalidate()
      hasPendingUpdate = false
    }
    // 再次请求下一帧更新
    scheduleInvalidate()
  }

  /**
   * The batch manager can use this to tell whether a registered view is still attached.
   */
  override fun isValid(): Boolean = isAttachedToWindow

  private fun scheduleInvalidate() {
    // Any number of calls between two passes collapse into one invalidate in the next
    // performUpdate.
    hasPendingUpdate = true
    BatchUpdateManager.requestUpdate()
  }
}
