/*
 * Draws a horizontal range slider that places frequencies across its width on a logarithmic scale.
 * It paints a full-width track, then the selected span over it, then the minimum and maximum
 * labelled in kHz below. XML attributes or the setters fill the frequency fields, and
 * updateSliderPositions turns startFreq and endFreq into the pixel positions leftX and rightX that
 * onDraw reads. A touch picks the nearer thumb, moves its frequency in log space by the drag
 * distance, snaps it to step and reports the range. viewWidth is set only in onMeasure, so
 * positions computed before the first measure are both zero.
 */
package com.syralix.larkc1.c6201.widget.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import com.syralix.larkc1.c6201.R
import kotlin.math.abs
import kotlin.math.exp
import kotlin.math.ln
import kotlin.math.roundToInt

/**
 * The same touch and draw code serves both thumbs; which one moves is held in isDraggingLeft and
 * isDraggingRight.
 */
class ProfessionFrequencyRangeSliderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    /**
     * Shared by the track, the span and the labels, so every draw step sets its own color, and the
     * labels also set size and alignment.
     */
    private val paint = Paint().apply { isAntiAlias = true }
    private var minFreq = DEFAULT_MIN_FREQ
    private var maxFreq = DEFAULT_MAX_FREQ
    private var startFreq = DEFAULT_START_FREQ
    private var step = DEFAULT_FREQ_STEP  // 步长，默认为1Hz
    private var endFreq = DEFAULT_END_FREQ
    private var bgColor: Int = 0
    private var selectedColor: Int = 0
    private var textColor: Int = 0
    private var textSizeDp = DEFAULT_TEXT_SIZE_DP
    private var tickTextSizeDp = DEFAULT_TICK_TEXT_SIZE_DP
    /**
     * Pixel positions of the two thumbs, always derived from startFreq and endFreq through
     * frequencyToPercent times the view width.
     */
    private var leftX = 0f
    private var rightX = 0f
    private var viewWidth = 0
    private var viewHeight = 0
    /**
     * At most one of these is true; ACTION_DOWN sets them, and a thumb crossing the other during a
     * drag swaps them.
     */
    private var isDraggingLeft = false
    private var isDraggingRight = false
    /**
     * Anchor of the last move that changed the range, not of the last event.
     */
    private var lastTouchX = 0f
    private var lastTouchY = 0f
    private var bottomTextColor: Int = 0

    /**
     * Called with (start, end) on every move past the threshold, even when snapping left the range
     * unchanged, and again on release or cancel.
     */
    var onRangeSelectedListener: ((frequencyRange: Pair<Float, Float>) -> Unit)? = null

    init {
        setWillNotDraw(false)
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(it, R.styleable.FrequencyRangeSliderView, 0, 0)
            // The current field values act as defaults, so an absent attribute keeps the companion
            // constant.
            step = typedArray.getFloat(R.styleable.FrequencyRangeSliderView_professional_slider_step, step)
            minFreq = typedArray.getFloat(R.styleable.FrequencyRangeSliderView_professional_slider_minFreq, minFreq)
            maxFreq = typedArray.getFloat(R.styleable.FrequencyRangeSliderView_professional_slider_maxFreq, maxFreq)
            startFreq = typedArray.getFloat(R.styleable.FrequencyRangeSliderView_professional_slider_startFreq, startFreq)
            endFreq = typedArray.getFloat(R.styleable.FrequencyRangeSliderView_professional_slider_endFreq, endFreq)

            bgColor = typedArray.getColor(R.styleable.FrequencyRangeSliderView_professional_slider_bgColor,
                ContextCompat.getColor(context, R.color.white15)
            )
            selectedColor = typedArray.getColor(R.styleable.FrequencyRangeSliderView_professional_slider_SelectedColor,
                ContextCompat.getColor(context, R.color.white)
            )
            textColor = typedArray.getColor(R.styleable.FrequencyRangeSliderView_professional_slider_TextColor,
                ContextCompat.getColor(context, R.color.white)
            )
            bottomTextColor = typedArray.getColor(R.styleable.FrequencyRangeSliderView_professional_slider_BottomTextColor,
                ContextCompat.getColor(context, R.color.white66)
            )

            // getDimension returns pixels, so the values are converted back to dp because the draw
            // code scales them by density.
            textSizeDp = typedArray.getDimension(R.styleable.FrequencyRangeSliderView_professional_slider_textSizeDp, convertDpToPx(context, textSizeDp)) / context.resources.displayMetrics.density
            tickTextSizeDp = typedArray.getDimension(R.styleable.FrequencyRangeSliderView_professional_slider_tickTextSizeDp, convertDpToPx(context, tickTextSizeDp)) / context.resources.displayMetrics.density
            typedArray.recycle()
        }
    }

    /**
     * Start and end are not clamped here; frequencyToPercent coerces them into the new range only
     * for positioning, so getSelectedRange can still return values outside it.
     */
    fun setFrequencyRange(min: Float, max: Float) {
        minFreq = min
        maxFreq = max

        updateSliderPositions()
        invalidate()
    }

    fun setSelectedRange(start: Float, end: Float) {
        startFreq = start
        endFreq = end

        updateSliderPositions()
        invalidate()
    }

    /**
     * Neither re-snaps the current range nor redraws; the new step applies from the next drag
     * move.
     */
    fun setStep(step: Float) {
        this.step = step
    }

    fun getSelectedRange(): Pair<Float, Float> = startFreq to endFreq

    /**
     * Maps a frequency to 0..1 by its share of the log span, after coercing it into range. With
     * 100 to 20000, 2000 Hz gives ln(20)/ln(200), about 0.565.
     */
    private fun frequencyToPercent(
        frequency: Float,
        minFrequency: Float = 20f,
        maxFrequency: Float = DEFAULT_MAX_FREQ
    ): Float {
        val logF = ln(frequency.coerceIn(minFrequency, maxFrequency))
        val logMin = ln(minFrequency)
        val logMax = ln(maxFrequency)
        return (logF - logMin) / (logMax - logMin)
    }

    /**
     * Inverse of frequencyToPercent: with 100 to 20000, a percent of 0.565 gives back about 2000
     * Hz.
     */
    private fun percentToFrequency(
        percent: Float,
        minFrequency: Float = 20f,
        maxFrequency: Float = DEFAULT_MAX_FREQ
    ): Float {
        val logMin = ln(minFrequency)
        val logMax = ln(maxFrequency)
        return exp(logMin + percent * (logMax - logMin))
    }

    /**
     * Takes the spec sizes as given, whatever the mode, and recomputes thumb positions because
     * they scale with the width.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = MeasureSpec.getSize(heightMeasureSpec)
        viewWidth = width
        viewHeight = height
        updateSliderPositions()
        setMeasuredDimension(width, height)
    }

    // 统一频率格式化单位
    private fun formatFreq(freq: Float): String {
        val kFreq = freq / FREQ_CONVERT_K_DIVIDER
        
        // Whole kHz values within 0.1 drop the decimal: 4000 gives "4k", 12500 gives "12.5k", and
        // 100 gives 0.1, which is not under 0.1, so it prints "0.1k".
        return if (abs(kFreq - kFreq.roundToInt()) < 0.1f) {
            "${kFreq.roundToInt()}k"
        } else {
            String.format("%.1fk", kFreq)
        }
    }

    private fun updateSliderPositions() {
        val startPercent = frequencyToPercent(startFreq, minFreq, maxFreq)
        val endPercent = frequencyToPercent(endFreq, minFreq, maxFreq)

        leftX = startPercent * viewWidth
        rightX = endPercent * viewWidth
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // The track is a strip 32dp tall at the top; the labels sit below it.
        val sliderHeight = convertDpToPx(context, DEFAULT_SLIDER_HEIGHT_DP)

        val trackRect = RectF(0f, 0f, viewWidth.toFloat(), sliderHeight)
        paint.color = bgColor
        canvas.drawRect(trackRect, paint)

        // Drawn after the track so the selected span covers it between the two thumbs.
        val selectedRect = RectF(leftX, 0f, rightX, sliderHeight)
        paint.color = selectedColor
        canvas.drawRect(selectedRect, paint)

        val trackStartX = 0f
        val trackEndX = viewWidth.toFloat()

        drawStaticTicks(canvas, trackStartX, trackEndX)
    }

    private fun drawStaticTicks(canvas: Canvas, trackStartX: Float, trackEndX: Float) {
        paint.textAlign = Paint.Align.LEFT
        paint.textSize = convertDpToPx(context, tickTextSizeDp)
        paint.color = bottomTextColor

        // Only the two range ends get labels.
        val tickFreqs = listOf(minFreq, maxFreq)

        tickFreqs.forEach { freq ->
            val text = formatFreq(freq)

            val bounds = Rect()
            paint.getTextBounds(text, 0, text.length, bounds)

            val sliderHeight = convertDpToPx(context, DEFAULT_SLIDER_HEIGHT_DP)
            val textPadding = convertDpToPx(context, DEFAULT_TRACK_BOTTOM_TEXT_PADDING_DP)
            // ascent is negative, so subtracting it moves the baseline down until the top of the
            // text sits the padding below the track.
            val textY = sliderHeight + textPadding - paint.ascent()

            val textWidth = bounds.width()
            // The minimum is left-aligned at the start and the maximum right-aligned at the end;
            // if both are equal, the first branch wins.
            val textX = when (freq) {
                minFreq -> trackStartX
                maxFreq -> trackEndX - textWidth
                else -> trackStartX
            }

            canvas.drawText(text, textX, textY, paint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val x = event.x
        val y = event.y

        val trackWidth = viewWidth.toFloat()
        // Thumbs are hit within 24dp of their x position; y is ignored.
        val touchSlop = convertDpToPx(context, SLIDER_TOUCH_SLOP)

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                val isLeftTouch = abs(x - leftX) < touchSlop
                val isRightTouch = abs(x - rightX) < touchSlop

                // When both thumbs are within slop, the left one wins; a touch near neither drags
                // nothing, but the gesture is still consumed.
                isDraggingLeft = isLeftTouch
                isDraggingRight = !isLeftTouch && isRightTouch

                lastTouchX = x
                lastTouchY = y
                return true
            }

            MotionEvent.ACTION_MOVE -> {
                if (isDraggingLeft || isDraggingRight) {
                    val dx = x - lastTouchX
                    val dy = y - lastTouchY

                    // Accepts horizontal moves over 0.5px, or vertical moves over 0.5px whose
                    // horizontal part exceeds 0.3 times the vertical part.
                    if (abs(dx) > MIN_MOVE_DISTANCE || (abs(dy) > MIN_MOVE_DISTANCE && abs(dx) > abs(dy) * MAX_TILT_ANGLE)) {
                        // The drag is a share of the width applied in log space: on a 1000px view,
                        // 10px adds 0.01 to the thumb's percent.
                        val percentChange = dx / trackWidth
                        val previousRange = startFreq to endFreq

                        if (isDraggingLeft) {
                            val newStartPercent = (frequencyToPercent(startFreq, minFreq, maxFreq) + percentChange)
                                .coerceIn(0f, 1f)
                            val newStartFreq = percentToFrequency(newStartPercent, minFreq, maxFreq)
                                .coerceIn(minFreq, maxFreq)
                            // Snaps to a multiple of step: 4023.4 with step 10 gives round(402.34)
                            // times 10, which is 4020.
                            val roundedStartFreq = (newStartFreq / step).roundToInt() * step

                            // Landing on the other thumb's value changes nothing, so the thumbs
                            // stay put.
                            if (roundedStartFreq != endFreq) {
                                // Dragging past the end thumb swaps roles: the old end becomes the
                                // start, the dragged value becomes the end, and the drag continues
                                // on the right thumb.
                                if (roundedStartFreq > endFreq) {
                                    startFreq = endFreq
                                    endFreq = roundedStartFreq
                                    isDraggingLeft = false
                                    isDraggingRight = true
                                } else {
                                    // Snapping can land under minFreq, for example min 100 with
                                    // step 30 gives 90, so the start is raised back to the
                                    // minimum.
                                    startFreq = roundedStartFreq.coerceAtLeast(minFreq)
                                }

                                val startPercent = frequencyToPercent(startFreq, minFreq, maxFreq)
                                val endPercent = frequencyToPercent(endFreq, minFreq, maxFreq)
                                leftX = startPercent * trackWidth
                                rightX = endPercent * trackWidth
                            }
                        } else {
                            val newEndPercent = (frequencyToPercent(endFreq, minFreq, maxFreq) + percentChange)
                                .coerceIn(0f, 1f)
                            val newEndFreq = percentToFrequency(newEndPercent, minFreq, maxFreq)
                                .coerceIn(minFreq, maxFreq)
                            val roundedEndFreq = (newEndFreq / step).roundToInt() * step

                            if (roundedEndFreq != startFreq) {
                                // Mirror of the left case: moving below the start swaps the thumbs
                                // and hands the drag to the left one.
                                if (roundedEndFreq < startFreq) {
                                    endFreq = startFreq
                                    startFreq = roundedEndFreq
                                    isDraggingRight = false
                                    isDraggingLeft = true
                                } else {
                                    // Snapping up can overshoot maxFreq, so the end is capped at
                                    // it.
                                    endFreq = roundedEndFreq.coerceAtMost(maxFreq)
                                }

                                val startPercent = frequencyToPercent(startFreq, minFreq, maxFreq)
                                val endPercent = frequencyToPercent(endFreq, minFreq, maxFreq)
                                leftX = startPercent * trackWidth
                                rightX = endPercent * trackWidth
                            }
                        }

                        onRangeSelectedListener?.invoke(startFreq to endFreq)
                        invalidate()

                        // The anchor advances only when a move changes the range, so small moves
                        // add up until they pass the threshold and the step.
                        if (previousRange != (startFreq to endFreq)) {
                            lastTouchX = x
                            lastTouchY = y
                        }
                    }
                }
                return true
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Clears both flags and reports the final range, even after a tap that moved
                // nothing.
                isDraggingLeft = false
                isDraggingRight = false

                onRangeSelectedListener?.invoke(startFreq to endFreq)
                return true
            }
        }

        // Only actions other than down, move, up and cancel reach here.
        return super.onTouchEvent(event)
    }

    /**
     * Multiplies by display density, so 24dp is 72px at density 3.
     */
    private fun convertDpToPx(context: Context, dp: Float): Float {
        val scale = context.resources.displayMetrics.density
        return dp * scale
    }

    companion object {
        // 频率相关常量
        private const val DEFAULT_MIN_FREQ = 100f
        private const val DEFAULT_MAX_FREQ = 20000f
        private const val DEFAULT_START_FREQ = 4000f
        private const val DEFAULT_END_FREQ = 8000f
        private const val DEFAULT_FREQ_STEP = 1f
        
        // 频率转换常量
        private const val FREQ_CONVERT_K_DIVIDER = 1000f
        
        // 滑块尺寸常量
        private const val DEFAULT_SLIDER_HEIGHT_DP = 32f
        private const val DEFAULT_TEXT_SIZE_DP = 14f
        private const val DEFAULT_TICK_TEXT_SIZE_DP = 10f
        private const val DEFAULT_TRACK_BOTTOM_TEXT_PADDING_DP = 4f
        
        // 触摸交互常量
        private const val SLIDER_TOUCH_SLOP = 24f
        /**
         * Measured in pixels, not dp.
         */
        private const val MIN_MOVE_DISTANCE = 0.5f
        /**
         * Used as a ratio of horizontal to vertical movement, not as an angle.
         */
        private const val MAX_TILT_ANGLE = 0.3f
    }
}
