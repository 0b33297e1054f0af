package com.syralix.larkc1.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.blankj.utilcode.util.SizeUtils
import com.syralix.larkc1.databinding.VolumeViewBinding

/**
 * The 6902 page's stereo level meter: a row of bars for the left (channel 0) and the right
 * (channel 1) microphone, fed the levels AudioRecordAgent computes, 10 * log10(1 + mean amplitude):
 * 0 for silence, about 45 for 16-bit full scale.
 */
class HlVolumeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    companion object {
        private const val BAR_COUNT = 20
        private const val MAX_DB = 45f
        private val COLOR_ON = Color.parseColor("#FF43A047")
        private val COLOR_OFF = Color.parseColor("#FF424242")
    }

    private val binding = VolumeViewBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        listOf(binding.leftProgressbarContainer, binding.rightProgressbarContainer).forEach { container ->
            container.orientation = LinearLayout.HORIZONTAL
            repeat(BAR_COUNT) {
                container.addView(View(context).apply { setBackgroundColor(COLOR_OFF) },
                    LinearLayout.LayoutParams(SizeUtils.dp2px(4f), SizeUtils.dp2px(12f)).apply {
                        marginEnd = SizeUtils.dp2px(2f)
                    })
            }
        }
    }

    fun setVolume(channel: Int, level: Float) {
        val container = if (channel == 0) binding.leftProgressbarContainer else binding.rightProgressbarContainer
        val lit = (level.coerceIn(0f, MAX_DB) / MAX_DB * BAR_COUNT).toInt()
        for (i in 0 until container.childCount) {
            container.getChildAt(i).setBackgroundColor(if (i < lit) COLOR_ON else COLOR_OFF)
        }
    }
}
