/*
 * Snaps equalizer filter parameters to configured step grids and reports which curves differ from
 * a cached copy after snapping. processParams rounds frequency, gain, Q and slope through
 * roundToStep. Frequency takes its step from the first FrequencyStepRange that contains it.
 * processCurves applies processParams to every point of every curve and compares the results with
 * cacheCurves by curve id and point index. The is...ChangeSignificant helpers round two raw values
 * to the same step and compare them. The object keeps no state, so its methods can be called in
 * any order.
 */
package com.syralix.sound.ui_component.equalizer.eq

import kotlin.math.abs
import kotlin.math.pow
import kotlin.math.round

/**
 * 均衡配置步进处理器
 *
 * 负责对均衡配置进行步进处理，包括四舍五入到最近的步进值、精度限制等
 */
object EqualizerStepProcessor {

    /**
     * 对单个滤波器参数进行步进处理
     */
    fun processParams(params: EqualizerParams, config: StepConfig): EqualizerParams {
        // copy keeps filterType, enabled and all other fields as they are; only the four numeric
        // fields are snapped.
        return params.copy(
            frequency = processFrequency(params.frequency, config.frequencySteps),
            gain = processGain(params.gain, config.gainStep),
            qValue = processQValue(params.qValue, config.qValueStep),
            slope = processSlope(params.slope, config.slopeStep)
        )
    }

    /**
     * 对整个配置列表进行步进处理
     */
    fun processCurves(
        curves: List<EqualizerCurveInfo>,
        config: StepConfig,
        cacheCurves: List<EqualizerCurveInfo>? = null
    ): StepProcessResult {
        val processedCurves = mutableListOf<EqualizerCurveInfo>()
        // Set by any changed point, a changed point count, a curve with no cached match, or a
        // cached curve that is gone from curves.
        var hasChanges = false

        // 记录每个曲线的变化情况
        val changesCurveId = mutableListOf<String>()

        curves.forEach { curve ->
            var curveChanged = false
            // Curves are matched by id, not by position. When cacheCurves is null or holds no
            // curve with this id, cacheCurve is null, and every point of this curve counts as
            // changed in the else branch. A curve with zero points is never marked changed.
            val cacheCurve = cacheCurves?.find { it.id == curve.id }
            // A different point count marks the curve changed without comparing points, because
            // the indices no longer line up after an add or delete.
            val processedParams = if (cacheCurve != null && cacheCurve.equalizerParams.size != curve.equalizerParams.size) {
                hasChanges = true
                curveChanged = true
                // 点位数量变化 说明添加 或者删除
                curve.equalizerParams.map { params ->
                    processParams(params, config)
                }
            }else{
                // Equal point counts are compared index by index, so two points that swap places
                // count as a change.
                curve.equalizerParams.mapIndexed { index, params ->
                    val processedParams = processParams(params, config)
                    // 检查这个滤波器是否有变化
                    val originalParam = cacheCurve?.equalizerParams?.getOrNull(index)
                    // The cached point is compared with the processed point, not the raw one. With
                    // gain step 0.5, a cached gain of 1.5 and a new raw gain of 1.62 (which snaps
                    // to 1.5) are not a change.
                    if (originalParam != null && !isSameAfterStep(originalParam, processedParams)) {
                        hasChanges = true
                        curveChanged = true
                    } else if (originalParam == null) {
                        hasChanges = true
                        curveChanged = true
                    }

                    processedParams
                }
            }

            if (curveChanged) {
                changesCurveId.add(curve.id)
            }
            // Every curve is added, changed or not, so processedCurves keeps the order and size of
            // curves.
            processedCurves.add(curve.copy(equalizerParams = processedParams))
        }

        // 如果缓存中有曲线已被删除
        if (cacheCurves != null) {
            // Ids of removed curves set hasChanged but are not added to changedCurves.
            val originalIds = curves.map { it.id }.toSet()
            val removedCurves = cacheCurves.filter { it.id !in originalIds }
            if (removedCurves.isNotEmpty()) {
                hasChanges = true
            }
        }

        return StepProcessResult(
            processedCurves = processedCurves,
            hasChanged = hasChanges,
            changedCurves = changesCurveId
        )
    }

    /**
     * 检查步进处理后参数是否发生变化
     */
    private fun isSameAfterStep(original: EqualizerParams, processed: EqualizerParams): Boolean {
        // The 0.001 tolerance absorbs float error left by rounding, so differences smaller than
        // that count as equal.
        return abs(original.frequency - processed.frequency) < 0.001f &&
                abs(original.gain - processed.gain) < 0.001f &&
                abs(original.qValue - processed.qValue) < 0.001f &&
                abs(original.slope - processed.slope) < 0.001f &&
                original.filterType == processed.filterType &&
                original.enabled == processed.enabled
    }

    /**
     * 对频率进行步进处理
     */
    private fun processFrequency(frequency: Float, frequencySteps: List<FrequencyStepRange>): Float {
        // Both bounds are inclusive, and the first matching range wins where ranges overlap. With
        // ranges [20,1000] step 1 and [1000,20000] step 10, a frequency of 1000 uses step 1. A
        // frequency outside every range falls back to a step of 1 Hz.
        val stepConfig = frequencySteps.find { frequency >= it.minFreq && frequency <= it.maxFreq }
        val step = stepConfig?.step ?: 1.0f
        return roundToStep(frequency, step)
    }

    /**
     * 对增益进行步进处理
     */
    private fun processGain(gain: Float, gainStep: Float): Float {
        return roundToStep(gain, gainStep)
    }

    /**
     * 对Q值进行步进处理
     */
    private fun processQValue(qValue: Float, qValueStep: Float): Float {
        return roundToStep(qValue, qValueStep)
    }

    /**
     * 对斜率进行步进处理
     */
    private fun processSlope(slope: Float, slopeStep: Float): Float {
        return roundToStep(slope, slopeStep)
    }

    /**
     * 将数值四舍五入到最近的步进值
     */
    fun roundToStep(value: Float, step: Float): Float {
        // A zero or negative step returns the value unchanged, which avoids dividing by zero.
        // Otherwise the value becomes round(value/step)*step and is then rounded again to as many
        // decimals as the step shows. With value 2.37 and step 0.1, round(23.7) gives 24, 24*0.1
        // may come out as 2.4000001, and rounding to one decimal gives 2.4. kotlin.math.round
        // sends ties to the even integer, so 0.25 with step 0.5 becomes round(0.5)*0.5 = 0.
        if (step <= 0f) return value

        // 确定步进值的精度
        val stepPrecision = getDecimalPlaces(step)

        // 四舍五入到步进值
        val roundedValue = round(value / step) * step

        // 修正精度问题
        return round(roundedValue * 10.0.pow(stepPrecision).toFloat()) / 10.0.pow(stepPrecision).toFloat()
    }

    /**
     * 获取数值的小数位数
     */
    private fun getDecimalPlaces(value: Float): Int {
        // The count comes from Float.toString, so 0.5 gives 1 place and 1.0 also gives 1 place,
        // from "1.0".
        val str = value.toString()
        val decimalIndex = str.indexOf('.')
        return if (decimalIndex == -1) 0 else str.length - decimalIndex - 1
    }

    /**
     * 根据频率获取对应的步进值
     */
    fun getStepForFrequency(frequency: Float, config: StepConfig): Float {
        // Same lookup as processFrequency: the first inclusive range holding the frequency,
        // otherwise 1.0.
        val stepConfig = config.frequencySteps.find { frequency >= it.minFreq && frequency <= it.maxFreq }
        return stepConfig?.step ?: 1.0f
    }

    /**
     * 检查频率变化是否达到步进值
     */
    fun isFrequencyChangeSignificant(
        oldFreq: Float,
        newFreq: Float,
        config: StepConfig
    ): Boolean {
        // The step comes from oldFreq's range, so both values are rounded on the old value's grid
        // even if newFreq lies in another range.
        val step = getStepForFrequency(oldFreq, config)
        val oldRounded = roundToStep(oldFreq, step)
        val newRounded = roundToStep(newFreq, step)
        // Both values sit on the same grid, so a gap of at least half a step means they snapped to
        // different multiples. With step 10, 1004 rounds to 1000 and 1006 rounds to 1010, which is
        // significant although the raw values differ by only 2.
        return abs(oldRounded - newRounded) >= step * 0.5f
    }

    /**
     * 检查增益变化是否达到步进值
     */
    fun isGainChangeSignificant(oldGain: Float, newGain: Float, config: StepConfig): Boolean {
        // Same half-step test as for frequency, but with the single gainStep from the config.
        val oldRounded = roundToStep(oldGain, config.gainStep)
        val newRounded = roundToStep(newGain, config.gainStep)
        return abs(oldRounded - newRounded) >= config.gainStep * 0.5f
    }

    /**
     * 检查Q值变化是否达到步进值
     */
    fun isQValueChangeSignificant(oldQValue: Float, newQValue: Float, config: StepConfig): Boolean {
        val oldRounded = roundToStep(oldQValue, config.qValueStep)
        val newRounded = roundToStep(newQValue, config.qValueStep)
        return abs(oldRounded - newRounded) >= config.qValueStep * 0.5f
    }

    /**
     * 检查斜率变化是否达到步进值
     */
    fun isSlopeChangeSignificant(oldSlope: Float, newSlope: Float, config: StepConfig): Boolean {
        val oldRounded = roundToStep(oldSlope, config.slopeStep)
        val newRounded = roundToStep(newSlope, config.slopeStep)
        return abs(oldRounded - newRounded) >= config.slopeStep * 0.5f
    }

    /**
     * 检查参数变化是否达到步进值
     */
    fun isParamsChangeSignificant(
        oldParams: EqualizerParams,
        newParams: EqualizerParams,
        config: StepConfig
    ): Boolean {
        // Stops at the first field that changed significantly; filterType and enabled are compared
        // directly, without rounding.
        return isFrequencyChangeSignificant(oldParams.frequency, newParams.frequency, config) ||
                isGainChangeSignificant(oldParams.gain, newParams.gain, config) ||
                isQValueChangeSignificant(oldParams.qValue, newParams.qValue, config) ||
                isSlopeChangeSignificant(oldParams.slope, newParams.slope, config) ||
                oldParams.filterType != newParams.filterType ||
                oldParams.enabled != newParams.enabled
    }
}
