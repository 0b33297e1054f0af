package com.syralix.larkc1.c6118.ui.home.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * RX 音量分段条：totalCount 个横向分段，0-based 的 selectedValue 及其之前的分段点亮。
 * 触摸选中一个分段时回调 onValueChanged；回调返回 true 才显示新值，否则保持原值等设备上报。
 */
class VolumeSegmentBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : View(context, attrs) {

    private var totalCount = 6
    private var selectedValue = 0
    private var onValueChanged: ((Int) -> Boolean)? = null
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rect = RectF()
    private val gap = resources.displayMetrics.density * 4

    fun setTotalCount(count: Int) {
        totalCount = count.coerceAtLeast(1)
        selectedValue = selectedValue.coerceIn(0, totalCount - 1)
        invalidate()
    }

    fun setSelectedValue(value: Int) {
        selectedValue = value.coerceIn(0, totalCount - 1)
        invalidate()
    }

    fun setOnValueChanged(listener: (Int) -> Boolean) {
        onValueChanged = listener
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val segmentWidth = (width - gap * (totalCount - 1)) / totalCount
        for (index in 0 until totalCount) {
            val left = index * (segmentWidth + gap)
            rect.set(left, 0f, left + segmentWidth, height.toFloat())
            paint.color = if (index <= selectedValue) Color.WHITE else Color.parseColor("#33FFFFFF")
            canvas.drawRoundRect(rect, gap, gap, paint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled || width == 0) return false
        if (event.action == MotionEvent.ACTION_UP) {
            val value = (event.x / width * totalCount).toInt().coerceIn(0, totalCount - 1)
            if (value != selectedValue && onValueChanged?.invoke(value) == true) {
                setSelectedValue(value)
            }
            performClick()
        }
        return true
    }

    override fun performClick(): Boolean = super.performClick()
}
