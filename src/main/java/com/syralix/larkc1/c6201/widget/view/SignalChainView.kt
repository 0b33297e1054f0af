package com.syralix.larkc1.c6201.widget.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * Draws the C6201 signal chain of [SignalChainGraphSpec]: module bands, areas, connection lines
 * and stage boxes, each box coloured by its [SignalChainVisualState]. The whole canvas is fitted
 * to the view, or the view is zoomed onto one module and track with [focus]. A tap on a
 * selectable box reports it through [onNodeClick].
 */
class SignalChainView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    var onNodeClick: ((SignalChainGraphSpec.NodeSpec) -> Unit)? = null

    var runtimeState: SignalChainRuntimeState = SignalChainRuntimeState(emptyMap(), emptyMap())
        set(value) {
            field = value
            invalidate()
        }

    private var focusBounds: RectF? = null
    private val toView = Matrix()
    private val toCanvas = Matrix()

    private val regionPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val boxPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE; textAlign = Paint.Align.CENTER }
    private val dash = DashPathEffect(floatArrayOf(24f, 16f), 0f)
    private val path = Path()
    private val rect = RectF()

    /** Zooms onto the anchor of [module] and [track] (with its module band); GLOBAL shows everything. */
    fun focus(module: SignalChainGraphSpec.Module, track: SignalChainGraphSpec.Track) {
        val anchor = SignalChainGraphSpec.focusAnchorBounds(module, track)
        val region = SignalChainGraphSpec.moduleRegions.firstOrNull { it.module == module }?.bounds
        focusBounds = when {
            region != null && anchor != null -> RectF(region.left, anchor.top - FOCUS_MARGIN, region.right, anchor.bottom + FOCUS_MARGIN)
            region != null -> RectF(region)
            else -> null
        }
        updateMatrix()
        invalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updateMatrix()
    }

    private fun updateMatrix() {
        if (width == 0 || height == 0) return
        val source = focusBounds ?: RectF(0f, 0f, SignalChainGraphSpec.canvasWidth, SignalChainGraphSpec.canvasHeight)
        toView.setRectToRect(source, RectF(0f, 0f, width.toFloat(), height.toFloat()), Matrix.ScaleToFit.CENTER)
        toView.invert(toCanvas)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.save()
        canvas.concat(toView)
        SignalChainGraphSpec.moduleRegions.forEach { region ->
            regionPaint.color = Color.argb(region.fillAlpha, 255, 255, 255)
            canvas.drawRect(region.bounds, regionPaint)
            strokePaint.color = Color.argb(region.strokeAlpha, 255, 255, 255)
            strokePaint.strokeWidth = 4f
            canvas.drawRect(region.bounds, strokePaint)
        }
        SignalChainGraphSpec.areaBackgrounds.forEach { area ->
            regionPaint.color = Color.argb((area.fillAlpha * 255).toInt(), 90, 90, 110)
            canvas.drawRoundRect(area.bounds, area.cornerRadius, area.cornerRadius, regionPaint)
            area.titles.forEach { title ->
                textPaint.textSize = title.fontSize
                canvas.drawText(context.getString(title.textRes), title.x, title.y, textPaint)
            }
        }
        SignalChainGraphSpec.lines.forEach { line -> drawLine(canvas, line) }
        SignalChainGraphSpec.nodes.forEach { node -> drawNode(canvas, node) }
        canvas.restore()
    }

    private fun trackOnline(track: SignalChainGraphSpec.Track?): Boolean =
        track == null || runtimeState.trackOnline[track] != false

    private fun drawLine(canvas: Canvas, line: SignalChainGraphSpec.LineSpec) {
        val points = line.points
        if (points.size < 4) return
        val online = !line.followsTrackOnline || trackOnline(line.track)
        linePaint.color = if (online) LINE_COLOR else OFFLINE_COLOR
        linePaint.strokeWidth = 6f
        linePaint.pathEffect = if (line.kind == SignalChainGraphSpec.LineKind.DASHED) dash else null
        path.reset()
        path.moveTo(points[0], points[1])
        for (i in 2 until points.size step 2) path.lineTo(points[i], points[i + 1])
        canvas.drawPath(path, linePaint)
        linePaint.pathEffect = null
        if (line.arrow != SignalChainGraphSpec.ArrowKind.NONE) {
            if (line.direction != SignalChainGraphSpec.ArrowDirection.BACKWARD) {
                drawArrow(canvas, points[points.size - 4], points[points.size - 3], points[points.size - 2], points[points.size - 1])
            }
            if (line.direction != SignalChainGraphSpec.ArrowDirection.FORWARD) {
                drawArrow(canvas, points[2], points[3], points[0], points[1])
            }
        }
        line.labelRes?.let { res ->
            textPaint.textSize = LABEL_SIZE
            val x = line.labelX ?: points[0]
            val y = line.labelY ?: points[1]
            if (line.labelVertical) {
                canvas.save()
                canvas.rotate(90f, x, y)
                canvas.drawText(context.getString(res), x, y, textPaint)
                canvas.restore()
            } else {
                canvas.drawText(context.getString(res), x, y, textPaint)
            }
        }
    }

    private fun drawArrow(canvas: Canvas, fromX: Float, fromY: Float, toX: Float, toY: Float) {
        val angle = Math.atan2((toY - fromY).toDouble(), (toX - fromX).toDouble())
        path.reset()
        path.moveTo(toX, toY)
        path.lineTo((toX - ARROW * Math.cos(angle - 0.5)).toFloat(), (toY - ARROW * Math.sin(angle - 0.5)).toFloat())
        path.moveTo(toX, toY)
        path.lineTo((toX - ARROW * Math.cos(angle + 0.5)).toFloat(), (toY - ARROW * Math.sin(angle + 0.5)).toFloat())
        canvas.drawPath(path, linePaint)
    }

    private fun drawNode(canvas: Canvas, node: SignalChainGraphSpec.NodeSpec) {
        val state = runtimeState.nodeStates[node.id]
            ?: if (node.followsTrackOnline && !trackOnline(node.track)) SignalChainVisualState.OFFLINE else SignalChainVisualState.STATIC
        boxPaint.color = when (state) {
            SignalChainVisualState.SELECTED -> SELECTED_COLOR
            SignalChainVisualState.NORMAL -> NORMAL_COLOR
            SignalChainVisualState.STATIC -> STATIC_COLOR
            SignalChainVisualState.OFFLINE -> OFFLINE_COLOR
        }
        val b = node.bounds
        if (node.kind == SignalChainGraphSpec.VisualKind.LOGIC) {
            path.reset()
            path.moveTo(b.left + node.skewDx, b.top)
            path.lineTo(b.right, b.top)
            path.lineTo(b.right - node.skewDx, b.bottom)
            path.lineTo(b.left, b.bottom)
            path.close()
            canvas.drawPath(path, boxPaint)
        } else {
            canvas.drawRoundRect(b, CORNER, CORNER, boxPaint)
        }
        textPaint.textSize = (b.height() * 0.4f).coerceAtMost(NODE_TEXT_SIZE)
        canvas.drawText(context.getString(node.titleRes), b.centerX(), b.centerY() + textPaint.textSize / 3f, textPaint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (onNodeClick == null) return super.onTouchEvent(event)
        if (event.action == MotionEvent.ACTION_DOWN) return true
        if (event.action == MotionEvent.ACTION_UP) {
            val point = floatArrayOf(event.x, event.y)
            toCanvas.mapPoints(point)
            val node = SignalChainGraphSpec.nodes.firstOrNull {
                it.kind == SignalChainGraphSpec.VisualKind.SELECTABLE && it.bounds.contains(point[0], point[1]) &&
                    runtimeState.nodeStates[it.id] != SignalChainVisualState.OFFLINE
            }
            if (node != null) {
                onNodeClick?.invoke(node)
                performClick()
            }
            return true
        }
        return super.onTouchEvent(event)
    }

    override fun performClick(): Boolean = super.performClick()

    private companion object {
        const val FOCUS_MARGIN = 400f
        const val CORNER = 16f
        const val ARROW = 24.0
        const val LABEL_SIZE = 30f
        const val NODE_TEXT_SIZE = 34f
        val LINE_COLOR = Color.rgb(170, 170, 190)
        val OFFLINE_COLOR = Color.rgb(70, 70, 76)
        val SELECTED_COLOR = Color.rgb(222, 43, 242)
        val NORMAL_COLOR = Color.rgb(60, 92, 160)
        val STATIC_COLOR = Color.rgb(96, 96, 110)
    }
}
