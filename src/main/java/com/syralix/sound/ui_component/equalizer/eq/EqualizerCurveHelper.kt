/*
 * Turns a list of (x, y) points into an android Path, either as straight segments or as a smooth
 * curve sampled into short lines. The spline builder pads the list with mirrored end points and
 * slides a four-point window along it. For each window it picks an interpolator: monotone Hermite
 * when slopes change sharply, otherwise Catmull-Rom with tangents scaled by curveSmoothness. Both
 * builders start with moveTo and then only append to the caller's Path.
 */
package com.syralix.sound.ui_component.equalizer.eq

import android.graphics.Path
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.pow
import kotlin.math.sqrt

/**
 * 平滑曲线绘制辅助类
 */
internal object EqualizerCurveHelper {

    /**
     * 构建线性路径（折线图）
     */
    fun buildLinearPath(path: Path, points: List<Pair<Float, Float>>) {
        // An empty list leaves the path untouched, and a single point gives only a moveTo.
        if (points.isEmpty()) return

        path.moveTo(points[0].first, points[0].second)
        for (i in 1 until points.size) {
            path.lineTo(points[i].first, points[i].second)
        }
    }

    /**
     * 构建Catmull-Rom样条曲线路径
     */
    fun buildCatmullRomSpline(path: Path, points: List<Pair<Float, Float>>, curveSmoothness: Float) {
        // 添加虚拟起始点和结束点
        val extendedPoints = mutableListOf<Pair<Float, Float>>()
        // Needs at least two points, since points[1] and points[size - 2] are read below.
        val firstPoint = points[0]
        val lastPoint = points[points.size - 1]

        // 前面添加虚拟点
        val virtualFirst = Pair(
            firstPoint.first - (points[1].first - firstPoint.first),
            firstPoint.second - (points[1].second - firstPoint.second)
        )
        // The virtual start mirrors the second point through the first. For example, (0, 10) and
        // (50, 30) give (-50, -10), so the first window has a p0 to work from.
        extendedPoints.add(virtualFirst)
        extendedPoints.addAll(points)

        // 后面添加虚拟点
        val virtualLast = Pair(
            lastPoint.first + (lastPoint.first - points[points.size - 2].first),
            lastPoint.second + (lastPoint.second - points[points.size - 2].second)
        )
        extendedPoints.add(virtualLast)

        path.moveTo(points[0].first, points[0].second)

        // 构建平滑曲线
        var i = 1
        // With n real points the padded list holds n + 2 entries and i runs from 1 to n - 1. Each
        // window draws one piece from p1 to p2, so n - 1 pieces in all.
        while (i < extendedPoints.size - 2) {
            val p0 = extendedPoints[i - 1]
            val p1 = extendedPoints[i]
            val p2 = extendedPoints[i + 1]
            val p3 = extendedPoints[i + 2]

            // 检测急剧转折
            val steepTransition = detectSteepSegment(p0, p1, p2, p3)

            // 根据距离和平滑度计算插值段数
            val segments = calculateOptimalSegments(p1, p2, curveSmoothness)

            if (steepTransition) {
                // 急剧转折使用单调三次样条
                for (j in 1..segments) {
                    // t runs from 1/segments up to 1 and skips 0, because p1 is already the
                    // current path position.
                    val t = j.toFloat() / segments
                    val point = monotoneCubicInterpolate(p0, p1, p2, p3, t)
                    path.lineTo(point.first, point.second)
                }
            } else {
                // 正常的Catmull-Rom插值
                for (j in 1..segments) {
                    val t = j.toFloat() / segments
                    val point = catmullRomInterpolateSmooth(p0, p1, p2, p3, t, curveSmoothness)
                    path.lineTo(point.first, point.second)
                }
            }

            i++
        }
    }

    /**
     * 计算最优段数
     */
    private fun calculateOptimalSegments(p1: Pair<Float, Float>, p2: Pair<Float, Float>, curveSmoothness: Float): Int {
        val distance = sqrt((p2.first - p1.first).pow(2) + (p2.second - p1.second).pow(2))
        // Roughly one sample per 25 px, at least 2, then scaled by smoothness and clamped to
        // 3..20. A 100 px gap with smoothness 0.5 gives 4 * 1.75 = 7 segments.
        val baseSegments = max(2, (distance / 25f).toInt())
        val adjustedSegments = (baseSegments * (1.0f + curveSmoothness * 1.5f)).toInt()
        return adjustedSegments.coerceIn(3, 20)
    }

    /**
     * 转折检测：相邻斜率变化超过阈值即视为急剧转折
     */
    private fun detectSteepSegment(
        p0: Pair<Float, Float>,
        p1: Pair<Float, Float>,
        p2: Pair<Float, Float>,
        p3: Pair<Float, Float>
    ): Boolean {
        // Equal x values count as slope 0, so there is no division by zero.
        val slope1 = if (p1.first - p0.first == 0f) 0f else (p1.second - p0.second) / (p1.first - p0.first)
        val slope2 = if (p2.first - p1.first == 0f) 0f else (p2.second - p1.second) / (p2.first - p1.first)
        val slope3 = if (p3.first - p2.first == 0f) 0f else (p3.second - p2.second) / (p3.first - p2.first)

        val slopeChange1 = abs(slope2 - slope1)
        val slopeChange2 = abs(slope3 - slope2)

        // A window is steep when either change between consecutive chord slopes exceeds 2; slopes
        // 0, 3, 3 trip the first test.
        return slopeChange1 > 2.0f || slopeChange2 > 2.0f
    }

    /**
     * 单调三次样条插值，用于处理急剧转折区域
     */
    private fun monotoneCubicInterpolate(
        p0: Pair<Float, Float>,
        p1: Pair<Float, Float>,
        p2: Pair<Float, Float>,
        p3: Pair<Float, Float>,
        t: Float
    ): Pair<Float, Float> {
        // 计算割线斜率
        val d0 = if (p1.first - p0.first == 0f) 0f else (p1.second - p0.second) / (p1.first - p0.first)
        val d1 = if (p2.first - p1.first == 0f) 0f else (p2.second - p1.second) / (p2.first - p1.first)
        val d2 = if (p3.first - p2.first == 0f) 0f else (p3.second - p2.second) / (p3.first - p2.first)

        // 调整切线斜率以保持单调性
        val m1 = if (d0 * d1 <= 0f) 0f else 0.5f * (d0 + d1)
        val m2 = if (d1 * d2 <= 0f) 0f else 0.5f * (d1 + d2)

        // 限制过大的切线值
        val maxTangent = abs(d1) * 3f
        val adjustedM1 = if (abs(m1) > maxTangent) {
            if (m1 > 0) maxTangent else -maxTangent
        } else m1

        val adjustedM2 = if (abs(m2) > maxTangent) {
            if (m2 > 0) maxTangent else -maxTangent
        } else m2

        val t2 = t * t
        val t3 = t2 * t

        // Hermite基函数
        val h00 = 2 * t3 - 3 * t2 + 1
        val h10 = t3 - 2 * t2 + t
        val h01 = -2 * t3 + 3 * t2
        val h11 = t3 - t2

        // x moves linearly in t while y follows the Hermite curve. The tangents are slopes, so
        // they are multiplied by the x span.
        val x = p1.first + t * (p2.first - p1.first)
        val y = h00 * p1.second + h10 * adjustedM1 * (p2.first - p1.first) +
                h01 * p2.second + h11 * adjustedM2 * (p2.first - p1.first)

        return Pair(x, y)
    }

    /**
     * 带平滑系数的Catmull-Rom插值
     */
    private fun catmullRomInterpolateSmooth(
        p0: Pair<Float, Float>,
        p1: Pair<Float, Float>,
        p2: Pair<Float, Float>,
        p3: Pair<Float, Float>,
        t: Float,
        curveSmoothness: Float
    ): Pair<Float, Float> {
        val t2 = t * t
        val t3 = t2 * t

        // Hermite基函数
        val h00 = 2 * t3 - 3 * t2 + 1
        val h10 = t3 - 2 * t2 + t
        val h01 = -2 * t3 + 3 * t2
        val h11 = t3 - t2

        // 切线缩放系数
        val smoothnessFactor = 0.5f * (1.0f - curveSmoothness * 0.3f)

        // 计算两端切线
        val m11 = smoothnessFactor * (p2.first - p0.first)
        val m12 = smoothnessFactor * (p2.second - p0.second)

        val m21 = smoothnessFactor * (p3.first - p1.first)
        val m22 = smoothnessFactor * (p3.second - p1.second)

        // 基础Catmull-Rom插值
        val x = h00 * p1.first + h10 * m11 + h01 * p2.first + h11 * m21
        val y = h00 * p1.second + h10 * m12 + h01 * p2.second + h11 * m22

        return Pair(x, y)
    }
}
