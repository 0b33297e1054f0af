/*
 * Turns two FFT magnitude arrays, one per channel, into animated spectrum curves with filled areas
 * beneath them, placed on a log-frequency axis. A caller passes arrays to updateFFTData, which
 * samples each array at a fixed set of log-spaced frequencies and starts a fast rise on any point
 * that climbs. performUpdate then advances each point's rise-then-fall animation and rebuilds the
 * Paths, and onDraw paints a baseline and those Paths. updatePlotRect must be called first,
 * because until then performUpdate and onDraw return at once. The animation-state lists and the
 * current-value lists for both channels are filled together, so one index means the same frequency
 * in all four.
 */
package com.syralix.sound.ui_component.equalizer.helper

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import androidx.core.content.ContextCompat
import com.syralix.sound.ui_component.R
import com.syralix.sound.ui_component.util.SpectrumRenderHelper
import com.syralix.sound.ui_component.util.dp
import kotlin.math.floor
import kotlin.math.ln
import kotlin.math.log10
import kotlin.math.pow
import kotlin.math.sqrt

/**
 * FFT频谱渲染器
 * 内部处理FFT数据和动画
 */
class FFTSpectrumRenderer(private val context: Context) {

    /** FFT采样点数量，控制频谱分辨率 */
    var sampleCount: Int = 320
        set(value) {
            // The setter only clamps, so 10 becomes 50 and 5000 becomes 2000; existing points keep
            // the old count until initializeAnimationData runs again, via clear() or when the
            // state list is empty.
            field = value.coerceIn(50, 2000)
        }

    // 内部状态
    private var plotLeft = 0f
    private var plotRight = 0f
    private var plotWidth = 0f
    private var plotBottom = 0f
    private var plotHeight = 0f
    private var viewHeight = 0f // 缓存view高度，用于路径绘制优化
    private var hasPlotRect = false
    private var needsPathRebuild = false

    // 可外部设置的参数
    var minFrequency = 10f
        set(value) {
            field = value
            // The natural log is kept in step for the mapping helper; already built points keep
            // their old frequencies until clear() rebuilds them.
            logMinFreq = ln(value)
        }
    var maxFrequency = 20000f
        set(value) {
            field = value
            logMaxFreq = ln(value)
        }
    /**
     * Property initializers do not run the setters, so the logs of the default frequencies are
     * computed here.
     */
    private var logMinFreq = ln(minFrequency)
    private var logMaxFreq = ln(maxFrequency)
    /**
     * minDB is both the resting level every point falls back to and the floor for every clamp;
     * maxDB is the ceiling.
     */
    var minDB = -93f
    var maxDB = 0f
    /**
     * A rise always takes 100 ms, however far the point climbs.
     */
    private val riseDuration = 100L
    /**
     * fallDuration is the time for a full fall from maxDB to minDB; shorter falls are scaled down
     * in proportion.
     */
    private val fallDuration = 5000L
    /**
     * A new target must beat the current value by more than this many dB to start a rise.
     */
    private val dbThreshold = 0.5f

    // 双声道颜色配置
    var leftChannelColor: Int = 0
        set(value) {
            field = value
            // Each color setter also updates its Paint, so a color change shows on the next draw.
            leftChannelPaint.color = value
        }

    var leftChannelBackgroundColor: Int = 0
        set(value) {
            field = value
            leftChannelBackgroundPaint.color = value
        }

    var rightChannelColor: Int = 0
        set(value) {
            field = value
            rightChannelPaint.color = value
        }

    var rightChannelBackgroundColor: Int = 0
        set(value) {
            field = value
            rightChannelBackgroundPaint.color = value
        }

    // Paint对象
    private val leftChannelPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rightChannelPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val leftChannelBackgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rightChannelBackgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    // 预分配Path对象
    private val leftChannelPath = Path()
    private val rightChannelPath = Path()
    private val leftChannelBackgroundPath = Path()
    private val rightChannelBackgroundPath = Path()

    // 默认采样率，在实际使用时会通过updateFFTData更新
    private var sampleRate: Int = 48000

    // 点状态管理
    private data class PointAnimationState(
        var frequency: Float,
        var currentValue: Float,
        var targetValue: Float,
        var animationStartTime: Long,
        var animationStartValue: Float,
        var isRising: Boolean,
        var isFalling: Boolean
    )

    // 左右声道点状态
    private var leftChannelAnimStates = mutableListOf<PointAnimationState>()
    /**
     * Parallel to the left list: same length and same frequency at each index.
     */
    private var rightChannelAnimStates = mutableListOf<PointAnimationState>()

    // 当前值列表
    private var currentLeftChannelData = mutableListOf<Pair<Float, Float>>()
    /**
     * Snapshot of (frequency, dB) pairs copied from the animation states in performUpdate;
     * rebuildPaths reads only these lists.
     */
    private var currentRightChannelData = mutableListOf<Pair<Float, Float>>()
    /**
     * Set true on every data update and recomputed by performUpdate; callers poll it to decide
     * whether to request another frame.
     */
    private var hasActiveAnimation = false

    // 缓存的有效点数据，避免重复计算
    private val tempValidPoints = mutableListOf<Pair<Float, Float>>()
    /**
     * Scratch lists reused for every path build to avoid per-frame allocation; their contents are
     * only meaningful during one build.
     */
    private val tempExtendedPoints = mutableListOf<Pair<Float, Float>>()

    // 预计算的常量，避免重复计算
    private var fourDp = 0f

    /**
     * The color setters also fill the Paints, the strokes are 1 dp lines and the fills are solid
     * areas. The points are created last, at minDB, so the first frame shows a flat curve.
     */
    init {
        leftChannelColor = ContextCompat.getColor(context, R.color.profession_left_channel_line)
        leftChannelBackgroundColor =
            ContextCompat.getColor(context, R.color.profession_left_channel_background)
        rightChannelColor = ContextCompat.getColor(context, R.color.profession_right_channel_line)
        rightChannelBackgroundColor =
            ContextCompat.getColor(context, R.color.profession_right_channel_background)
        leftChannelPaint.color = leftChannelColor
        // A 1 dp stroke for both channel lines, which also draw the baseline.
        leftChannelPaint.strokeWidth = dp(context,1f)
        leftChannelPaint.style = Paint.Style.STROKE
        rightChannelPaint.color = rightChannelColor
        rightChannelPaint.strokeWidth = dp(context,1f)
        rightChannelPaint.style = Paint.Style.STROKE
        leftChannelBackgroundPaint.color = leftChannelBackgroundColor
        leftChannelBackgroundPaint.style = Paint.Style.FILL
        rightChannelBackgroundPaint.color = rightChannelBackgroundColor
        rightChannelBackgroundPaint.style = Paint.Style.FILL

        // 预计算常量
        fourDp = dp(context,4f)

        // Runs after the property initializers, so it uses the default frequency range and
        // sampleCount.
        initializeAnimationData()
    }

    /**
     * 更新绘制区域
     */
    fun updatePlotRect(
        plotLeft: Float, plotRight: Float, plotWidth: Float, plotBottom: Float, plotHeight: Float, viewHeight: Float
    ) {
        // Recorded before the fields are overwritten; exact float comparison, so any change
        // counts.
        val sizeChanged =
            this.plotLeft != plotLeft || this.plotRight != plotRight || this.plotWidth != plotWidth || this.plotBottom != plotBottom || this.plotHeight != plotHeight || this.viewHeight != viewHeight

        this.plotLeft = plotLeft
        this.plotRight = plotRight
        this.plotWidth = plotWidth
        this.plotBottom = plotBottom
        this.plotHeight = plotHeight
        this.viewHeight = viewHeight
        // From here on performUpdate and onDraw stop returning early.
        hasPlotRect = true

        // 只在尺寸变化时重建路径，避免重复计算
        // 添加数据检查，避免在空数据时触发不必要的重建
        if (sizeChanged && currentLeftChannelData.isNotEmpty()) {
            needsPathRebuild = true
        }
    }

    /**
     * 初始化动画数据
     */
    private fun initializeAnimationData() {
        // Clears all four lists so the rebuilt lists stay index-aligned.
        leftChannelAnimStates.clear()
        rightChannelAnimStates.clear()
        currentLeftChannelData.clear()
        currentRightChannelData.clear()

        // Points are spaced evenly in log10. With the defaults, 10 to 20000 Hz over 320 points,
        // logStep is (4.301 - 1) / 319, about 0.01035.
        val logMin = log10(minFrequency)
        val logMax = log10(maxFrequency)
        val logStep = (logMax - logMin) / (sampleCount - 1)

        // 为每个目标点初始化左右声道的动画状态
        val usedFrequencies = mutableSetOf<Float>()

        // The first and last points are set to the exact bounds instead of going through pow.
        repeat(sampleCount) { i ->
            val logFreq = if (i == 0) minFrequency
            else if (i == sampleCount - 1) maxFrequency
            else 10f.pow(logMin + i * logStep)

            // Rounds down to a multiple of 10 Hz. For example, i = 1 gives about 10.24 Hz, which
            // becomes 10 and repeats the first point.
            val frequency = floor(logFreq / 10f) * 10f

            // Duplicates are skipped, so the low end collapses and the lists are usually shorter
            // than sampleCount.
            if (frequency in usedFrequencies) return@repeat
            usedFrequencies += frequency

            // Every point starts at rest at the floor, with no rise or fall pending.
            val initialValue = minDB

            leftChannelAnimStates.add(
                PointAnimationState(
                    frequency = frequency,
                    currentValue = initialValue,
                    targetValue = initialValue,
                    animationStartTime = 0L,
                    animationStartValue = initialValue,
                    isRising = false,
                    isFalling = false
                )
            )

            rightChannelAnimStates.add(
                PointAnimationState(
                    frequency = frequency,
                    currentValue = initialValue,
                    targetValue = initialValue,
                    animationStartTime = 0L,
                    animationStartValue = initialValue,
                    isRising = false,
                    isFalling = false
                )
            )

            // 初始化当前值列表
            currentLeftChannelData.add(frequency to initialValue)
            // Both channels get the same frequency at the same index.
            currentRightChannelData.add(frequency to initialValue)
        }
    }

    /**
     * 更新FFT数据
     * @param leftFFT 左声道FFT数据
     * @param rightFFT 右声道FFT数据
     * @param sampleRate 采样率
     * @param requestUpdate 请求更新回调
     */
    fun updateFFTData(leftFFT: FloatArray, rightFFT: FloatArray, sampleRate: Int, requestUpdate: () -> Unit) {

        // Only the first half of leftFFT's index range is read, and rightFFT is indexed the same
        // way, so it needs at least leftFFT.size / 2 entries.
        this.sampleRate = sampleRate
        // 如果没有初始化数据，先初始化
        if (leftChannelAnimStates.isEmpty()) {
            // The lists are empty only when no points could be built, so this lazily retries the
            // build.
            initializeAnimationData()
        }

        // Hz per array index. For example, 48000 / 1024 gives 46.875 Hz.
        val freqPerBin = sampleRate.toFloat() / leftFFT.size

        // 更新所有点的目标值 —— 直接在状态列表上就地修改
        for (i in leftChannelAnimStates.indices) {
            val freq = leftChannelAnimStates[i].frequency
            // Array values are treated as dB and clamped to minDB..maxDB.
            val (l, r) = getInterpolatedFFTValue(freq, leftFFT, rightFFT, freqPerBin)

            // 更新目标值
            updatePointTarget(leftChannelAnimStates[i], l)
            // The same index serves both channels because the two lists are aligned.
            updatePointTarget(rightChannelAnimStates[i], r)
        }

        // Set true even if no point rose; the next performUpdate recomputes it from the real
        // states.
        hasActiveAnimation = true
        // Called synchronously at the end so the caller can schedule a frame that runs
        // performUpdate and onDraw.
        requestUpdate.invoke()
    }

    /**
     * 更新点的目标值
     */
    private fun updatePointTarget(pointState: PointAnimationState, targetDb: Float) {
        // The target is clamped to the display range before it is compared.
        val target = targetDb.coerceIn(minDB, maxDB)
        // Only a rise restarts a point; a lower target is ignored and the point keeps its current
        // fall. For example, at -60 a target of -59.6 is ignored because it does not exceed -59.5.
        // The rise starts from currentValue, so a point caught mid-fall or mid-rise moves on
        // without a jump.
        if (target > pointState.currentValue + dbThreshold) {
            pointState.apply {
                animationStartTime = System.currentTimeMillis()
                animationStartValue = currentValue
                targetValue = target
                isRising = true
                isFalling = false
            }
        }
    }

    /**
     * 执行更新操作
     */
    fun performUpdate() {
        // Nothing is animated or built until a plot rectangle exists.
        if (!hasPlotRect) return

        // One timestamp for all points keeps both channels in step within a frame.
        val currentTime = System.currentTimeMillis()
        var isAnimating = false

        // 原地更新左声道点状态
        repeat(leftChannelAnimStates.size) { i ->
            val animationActive = updatePointAnimation(leftChannelAnimStates[i], currentTime)
            if (animationActive) isAnimating = true
            // The Pair list is refreshed for every point, moving or not, since rebuildPaths reads
            // only these lists.
            currentLeftChannelData[i] = leftChannelAnimStates[i].frequency to leftChannelAnimStates[i].currentValue
        }

        // 原地更新右声道点状态
        repeat(rightChannelAnimStates.size) { i ->
            val animationActive = updatePointAnimation(rightChannelAnimStates[i], currentTime)
            if (animationActive) isAnimating = true
            currentRightChannelData[i] = rightChannelAnimStates[i].frequency to rightChannelAnimStates[i].currentValue
        }

        // True only if at least one point in either channel is still rising or falling.
        hasActiveAnimation = isAnimating

        // 动画过程中持续重建路径
        rebuildPaths()
        // 需要下一轮动画帧时继续标记重建
        if (hasActiveAnimation) {
            needsPathRebuild = true
        }
    }

    /**
     * 更新单个点的动画
     */
    private fun updatePointAnimation(pointState: PointAnimationState, currentTime: Long): Boolean {
        // An idle point keeps its value, which is minDB once a fall has finished.
        if (!pointState.isRising && !pointState.isFalling) return false

        val elapsed = currentTime - pointState.animationStartTime

        // Linear rise. For example, from -90 to -30 with 50 ms elapsed, progress is 0.5 and the
        // value is -60.
        if (pointState.isRising) {
            // 上升动画 - 快速上升
            val progress = if (riseDuration > 0) {
                (elapsed.toFloat() / riseDuration).coerceIn(0f, 1f)
            } else 1f

            pointState.currentValue =
                pointState.animationStartValue + (pointState.targetValue - pointState.animationStartValue) * progress

            // At the peak the point switches to a fall that starts now from the target value, so
            // every rise is followed by a fall.
            if (progress >= 1f) {
                // 上升完成，开始下降
                pointState.currentValue = pointState.targetValue
                pointState.animationStartTime = currentTime
                pointState.animationStartValue = pointState.currentValue
                pointState.targetValue = minDB
                pointState.isRising = false
                pointState.isFalling = true
            }
        } else if (pointState.isFalling) {
            // The fall time is scaled by height, so every fall drops at the same rate. For
            // example, from -30 with minDB -93 and maxDB 0 it takes 5000 * 63 / 93, about 3387 ms.
            val totalRange = maxDB - minDB
            val currentRange = pointState.animationStartValue - minDB
            val adjustedFallDuration = if (totalRange > 0f) {
                (fallDuration * currentRange / totalRange).toLong()
            } else {
                fallDuration
            }

            // 下降动画 - 缓慢下降
            val progress = if (adjustedFallDuration > 0) {
                (elapsed.toFloat() / adjustedFallDuration).coerceIn(0f, 1f)
            } else 1f

            pointState.currentValue =
                pointState.animationStartValue + (minDB - pointState.animationStartValue) * progress

            // On completion the point rests at exactly minDB and becomes idle.
            if (progress >= 1f) {
                pointState.currentValue = minDB
                pointState.isFalling = false
            }
        }

        // Reports whether this point still needs frames.
        return pointState.isRising || pointState.isFalling
    }

    /**
     * 检查是否有正在进行的动画
     */
    fun hasActiveAnimation(): Boolean = hasActiveAnimation

    /**
     * 绘制方法，包含缓存
     */
    fun onDraw(canvas: Canvas) {
        // Draws the Paths built by the last performUpdate; before the first one they are empty and
        // only the baseline shows.
        if (!hasPlotRect) return

        // 默认频谱线
        drawDefaultSpectrumLine(canvas)

        drawPaths(canvas)
    }

    /**
     * 清除所有动画
     */
    fun clear() {
        // Rebuilds the points at minDB using the current sampleCount and frequency range; the
        // drawn Paths change only at the next performUpdate.
        initializeAnimationData()
        hasActiveAnimation = false
    }

    /**
     * 将频率映射到X坐标（对数映射）
     */
    private fun mapFrequencyToX(
        frequency: Float, left: Float, right: Float, width: Float
    ): Float {
        // Passes the cached natural logs so the helper does not recompute them for each point.
        return SpectrumRenderHelper.mapFrequencyToX(
            frequency, left, right, width, minFrequency, maxFrequency, logMinFreq, logMaxFreq
        )
    }

    /**
     * 重建主曲线与背景填充路径
     */
    private fun rebuildPaths() {
        val left = plotLeft
        val right = plotRight
        val width = plotWidth
        // The fill closes down to the full view height, not plotBottom, so it covers the area
        // below the plot too.
        val h = viewHeight  // 背景路径底边使用缓存的viewHeight

        if (currentLeftChannelData.isNotEmpty()) {
            // Reset before rebuilding, since the Paths are reused across frames.
            leftChannelPath.reset()
            leftChannelBackgroundPath.reset()

            // 构建主路径
            addSmoothPathPoints(leftChannelPath, currentLeftChannelData)

            // 构建背景路径
            var isFirst = true
            // Points whose x falls outside the plot are skipped, the same filter
            // addSmoothPathPoints uses, so the fill's top edge passes through the same points the
            // line does.
            currentLeftChannelData.forEach { (f, v) ->
                val x = mapFrequencyToX(f, left, right, width)
                if (x < left || x > right) return@forEach
                val y = volumeToY(v, viewHeight, plotBottom, plotHeight)
                if (isFirst) {
                    // The fill starts at the bottom under the first visible point, then rises to
                    // it.
                    leftChannelBackgroundPath.moveTo(x, h)  // 起始点在底部
                    leftChannelBackgroundPath.lineTo(x, y)
                    isFirst = false
                } else {
                    leftChannelBackgroundPath.lineTo(x, y)
                }
            }
            // 闭合背景路径
            if (!isFirst) {
                // 连接到最后一个有效点，然后到底部，最后闭合
                val lastValidPoint = currentLeftChannelData.last { (f, _) ->
                    val x = mapFrequencyToX(f, left, right, width)
                    x >= left && x <= right
                }
                val (lastF, _) = lastValidPoint
                val lastX = mapFrequencyToX(lastF, left, right, width)
                // Dropping to the bottom and closing returns along the bottom edge to the starting
                // moveTo.
                leftChannelBackgroundPath.lineTo(lastX, h)  // 连接到底部（h = viewHeight）
                leftChannelBackgroundPath.close()
            }
        }

        // Same build as the left channel, applied to the right channel's data.
        if (currentRightChannelData.isNotEmpty()) {
            rightChannelPath.reset()
            rightChannelBackgroundPath.reset()

            // 构建主路径
            addSmoothPathPoints(rightChannelPath, currentRightChannelData)

            // 构建背景路径
            var isFirst = true
            currentRightChannelData.forEach { (f, v) ->
                val x = mapFrequencyToX(f, left, right, width)
                if (x < left || x > right) return@forEach
                val y = volumeToY(v, viewHeight, plotBottom, plotHeight)

                if (isFirst) {
                    rightChannelBackgroundPath.moveTo(x, h)  // 起始点在底部
                    rightChannelBackgroundPath.lineTo(x, y)
                    isFirst = false
                } else {
                    rightChannelBackgroundPath.lineTo(x, y)
                }
            }
            // 闭合背景路径
            if (!isFirst) {
                // 连接到最后一个有效点，然后到底部，最后闭合
                val lastValidPoint = currentRightChannelData.last { (f, _) ->
                    val x = mapFrequencyToX(f, left, right, width)
                    x >= left && x <= right
                }
                val (lastF, _) = lastValidPoint
                val lastX = mapFrequencyToX(lastF, left, right, width)
                rightChannelBackgroundPath.lineTo(lastX, h)  // 连接到底部（h = viewHeight）
                rightChannelBackgroundPath.close()
            }
        }
    }

    /**
     * 绘制预计算的路径
     */
    private fun drawPaths(canvas: Canvas) {
        // 先绘制背景
        canvas.drawPath(leftChannelBackgroundPath, leftChannelBackgroundPaint)
        // Backgrounds are drawn before the lines so both lines stay on top; the right fill is
        // painted over the left fill.
        canvas.drawPath(rightChannelBackgroundPath, rightChannelBackgroundPaint)
        // 再绘制线条
        canvas.drawPath(leftChannelPath, leftChannelPaint)
        canvas.drawPath(rightChannelPath, rightChannelPaint)
    }

    /**
     * 绘制默认频谱线
     */
    private fun drawDefaultSpectrumLine(canvas: Canvas) {
        // The baseline ends at the x of maxFrequency, offset by plotLeft.
        val endX =
            plotLeft + SpectrumRenderHelper.frequencyToX(
                maxFrequency, plotWidth, minFrequency, maxFrequency, logMinFreq, logMaxFreq, 0f
            )
        // The baseline sits at the y of the resting level, minDB.
        val defaultY = volumeToY(minDB, viewHeight, plotBottom, plotHeight)

        canvas.drawLine(plotLeft, defaultY, endX, defaultY, leftChannelPaint)
        // Both channel paints draw the same segment, so the right color covers the left.
        canvas.drawLine(plotLeft, defaultY, endX, defaultY, rightChannelPaint)
    }

    /**
     * 从FFT数据中获取插值后的目标值
     */
    private fun getInterpolatedFFTValue(
        targetFreq: Float, left: FloatArray, right: FloatArray, freqPerBin: Float
    ): Pair<Float, Float> {
        // Fractional array index of the target frequency. For example, 1000 Hz at 46.875 Hz per
        // index gives 21.33, so low 21, high 22 and t 0.33.
        val pos = targetFreq / freqPerBin
        val lowIndex = pos.toInt()
        val highIndex = lowIndex + 1
        // Only the first half of the array is used, up to index size / 2 - 1.
        val maxIndex = left.size / 2 - 1

        // Possible only for a negative frequency.
        if (lowIndex < 0) return Pair(minDB, minDB)
        // Above the usable range the top usable index is returned without interpolation.
        if (highIndex > maxIndex) {
            val index = lowIndex.coerceAtMost(maxIndex)
            return Pair(left[index].coerceIn(minDB, maxDB), right[index].coerceIn(minDB, maxDB))
        }

        // Exactly on an index: no interpolation is needed.
        if (pos == lowIndex.toFloat()) return Pair(
            left[lowIndex].coerceIn(minDB, maxDB), right[lowIndex].coerceIn(minDB, maxDB)
        )

        // Linear blend of the two clamped neighbours, clamped again.
        val t = pos - lowIndex
        val leftResult =
            (left[lowIndex].coerceIn(minDB, maxDB) + t * (left[highIndex].coerceIn(
                minDB, maxDB
            ) - left[lowIndex].coerceIn(minDB, maxDB))).coerceIn(minDB, maxDB)
        val rightResult =
            (right[lowIndex].coerceIn(minDB, maxDB) + t * (right[highIndex].coerceIn(
                minDB, maxDB
            ) - right[lowIndex].coerceIn(minDB, maxDB))).coerceIn(minDB, maxDB)

        return Pair(leftResult, rightResult)
    }

    /**
     * 优化后的平滑路径点方法，减少内存分配和计算开销
     */
    private fun addSmoothPathPoints(path: Path, points: List<Pair<Float, Float>>) {
        // Pixel points are collected into tempValidPoints, which buildCatmullRomSpline then reads.
        if (points.isEmpty()) return

        // 重用临时列表，避免每次分配新内存
        tempValidPoints.clear()

        // 过滤有效点并转换为像素坐标
        points.forEach { (f, v) ->
            val x = mapFrequencyToX(f, plotLeft, plotRight, plotWidth)
            // Off-plot points are dropped before smoothing, so the curve never extends past
            // plotLeft or plotRight.
            if (x < plotLeft || x > plotRight) return@forEach
            val y = volumeToY(v, viewHeight, plotBottom, plotHeight)
            tempValidPoints.add(x to y)
        }

        // No visible points leaves the Path empty after its reset.
        if (tempValidPoints.isEmpty()) return

        // 对于少量点（<=2），直接绘制线段
        when (tempValidPoints.size) {
            // A single point only moves the pen, so nothing is drawn.
            1 -> {
                path.moveTo(tempValidPoints[0].first, tempValidPoints[0].second)
                return
            }

            2 -> {
                path.moveTo(tempValidPoints[0].first, tempValidPoints[0].second)
                path.lineTo(tempValidPoints[1].first, tempValidPoints[1].second)
                return
            }
        }

        // Reached only with three or more points.
        buildCatmullRomSpline(path, tempValidPoints)
    }

    /**
     * 构建Catmull-Rom样条曲线，基于有效像素坐标
     */
    private fun buildCatmullRomSpline(path: Path, points: List<Pair<Float, Float>>) {
        // 重用临时列表，避免重复分配
        tempExtendedPoints.clear()

        // 添加虚拟点像素坐标
        val firstVirtual = points[0].first - (points[1].first - points[0].first) to
                points[0].second - (points[1].second - points[0].second)
        // A mirrored phantom before the first point (p0 - (p1 - p0)) gives the first segment a
        // tangent. For example, x values 10 and 20 give a phantom at 0.
        tempExtendedPoints.add(firstVirtual)

        tempExtendedPoints.addAll(points)

        // The same mirroring after the last point gives the final segment its tangent.
        val lastVirtual =
            points.last().first + (points.last().first - points[points.size - 2].first) to
                    points.last().second + (points.last().second - points[points.size - 2].second)
        tempExtendedPoints.add(lastVirtual)

        // 开始绘制
        path.moveTo(points[0].first, points[0].second)

        // With n real points the extended list has n + 2, so i runs from 1 to n - 1 and draws n -
        // 1 segments, one between each pair of neighbouring real points.
        for (i in 1 until tempExtendedPoints.size - 2) {
            val p0 = tempExtendedPoints[i - 1]
            val p1 = tempExtendedPoints[i]
            val p2 = tempExtendedPoints[i + 1]
            val p3 = tempExtendedPoints[i + 2]

            // 根据两点距离决定分段数
            val segments = calculateOptimalSegments(p1, p2)

            // Starts at 1 because t = 0 is p1, which is already the pen position.
            for (seg in 1..segments) {
                val t = seg.toFloat() / segments
                val interpolated = catmullRomInterpolate(p0, p1, p2, p3, t)
                path.lineTo(interpolated.first, interpolated.second)
            }
        }
    }

    /**
     * Catmull-Rom插值函数优化版本，减少重复计算
     */
    private fun catmullRomInterpolate(
        p0: Pair<Float, Float>, p1: Pair<Float, Float>, p2: Pair<Float, Float>,
        p3: Pair<Float, Float>, t: Float
    ): Pair<Float, Float> {
        // 预计算幂次，避免重复乘法
        val t2 = t * t
        // Cubic Hermite form of Catmull-Rom: at t = 0 it yields p1, and at t = 1 it yields p2.
        val t3 = t2 * t

        // 优化系数计算
        val c0 = 2f * t3 - 3f * t2 + 1f
        // c1 and c3 weight the tangents; c0 and c2 weight the endpoints.
        val c1 = t3 - 2f * t2 + t
        val c2 = -2f * t3 + 3f * t2
        val c3 = t3 - t2

        // 切线计算
        val term = 0.5f
        // Each tangent is half the chord between the neighbours on either side.
        val m1x = term * (p2.first - p0.first)
        val m1y = term * (p2.second - p0.second)
        val m2x = term * (p3.first - p1.first)
        val m2y = term * (p3.second - p1.second)

        // 单次计算x和y，避免重复的插值计算
        val x = c0 * p1.first + c1 * m1x + c2 * p2.first + c3 * m2x
        val y = c0 * p1.second + c1 * m1y + c2 * p2.second + c3 * m2y

        return x to y
    }

    /**
     * 根据两点距离计算分段数（1到6段）
     */
    private fun calculateOptimalSegments(p1: Pair<Float, Float>, p2: Pair<Float, Float>): Int {
        val dx = p2.first - p1.first
        val dy = p2.second - p1.second

        val distance = sqrt(dx.pow(2) + dy.pow(2))

        // One piece per 8 dp of straight-line distance, clamped to 1..6. For example, 40 px at 16
        // px per 8 dp gives 2.5, which becomes 2.
        return (distance / (fourDp * 2f)).toInt().coerceIn(1, 6)
    }

    /**
     * 统一的音量转Y坐标方法，确保主曲线和背景使用完全相同的计算逻辑
     */
    private fun volumeToY(
        volume: Float, height: Float, plotBottom: Float, plotHeight: Float
    ): Float {
        // Both the lines and the fills use this method, so their y values match exactly.
        return SpectrumRenderHelper.volumeToY(
            volume, height, plotBottom, plotHeight, minDB, maxDB, 0f, minDB, maxDB
        )
    }
}
