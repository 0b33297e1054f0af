/*
 * A ConstraintLayout that lays a RhythmStripView and a MusicDotView over each other, turns
 * horizontal touches into a progress fraction from 0 to 1, and slides the dot with translationX to
 * match. The strip holds the progress value, and getProgress reads it back from there. Width and
 * left start as estimates and are replaced by measured values after the first layout. Touch-down
 * fires the start listener. Each update writes the strip's progress, moves the dot and fires the
 * change listener. Up or cancel fires the stop listener.
 */
package com.syralix.larkc1.c6303.ui.canto.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.syralix.application.common.util.ScreenUtil

class MusicProgressBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    val progressView: RhythmStripView
    val progressDotView: MusicDotView

    /**
     * Strip width in pixels; while it is zero, every touch is ignored.
     */
    private var progressViewWidth: Float = 0.0f
    /**
     * Strip left edge in this layout's coordinates; it stays 0 until the first layout pass.
     */
    private var progressViewLeft: Float = 0.0f
    private var dotWidth: Float = 0f
    /**
     * Set on touch-down only; it decides whether the down jumps the progress.
     */
    private var isDraggingDot = false

    private var onProgressChangeListener: ((Float) -> Unit)? = null
    private var onProgressMoveStartListener: (() -> Unit)? = null
    private var onProgressMoveStopListener: ((Float) -> Unit)? = null

    init {
        progressView = RhythmStripView(context).apply {
            id = ConstraintLayout.generateViewId()
            layoutParams = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // The 0..1 range covers only the strip inside this padding, because the progress math
            // subtracts paddingLeft and paddingRight.
            val start = ScreenUtil.dip2px(context, 12f)
            val end = ScreenUtil.dip2px(context, 2f)
            setPadding(start, paddingTop, end, paddingBottom)
            setBaseAlpha(0.4f)
            progress = 0.0f
        }

        progressDotView = MusicDotView(context).apply {
            id = ConstraintLayout.generateViewId()
            layoutParams = ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        // Estimate used until layout: 194/375 of the screen width, e.g. 1080 px gives 558.72 px.
        // Because it is nonzero, touch handling is active before the first layout.
        progressViewWidth = context.resources.displayMetrics.widthPixels * 194f / 375f
        dotWidth = ScreenUtil.dip2px(context, 16f).toFloat()

        // Lets the translated dot draw past this layout's bounds instead of being cut off.
        clipChildren = false
        clipToPadding = false

        initViews()
        initProgressViewLayoutListener()
    }

    private fun initViews() {
        addView(progressView)
        addView(progressDotView)
        val set = ConstraintSet()
        set.clone(this)
        // The strip fills the parent, while the dot is pinned only at start. Its base x is
        // therefore the parent start, and translationX alone sets where it sits.
        set.connect(progressView.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
        set.connect(progressView.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
        set.connect(progressView.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
        set.connect(progressView.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
        set.connect(progressDotView.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
        set.connect(progressDotView.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
        set.connect(progressDotView.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
        set.applyTo(this)
        // Places the dot at progress 0 using the estimated width and a left of 0.
        updateDotPosition(0f)
    }

    private fun initProgressViewLayoutListener() {
        progressView.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val width = progressView.width.toFloat()
                val left = progressView.left.toFloat()
                // Waits for a real width, then removes itself so later layout passes do not reset
                // the dot.
                if (width > 0) {
                    progressView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    progressViewWidth = width
                    progressViewLeft = left

                    // If the dot is not measured yet, dotWidth is 0 for now and the nested
                    // listener fills it in later.
                    dotWidth = if (progressDotView.width > 0) {
                        progressDotView.width.toFloat()
                    } else {
                        // Dot not measured yet: pick up its width once it is laid out
                        progressDotView.viewTreeObserver.addOnGlobalLayoutListener(object :
                            ViewTreeObserver.OnGlobalLayoutListener {
                            override fun onGlobalLayout() {
                                progressDotView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                                dotWidth = progressDotView.width.toFloat()
                            }
                        })
                        0f
                    }

                    // Re-seats the dot at 0 with the measured geometry, not at the current
                    // progress.
                    updateDotPosition(0f)
                }
            }
        })
    }

    /**
     * Once width is nonzero, every gesture is taken from the children and handled in onTouchEvent.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return progressViewWidth != 0f
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (progressViewWidth == 0f) {
            return false
        }
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                val touchX = event.x - paddingStart
                // A down outside the strip returns false, so the rest of that gesture is not
                // delivered here.
                if (touchX < progressViewLeft || touchX > progressViewLeft + progressViewWidth) {
                    return false
                }
                // 检查是否点击在 progressDotView 上
                val dotX = progressViewLeft + getProgress() * progressViewWidth
                // Hit test centred on the dot. With left 0, width 200, progress 0.5 and dotWidth
                // 16, dotX is 100 and touches from 92 to 108 count.
                isDraggingDot = touchX >= dotX - dotWidth / 2 && touchX <= dotX + dotWidth / 2
                parent?.requestDisallowInterceptTouchEvent(true)
                onProgressMoveStartListener?.invoke()

                // A tap away from the dot jumps straight to the touch. A tap on the dot leaves
                // progress unchanged until it moves.
                if (!isDraggingDot) {
                    updateProgressFromTouch(touchX)
                }
                return true
            }

            MotionEvent.ACTION_MOVE -> {
                val touchX = event.x - paddingStart
                // Every move updates progress, whether or not the dot was grabbed.
                updateProgressFromTouch(touchX)
                return true
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                val touchX = event.x - paddingStart
                // Applies the final position, lets the parent intercept again, reports the final
                // progress, then clears the drag flag.
                updateProgressFromTouch(touchX)
                parent?.requestDisallowInterceptTouchEvent(false)
                onProgressMoveStopListener?.invoke(getProgress())
                performClick()
                isDraggingDot = false
                return true
            }
        }
        // Other actions, such as a second pointer going down, go to the default handling.
        return super.onTouchEvent(event)
    }

    override fun performClick(): Boolean {
        super.performClick()
        return true
    }

    /**
     * Example with left 0, width 200 and padding 24/4: start 24, end 196, width 172. Touch 110
     * gives (110-24)/172 = 0.5, and touch 10 clamps to 24, giving 0.
     */
    private fun updateProgressFromTouch(touchX: Float) {
        // 计算进度，考虑 RhythmStripView 的内边距
        val effectiveStart = progressViewLeft + progressView.paddingLeft
        val effectiveEnd = progressViewLeft + progressViewWidth - progressView.paddingRight
        val effectiveWidth = effectiveEnd - effectiveStart

        val clampedX = if (touchX <= effectiveStart) {
            effectiveStart
        } else if (touchX >= effectiveEnd) {
            effectiveEnd
        } else {
            touchX
        }
        val progress = (clampedX - effectiveStart) / effectiveWidth

        progressView.progress = progress
        updateDotPosition(progress)
        onProgressChangeListener?.invoke(progress)
    }

    /**
     * Converts progress to the dot's left edge by centring it on the point. With the example above
     * and dotWidth 32, progress 0.5 gives 0.5*172+24-16 = 94, clamped to 8..180.
     */
    private fun updateDotPosition(progress: Float) {
        val effectiveStart = progressViewLeft + progressView.paddingLeft
        val effectiveWidth =
            progressViewWidth - progressView.paddingLeft - progressView.paddingRight

        // 计算滑块左边距位置（考虑滑块宽度）
        val dotStartX = progress * effectiveWidth + effectiveStart - dotWidth / 2

        // 确保滑块不会超出 RhythmStripView 的绘制范围
        val minX =
            (effectiveStart - dotWidth / 2).toInt() // 最小边界
        val maxX =
            (effectiveStart + effectiveWidth - dotWidth / 2).toInt() // 最大边界

        val clampedStartX = dotStartX.toInt().coerceIn(minX, maxX)
        setDotPosition(clampedStartX)
    }

    private fun setDotPosition(dotMarginStart: Int) {
        // Moving by translation needs no new layout pass.
        progressDotView.translationX = (dotMarginStart).toFloat()
    }

    /**
     * Out-of-range input is clamped, e.g. 1.3 becomes 1. Only the change listener fires, not start
     * or stop.
     */
    fun setProgress(progress: Float) {
        val clampedProgress = progress.coerceIn(0f, 1f)
        progressView.progress = clampedProgress
        updateDotPosition(clampedProgress)
        onProgressChangeListener?.invoke(clampedProgress)
    }

    fun getProgress(): Float {
        return progressView.progress
    }

    /**
     * Called on up or cancel with the final progress.
     */
    fun setOnProgressMoveStop(listener: (Float) -> Unit) {
        onProgressMoveStopListener = listener
    }

    fun setOnProgressMoveStartListener(listener: () -> Unit) {
        onProgressMoveStartListener = listener
    }

    fun setOnProgressChangeListener(listener: (Float) -> Unit) {
        onProgressChangeListener = listener
    }

    companion object {
        const val TAG = "MusicProgressBar"
    }
}
