/*
 * A RecyclerView that draws fading edge drawables over its content at the start and end of its
 * scroll axis, and shows each one only while more content lies past that edge. Scrolls, size
 * changes and most setters call updateShadowVisibility, which picks a target alpha of 0 or 1 for
 * each edge from the LinearLayoutManager's visible positions and canScroll checks. animateShadow
 * then runs a ValueAnimator from the current alpha to that target and invalidates on every frame.
 * dispatchDraw paints each drawable over the children at its animated alpha. XML attributes
 * override the defaults set in init.
 */
package com.syralix.sound.ui_component.scroll

import android.animation.ValueAnimator
import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syralix.sound.ui_component.R
import com.syralix.sound.ui_component.util.dp

/**
description 带滚动阴影效果的 RecyclerView
 */
class HlShadowRecyclerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    companion object {
        private const val ORIENTATION_HORIZONTAL = 0 // 横向滚动
        private const val ORIENTATION_VERTICAL = 1   // 纵向滚动
    }

    private var startShadowDrawable: Drawable? = null
    private var endShadowDrawable: Drawable? = null
    private var shadowSize: Float = 0f
    private var shadowAnimDuration: Int = 0
    private var startShadowEnabled: Boolean = false
    private var endShadowEnabled: Boolean = false
    private var scrollOrientation: Int = ORIENTATION_HORIZONTAL
    /**
     * Alpha that is actually drawn, in the range 0 to 1, written by the running animator.
     */
    private var startShadowAlpha: Float = 0f
    private var endShadowAlpha: Float = 0f
    /**
     * Last requested target, kept so that a repeated request for the same value does not restart
     * the animation.
     */
    private var startShadowTargetAlpha: Float = 0f
    private var endShadowTargetAlpha: Float = 0f
    private var startShadowAnimator: ValueAnimator? = null
    private var endShadowAnimator: ValueAnimator? = null

    init {
        // 初始化默认值
        shadowSize = context.dp(32f)
        shadowAnimDuration = 200
        startShadowEnabled = true
        endShadowEnabled = true

        attrs?.let {
            val typedArray: TypedArray =
                context.obtainStyledAttributes(it, R.styleable.HlShadowRecyclerView, 0, 0)
            parseAttributes(typedArray)
            typedArray.recycle()
        }
        // Also covers inflation without attrs, where parseAttributes never runs.
        setDefaultDrawablesIfNeeded()
        setupRecyclerView()
    }

    private fun parseAttributes(typedArray: TypedArray) {
        startShadowDrawable = typedArray.getDrawable(R.styleable.HlShadowRecyclerView_shadow_recycler_left_drawable)
        endShadowDrawable = typedArray.getDrawable(R.styleable.HlShadowRecyclerView_shadow_recycler_right_drawable)
        shadowSize = typedArray.getDimension(R.styleable.HlShadowRecyclerView_shadow_recycler_shadow_width, shadowSize)
        shadowAnimDuration =
            typedArray.getInteger(R.styleable.HlShadowRecyclerView_shadow_recycler_shadow_anim_duration, shadowAnimDuration)
        startShadowEnabled =
            typedArray.getBoolean(R.styleable.HlShadowRecyclerView_shadow_recycler_left_enable, startShadowEnabled)
        endShadowEnabled =
            typedArray.getBoolean(R.styleable.HlShadowRecyclerView_shadow_recycler_right_enable, endShadowEnabled)
        scrollOrientation =
            typedArray.getInt(R.styleable.HlShadowRecyclerView_shadow_recycler_orientation, scrollOrientation)
        setDefaultDrawablesIfNeeded()
    }

    private fun setDefaultDrawablesIfNeeded() {
        // Only horizontal orientation gets default drawables; in vertical mode an edge with no
        // supplied drawable draws nothing.
        if (scrollOrientation == ORIENTATION_HORIZONTAL) {
            if (startShadowDrawable == null) {
                startShadowDrawable = ContextCompat.getDrawable(context, R.drawable.shape_recycler_shadow_left)
            }
            if (endShadowDrawable == null) {
                endShadowDrawable = ContextCompat.getDrawable(context, R.drawable.shape_recycler_shadow_right)
            }
        }
    }

    private fun setupRecyclerView() {
        overScrollMode = OVER_SCROLL_NEVER
        setLayerType(LAYER_TYPE_HARDWARE, null)
        addOnScrollListener(object : OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                updateShadowVisibility()
            }
        })
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Posted, so the visibility check runs after the current layout pass instead of inside
        // onSizeChanged.
        post { updateShadowVisibility() }
    }

    private fun updateShadowVisibility() {
        // Without a LinearLayoutManager the method returns, and both alphas keep their current
        // values.
        val layoutManager = layoutManager as? LinearLayoutManager ?: return
        val itemCount = adapter?.itemCount ?: 0
        if (itemCount == 0) {
            animateShadow(true, 0f)
            animateShadow(false, 0f)
            return
        }
        // When no item is visible this returns -1, which fails the > 0 test below, so only
        // canScroll can show the start shadow.
        val firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()
        val lastVisiblePosition = layoutManager.findLastVisibleItemPosition()
        val lastPosition = itemCount - 1

        // 第一项之前是否还可滚动
        val canScrollToStart = if (scrollOrientation == ORIENTATION_HORIZONTAL) {
            canScrollHorizontally(-1) // 水平方向
        } else {
            canScrollVertically(-1) // 垂直方向
        }
        // 最后一项之后是否还可滚动
        val canScrollToEnd = if (scrollOrientation == ORIENTATION_HORIZONTAL) {
            canScrollHorizontally(1) // 水平方向
        } else {
            canScrollVertically(1) // 垂直方向
        }

        // 开始阴影：不是第一项或可以向前滚动时显示
        val showStartShadow = startShadowEnabled &&
                (firstVisiblePosition > 0 || canScrollToStart)

        // 结束阴影：不是最后一项或可以向后滚动时显示
        val showEndShadow = endShadowEnabled &&
                (lastVisiblePosition < lastPosition || canScrollToEnd)

        // 执行动画
        animateShadow(true, if (showStartShadow) 1f else 0f)
        animateShadow(false, if (showEndShadow) 1f else 0f)
    }

    /**
     * Example: the start alpha is 0.4 in the middle of a fade-in and the target changes to 0. The
     * old animator is cancelled and a new one runs from 0.4 to 0, so the edge fades out without
     * jumping.
     */
    private fun animateShadow(isStart: Boolean, targetAlpha: Float) {
        val currentAlpha = if (isStart) startShadowAlpha else endShadowAlpha
        val currentTarget = if (isStart) startShadowTargetAlpha else endShadowTargetAlpha

        // 如果目标值没变，直接返回
        if (targetAlpha == currentTarget) return

        // 设置新的目标值
        if (isStart) {
            startShadowTargetAlpha = targetAlpha
        } else {
            endShadowTargetAlpha = targetAlpha
        }

        // 取消当前正在执行的动画
        val currentAnimator = if (isStart) startShadowAnimator else endShadowAnimator
        // Cancel stops the old animator where it is, and the new animator starts from that current
        // alpha.
        currentAnimator?.cancel()

        // 创建新动画
        val animator = ValueAnimator.ofFloat(currentAlpha, targetAlpha).apply {
            duration = shadowAnimDuration.toLong()
            addUpdateListener { animation ->
                val value = animation.animatedValue as Float
                if (isStart) {
                    startShadowAlpha = value
                } else {
                    endShadowAlpha = value
                }
                // The invalidate triggers dispatchDraw, which paints the new alpha.
                invalidate()
            }
        }
        if (isStart) {
            startShadowAnimator = animator
        } else {
            endShadowAnimator = animator
        }

        animator.start()
    }

    override fun dispatchDraw(canvas: Canvas) {
        // The shadows are drawn after super, so they cover the children.
        super.dispatchDraw(canvas)
        drawStartShadow(canvas)
        drawEndShadow(canvas)
    }

    private fun drawStartShadow(canvas: Canvas) {
        if (startShadowAlpha <= 0f) return
        val drawable = startShadowDrawable ?: return
        // 绘制阴影
        val shadowWidth = shadowSize.toInt()
        // Maps alpha 0 to 1 onto 0 to 255, for example 0.5 becomes 127.
        drawable.alpha = (startShadowAlpha * 255).toInt()
        when (scrollOrientation) {
            ORIENTATION_HORIZONTAL -> {
                // Strip along the leading edge, shadowSize wide and as tall as the view.
                drawable.setBounds(0, 0, shadowWidth, height)
            }

            ORIENTATION_VERTICAL -> {
                drawable.setBounds(0, 0, width, shadowWidth)
            }
        }
        drawable.draw(canvas)
    }

    private fun drawEndShadow(canvas: Canvas) {
        if (endShadowAlpha <= 0f) return
        val drawable = endShadowDrawable ?: return
        // 绘制阴影
        val shadowWidth = shadowSize.toInt()
        drawable.alpha = (endShadowAlpha * 255).toInt()
        when (scrollOrientation) {
            ORIENTATION_HORIZONTAL -> {
                // Example: width 1080 and shadowSize 96 give a strip from x 984 to 1080.
                drawable.setBounds(width - shadowWidth, 0, width, height)
            }

            ORIENTATION_VERTICAL -> {
                // Strip along the bottom edge, shadowSize tall and as wide as the view.
                drawable.setBounds(0, height - shadowWidth, width, height)
            }
        }
        drawable.draw(canvas)
    }

    // 背景
    fun setStartShadowDrawable(drawable: Drawable?) {
        startShadowDrawable = drawable
        updateShadowVisibility()
    }

    fun setEndShadowDrawable(drawable: Drawable?) {
        endShadowDrawable = drawable
        updateShadowVisibility()
    }

    // 阴影尺寸
    fun setShadowSize(size: Float) {
        // The size is read at draw time, so it takes effect on the next redraw.
        shadowSize = size
        updateShadowVisibility()
    }

    // 动画
    fun setShadowAnimDuration(duration: Int) {
        // Only animations started after this call use the new duration.
        shadowAnimDuration = duration
    }

    // 是否可用
    fun setStartShadowEnabled(enabled: Boolean) {
        if (startShadowEnabled != enabled) {
            startShadowEnabled = enabled
            updateShadowVisibility()
        }
    }

    fun setEndShadowEnabled(enabled: Boolean) {
        if (endShadowEnabled != enabled) {
            endShadowEnabled = enabled
            updateShadowVisibility()
        }
    }

    // 滚动方向
    fun setScrollOrientation(orientation: Int) {
        // 0 selects horizontal and 1 selects vertical, matching the companion constants.
        if (scrollOrientation != orientation) {
            scrollOrientation = orientation
            setDefaultDrawablesIfNeeded()
            updateShadowVisibility()
        }
    }

    // Getter 方法
    fun getStartShadowDrawable() = startShadowDrawable
    fun getEndShadowDrawable() = endShadowDrawable
    fun getShadowSize() = shadowSize
    fun getShadowAnimDuration() = shadowAnimDuration
    fun isStartShadowEnabled() = startShadowEnabled
    fun isEndShadowEnabled() = endShadowEnabled
    fun getScrollOrientation() = scrollOrientation

    /**
     * The running animators are cancelled and released; both alphas and targets keep their last
     * values.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        startShadowAnimator?.cancel()
        endShadowAnimator?.cancel()
        startShadowAnimator = null
        endShadowAnimator = null
    }
}
