/*
 * Holds one equalizer curve's config, its mutable points, selection, foreground flag, sampled
 * curve data and gradients, and derives parameter lists and an info snapshot from them on each
 * read.
 */
package com.syralix.sound.ui_component.equalizer.eq

import android.graphics.LinearGradient

/**
 * 均衡器曲线数据类
 */
data class EqualizerCurve(
    val config: EqualizerCurveConfig,
    val points: MutableList<EqualizerPoint> = mutableListOf(),
    var selectedPointIndex: Int = -1,
    var isForeground: Boolean = false,
    val curveData: MutableList<Pair<Float, Float>> = mutableListOf(),
    var foregroundGradient: LinearGradient? = null,
    var backgroundGradient: LinearGradient? = null
) {
    /**
     * Recomputed on each read from the current points, so it reflects later edits to the list.
     */
    val equalizerParams: List<EqualizerParams>
        get() {
            return points.map { it.params }
        }
    val curveInfo: EqualizerCurveInfo
        get() {
            // A new snapshot is built on every access; selectedPointIndex stays -1 unless
            // something sets it.
            return EqualizerCurveInfo(
                id = config.id,
                isForeground = isForeground,
                selectedPointIndex = selectedPointIndex,
                pointCount = points.size,
                maxPointCount = config.maxPointCount,
                equalizerParams
            )
        }
}
