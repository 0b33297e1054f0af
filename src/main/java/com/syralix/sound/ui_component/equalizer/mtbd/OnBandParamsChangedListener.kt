/*
 * Delivers changed compressor parameters with a nullable selected band index and the low, mid and
 * high frequency ranges.
 */
package com.syralix.sound.ui_component.equalizer.mtbd

/**
 * 用在频段参数发生变化的时候需要触发的操作
 */
interface OnBandParamsChangedListener {
    fun onBandParamsChanged(
        params: MtbdCompressorParams,
        selectIndex: Int?,
        fqLowRange: Pair<Float, Float>,
        fqMidRange: Pair<Float, Float>,
        fqHighRange: Pair<Float, Float>
    )
}
