package com.syralix.blemic.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.blankj.utilcode.util.SizeUtils
import com.syralix.application.common.databinding.BleVolumeSingleViewBinding

/**
 * Level meter of the receiver's audio on the mic home: one row of bars for mono, or a left and a
 * right row for stereo. setVolume takes a channel (0 left, 1 right, 2 mono) and its level in dBFS
 * as AudioRecordUtils measures it (-99 for silence, 0 for full scale).
 */
class BleSingleVolumeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    companion object {
        const val CHANNEL_LEFT = 0
        const val CHANNEL_RIGHT = 1
        const val CHANNEL_SINGLE = 2
        private const val BAR_COUNT = 20
        // Levels at or below this show no bar; 0 dBFS lights them all.
        private const val MIN_DB = -60f
        private val COLOR_ON = Color.parseColor("#FF43A047")
        private val COLOR_OFF = Color.parseColor("#FF424242")
    }

    private val binding = BleVolumeSingleViewBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        listOf(
            binding.leftProgressbarContainer,
            binding.rightProgressbarContainer,
            binding.singleProgressbarContainer
        ).forEach { container ->
            container.orientation = LinearLayout.HORIZONTAL
            repeat(BAR_COUNT) {
                container.addView(View(context).apply { setBackgroundColor(COLOR_OFF) },
                    LinearLayout.LayoutParams(SizeUtils.dp2px(4f), SizeUtils.dp2px(12f)).apply {
                        marginEnd = SizeUtils.dp2px(2f)
                    })
            }
        }
        showStereo(false)
    }

    fun setVolume(channel: Int, db: Float) {
        val container = when (channel) {
            CHANNEL_LEFT -> binding.leftProgressbarContainer
            CHANNEL_RIGHT -> binding.rightProgressbarContainer
            else -> binding.singleProgressbarContainer
        }
        // The meter follows the channels it is fed: a mono level shows the single row, a left or
        // right level the two rows.
        showStereo(channel != CHANNEL_SINGLE)
        val lit = ((db.coerceIn(MIN_DB, 0f) - MIN_DB) / -MIN_DB * BAR_COUNT).toInt()
        for (i in 0 until container.childCount) {
            container.getChildAt(i).setBackgroundColor(if (i < lit) COLOR_ON else COLOR_OFF)
        }
    }

    private fun showStereo(stereo: Boolean) {
        val single = if (stereo) View.GONE else View.VISIBLE
        val pair = if (stereo) View.VISIBLE else View.GONE
        binding.singleVolumeView.visibility = single
        binding.singleProgressbarContainer.visibility = single
        listOf(binding.leftVolumeView, binding.leftProgressbarContainer, binding.leftLabel,
            binding.rightVolumeView, binding.rightProgressbarContainer, binding.rightLabel
        ).forEach { it.visibility = pair }
    }
}
