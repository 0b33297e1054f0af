/*
 * Plots the left channel level, right channel level and their difference in dB as a scrolling
 * chart of roughly the last five seconds, with an optional compressor transfer curve and threshold
 * lines drawn over it. onAudioData clamps each sample, appends it with a timestamp and prunes old
 * points, then starts a render loop. The loop sets hasPendingUpdate and asks BatchUpdateManager
 * for an update. performUpdate turns the timestamps into screen coordinates, invalidates, and
 * schedules again while the loop is active. Attach, detach and window visibility changes start or
 * stop that loop and shift stored timestamps by the pause length, while compressor parameter and
 * size changes refresh a cached list of curve points.
 */
package com.syralix.sound.ui_component.equalizer.compress

import android.content.Context
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.syralix.sound.ui_component.R
import com.syralix.sound.ui_component.invalidate.BatchUpdateManager
import com.syralix.sound.ui_component.invalidate.IBatchUpdatable
import com.syralix.sound.ui_component.util.DeviceUtil
import com.syralix.sound.ui_component.util.dp
import com.syralix.sound.ui_component.util.sp
import kotlin.math.min

/**
 * 压缩器效果可视化视图
 *
 * 实现功能：
 * 1. Y轴固定范围 -75dB 到 0dB
 * 2. 左右声道音量波形及差异线绘制
 * 3. 颜色使用profession_left_channel_line和profession_right_channel_line
 * 4. 压缩器参数可视化（阈值线和压缩曲线）
 * 5. 压缩器区域覆盖半透明蒙版
 *
 * Y轴范围固定为 -75dB 到 0dB
 */
class CompressorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr), IBatchUpdatable {

    // 视图尺寸
    private var viewWidth = 0f
    /**
     * Both sizes stay 0 until the first onSizeChanged, and the mask, curve cache and default
     * points all skip their work while either is 0.
     */
    private var viewHeight = 0f

    // 音量数据点（带时间戳）
    data class AudioDataPoint(
        val timestampMs: Long,        // 数据点时间戳
        val leftVolumeDb: Float,      // 左声道音量
        val rightVolumeDb: Float,     // 右声道音量
        val differenceDb: Float       // 左右声道差异
    )

    // 音量数据点列表（带时间戳）
    private val audioDataPoints = ArrayList<AudioDataPoint>()

    // 界面参数
    private var topPadding = dp(context, 14f)
    private var tagRightPadding = dp(context, 12f)

    // Y轴固定范围常量
    companion object {
        /**
         * DB_MIN is the lowest scale label and the bottom of the compressor square, while
         * DB_DISPLAY_MIN is the bottom of the waveform mapping, so the waveforms and the
         * compressor grid use different ranges.
         */
        private const val DB_MIN = -72f
        private const val DB_DISPLAY_MIN = -75f  // 显示范围的最小值，用于底部数据表示
        private const val DB_MAX = 0f
        /**
         * Thirteen labels from 0 down to -72 in steps of 6 dB.
         */
        private const val SCALE_COUNT = 13

        // 时间窗口相关常量
        private const val TIME_WINDOW_SECONDS = 5f  // 显示过去5秒的数据
        private const val DELAY_RENDER_SECONDS = 0.5f  // 延迟渲染0.5秒
        private const val RIGHT_EXTEND_SECONDS = 0.1f  // 右侧额外延伸0.1秒

        // 压缩器曲线绘制相关常量
        private const val COMPRESSOR_CURVE_POINTS = 300  // 压缩器曲线点数
    }

    // 复用的显示点数组，避免每次重建显示坐标时重新创建
    private val displayPointsX = FloatArray(1000) // 支持最多1000个数据点
    private val displayPointsY = FloatArray(1000)
    private val rightDisplayPointsX = FloatArray(1000)
    private val rightDisplayPointsY = FloatArray(1000)
    private val diffDisplayPointsX = FloatArray(1000)
    private val diffDisplayPointsY = FloatArray(1000)
    private var displayPointsSize = 0
    private var rightDisplayPointsSize = 0
    private var diffDisplayPointsSize = 0

    // 时间窗口控制（转换为毫秒）
    private val timeWindowMs = (TIME_WINDOW_SECONDS * 1000).toLong()
    /**
     * Together with timeWindowMs these give a retention span of 5000 + 500 + 100 = 5600 ms in
     * updateDisplayPoints.
     */
    private val delayRenderMs = (DELAY_RENDER_SECONDS * 1000).toLong()
    private val rightExtendMs = (RIGHT_EXTEND_SECONDS * 1000).toLong()

    // 渲染状态控制
    private var isRenderLoopActive = false
    // 标记是否有待处理的更新
    private var hasPendingUpdate = false

    // 缓存计算好的压缩器曲线坐标点，避免每次绘制时重新计算
    private var cachedCurveScreenPoints: List<Pair<Float, Float>> = emptyList()

    // 记录上次暂停的时间戳，用于时间校准
    private var lastPauseTime: Long = 0L

    // ===== 压缩器相关属性 =====

    /**
     * 压缩器效果参数，设置后重新计算缓存的压缩器曲线
     */
    var compressorParams: CompressorParams? = null
        set(value) {
            // The setter does not invalidate, so a new curve appears on the next draw triggered by
            // the render loop or another invalidate.
            field = value
            // 重新计算缓存的压缩器曲线
            precalculateCompressorCurve()
        }

    // BatchUpdateManager 相关方法实现
    override fun performUpdate() {
        // 只有在有待处理更新时才执行重绘
        if (isAttachedToWindow && hasPendingUpdate) {
            // 执行重绘
            rebuildDisplayPointsFromTimestamps()
            // Each update rebuilds x positions from the current clock, so the chart keeps
            // scrolling even when no new samples arrive.
            invalidate()

            // 重置待处理标记
            hasPendingUpdate = false

            // 只有在渲染循环活跃时才重新调度
            if (isRenderLoopActive) {
                // Rescheduling on every update keeps frames coming until stopRenderLoop clears the
                // flag.
                scheduleUpdate()
            }
        }
    }

    /**
     * The view reports itself valid only while it is attached to a window.
     */
    override fun isValid(): Boolean = isAttachedToWindow

    private fun getDefaultTagTextSize(context: Context): Float {
        return if (DeviceUtil.isTabletDevice(context)) {
            14.700001f
        } else {
            10f
        }
    }

    // 画笔相关属性
    var leftChannelColor: Int = ContextCompat.getColor(context, R.color.profession_left_channel_line)
        set(value) {
            // The paints below read these colors once when they are created, and each setter keeps
            // its paint in step afterwards.
            field = value
            leftChannelPaint.color = value
        }

    var leftChannelBackgroundColor: Int =
        ContextCompat.getColor(context, R.color.profession_left_channel_background)
        set(value) {
            field = value
            leftChannelBackgroundPaint.color = value
        }

    var rightChannelColor: Int = ContextCompat.getColor(context, R.color.profession_right_channel_line)
        set(value) {
            field = value
            rightChannelPaint.color = value
        }

    var rightChannelBackgroundColor: Int =
        ContextCompat.getColor(context, R.color.profession_right_channel_background)
        set(value) {
            field = value
            rightChannelBackgroundPaint.color = value
        }

    var differenceColor: Int = ContextCompat.getColor(context, R.color.profession_compress_difference)
        set(value) {
            field = value
            differencePaint.color = value
        }

    // ===== 压缩器相关画笔 =====

    // 蒙版画笔
    private val compressorMaskPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.profession_compress_mask)
        style = Paint.Style.FILL
    }

    // 位置线画笔（阈值线）
    private val positionLinePaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.profession_compress_anchor_line)
        style = Paint.Style.STROKE
        strokeWidth = dp(context, 0.5f)
        // Dashes of 5 dp are followed by 3 dp gaps.
        pathEffect = DashPathEffect(floatArrayOf(dp(context, 5f), dp(context, 3f)), 0f)
    }

    // 压缩器曲线画笔
    private val compressorCurvePaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.profession_compress_curve_line)
        style = Paint.Style.STROKE
        strokeWidth = dp(context, 2f)  // 稍厚的线条
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
    }

    // 复用的压缩器曲线Path，避免每次绘制都创建新的Path
    private val compressorCurvePath = Path()

    private val leftChannelPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = leftChannelColor
        strokeWidth = dp(context, 1f)
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
    }

    private val rightChannelPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = rightChannelColor
        strokeWidth = dp(context, 1f)
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
    }

    private val leftChannelBackgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = leftChannelBackgroundColor
        style = Paint.Style.FILL
    }

    private val rightChannelBackgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = rightChannelBackgroundColor
        style = Paint.Style.FILL
    }

    private val differencePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = differenceColor
        strokeWidth = dp(context, 1f)
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
    }

    // 字体大小
    var tagTextSize: Float = getDefaultTagTextSize(context)
        set(value) {
            // Sizes below 8 are raised to 8, then converted from sp to pixels for the label paint.
            field = value.coerceAtLeast(8f)
            volumeLabelPaint.textSize = sp(context, field)
        }
    var volumeTagColor: Int = ContextCompat.getColor(context, R.color.profession_volume_tag)
        set(value) {
            field = value
            volumeLabelPaint.color = value
        }

    private val volumeLabelPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = volumeTagColor
        textSize = sp(context, tagTextSize)
        textAlign = Paint.Align.CENTER
    }

    // 绘制路径
    private val leftChannelPath = Path()
    private val rightChannelPath = Path()
    private val differencePath = Path()
    private val leftChannelFillPath = Path()
    private val rightChannelFillPath = Path()


    /**
     * 处理实时音频数据
     */
    fun onAudioData(leftVolumeDb: Float, rightVolumeDb: Float, differenceDb: Float) {
        // 将dB值限制到固定Y轴范围
        val leftDb = leftVolumeDb.coerceIn(DB_DISPLAY_MIN, DB_MAX)
        // Values are stored already clamped, so a +3 dB input is kept as 0 and -90 dB is kept as
        // -75.
        val rightDb = rightVolumeDb.coerceIn(DB_DISPLAY_MIN, DB_MAX)
        val diffDb = differenceDb.coerceIn(DB_DISPLAY_MIN, DB_MAX)

        updateDisplayPoints(leftDb, rightDb, diffDb)
    }

    /**
     * 更新显示点数据
     * 带时间戳的音频数据，开始定时刷新图表
     */
    private fun updateDisplayPoints(
        newLeftDb: Float,
        newRightDb: Float,
        newDiffDb: Float
    ) {
        val currentTime = System.currentTimeMillis()

        // 添加新的数据点，包含时间戳
        audioDataPoints.add(AudioDataPoint(currentTime, newLeftDb, newRightDb, newDiffDb))

        // 移除超出时间窗口的数据点，保留更多数据以支持延迟渲染和右侧延伸
        val cutoffTime = currentTime - timeWindowMs - delayRenderMs - rightExtendMs
        // For example, at now = 10000 the cutoff is 4400, so only points stamped 4400 or later
        // survive, which lets points drift up to 100 px left of x = 0 on a 1000 px wide view.
        audioDataPoints.removeAll { it.timestampMs < cutoffTime }

        // 开始渲染循环
        startRenderLoop()
    }

    /**
     * 开始渲染循环
     */
    private fun startRenderLoop() {
        // This guard stops repeated samples from stacking extra update requests while the loop is
        // already running.
        if (isRenderLoopActive) return

        isRenderLoopActive = true
        scheduleUpdate()
    }

    /**
     * 停止渲染循环
     */
    private fun stopRenderLoop() {
        // Clearing the flag does not cancel an update that was already requested; performUpdate
        // may still run once but will not schedule again.
        isRenderLoopActive = false
    }

    /**
     * 请求更新，使用BatchUpdateManager
     */
    private fun scheduleUpdate() {
        // Nothing is requested while the loop is stopped, so a detached or hidden view stops
        // asking for frames.
        if (isRenderLoopActive) {
            // 标记有待处理的更新
            hasPendingUpdate = true
            // 向BatchUpdateManager请求批量更新
            BatchUpdateManager.requestUpdate()
        }
    }


    /**
     * 从时间戳重新计算显示坐标和可见数量
     */
    private fun rebuildDisplayPointsFromTimestamps() {
        val currentTime = System.currentTimeMillis()

        // 清空显示点数组
        displayPointsSize = 0
        rightDisplayPointsSize = 0
        diffDisplayPointsSize = 0

        // All three sizes were zeroed above, so when more than 1000 points are kept the early
        // return leaves nothing to draw for that frame.
        val visibleCount = audioDataPoints.size

        // 防止数组越界：数据点超出数组容量时不显示
        if (visibleCount > displayPointsX.size) return

        // 重新计算所有数据点的显示位置
        for (i in 0 until visibleCount) {
            val point = audioDataPoints[i]
            // timeWindowMs is 5000 and rightExtendMs is 100, so on a 1000 px view a point of age 0
            // lands at x = 1020 (just past the right edge), age 100 at 1000, age 5100 at 0 and age
            // 5600 at -100.
            val timeFromNow = currentTime - point.timestampMs

            // 坐标计算，添加右侧延伸空间以提供视觉缓冲
            val x =
                ((timeWindowMs + rightExtendMs - timeFromNow).toFloat() / timeWindowMs) * viewWidth

            displayPointsX[i] = x
            displayPointsY[i] = volumeToYForNewRange(point.leftVolumeDb)
            rightDisplayPointsX[i] = x
            rightDisplayPointsY[i] = volumeToYForNewRange(point.rightVolumeDb)
            diffDisplayPointsX[i] = x
            diffDisplayPointsY[i] = volumeToYForNewRange(point.differenceDb)
        }

        // 设置显示数量
        displayPointsSize = visibleCount
        rightDisplayPointsSize = visibleCount
        diffDisplayPointsSize = visibleCount

        // An empty list still yields a flat baseline rather than blank space.
        if (visibleCount == 0) {
            fillDefaultPoints()
        }
    }

    /**
     * 填充默认点
     */
    private fun fillDefaultPoints() {
        // 使用固定Y轴范围中的最小dB值，在底部显示
        val defaultLeftY = volumeToYForNewRange(DB_DISPLAY_MIN)
        val defaultRightY = volumeToYForNewRange(DB_DISPLAY_MIN)
        // 差异默认在顶部，表示0dB差异
        val defaultDiffY = volumeToYForNewRange(DB_MAX)

        // 为时间轴覆盖范围创建默认点，包含右侧延伸以维持连贯的视觉效果
        val pointCount = 51
        // For a width of 1000 the default points run from x = -100 to 1020 in 50 steps of 22.4 px.
        val extendedWidth = viewWidth + (viewWidth * (RIGHT_EXTEND_SECONDS / TIME_WINDOW_SECONDS))
        val startX = -viewWidth * 0.1f  // 预留左侧空间
        val endX = extendedWidth

        for (i in 0 until pointCount) {
            val x = startX + (i.toFloat() / (pointCount - 1)) * (endX - startX)
            displayPointsX[i] = x
            displayPointsY[i] = defaultLeftY
            rightDisplayPointsX[i] = x
            rightDisplayPointsY[i] = defaultRightY
            diffDisplayPointsX[i] = x
            // Both channels sit at -75 dB, which is the view bottom, and the difference line sits
            // at 0 dB, which is topPadding.
            diffDisplayPointsY[i] = defaultDiffY
        }

        displayPointsSize = pointCount
        rightDisplayPointsSize = pointCount
        diffDisplayPointsSize = pointCount
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // 绘制Y轴刻度和标签
        drawDbScale(canvas)

        // 绘制音量数据
        drawAudioWaveforms(canvas)

        // ===== 绘制压缩器元素 =====
        drawCompressorElements(canvas)
    }

    /**
     * 绘制dB刻度和标签
     */
    private fun drawDbScale(canvas: Canvas) {
        // The label positions come from the waveform mapping, so the "-72" label lies slightly
        // above the bottom edge, because the bottom edge is -75.
        val dbYPos = volumeToYForNewRange(DB_MAX)   // 0dB位置（顶部）
        val minusDbYPos = volumeToYForNewRange(DB_MIN) // -72dB位置
        val yGap = minusDbYPos - dbYPos

        for (i in 0 until SCALE_COUNT) {
            val dbValue = DB_MAX - (i * 6)
            val y = when (dbValue) {
                // For labels between the two ends, i/12 of the gap is used, so the 6 dB steps are
                // spaced evenly; for example, -36 (i = 6) lands halfway between the 0 and -72
                // rows.
                0f -> dbYPos
                -72f -> minusDbYPos
                else -> (i.toFloat() / (SCALE_COUNT - 1)) * yGap + dbYPos
            }

            // 绘制dB标签
            canvas.drawText(
                dbValue.toInt().toString(),
                viewWidth - tagRightPadding,
                y + volumeLabelPaint.textSize / 3f,
                volumeLabelPaint
            )
        }
    }

    /**
     * 将音量值转换为Y坐标，映射范围：DB_DISPLAY_MIN到DB_MAX
     */
    private fun volumeToYForNewRange(volumeDb: Float): Float {
        // 将输入值限制在有效范围内
        val clampedDb = volumeDb.coerceIn(DB_DISPLAY_MIN, DB_MAX)
        // 计算在范围中的百分比位置
        val normalizedValue = (clampedDb - DB_DISPLAY_MIN) / (DB_MAX - DB_DISPLAY_MIN)
        // 映射到视图高度（考虑顶部内边距）
        return viewHeight - (normalizedValue * (viewHeight - topPadding))
    }

    /**
     * 绘制音量波形
     */
    private fun drawAudioWaveforms(canvas: Canvas) {

        // 清空路径
        leftChannelPath.reset()
        rightChannelPath.reset()
        differencePath.reset()
        leftChannelFillPath.reset()
        rightChannelFillPath.reset()

        // 使用固定的Y轴底部位置（-75dB对应的Y坐标）
        val actualBottomY = viewHeight

        // 绘制左声道
        if (displayPointsSize > 0) {
            buildSmoothPath(
                leftChannelPath,
                displayPointsX,
                displayPointsY,
                displayPointsSize
            )
            // The fill shares the smoothed outline of the line and closes down to viewHeight,
            // which is the -75 dB row.
            buildFillPath(
                leftChannelFillPath, displayPointsX, displayPointsY,
                displayPointsSize, actualBottomY
            )
        }

        // 绘制右声道
        if (rightDisplayPointsSize > 0) {
            buildSmoothPath(
                rightChannelPath,
                rightDisplayPointsX,
                rightDisplayPointsY,
                rightDisplayPointsSize
            )
            buildFillPath(
                rightChannelFillPath, rightDisplayPointsX, rightDisplayPointsY,
                rightDisplayPointsSize, actualBottomY
            )
        }

        // 绘制差异线
        if (diffDisplayPointsSize > 0) {
            // The difference trace uses straight segments, unlike the smoothed channel traces.
            buildLinearPath(
                differencePath,
                diffDisplayPointsX,
                diffDisplayPointsY,
                diffDisplayPointsSize
            )
        }

        // 先填充背景
        canvas.drawPath(leftChannelFillPath, leftChannelBackgroundPaint)
        // The fills are drawn first so that all three lines stay visible on top of both shaded
        // areas.
        canvas.drawPath(rightChannelFillPath, rightChannelBackgroundPaint)

        // 再绘制线条
        canvas.drawPath(leftChannelPath, leftChannelPaint)
        canvas.drawPath(rightChannelPath, rightChannelPaint)
        canvas.drawPath(differencePath, differencePaint)
    }

    /**
     * 构建平滑线条路径
     */
    private fun buildSmoothPath(path: Path, xArray: FloatArray, yArray: FloatArray, size: Int) {
        if (size == 0) return

        path.reset()
        if (size == 1) {
            path.moveTo(xArray[0], yArray[0])
            return
        }

        if (size == 2) {
            path.moveTo(xArray[0], yArray[0])
            path.lineTo(xArray[1], yArray[1])
            return
        }

        // Each inner sample is used as a control point, and the curve ends at the midpoint to the
        // next sample. With samples A, B and C, the path is moveTo A, quadTo(B, midpoint of B and
        // C), lineTo C, so the curve passes through the midpoints rather than through B itself.
        path.moveTo(xArray[0], yArray[0])
        for (i in 1 until size) {
            if (i < size - 1) {
                val x2 = (xArray[i] + xArray[i + 1]) / 2
                val y2 = (yArray[i] + yArray[i + 1]) / 2
                path.quadTo(xArray[i], yArray[i], x2, y2)
            } else {
                path.lineTo(xArray[i], yArray[i])
            }
        }
    }

    /**
     * 构建线性路径
     */
    private fun buildLinearPath(path: Path, xArray: FloatArray, yArray: FloatArray, size: Int) {
        if (size == 0) return

        path.reset()
        path.moveTo(xArray[0], yArray[0])
        for (i in 1 until size) {
            path.lineTo(xArray[i], yArray[i])
        }
    }

    /**
     * 构建填充路径
     */
    private fun buildFillPath(
        fillPath: Path,
        xArray: FloatArray,
        yArray: FloatArray,
        size: Int,
        baseY: Float
    ) {
        if (size == 0) return

        fillPath.reset()
        // The outline runs from the baseline under the first x up to the first sample, follows the
        // same midpoint curve as buildSmoothPath, and drops back to the baseline under the last x
        // before closing.
        fillPath.moveTo(xArray[0], baseY)
        fillPath.lineTo(xArray[0], yArray[0])

        if (size == 1) {
            fillPath.lineTo(xArray[size - 1], baseY)
            fillPath.close()
            return
        }

        if (size == 2) {
            fillPath.lineTo(xArray[1], yArray[1])
            fillPath.lineTo(xArray[size - 1], baseY)
            fillPath.close()
            return
        }

        for (i in 1 until size) {
            if (i < size - 1) {
                val x2 = (xArray[i] + xArray[i + 1]) / 2
                val y2 = (yArray[i] + yArray[i + 1]) / 2
                fillPath.quadTo(xArray[i], yArray[i], x2, y2)
            } else {
                fillPath.lineTo(xArray[i], yArray[i])
            }
        }
        fillPath.lineTo(xArray[size - 1], baseY)
        fillPath.close()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        val oldWidth = viewWidth
        val oldHeight = viewHeight

        viewWidth = w.toFloat()
        viewHeight = h.toFloat()

        // 如果是初始化，直接初始化默认点
        if (oldWidth <= 0 || oldHeight <= 0) {
            // When the previous size was zero this is the first layout, so existing data is
            // replaced by a single floor point.
            initializeDefaultPoints()
        } else {
            // 尺寸改变后，需要重新映射现有数据点
            remapExistingDataPoints(oldWidth, oldHeight)
        }

        // 重新预计算压缩器曲线
        precalculateCompressorCurve()
    }

    /**
     * 初始化默认数据点. 把当前时间作为初始数据点，左右声道Y值设为表示无音量的位置
     */
    private fun initializeDefaultPoints() {
        if (viewWidth <= 0 || viewHeight <= 0) return

        audioDataPoints.clear()
        displayPointsSize = 0
        rightDisplayPointsSize = 0
        diffDisplayPointsSize = 0

        // 添加一个初始数据点：左右声道位于底部，差异为0dB
        val currentTime = System.currentTimeMillis()
        // With one point, rebuild produces a single coordinate, so the line and fill have zero
        // length until further samples arrive.
        audioDataPoints.add(
            AudioDataPoint(
                timestampMs = currentTime,
                leftVolumeDb = DB_DISPLAY_MIN / 1.0f,
                rightVolumeDb = DB_DISPLAY_MIN / 1.0f,
                differenceDb = DB_MAX
            )
        )

        // 立即基于该数据点重建显示坐标
        rebuildDisplayPointsFromTimestamps()

        // 强制刷新绘制
        invalidate()
    }


    /**
     * 尺寸改变后，把现有的数据点映射
     */
    private fun remapExistingDataPoints(oldWidth: Float, oldHeight: Float) {
        if (audioDataPoints.isEmpty()) return
        // Coordinates are always derived from timestamps and the current viewWidth and viewHeight,
        // so rebuilding is enough after a resize.
        rebuildDisplayPointsFromTimestamps()
    }


    // ===== 压缩器相关绘制方法 =====

    /**
     * 绘制压缩器区域的蒙版
     */
    private fun drawCompressorMask(canvas: Canvas) {
        if (viewWidth <= 0 || viewHeight <= 0) return
        // The mask covers the compressor square. For a 1000x400 view with topPadding 14, the mask
        // is 386 px wide and 400 px tall from the top-left corner.
        val squareSize = min(viewWidth, viewHeight)

        // 在左上角的正方形区域内绘制半透明矩形蒙版
        canvas.drawRect(
            0f,
            0f,
            squareSize - topPadding,
            squareSize,
            compressorMaskPaint
        )
    }

    /**
     * 绘制阈值线
     */
    private fun drawPositionLines(canvas: Canvas, params: CompressorParams) {
        // In the same 1000x400 example, a threshold of -24 dB normalizes to 48/72 ≈ 0.667, which
        // gives x ≈ 257 and y ≈ 400 − 0.667·386 ≈ 143.
        val squareSize = min(viewWidth, viewHeight)

        // 计算阈值线的Y坐标
        val thresholdY = compressorDbToY(params.thresholdDb, topPadding, squareSize)

        // 计算阈值线的X坐标（从左到右）
        val thresholdX = compressorDbToX(params.thresholdDb, 0f, squareSize - topPadding)

        // 绘制水平阈值线（从左到右，覆盖至View右边界）
        canvas.drawLine(0f, thresholdY, viewWidth, thresholdY, positionLinePaint)

        // 绘制垂直阈值线（从上到下，覆盖到整个View高度）
        canvas.drawLine(thresholdX, 0f, thresholdX, viewHeight, positionLinePaint)

    }

    /**
     * 绘制压缩器曲线（使用预处理的坐标点）
     * 使用类成员变量避免重复创建对象
     */
    private fun drawCompressorCurve(canvas: Canvas) {
        if (cachedCurveScreenPoints.isEmpty()) {
            return
        }

        // 直接使用缓存的屏幕坐标点
        buildCompressorCurvePath(compressorCurvePath, cachedCurveScreenPoints)

        // 绘制路径
        canvas.drawPath(compressorCurvePath, compressorCurvePaint)
    }

    /**
     * 绘制所有压缩器元素
     */
    private fun drawCompressorElements(canvas: Canvas) {
        // 绘制蒙版（仅在有压缩器参数时）
        if (compressorParams != null) {
            // The mask and threshold lines depend only on compressorParams, while the curve
            // depends on the cache, which stays empty until the view has a size.
            drawCompressorMask(canvas)
        }

        // 绘制位置线（仅在有压缩器参数时）
        compressorParams?.let { params ->
            drawPositionLines(canvas, params)
        }

        // 绘制压缩器曲线（仅在有缓存数据时）
        if (cachedCurveScreenPoints.isNotEmpty()) {
            drawCompressorCurve(canvas)
        }

    }

    /**
     * 清除压缩器状态
     */
    fun clearCompressorDisplay() {
        // Setting compressorParams to null already empties the cache through its setter, and
        // invalidate is needed here because that setter does not redraw.
        compressorParams = null

        // 清空曲线坐标点
        cachedCurveScreenPoints = emptyList()

        // 触发重绘
        invalidate()
    }

    /**
     * 预计算压缩器曲线坐标点
     * 在参数变化或尺寸改变时调用
     */
    private fun precalculateCompressorCurve() {
        // 即使没有压缩器参数或尺寸为0，也要清空缓存
        if (compressorParams == null || viewWidth <= 0 || viewHeight <= 0) {
            cachedCurveScreenPoints = emptyList()
            return
        }

        // The null check above guarantees that this assertion holds.
        val params = compressorParams!!
        val squareSize = min(viewWidth, viewHeight)
        val squareSizeParam = squareSize - topPadding

        // Each returned pair is read as an input level and an output level in dB, with 300 samples
        // requested.
        val points = CompressorAlgorithm.calculateCompressorCurve(
            params,
            COMPRESSOR_CURVE_POINTS
        )

        // Pairs where either value falls outside -72..0 are dropped, so the cached list can be
        // shorter than 300 or empty.
        cachedCurveScreenPoints = points.mapNotNull { (dbIn, dbOut) ->
            // 跳过超出范围的点
            if (dbIn < DB_MIN || dbIn > DB_MAX || dbOut < DB_MIN || dbOut > DB_MAX) return@mapNotNull null

            // 转换为屏幕坐标
            val screenX = compressorDbToX(dbIn, 0f, squareSizeParam)
            val screenY = compressorDbToY(dbOut, topPadding, squareSize)

            Pair(screenX, screenY)
        }
    }


    /**
     * 压缩器Y轴映射函数（考虑topPadding）
     */
    private fun compressorDbToY(dbValue: Float, topOffset: Float, bottomOffset: Float): Float {
        val clampedDb = dbValue.coerceIn(DB_MIN, DB_MAX)
        val normalizedValue = (clampedDb - DB_MIN) / (DB_MAX - DB_MIN)
        // DB_MIN maps to bottomOffset (the square's bottom edge) and 0 dB maps to topOffset
        // (topPadding), so higher output levels appear higher on screen.
        return bottomOffset - (normalizedValue * (bottomOffset - topOffset))
    }

    /**
     * 压缩器X轴映射函数（与Y轴对称）
     */
    private fun compressorDbToX(dbValue: Float, topOffset: Float, bottomOffset: Float): Float {
        val clampedDb = dbValue.coerceIn(DB_MIN, DB_MAX)
        val normalizedValue = (clampedDb - DB_MIN) / (DB_MAX - DB_MIN)
        // For X, topOffset acts as the left edge and bottomOffset as the right edge, so -72 dB
        // sits at 0 and 0 dB sits at squareSize − topPadding, matching the height of the Y span.
        return topOffset + (normalizedValue * (bottomOffset - topOffset))
    }

    /**
     * 构建压缩器曲线Path（使用预处理的屏幕坐标点）
     * 重用传入的Path对象以避免重复分配内存
     */
    private fun buildCompressorCurvePath(
        path: Path,
        screenPoints: List<Pair<Float, Float>>
    ) {
        if (screenPoints.isEmpty()) return

        path.reset()

        if (screenPoints.size == 1) {
            path.moveTo(screenPoints[0].first, screenPoints[0].second)
            return
        }

        if (screenPoints.size == 2) {
            path.moveTo(screenPoints[0].first, screenPoints[0].second)
            path.lineTo(screenPoints[1].first, screenPoints[1].second)
            return
        }

        // 构建平滑路径：对点集合按X排序并使用二次贝塞尔样条平滑

        val sortedPoints = screenPoints.sortedBy { it.first }

        // Sorting by screen x ensures the curve is drawn left to right whatever order the input
        // arrived in; it then uses the same midpoint smoothing as the waveforms.
        path.moveTo(sortedPoints[0].first, sortedPoints[0].second)

        for (i in 1 until sortedPoints.size) {
            val (currentX, currentY) = sortedPoints[i]

            if (i < sortedPoints.size - 1) {
                val (nextX, nextY) = sortedPoints[i + 1]
                val controlX = currentX
                val controlY = currentY
                val endX = (currentX + nextX) / 2
                val endY = (currentY + nextY) / 2

                path.quadTo(controlX, controlY, endX, endY)
            } else {
                path.lineTo(currentX, currentY)
            }
        }
    }

    override fun onAttachedToWindow() {
        // Registration comes first, so the updates requested by startRenderLoop have a registered
        // target, and calibration runs before the loop so that the first rebuilt frame uses the
        // shifted timestamps.
        super.onAttachedToWindow()
        // 注册到BatchUpdateManager
        BatchUpdateManager.register(this)
        // 校准时间戳，避免突兀的图像错位
        calibrateTimestampsOnResume()
        // 重新启动渲染循环
        startRenderLoop()
    }

    override fun onDetachedFromWindow() {
        // The recorded time is what calibrateTimestampsOnResume later measures the pause against.
        super.onDetachedFromWindow()
        // 取消注册从BatchUpdateManager
        BatchUpdateManager.unregister(this)
        // 记录暂停时间戳
        lastPauseTime = System.currentTimeMillis()
        // 停止渲染循环
        stopRenderLoop()
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        when (visibility) {
            // Both attach and visibility changes can trigger a resume; only the first one after a
            // recorded pause shifts the timestamps by the time since that pause.
            VISIBLE -> {
                // 窗口变为可见时重新启动
                calibrateTimestampsOnResume()
                startRenderLoop()
            }

            INVISIBLE, GONE -> {
                // 窗口变为不可见时停止渲染
                lastPauseTime = System.currentTimeMillis()
                // This records the pause the same way detach does, so the next VISIBLE event can
                // shift the stored samples.
                stopRenderLoop()
            }
        }
    }

    /**
     * 校准时间戳，避免突兀的图像错位
     * 在恢复渲染时手动校准之前的音量数据时间戳，让它们向后滑动，就像没有延迟一样
     */
    private fun calibrateTimestampsOnResume() {
        // With no recorded pause, or no stored samples, there is nothing to shift.
        if (lastPauseTime == 0L || audioDataPoints.isEmpty()) {
            return
        }

        val currentTime = System.currentTimeMillis()
        val pauseDuration = currentTime - lastPauseTime
        // Resetting this to 0 makes a second resume call in the same cycle return early.
        lastPauseTime = 0L

        // After more than 5000 ms away, every stored sample would sit past the left edge anyway,
        // so the chart restarts from a single floor point.
        if (pauseDuration > timeWindowMs) {
            audioDataPoints.clear()
            initializeDefaultPoints()
        } else {
            // Each sample keeps its on-screen age across the pause. For example, a point 2000 ms
            // old at the pause, after a 1500 ms pause, is again 2000 ms old after the shift.
            val calibratedPoints = audioDataPoints.map { point ->
                AudioDataPoint(
                    timestampMs = point.timestampMs + pauseDuration,
                    leftVolumeDb = point.leftVolumeDb,
                    rightVolumeDb = point.rightVolumeDb,
                    differenceDb = point.differenceDb
                )
            }
            // 清空原有数据点并添加校准后的数据点
            audioDataPoints.clear()
            audioDataPoints.addAll(calibratedPoints)
        }
    }

}
