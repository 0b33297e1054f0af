/*
 * Moves one gain-reduction value in dB, kept at or below 0, toward a target over elapsed time. A
 * downward move, meaning more reduction, uses the attack time, and an upward move uses the release
 * time. update slices the elapsed time into 1 ms steps, each blending the current value toward the
 * target, and snaps to the target once it is within 0.01 dB.
 */
package com.syralix.larkc1.c6201.util

import kotlin.math.abs

/**
 * 增益衰减跟踪器
 * 统一实现时间感知的增益衰减平滑处理
 */
class GainReductionTracker {

    private var currentGainReductionDb = 0f

    /**
     * 重置跟踪器状态
     */
    fun reset(initialGainReductionDb: Float = 0f) {
        currentGainReductionDb = initialGainReductionDb.coerceAtMost(0f)
    }

    /**
     * 更新增益衰减值（时间感知）
     * @param targetGainReductionDb 目标增益衰减值（dB）
     * @param attackMs 攻击时间（ms）
     * @param releaseMs 释放时间（ms）
     * @param deltaMs 时间跨度（ms）
     * @return 当前平滑后的增益衰减值（dB）
     */
    fun update(
        targetGainReductionDb: Float,
        attackMs: Float,
        releaseMs: Float,
        deltaMs: Float
    ): Float {
        val target = targetGainReductionDb.coerceAtMost(0f)
        // Any deltaMs below 1, including zero or negative values, still advances one 1 ms step,
        // and larger spans run about one step per millisecond.
        var remaining = deltaMs.coerceAtLeast(REFERENCE_STEP_MS)
        if (target == currentGainReductionDb) return currentGainReductionDb

        while (remaining > 0f) {
            val stepDelta = remaining.coerceAtMost(REFERENCE_STEP_MS)
            currentGainReductionDb = advanceOneStep(
                targetDb = target,
                attackMs = attackMs,
                releaseMs = releaseMs,
                deltaMs = stepDelta
            )
            remaining -= stepDelta
        }

        if (abs(currentGainReductionDb - target) < TARGET_SNAP_EPSILON_DB) {
            currentGainReductionDb = target
        }
        return currentGainReductionDb
    }

    /**
     * 获取当前增益衰减值
     */
    fun currentValueDb(): Float = currentGainReductionDb

    private fun advanceOneStep(
        targetDb: Float,
        attackMs: Float,
        releaseMs: Float,
        deltaMs: Float
    ): Float {
        val current = currentGainReductionDb
        val timeConstantMs = when {
            targetDb < current -> attackMs.coerceAtLeast(MIN_TIME_STEP_MS)
            targetDb > current -> releaseMs.coerceAtLeast(MIN_TIME_STEP_MS)
            else -> return current
        }
        val alpha = calculateTimeCoefficient(deltaMs, timeConstantMs)

        // 指数滑动平均：alpha 接近 0 表示变化快，接近 1 表示变化慢
        return alpha * current + (1f - alpha) * targetDb
    }

    private fun calculateTimeCoefficient(deltaMs: Float, timeConstantMs: Float): Float {
        // alpha = 1 - dt/τ, clamped to 0..1. For example, dt 1 with attack 10 gives 0.9, so moving
        // from 0 toward -6 the first step reaches -0.6. A τ of 1 gives alpha 0, which jumps
        // straight to the target.
        return (1f - (deltaMs / timeConstantMs)).coerceIn(0f, 1f)
    }

    companion object {
        private const val MIN_TIME_STEP_MS = 1f
        private const val REFERENCE_STEP_MS = 1f
        private const val TARGET_SNAP_EPSILON_DB = 0.01f
    }
}
