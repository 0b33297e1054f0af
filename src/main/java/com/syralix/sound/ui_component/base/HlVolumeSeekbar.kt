/*
 * Draws a horizontal volume track with a rounded background, a left-anchored fill whose width
 * follows the current value, and an optional icon on top, and turns touches into value changes. A
 * touch-down inside the padded area starts tracking, then the first move past the touch slop fixes
 * the gesture as horizontal or vertical. Horizontal moves shift the value relative to where the
 * drag began, while a vertical swipe hands the gesture back to the parent. On release, a drag or
 * tap snaps to the step and animates there before the stop callback fires. Every value change goes
 * through setProgressInternal, which notifies the listener and redraws.
 */
package com.syralix.sound.ui_component.base

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.FrameLayout

import com.syralix.sound.ui_component.util.dp
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.round as rint

/**
 * 自定义音量滑动条：圆角轨道、进度动画、喇叭图标。
 */
class HlVolumeSeekbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * progressPercent is the 0..1 fraction from getProgressPercent and value is the value itself;
     * start is sent on an accepted touch-down, and stop is sent on a vertical decision, at
     * release, or when the snap animation ends.
     */
    interface OnSeekBarChangeListener {
        fun onProgressChanged(seekBar: HlVolumeSeekbar, progressPercent: Float, value: Float, fromUser: Boolean)
        fun onStartTrackingTouch(seekBar: HlVolumeSeekbar)
        fun onStopTrackingTouch(seekBar: HlVolumeSeekbar)
    }

    companion object {
        private const val ANIMATION_DURATION = 400L
        /**
         * A move counts as horizontal only if diffX exceeds diffY times this ratio; diffX 12 with
         * diffY 10 gives 12 > 12, which is false, so it is treated as vertical.
         */
        private const val DIRECTION_DOMINANCE_RATIO = 1.2f
    }

    private var maxValue = 10f
    private var minValue = 0f
    private var valueStep = 1f
    /**
     * Held in value units between minValue and maxValue, not as a percent.
     */
    private var currentProgress = 0f

    // 视图尺寸与颜色
    private val barHeight = dp(context, 48f)
    private val cornerRadius = dp(context, 12f)
    private val bgColor = Color.parseColor("#0dffffff")
    private val progressColor = Color.WHITE

    /**
     * The icon is always drawn at iconSize, whatever its intrinsic size.
     */
    var speakerIcon: Drawable? = null
        set(value) {
            field = value
            requestLayout()
        }
    private val iconSize = dp(context, 20f)
    private val iconMarginLeft = dp(context, 16f)
    private val iconRect = Rect()

    private val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val clipPath = Path()
    /**
     * Set in onSizeChanged and used for clipping, the fill width and mapping taps to values.
     */
    private var trackRect = RectF()

    // 触摸状态
    private var touchStartX = 0f
    private var touchStartY = 0f
    private var isDragging = false
    private var hasMoved = false
    private var isVerticalScrolling = false
    private var animator: ValueAnimator? = null
    private enum class GestureDirection { UNDECIDED, HORIZONTAL, VERTICAL }
    /**
     * Decided once per gesture, and reset to UNDECIDED on touch-down and on up or cancel.
     */
    private var gestureDirection = GestureDirection.UNDECIDED
    private val touchSlop: Int = ViewConfiguration.get(context).scaledTouchSlop
    /**
     * Dragging is relative to these, so the value does not jump to the finger when a drag starts.
     */
    private var dragStartX = 0f
    private var dragStartProgress = 0f
    private var onSeekBarChangeListener: OnSeekBarChangeListener? = null

    init {
        // 关闭子视图与内边距裁剪，由 onDraw 自行按圆角轨道裁剪
        clipChildren = false
        clipToPadding = false
        setWillNotDraw(false)
    }

    /**
     * The width takes the spec size whatever the mode; the height is always barHeight plus
     * vertical padding.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val desiredWidth = MeasureSpec.getSize(widthMeasureSpec)
        val desiredHeight = (barHeight + paddingTop + paddingBottom).toInt()
        setMeasuredDimension(desiredWidth, desiredHeight)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The track height is barHeight from the top padding, even if the view was laid out
        // taller.
        trackRect.set(
            paddingLeft.toFloat(),
            paddingTop.toFloat(),
            (width - paddingRight).toFloat(),
            paddingTop + barHeight
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        clipPath.reset()
        clipPath.addRoundRect(trackRect, cornerRadius, cornerRadius, Path.Direction.CW)
        
        canvas.save()
        // The clip keeps the fill inside the rounded track; the icon is drawn after restore, so it
        // is never clipped.
        canvas.clipPath(clipPath)
        
        drawBackground(canvas)
        drawProgress(canvas)
        
        canvas.restore()
        drawSpeakerIcon(canvas)
    }

    private fun drawSpeakerIcon(canvas: Canvas) {
        speakerIcon?.let {
            val left = (paddingLeft + iconMarginLeft).toInt()
            // Centres the icon vertically: (48 - 20) / 2 gives a 14dp offset below the top
            // padding.
            val top = paddingTop + ((barHeight - iconSize) / 2).toInt()
            iconRect.set(left, top, left + iconSize.toInt(), top + iconSize.toInt())
            it.bounds = iconRect
            it.draw(canvas)
        }
    }

    private fun drawBackground(canvas: Canvas) {
        paint.color = bgColor
        canvas.drawRoundRect(trackRect, cornerRadius, cornerRadius, paint)
    }

    private fun drawProgress(canvas: Canvas) {
        val percent = getProgressPercent()
        // For example, a 300px track at 0.4 gives a 120px fill.
        val fillWidth = trackRect.width() * percent
        val fillRect = RectF(
            trackRect.left,
            trackRect.top,
            trackRect.left + fillWidth,
            trackRect.bottom
        )
        paint.color = progressColor
        canvas.drawRoundRect(fillRect, cornerRadius, cornerRadius, paint)
    }

    /**
     * If the range is empty or inverted, this returns 0 instead of dividing by zero or a negative
     * span.
     */
    private fun getProgressPercent(): Float = if (maxValue > minValue) (currentProgress - minValue) / (maxValue - minValue) else 0f

    // --- 触摸事件处理 ---

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // When disabled, returning false lets every event fall through to the parent.
        if (!isEnabled) return false

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                isVerticalScrolling = false
                return handleTouchDown(event)
            }

            MotionEvent.ACTION_MOVE -> {
                // Once the gesture is vertical, the rest of its moves are refused so the parent
                // can scroll.
                if (isVerticalScrolling) {
                    parent?.requestDisallowInterceptTouchEvent(false)
                    return false
                }
                handleTouchMove(event)
                return true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                parent?.requestDisallowInterceptTouchEvent(false)
                if (!isVerticalScrolling) handleTouchUp()
                isDragging = false
                gestureDirection = GestureDirection.UNDECIDED
                return true
            }
        }
        return super.onTouchEvent(event)
    }

    private fun handleTouchDown(event: MotionEvent): Boolean {
        val touchX = event.x
        val touchY = event.y
        touchStartX = touchX
        touchStartY = touchY
        hasMoved = false
        gestureDirection = GestureDirection.UNDECIDED
        // Only touches inside the padded area are claimed; returning false here means this view
        // gets no more events for the gesture.
        if (touchX >= paddingLeft && touchX <= width - paddingRight &&
            touchY >= paddingTop && touchY <= height - paddingBottom
        ) {
            onSeekBarChangeListener?.onStartTrackingTouch(this)
            parent?.requestDisallowInterceptTouchEvent(true)
            dragStartX = touchX
            dragStartProgress = currentProgress
            return true
        }
        return false
    }

    private fun handleTouchMove(event: MotionEvent) {
        val touchX = event.x
        val diffX = abs(touchX - touchStartX)
        val diffY = abs(event.y - touchStartY)
        // The direction is chosen only once, when the larger displacement first passes touchSlop;
        // smaller moves change nothing.
        if (gestureDirection == GestureDirection.UNDECIDED && max(diffX, diffY) > touchSlop) {
            gestureDirection = if (diffX > diffY * DIRECTION_DOMINANCE_RATIO) GestureDirection.HORIZONTAL else GestureDirection.VERTICAL
            if (gestureDirection == GestureDirection.VERTICAL) {
                isVerticalScrolling = true
                parent?.requestDisallowInterceptTouchEvent(false)
                // Start tracking was already sent on touch-down, so a vertical swipe must close it
                // here; up then sends nothing more for this gesture.
                onSeekBarChangeListener?.onStopTrackingTouch(this)
                return
            }
        }
        if (gestureDirection == GestureDirection.HORIZONTAL) {
            hasMoved = true
            isDragging = true
            parent?.requestDisallowInterceptTouchEvent(true)
            updateProgressFromDrag(touchX, fromUser = true)
            invalidate()
        }
    }

    private fun handleTouchUp() {
        // A drag snaps its current value, and a touch with no horizontal drag is treated as a tap
        // at its down position.
        if (isDragging) {
            val targetValue = applyStepConstraint(currentProgress)
            animateToProgress(targetValue, fromUser = true) {
                onSeekBarChangeListener?.onStopTrackingTouch(this)
            }
        } else if (!hasMoved) {
            // Tap example: track left 0, width 300, touchStartX 90 gives 0.3, so a range of 0..10
            // gives 3.0 before snapping.
            val relativeX = touchStartX - trackRect.left
            val clickPercent = (relativeX / trackRect.width()).coerceIn(0f, 1f)
            val clickValue = minValue + (maxValue - minValue) * clickPercent
            val targetValue = applyStepConstraint(clickValue)
            animateToProgress(targetValue, fromUser = true) {
                onSeekBarChangeListener?.onStopTrackingTouch(this)
            }
        } else {
            onSeekBarChangeListener?.onStopTrackingTouch(this)
        }
        hasMoved = false
    }

    private fun updateProgressFromDrag(currentX: Float, fromUser: Boolean) {
        // Drag example: width 300 and a 60px move give 0.2, so 2 is added to the start value in a
        // 0..10 range.
        val deltaX = currentX - dragStartX
        val deltaPercent = deltaX / trackRect.width()
        val newProgress = dragStartProgress + deltaPercent * (maxValue - minValue)
        setProgressInternal(newProgress.coerceIn(minValue, maxValue), fromUser)
    }

    private fun applyStepConstraint(value: Float): Float {
        // A zero or negative step turns snapping off.
        if (valueStep <= 0f) return value
        // Snaps to min plus a whole number of steps: min 0.5, step 2 and value 3.7 give round(1.6)
        // = 2, so 4.5; kotlin round sends ties to the even integer.
        return (rint((value - minValue) / valueStep) * valueStep + minValue).coerceIn(minValue, maxValue)
    }

    private fun animateToProgress(
        targetValue: Float,
        fromUser: Boolean,
        onEnd: (() -> Unit)?
    ) {
        // On Android, cancelling a running animator still delivers onAnimationEnd, so the onEnd
        // passed to the earlier animation runs.
        animator?.cancel()
        val startValue = currentProgress
        val distance = abs(targetValue - startValue) / (maxValue - minValue)
        // The duration scales with the share of the range covered: half the range takes 200ms,
        // with a floor of 50ms.
        val duration = (ANIMATION_DURATION * distance).toLong().coerceAtLeast(50L)
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            this.duration = duration
            addUpdateListener {
                val fraction = it.animatedValue as Float
                // Starts from the value captured at start, and each frame passes through
                // setProgressInternal, so the listener sees every step.
                setProgressInternal(startValue + (targetValue - startValue) * fraction, fromUser)
            }
            addListener(object : android.animation.Animator.AnimatorListener {
                override fun onAnimationStart(a: Animator) {}
                override fun onAnimationEnd(a: Animator) { onEnd?.invoke() }
                override fun onAnimationCancel(a: Animator) {}
                override fun onAnimationRepeat(a: Animator) {}
            })
            start()
        }
    }

    /**
     * Public entry point; the target is clamped first, and an animated call gets no end callback.
     */
    fun setProgress(progress: Float, fromUser: Boolean = false, animated: Boolean = false) {
        val targetValue = progress.coerceIn(minValue, maxValue)
        if (animated) {
            animateToProgress(targetValue, fromUser, null)
        } else {
            animator?.cancel()
            setProgressInternal(targetValue, fromUser)
        }
    }

    private fun setProgressInternal(progress: Float, fromUser: Boolean) {
        val constrained = progress.coerceIn(minValue, maxValue)
        // Changes of 0.0001 or less are ignored, so repeated values send no callback and cause no
        // redraw.
        if (abs(constrained - currentProgress) > 0.0001f) {
            currentProgress = constrained
            val percent = getProgressPercent()
            onSeekBarChangeListener?.onProgressChanged(this, percent, currentProgress, fromUser)
            invalidate()
        }
    }

    /**
     * Unlike setMinAndMaxValue, this leaves currentProgress unclamped and takes its arguments in
     * step, min, max order.
     */
    fun setOption(step: Float, min: Float, max: Float) {
        this.minValue = min
        this.maxValue = max
        this.valueStep = step
        invalidate()
    }

    fun setMinAndMaxValue(min: Float, max: Float, step: Float) {
        this.minValue = min
        this.maxValue = max
        this.valueStep = step
        // Clamped directly, so the listener is not told about this change.
        currentProgress = currentProgress.coerceIn(min, max)
        invalidate()
    }

    fun getProgress(): Float = currentProgress
    fun getPercent(): Float = getProgressPercent()

    /**
     * Passing null removes the listener, and every callback is then skipped.
     */
    fun setOnSeekBarChangeListener(listener: OnSeekBarChangeListener?) {
        onSeekBarChangeListener = listener
    }
}
