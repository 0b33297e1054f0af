package com.syralix.larkc1.c6201.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.blankj.utilcode.util.SizeUtils
import com.syralix.larkc1.c6201.R

/**
 * 竖直进度滑块（遥控面板的无线监听、混响）：从下往上填充，拖动改变进度；离线时置灰且不响应拖动。
 */
class VerticalProgressSliderView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var minValue = 0
    private var maxValue = 100
    private var progress = 0
    private var isOnline = true

    private var progressChangeListener: ((Int, Boolean) -> Unit)? = null
    private var dragStateChangeListener: ((Boolean) -> Unit)? = null

    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#33FFFFFF") }
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rect = RectF()

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.VerticalProgressSliderView)
        minValue = typedArray.getInt(R.styleable.VerticalProgressSliderView_slider_min_value, 0)
        maxValue = typedArray.getInt(R.styleable.VerticalProgressSliderView_slider_max_value, 100)
        isOnline = typedArray.getBoolean(R.styleable.VerticalProgressSliderView_slider_online, true)
        typedArray.recycle()
        progress = minValue
    }

    fun getProgress(): Int = progress

    /**
     * @param fromUser 是否由用户拖动产生，回调原样带出
     */
    fun setProgress(value: Int, fromUser: Boolean) {
        val newProgress = value.coerceIn(minValue, maxValue)
        if (newProgress == progress) return
        progress = newProgress
        invalidate()
        progressChangeListener?.invoke(progress, fromUser)
    }

    fun setOnline(online: Boolean) {
        isOnline = online
        invalidate()
    }

    fun setOnProgressChangeListener(listener: ((progress: Int, fromUser: Boolean) -> Unit)?) {
        progressChangeListener = listener
    }

    fun setOnDragStateChangeListener(listener: ((dragging: Boolean) -> Unit)?) {
        dragStateChangeListener = listener
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(
            resolveSize(SizeUtils.dp2px(64f), widthMeasureSpec),
            resolveSize(SizeUtils.dp2px(160f), heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val radius = SizeUtils.dp2px(16f).toFloat()
        rect.set(0f, 0f, width.toFloat(), height.toFloat())
        canvas.drawRoundRect(rect, radius, radius, trackPaint)
        val range = (maxValue - minValue).coerceAtLeast(1)
        val fillTop = height - height * (progress - minValue).toFloat() / range
        fillPaint.color = Color.parseColor(if (isOnline) "#FFFFFFFF" else "#66FFFFFF")
        rect.set(0f, fillTop, width.toFloat(), height.toFloat())
        canvas.drawRoundRect(rect, radius, radius, fillPaint)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isOnline || !isEnabled) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                parent?.requestDisallowInterceptTouchEvent(true)
                dragStateChangeListener?.invoke(true)
                setProgress(progressAt(event.y), true)
            }
            MotionEvent.ACTION_MOVE -> setProgress(progressAt(event.y), true)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                setProgress(progressAt(event.y), true)
                parent?.requestDisallowInterceptTouchEvent(false)
                dragStateChangeListener?.invoke(false)
            }
        }
        return true
    }

    private fun progressAt(y: Float): Int {
        if (height <= 0) return progress
        val fraction = (1f - y / height).coerceIn(0f, 1f)
        return minValue + Math.round(fraction * (maxValue - minValue))
    }
}
