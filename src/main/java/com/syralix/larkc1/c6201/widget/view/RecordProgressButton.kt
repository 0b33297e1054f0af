package com.syralix.larkc1.c6201.widget.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import kotlin.math.min

/**
 * The recording dialogs' record/pause button: a ring filled by the recording's progress (0..100)
 * around a record dot, which turns into pause bars while recording.
 */
class RecordProgressButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    var onClickListener: ((View) -> Unit)? = null

    var progress: Float = 0f
        set(value) {
            field = value.coerceIn(0f, 100f)
            invalidate()
        }

    var isRecording: Boolean = false
        set(value) {
            field = value
            invalidate()
        }

    private val density = resources.displayMetrics.density
    private val ringWidth = 4 * density
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = ringWidth
        color = Color.parseColor("#33FFFFFF")
    }
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = ringWidth
        strokeCap = Paint.Cap.ROUND
        color = Color.parseColor("#FF4D4F")
    }
    private val iconPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#FF4D4F") }
    private val ring = RectF()

    init {
        isClickable = true
        setOnClickListener { onClickListener?.invoke(it) }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val size = (DEFAULT_SIZE_DP * density).toInt()
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val radius = min(width, height) / 2f - ringWidth / 2
        val cx = width / 2f
        val cy = height / 2f
        ring.set(cx - radius, cy - radius, cx + radius, cy + radius)
        canvas.drawOval(ring, trackPaint)
        canvas.drawArc(ring, -90f, 360f * progress / 100f, false, progressPaint)
        if (isRecording) {
            val barWidth = radius / 4
            val barHeight = radius * 0.8f
            canvas.drawRect(cx - barWidth * 1.5f, cy - barHeight / 2, cx - barWidth / 2, cy + barHeight / 2, iconPaint)
            canvas.drawRect(cx + barWidth / 2, cy - barHeight / 2, cx + barWidth * 1.5f, cy + barHeight / 2, iconPaint)
        } else {
            canvas.drawCircle(cx, cy, radius * 0.55f, iconPaint)
        }
    }

    private companion object {
        const val DEFAULT_SIZE_DP = 64
    }
}
