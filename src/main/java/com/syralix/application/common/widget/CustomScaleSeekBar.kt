/*
 * Segmented selector drawn over the standard SeekBar: a rounded track, an orange gradient fill up
 * to the selected marker, a white thumb and labels numbered 1 to totalCount. onSizeChanged derives
 * the radii from the view height, onDraw recomputes marker positions from the width on every
 * frame, and touch maps the finger position to a marker index. Touch changes pass through
 * onIndexChanged, which can veto them by returning false, while setTotalCount and setSelectIndex
 * clamp their values and request a redraw.
 */
package com.syralix.application.common.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatSeekBar
import com.blankj.utilcode.util.SizeUtils

class CustomScaleSeekBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatSeekBar(context, attrs) {
    private val markerPositions: MutableList<Float> = ArrayList()
    private var contentWidth = 0f
    private var contentHeight = 0f
    /**
     * Gap between adjacent markers; set during onDraw and read by touch handling.
     */
    private var widthPerMarker = 0f
    private var totalCount = 6 // 默认刻度个数
    private var selectIndex = 0 // 默认选中第一个刻度

    private val padding = SIZE_3_DP_TO_PX // 刻度位置、进度条左右相对于背景的内边距
    /**
     * These dp defaults apply only until onSizeChanged replaces all three radii with values
     * derived from the height.
     */
    private var backgroundRadius: Float =
        SIZE_20_DP_TO_PX // 背景圆角半径
    private var progressRadius: Float =
        SIZE_17_DP_TO_PX // 进度条圆角半径
    private var thumbRadius: Float = progressRadius // 拖动点半径
    private val selectedTextColor = Color.parseColor("#FFFF8D12") // 当前选中拖动点刻度的文字颜色
    private val passedTextColor = Color.WHITE // 已经过的拖动点刻度的文字颜色
    private val futureTextColor = Color.parseColor("#FF999999") // 还未到的拖动点刻度的文字颜色
    private val activeTextSize = SIZE_16_SP_TO_PX // 当前选中拖动点刻度的文字大小
    private val normalTextSize = SIZE_14_SP_TO_PX // 非当前选中拖动点刻度的文字大小
    private var backgroundColor = Color.parseColor("#ff333337") // 进度条底色
    private var thumbColor = Color.WHITE // 拖动点颜色

    /**
     * Called with the proposed index before it is applied; returning false keeps the old index,
     * while null or true accepts it.
     */
    var onIndexChanged: ((index: Int) -> Boolean)? = null

    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = backgroundColor
    }
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val thumbPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = thumbColor
    }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = normalTextSize
        color = Color.WHITE
        textAlign = Paint.Align.CENTER
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        contentWidth = w.toFloat()
        contentHeight = h.toFloat()
        backgroundRadius = contentHeight / 2
        // Thumb and fill share one radius so both fit the height minus top and bottom padding; a
        // 46px height with 3px padding gives 20px.
        progressRadius = (contentHeight - 2 * padding) / 2
        thumbRadius = (contentHeight - 2 * padding) / 2
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Dropping the gradient on detach is harmless because onDraw builds a new one every frame.
        progressPaint.setShader(null)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Markers start one padding plus one thumb radius in from each edge, so the thumb circle
        // at the first and last marker stays inside the track.
        val initValue = padding + thumbRadius

        val contentRealWidth = contentWidth - 2 * initValue

        // With width 600, initValue 40 and six markers, the span is 520 and the gap 104, giving
        // markers at 40, 144, 248, 352, 456 and 560.
        widthPerMarker = contentRealWidth / (totalCount - 1)

        // 计算刻度位置
        markerPositions.clear()
        for (i in 0 until totalCount) {
            // The first and last markers are pinned to the exact edge offsets instead of the
            // multiplied value.
            val markerX = if (i == 0) {
                initValue
            } else if (i == totalCount - 1) {
                contentWidth - initValue
            } else {
                i * widthPerMarker + initValue
            }
            markerPositions.add(markerX)
        }

        // 绘制背景
        val backgroundRect = RectF(0f, 0f, contentWidth, contentHeight)
        canvas.drawRoundRect(
            backgroundRect,
            backgroundRadius,
            backgroundRadius,
            backgroundPaint
        )

        // At index 0 the fill collapses to zero width at the left padding, so only the thumb
        // shows; otherwise it reaches the selected marker plus padding.
        val progressRight = if (selectIndex == 0) 0f else markerPositions[selectIndex]
        // 进度条渐变
        progressPaint.setShader(
            LinearGradient(
                0f,
                0f,
                progressRight + padding,
                0f,
                Color.parseColor("#ffff9d0a"),
                Color.parseColor("#ffff770a"),
                Shader.TileMode.CLAMP
            )
        )
        val progressRect =
            RectF(padding, padding, progressRight + padding, contentHeight - padding)
        // Painting a plain rectangle over the right half squares off the fill's right end; the
        // thumb drawn next sits over that end.
        val progressEndRect =
            RectF(
                progressRect.centerX(),
                progressRect.top,
                progressRect.right,
                progressRect.bottom
            )
        canvas.drawRoundRect(
            progressRect,
            progressRadius,
            progressRadius,
            progressPaint
        )
        canvas.drawRect(progressEndRect, progressPaint)

        // 绘制进度球
        canvas.drawCircle(markerPositions[selectIndex], contentHeight / 2, thumbRadius, thumbPaint)

        // 绘制刻度和对应刻度名称
        for (i in 0 until totalCount) {
            val markerX = markerPositions[i]
            // Labels before the selection are white, the selected one orange, bold and larger, and
            // later ones grey.
            val textColor =
                if (i < selectIndex) passedTextColor else if (i == selectIndex) selectedTextColor else futureTextColor
            val textSize =
                if (i == selectIndex) activeTextSize else normalTextSize
            if (i == selectIndex) {
                textPaint.typeface = Typeface.DEFAULT_BOLD // 当前选中的刻度为粗体
            } else {
                textPaint.typeface = Typeface.DEFAULT // 其他刻度为正常体
            }
            val markerText = (i + 1).toString()
            textPaint.color = textColor
            textPaint.textSize = textSize
            // Subtracting half of ascent plus descent centers the glyphs vertically: with ascent
            // -40 and descent 10 the baseline sits 15px below the middle.
            canvas.drawText(
                markerText,
                markerX,
                contentHeight / 2 - (textPaint.descent() + textPaint.ascent()) / 2,
                textPaint
            )
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            // Press and drag both move the selection and consume the event, so the base SeekBar
            // never handles these events.
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                updateSelectIndex(event.x)
                return true
            }
        }
        return super.onTouchEvent(event)
    }

    private fun updateSelectIndex(touchX: Float) {
        // The index is the touch x divided by the marker gap, truncated and clamped: with a gap of
        // 104, x 250 gives 2, and any x past the right end gives totalCount - 1.
        val newIndex = (touchX / widthPerMarker).toInt().coerceIn(0, totalCount - 1)
        // Only a real change consults the callback, so dragging within one segment triggers
        // neither the callback nor a redraw.
        if (newIndex != selectIndex) {
            if (onIndexChanged?.invoke(newIndex) == false) {
                return
            }
            selectIndex = newIndex
            invalidate()
        }
    }

    /**
     * selectIndex is re-clamped here, so shrinking the count below the current selection keeps
     * the next draw within bounds.
     */
    fun setTotalCount(totalCount: Int) {
        this.totalCount = totalCount
        this.selectIndex = this.selectIndex.coerceAtMost(totalCount - 1).coerceAtLeast(0)
        invalidate()
    }

    fun setSelectIndex(selectIndex: Int) {
        // Unlike touch, a programmatic selection skips onIndexChanged.
        this.selectIndex = selectIndex.coerceIn(0, totalCount - 1)
        invalidate()
    }

    companion object {
        /**
         * Converted once when the companion is initialized, so all instances share these pixel
         * values.
         */
        private val SIZE_3_DP_TO_PX: Float = SizeUtils.dp2px(3f).toFloat()
        private val SIZE_17_DP_TO_PX: Float = SizeUtils.dp2px(17f).toFloat()
        private val SIZE_20_DP_TO_PX: Float = SizeUtils.dp2px(20f).toFloat()
        private val SIZE_14_SP_TO_PX: Float = SizeUtils.sp2px(14f).toFloat()
        private val SIZE_16_SP_TO_PX: Float = SizeUtils.sp2px(16f).toFloat()
    }

}
