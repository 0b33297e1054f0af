/*
 * Draws a rounded rectangle with a gradient-stroked border and an optional solid fill, and clips
 * everything it draws to a rounded outline. XML attributes or the setters fill the per-corner
 * radii, border width, colors and direction. onSizeChanged turns these into the gradient shader,
 * the border and background rectangles and the clip path. onDraw clips to clipPath and lets View
 * draw, then fills the background inset by the full border width and strokes the border centred on
 * a rectangle inset by half the border width. The shared radii array must be refreshed with
 * updateCornerRadii after any corner field changes, because the clip, fill and border paths all
 * read it.
 */
package com.syralix.sound.ui_component.base

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import com.syralix.sound.ui_component.R
import com.syralix.sound.ui_component.util.dp
import kotlin.math.max

/**
 * function: 支持渐变边框 + 圆角背景 + 圆角内容裁剪
 */
class GradientBorderView : View {

    /**
     * Border stroke width in pixels; the 2 dp default is converted through context.dp.
     */
    private var borderWidth = context.dp(DEFAULT_BORDER_WIDTH)
    private var borderStartColor = DEFAULT_BORDER_START_COLOR
    private var borderEndColor = DEFAULT_BORDER_END_COLOR
    /**
     * Angle in degrees. After truncation to Int, only 0, 45, 90, 135, 180 and 270 select their own
     * gradient axis; any other value falls back to left-to-right.
     */
    private var gradientDirection = DEFAULT_DIRECTION
    /**
     * Uniform radius that each corner attribute falls back to, and the default argument of the
     * four-corner setBorderRadius.
     */
    private var borderRadius = context.dp(DEFAULT_BORDER_RADIUS)
    private var borderTopLeftRadius = context.dp(DEFAULT_BORDER_RADIUS)
    private var borderTopRightRadius = context.dp(DEFAULT_BORDER_RADIUS)
    private var borderBottomLeftRadius = context.dp(DEFAULT_BORDER_RADIUS)
    private var borderBottomRightRadius = context.dp(DEFAULT_BORDER_RADIUS)
    private var viewBackgroundColor = DEFAULT_BACKGROUND_COLOR

    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    private val path = Path()
    private val clipPath = Path()
    private val borderRectF = RectF()
    private val backgroundRectF = RectF()
    private val clipRectF = RectF()
    /**
     * Corner radii in the layout Path.addRoundRect expects: x and y pairs for top-left, top-right,
     * bottom-right, then bottom-left.
     */
    private val radii = FloatArray(8)

    private var gradient: LinearGradient? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        borderPaint.style = Paint.Style.STROKE
        borderPaint.strokeCap = Paint.Cap.ROUND
        borderPaint.strokeJoin = Paint.Join.ROUND
        backgroundPaint.style = Paint.Style.FILL

        // parseAttributes also fills radii; without attrs every corner stays at 0 dp, which
        // matches the all-zero array.
        attrs?.let { parseAttributes(it, defStyleAttr) }
        // 确保父类背景透明，完全由我们自己绘制
        super.setBackgroundColor(Color.TRANSPARENT)
        // Runs after parsing so that an XML viewBackgroundColor reaches the paint before the first
        // draw.
        backgroundPaint.color = viewBackgroundColor
    }

    private fun parseAttributes(attrs: AttributeSet, defStyleAttr: Int) {
        // defStyleAttr is passed through so a theme attribute can supply values; no default style
        // resource is given.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.GradientBorderView, defStyleAttr, 0)
        try {
            borderWidth = typedArray.getDimension(R.styleable.GradientBorderView_borderWidth, context.dp(DEFAULT_BORDER_WIDTH))
            borderStartColor = typedArray.getColor(R.styleable.GradientBorderView_borderStartColor, DEFAULT_BORDER_START_COLOR)
            borderEndColor = typedArray.getColor(R.styleable.GradientBorderView_borderEndColor, DEFAULT_BORDER_END_COLOR)
            gradientDirection = typedArray.getFloat(R.styleable.GradientBorderView_gradientDirection, DEFAULT_DIRECTION)
            borderRadius = typedArray.getDimension(R.styleable.GradientBorderView_borderRadius, context.dp(DEFAULT_BORDER_RADIUS))
            // Each corner falls back to the borderRadius just read, so setting only borderRadius
            // rounds all four corners.
            borderTopLeftRadius = typedArray.getDimension(R.styleable.GradientBorderView_borderTopLeftRadius, borderRadius)
            borderTopRightRadius = typedArray.getDimension(R.styleable.GradientBorderView_borderTopRightRadius, borderRadius)
            borderBottomLeftRadius = typedArray.getDimension(R.styleable.GradientBorderView_borderBottomLeftRadius, borderRadius)
            borderBottomRightRadius = typedArray.getDimension(R.styleable.GradientBorderView_borderBottomRightRadius, borderRadius)
            viewBackgroundColor = typedArray.getColor(R.styleable.GradientBorderView_viewBackgroundColor, DEFAULT_BACKGROUND_COLOR)
        } finally {
            typedArray.recycle()
        }
        // Copies the parsed corners into radii; without this step the paths would keep zero radii.
        updateCornerRadii()
    }

    private fun updateCornerRadii() {
        radii[0] = borderTopLeftRadius
        radii[1] = borderTopLeftRadius
        radii[2] = borderTopRightRadius
        radii[3] = borderTopRightRadius
        radii[4] = borderBottomRightRadius
        radii[5] = borderBottomRightRadius
        radii[6] = borderBottomLeftRadius
        radii[7] = borderBottomLeftRadius
    }

    /**
     * Shader end points, both rectangles and the clip all depend on the measured size. Values
     * computed by setters before layout use a size of 0, and they are recomputed here once the
     * real size is known.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updateGradient()
        updateDrawRect()
        updateClipPath()
    }

    private fun updateGradient() {
        // Gradient end points lie on the stroke's centre line, half a border width in from the
        // edges.
        val offset = borderWidth / 2f
        val (startX, startY, endX, endY) = calculateGradientPoints(offset)
        // CLAMP holds the start and end colors beyond the end points, for example across the outer
        // half of the stroke.
        gradient = LinearGradient(startX, startY, endX, endY, borderStartColor, borderEndColor, Shader.TileMode.CLAMP)
        borderPaint.shader = gradient
        borderPaint.strokeWidth = borderWidth
        // Re-applies the fill color so the paint matches viewBackgroundColor after any change.
        backgroundPaint.color = viewBackgroundColor
    }

    private fun calculateGradientPoints(offset: Float): Quadruple<Float, Float, Float, Float> {
        val w = measuredWidth.toFloat()
        val h = measuredHeight.toFloat()
        // Example: 45.9f truncates to 45 and runs diagonally from top-left to bottom-right, while
        // 30f takes the else branch and runs left to right. 90 runs bottom to top and 270 top to
        // bottom, matching the GradientDirection mapping.
        return when (gradientDirection.toInt()) {
            0 -> Quadruple(offset, offset, w - offset, offset)
            45 -> Quadruple(offset, offset, w - offset, h - offset)
            90 -> Quadruple(offset, h - offset, offset, offset)
            135 -> Quadruple(offset, h - offset, w - offset, offset)
            180 -> Quadruple(w - offset, offset, offset, offset)
            270 -> Quadruple(offset, offset, offset, h - offset)
            else -> Quadruple(offset, offset, w - offset, offset)
        }
    }

    private fun updateDrawRect() {
        val offset = borderWidth / 2f
        // A stroke is centred on its path, so insetting by half the width keeps the whole stroke
        // inside the view: a 4 px border on a 100 px wide view gives a rect from 2 to 98.
        borderRectF.set(offset, offset, measuredWidth - offset, measuredHeight - offset)
        // The fill starts at the stroke's inner edge, so the fill and the stroke do not overlap.
        backgroundRectF.set(borderWidth, borderWidth, measuredWidth - borderWidth, measuredHeight - borderWidth)
    }

    private fun updateClipPath() {
        clipPath.reset()
        // The clip covers the full view bounds.
        clipRectF.set(0f, 0f, measuredWidth.toFloat(), measuredHeight.toFloat())

        if (hasCornerRadius()) {
            // 裁剪圆角在边框圆角基础上外扩半个边框宽度
            val contentRadius = radii.map { it + (borderWidth / 2f) }.toFloatArray()
            // Example: a corner radius of 8 px with a 2 px border gives a clip radius of 9 px,
            // which follows the outer edge of the stroke's curve.
            clipPath.addRoundRect(clipRectF, contentRadius, Path.Direction.CW)
        } else {
            // With no rounded corner, a plain rectangle is enough for the clip.
            clipPath.addRect(clipRectF, Path.Direction.CW)
        }
    }

    override fun onDraw(canvas: Canvas) {
        // 1. 保存画布状态并应用裁剪
        val save = canvas.save()
        canvas.clipPath(clipPath)

        // 2. 绘制系统默认内容（如果有的话）
        super.onDraw(canvas)

        // 3. 绘制背景
        drawBackground(canvas)

        // 4. 绘制边框
        drawBorder(canvas)

        // 5. 恢复画布状态, 清除裁剪
        canvas.restoreToCount(save)
    }

    private fun drawBackground(canvas: Canvas) {
        // A transparent fill would draw nothing, so the path is not built at all.
        if (viewBackgroundColor == Color.TRANSPARENT) return

        path.reset()
        if (hasCornerRadius()) {
            // Inner radius is the border radius minus the width, floored at 0. A radius of 8 with
            // width 2 gives 6; a radius of 1 with width 2 gives a square inner corner.
            val bgRadii = radii.map { max(0f, it - borderWidth) }.toFloatArray()
            path.addRoundRect(backgroundRectF, bgRadii, Path.Direction.CW)
        } else {
            path.addRect(backgroundRectF, Path.Direction.CW)
        }
        canvas.drawPath(path, backgroundPaint)
    }

    private fun drawBorder(canvas: Canvas) {
        // A zero or negative width skips the stroke, leaving only the fill.
        if (borderWidth <= 0f) return

        // path is shared with drawBackground, so it must be reset before each reuse.
        path.reset()
        if (hasCornerRadius()) {
            path.addRoundRect(borderRectF, radii, Path.Direction.CW)
        } else {
            path.addRect(borderRectF, Path.Direction.CW)
        }
        canvas.drawPath(path, borderPaint)
    }

    /**
     * True when any corner is rounded. The clip, fill and border paths then use addRoundRect with
     * the radii array; otherwise they use plain rectangles.
     */
    private fun hasCornerRadius(): Boolean {
        return borderTopLeftRadius > 0 || borderTopRightRadius > 0 ||
                borderBottomLeftRadius > 0 || borderBottomRightRadius > 0
    }

    /**
     * A new width changes all derived geometry: both rectangles, the stroke width, the gradient
     * inset and the clip radii.
     */
    fun setBorderWidth(widthPx: Float) { borderWidth = widthPx; updateDrawRect(); updateGradient(); updateClipPath(); invalidate() }
    fun setBorderWidthDp(widthDp: Float) = setBorderWidth(context.dp(widthDp))
    /**
     * Only the shader is rebuilt, since the geometry does not depend on color.
     */
    fun setGradientColors(startColor: Int, endColor: Int) { borderStartColor = startColor; borderEndColor = endColor; updateGradient(); invalidate() }
    fun setGradientDirection(direction: Float) { gradientDirection = direction; updateGradient(); invalidate() }
    fun setGradientDirection(direction: GradientDirection) {
        gradientDirection = when (direction) {
            GradientDirection.TOP_TO_BOTTOM -> 270f
            GradientDirection.BOTTOM_TO_TOP -> 90f
            GradientDirection.LEFT_TO_RIGHT -> 0f
            GradientDirection.RIGHT_TO_LEFT -> 180f
            GradientDirection.TOP_LEFT_TO_BOTTOM_RIGHT -> 45f
            GradientDirection.BOTTOM_LEFT_TO_TOP_RIGHT -> 135f
        }
        updateGradient(); invalidate()
    }
    /**
     * Sets all four corners and the fallback radius, then rebuilds radii and the clip path; the
     * fill and border paths are rebuilt from radii on every draw.
     */
    fun setBorderRadius(radiusPx: Float) {
        borderRadius = radiusPx; borderTopLeftRadius = radiusPx; borderTopRightRadius = radiusPx; borderBottomLeftRadius = radiusPx; borderBottomRightRadius = radiusPx
        updateCornerRadii(); updateClipPath(); invalidate()
    }
    /**
     * An omitted corner defaults to the current uniform borderRadius, not to its own current
     * value; borderRadius itself is left unchanged.
     */
    fun setBorderRadius(topLeft: Float = borderRadius, topRight: Float = borderRadius, bottomRight: Float = borderRadius, bottomLeft: Float = borderRadius) {
        borderTopLeftRadius = topLeft; borderTopRightRadius = topRight; borderBottomRightRadius = bottomRight; borderBottomLeftRadius = bottomLeft
        updateCornerRadii(); updateClipPath(); invalidate()
    }

    // 重写父类背景设置
    override fun setBackgroundColor(color: Int) = setViewBackgroundColor(color)
    /**
     * The View's own background is kept transparent, so only backgroundPaint paints this color,
     * and only inside the border.
     */
    fun setViewBackgroundColor(color: Int) { viewBackgroundColor = color; backgroundPaint.color = color; super.setBackgroundColor(Color.TRANSPARENT); invalidate() }

    /**
     * Lets calculateGradientPoints return four floats, which updateGradient destructures into
     * start and end coordinates.
     */
    private data class Quadruple<A, B, C, D>(val first: A, val second: B, val third: C, val fourth: D)

    companion object {
        private const val DEFAULT_BORDER_WIDTH = 2f // 单位dp
        private const val DEFAULT_BORDER_START_COLOR = Color.WHITE
        private const val DEFAULT_BORDER_END_COLOR = Color.TRANSPARENT
        private const val DEFAULT_BACKGROUND_COLOR = Color.TRANSPARENT
        /**
         * 270 means top to bottom, per the mapping in setGradientDirection.
         */
        private const val DEFAULT_DIRECTION = 270f
        private const val DEFAULT_BORDER_RADIUS = 0f
    }
}
