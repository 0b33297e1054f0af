package com.syralix.sound.ui_component.equalizer.mtbd

/**
 * 用在频段选中/取消选中的时候需要触发的操作
 * @param band 选中频段的数据
 * @param index 选中的频段角标
 */
interface OnBandSelectedListener {
    /**
     * The three pairs carry frequency ranges alongside the selected band and its index.
     */
    fun onBandSelected(
        band: BandData,
        index: Int,
        fqLowRange: Pair<Float, Float>,
        fqMidRange: Pair<Float, Float>,
        fqHighRange: Pair<Float, Float>
    )
}
