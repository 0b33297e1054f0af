package com.syralix.larkc1.c6201.widget.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

/**
 * The round record/pause button of the voice recording dialogs: a ring whose arc shows the
 * recording progress (0–100), a pause sign while recording and a record dot otherwise.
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
    private val ringPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 4 * density
        color = Color.parseColor("#33FFFFFF")
    }
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 4 * density
        strokeCap = Paint.Cap.ROUND
        color = Color.parseColor("#FF2F7CF6")
    }
    private val iconPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = Color.parseColor("#FFFF4D4F")
    }
    private val arcBounds = RectF()

    init {
        isClickable = true
        setOnClickListener {
            onClickListener?.invoke(it)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val size = (64 * density).toInt()
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val inset = ringPaint.strokeWidth / 2
        arcBounds.set(inset, inset, width - inset, height - inset)
        canvas.drawOval(arcBounds, ringPaint)
        canvas.drawArc(arcBounds, -90f, 360f * progress / 100f, false, progressPaint)
        val cx = width / 2f
        val cy = height / 2f
        val radius = minOf(width, height) / 2f
        if (isRecording) {
            val barWidth = radius * 0.18f
            val barHeight = radius * 0.8f
            canvas.drawRect(cx - barWidth * 2, cy - barHeight / 2, cx - barWidth, cy + barHeight / 2, iconPaint)
            canvas.drawRect(cx + barWidth, cy - barHeight / 2, cx + barWidth * 2, cy + barHeight / 2, iconPaint)
        } else {
            canvas.drawCircle(cx, cy, radius * 0.45f, iconPaint)
        }
    }
}
