package com.syralix.larkc1.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.blankj.utilcode.util.SizeUtils
import com.syralix.larkc1.databinding.VolumeSingleViewBinding

/**
 * The legacy USB device page's level meter: one row of bars for the phone microphone level in dBFS
 * as AudioRecordUtils measures it (-99 for silence, 0 for full scale).
 */
class HlSingleVolumeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    companion object {
        private const val BAR_COUNT = 20
        // Levels at or below this show no bar; 0 dBFS lights them all.
        private const val MIN_DB = -60f
        private val COLOR_ON = Color.parseColor("#FF43A047")
        private val COLOR_OFF = Color.parseColor("#FF424242")
    }

    private val binding = VolumeSingleViewBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        binding.singleProgressbarContainer.orientation = LinearLayout.HORIZONTAL
        repeat(BAR_COUNT) {
            binding.singleProgressbarContainer.addView(View(context).apply { setBackgroundColor(COLOR_OFF) },
                LinearLayout.LayoutParams(SizeUtils.dp2px(4f), SizeUtils.dp2px(12f)).apply {
                    marginEnd = SizeUtils.dp2px(2f)
                })
        }
    }

    fun setVolume(db: Float) {
        val lit = ((db.coerceIn(MIN_DB, 0f) - MIN_DB) / -MIN_DB * BAR_COUNT).toInt()
        val container = binding.singleProgressbarContainer
        for (i in 0 until container.childCount) {
            container.getChildAt(i).setBackgroundColor(if (i < lit) COLOR_ON else COLOR_OFF)
        }
    }
}
