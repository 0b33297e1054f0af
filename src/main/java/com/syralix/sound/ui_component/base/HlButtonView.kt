/*
 * Text view that paints a filled and stroked rounded rectangle behind its text. The property
 * setters push their values into the two paints and, where geometry changes, rebuild roundedPath;
 * onSizeChanged rebuilds the path for each new size. onDraw fills the path, strokes it, then lets
 * the text view draw the text on top. onMeasure sizes the view from a single line of text plus
 * padding.
 */
package com.syralix.sound.ui_component.base

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import com.syralix.sound.ui_component.R

class HlButtonView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    // 自定义属性
    var strokeColor: Int = Color.GRAY
        set(value) {
            field = value
            strokePaint.color = value
            invalidate()
        }

    /**
     * In pixels. The inset of roundedPath depends on this width, so the setter rebuilds the path.
     */
    var strokeWidth: Float = 2f
        set(value) {
            field = value
            strokePaint.strokeWidth = value
            updatePath() // 重新计算路径
            invalidate()
        }

    var bgColor: Int = Color.BLACK
        set(value) {
            field = value
            backgroundPaint.color = value
            invalidate()
        }

    /**
     * One radius, used for both x and y at every corner.
     */
    var cornerRadius: Float = 10f
        set(value) {
            field = value
            updatePath()
            invalidate()
        }

    private val strokePaint: Paint
    private val backgroundPaint: Paint
    private val roundedPath = Path()
    private val rectF = RectF()

    /**
     * Property initializers write the backing fields directly, so the paints get their starting
     * values here rather than through the setters.
     */
    init {
        // 初始化画笔
        strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
        }

        backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
        }

        // 设置初始值
        strokePaint.color = strokeColor
        strokePaint.strokeWidth = strokeWidth
        backgroundPaint.color = bgColor


        // 设置居中
        gravity = Gravity.CENTER

        // 设置默认内边距
        setPadding(32, 16, 32, 16)

        // 读取自定义属性
        attrs?.let { initAttributes(it) }
        // Clears the View background, so the only background is roundedPath's fill.
        setBackgroundColor(0)
    }

    private fun initAttributes(attrs: AttributeSet) {
        // Each attribute read assigns through its setter, which updates the paints and the path.
        // The path is rebuilt again in onSizeChanged once the real size is known.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.HlButtonView)

        try {
            strokeColor = typedArray.getColor(R.styleable.HlButtonView_strokeColor, strokeColor)
            strokeWidth = typedArray.getDimension(R.styleable.HlButtonView_strokeWidth, strokeWidth)
            bgColor = typedArray.getColor(R.styleable.HlButtonView_bgFillColor, bgColor)
            cornerRadius = typedArray.getDimension(R.styleable.HlButtonView_cornerRadius, cornerRadius)

            // 处理居中属性
            val gravityValue = typedArray.getInt(R.styleable.HlButtonView_android_gravity, -1)
            // -1 means the attribute is absent, so the centred gravity set in init is kept.
            if (gravityValue != -1) {
                gravity = gravityValue
            }

        } finally {
            typedArray.recycle()
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updatePath()
    }

    /**
     * Example: a stroke width of 2 on a 100×40 view gives a rect from (1,1) to (99,39), which
     * keeps the centred stroke inside the view.
     */
    private fun updatePath() {
        val halfStrokeWidth = strokeWidth / 2f

        // Build base rectangle inset by half the stroke width
        rectF.set(
            halfStrokeWidth,
            halfStrokeWidth,
            width - halfStrokeWidth,
            height - halfStrokeWidth
        )

        //  Create a rounded path
        roundedPath.reset()
        roundedPath.addRoundRect(rectF, cornerRadius, cornerRadius, Path.Direction.CW)
    }

    override fun onDraw(canvas: Canvas) {
        // 先绘制背景（填充）
        canvas.drawPath(roundedPath, backgroundPaint)

        // Draw an outline (stroke)
        if (strokeWidth > 0f) {
            canvas.drawPath(roundedPath, strokePaint)
        }

        // Finally draw the text
        super.onDraw(canvas)
    }

    /**
     * Only one line of text is measured. With 32 px padding on each side and text 100.4 px wide,
     * the width is 100 + 64 = 164 px; empty text uses the suggested minimum instead.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Dynamically adjust dimensions based on text content
        val desiredWidth = paddingLeft + paddingRight +
                if (text.isNullOrEmpty()) suggestedMinimumWidth
                else (paint.measureText(text.toString()) + 0.5f).toInt()

        // Height is the font's ascent-to-descent span plus the vertical padding.
        val desiredHeight = paddingTop + paddingBottom +
                if (text.isNullOrEmpty()) suggestedMinimumHeight
                else (paint.descent() - paint.ascent() + 0.5f).toInt()

        // resolveSizeAndState returns the desired size when unconstrained, caps it at an AT_MOST
        // limit and gives way to an EXACTLY size.
        val width = resolveSizeAndState(desiredWidth, widthMeasureSpec, 0)
        val height = resolveSizeAndState(desiredHeight, heightMeasureSpec, 0)

        setMeasuredDimension(width, height)
    }

    // 便捷方法：切换选中状态
    fun toggleSelection() {
        // Flips the View's selected state, which drives any state-list drawables or colors.
        isSelected = !isSelected
    }

    // 便捷方法：设置圆角（使用统一值）
    fun setCornerRadii(topLeft: Float, topRight: Float, bottomRight: Float, bottomLeft: Float) {
        // Simplified implementation: only the top left value is applied
        cornerRadius = topLeft
    }

    // 便捷方法：重置为默认样式
    fun resetToDefault() {
        // Each assignment goes through its setter, so the paints and the path update and the view
        // redraws.
        strokeColor = Color.GRAY
        strokeWidth = 2f
        bgColor = Color.BLACK
        cornerRadius = 10f
    }
}
