package com.syralix.application.common.widget.recyclerview.swipe

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import com.syralix.application.common.R
import kotlin.math.abs

/**
 * A row that slides sideways to show its menus: the content fills the row, the left menu lies before it
 * and the right menu after it; dragging past half a menu's width opens it on release.
 * Its children are named by contentViewId, leftViewId and rightViewId (the ids of view_recycler_swipe_item
 * by default).
 */
class SwipeMenuLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    private val contentViewId: Int
    private val leftViewId: Int
    private val rightViewId: Int
    private var animator: ValueAnimator? = null
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downX = 0f
    private var downY = 0f
    private var lastX = 0f
    private var dragging = false

    /** False keeps the menus closed whatever the user does. */
    var isSwipeEnable = true

    /** Called when a menu has been opened by the user, so the list can close the one open before. */
    internal var onMenuOpened: ((SwipeMenuLayout) -> Unit)? = null

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.SwipeMenuLayout)
        contentViewId = a.getResourceId(R.styleable.SwipeMenuLayout_contentViewId, R.id.swipe_content)
        leftViewId = a.getResourceId(R.styleable.SwipeMenuLayout_leftViewId, R.id.swipe_left)
        rightViewId = a.getResourceId(R.styleable.SwipeMenuLayout_rightViewId, R.id.swipe_right)
        a.recycle()
    }

    private val contentView: View? get() = findViewById(contentViewId)
    private val leftMenu: View? get() = findViewById(leftViewId)
    private val rightMenu: View? get() = findViewById(rightViewId)

    private val leftWidth: Int get() = leftMenu?.measuredWidth ?: 0
    private val rightWidth: Int get() = rightMenu?.measuredWidth ?: 0

    val isMenuOpen: Boolean get() = scrollX != 0

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val width = right - left
        val height = bottom - top
        contentView?.layout(0, 0, width, height)
        leftMenu?.let { it.layout(-it.measuredWidth, 0, 0, height) }
        rightMenu?.let { it.layout(width, 0, width + it.measuredWidth, height) }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (!isSwipeEnable) return super.onInterceptTouchEvent(ev)
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                downY = ev.y
                lastX = ev.x
                dragging = false
                animator?.cancel()
            }

            MotionEvent.ACTION_MOVE -> {
                val dx = ev.x - downX
                if (abs(dx) > touchSlop && abs(dx) > abs(ev.y - downY)) {
                    dragging = true
                    parent?.requestDisallowInterceptTouchEvent(true)
                    return true
                }
            }
        }
        return false
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isSwipeEnable) return super.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastX = event.x
                return true
            }

            MotionEvent.ACTION_MOVE -> {
                val dx = (lastX - event.x).toInt()
                lastX = event.x
                scrollTo((scrollX + dx).coerceIn(-leftWidth, rightWidth), 0)
                return true
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                dragging = false
                when {
                    scrollX > rightWidth / 2 && rightWidth > 0 -> smoothOpenRightMenu()
                    scrollX < -leftWidth / 2 && leftWidth > 0 -> smoothOpenLeftMenu()
                    else -> smoothCloseMenu()
                }
                return true
            }
        }
        return super.onTouchEvent(event)
    }

    fun smoothOpenRightMenu() {
        smoothScrollTo(rightWidth)
        onMenuOpened?.invoke(this)
    }

    fun smoothOpenLeftMenu() {
        smoothScrollTo(-leftWidth)
        onMenuOpened?.invoke(this)
    }

    fun smoothCloseMenu() {
        smoothScrollTo(0)
    }

    /** Closes without the animation (rows being rebound). */
    fun closeMenu() {
        animator?.cancel()
        scrollTo(0, 0)
    }

    private fun smoothScrollTo(x: Int) {
        animator?.cancel()
        animator = ValueAnimator.ofInt(scrollX, x).apply {
            duration = 250
            addUpdateListener { scrollTo(it.animatedValue as Int, 0) }
            start()
        }
    }
}
