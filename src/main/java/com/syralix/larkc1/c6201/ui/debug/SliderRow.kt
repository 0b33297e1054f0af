package com.syralix.larkc1.c6201.ui.debug

import android.widget.SeekBar
import android.widget.TextView

/**
 * 一行"名称 + SeekBar + 当前值"。
 *
 * @param min       显示值 = min + seekBar.progress
 * @param max       最大显示值
 * @param unit      值后缀，可为空
 */
class SliderRow(
    val seekBar: SeekBar,
    private val valueView: TextView,
    private val min: Int,
    private val max: Int,
    private val unit: String,
) {
    /** 读取当前值（= min + progress） */
    var value: Int
        get() = min + seekBar.progress

    /** 设置当前值，自动 clamp。同步刷新 progress + valueView 文本 */
        set(value) {
            // Maps to a progress in 0..max-min; with min -10, max 10, a value of 15 gives progress 20
            // and shows 10.
            val clamped = (value - min).coerceIn(0, max - min)
            seekBar.progress = clamped
            val display = min + clamped
            // Shows the clamped value, not the one passed in, so the text always matches the bar.
            valueView.text = if (unit.isEmpty()) display.toString() else "$display$unit"
        }
}
