/*
 * A RecyclerView that runs two touch trackers on every event before normal dispatch. The first
 * keeps the parent from intercepting until the drag passes the touch slop, then lets it intercept
 * only when the drag is mostly vertical. The second watches for a rightward drag that starts at
 * the list's start edge and calls the refresh listener when the finger lifts. Both trackers reset
 * on down, and again on up or cancel. Detaching clears the parent's flag and the refresh state.
 */
package com.syralix.larkc1.c6201.widget.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

/**
 * 手势仲裁 RecyclerView：
 * 1) 根据滑动方向决定是否让父容器拦截（垂直滑动时允许父容器拦截）。
 * 2) 在列表起始边缘时，对右滑大距离手势触发刷新回调。
 */
class GestureArbiterRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : RecyclerView(context, attrs, defStyleAttr) {

    interface OnHorizontalRefreshListener {
        fun onRefresh()
    }

    private enum class DragAxis {
        UNDECIDED,
        HORIZONTAL,
        VERTICAL,
    }

    /**
     * Resolved on first touch, then cached.
     */
    private val touchSlop by lazy {
        ViewConfiguration.get(context).scaledTouchSlop.toFloat()
    }

    /**
     * 48dp converted to pixels, so at density 3 a refresh needs a 144px rightward drag.
     */
    private val horizontalRefreshThresholdPx by lazy {
        48f * resources.displayMetrics.density
    }

    /**
     * 24dp, which is 48px at density 2. More vertical drift than this cancels a pending refresh.
     */
    private val horizontalRefreshMaxVerticalOffsetPx by lazy {
        24f * resources.displayMetrics.density
    }

    /**
     * Decided once per gesture and kept until UP or CANCEL, even if the finger later changes
     * direction.
     */
    private var dragAxis: DragAxis = DragAxis.UNDECIDED
    private var startX = 0f
    private var startY = 0f
    /**
     * Remembers the last value sent to the parent, so MOVE calls
     * requestDisallowInterceptTouchEvent only when that value changes.
     */
    private var lastDisallowIntercept = false

    private var refreshDownX = 0f
    private var refreshDownY = 0f
    /**
     * Set only on DOWN, so a drag counts only if the list was already at its start edge when the
     * finger went down.
     */
    private var refreshGestureEligible = false
    private var shouldTriggerRefreshOnUp = false

    var onHorizontalRefreshListener: OnHorizontalRefreshListener? = null
    /**
     * A null provider means refresh is treated as enabled.
     */
    var horizontalRefreshEnabledProvider: (() -> Boolean)? = null

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        // Both trackers run before super, so the parent's intercept flag is already updated when
        // RecyclerView handles the event.
        arbitrateParentIntercept(event)
        detectHorizontalRefreshGesture(event)
        return super.dispatchTouchEvent(event)
    }

    override fun onDetachedFromWindow() {
        // Releases the parent so an interrupted gesture does not leave it blocked from
        // intercepting.
        parent?.requestDisallowInterceptTouchEvent(false)
        lastDisallowIntercept = false
        resetHorizontalRefreshState()
        super.onDetachedFromWindow()
    }

    private fun arbitrateParentIntercept(ev: MotionEvent) {
        val parentView = parent ?: return
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                startX = ev.x
                startY = ev.y
                dragAxis = DragAxis.UNDECIDED
                // The parent is blocked until the drag direction is known.
                parentView.requestDisallowInterceptTouchEvent(true)
                lastDisallowIntercept = true
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = abs(ev.x - startX)
                val dy = abs(ev.y - startY)
                if (dragAxis == DragAxis.UNDECIDED && (dx >= touchSlop || dy >= touchSlop)) {
                    // Ties go to horizontal. For example, with slop 8, dx 10 and dy 10 gives
                    // HORIZONTAL.
                    dragAxis = if (dx >= dy) DragAxis.HORIZONTAL else DragAxis.VERTICAL
                }
                // 垂直滑动时允许父容器拦截，其余情况（未判定或水平滑动）保留给列表。
                val disallowIntercept = dragAxis != DragAxis.VERTICAL
                if (lastDisallowIntercept != disallowIntercept) {
                    parentView.requestDisallowInterceptTouchEvent(disallowIntercept)
                    lastDisallowIntercept = disallowIntercept
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                dragAxis = DragAxis.UNDECIDED
                parentView.requestDisallowInterceptTouchEvent(false)
                lastDisallowIntercept = false
            }
        }
    }

    private fun detectHorizontalRefreshGesture(ev: MotionEvent) {
        // With no listener, no refresh state is tracked at all.
        val listener = onHorizontalRefreshListener ?: return
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                refreshDownX = ev.x
                refreshDownY = ev.y
                shouldTriggerRefreshOnUp = false
                val enabled = horizontalRefreshEnabledProvider?.invoke() ?: true
                val atStartEdge = isAtStartEdge()
                refreshGestureEligible = enabled && atStartEdge
            }
            MotionEvent.ACTION_MOVE -> {
                if (!refreshGestureEligible) return
                val deltaX = ev.x - refreshDownX
                val deltaY = abs(ev.y - refreshDownY)
                // Recomputed on every MOVE, so the last MOVE before UP decides. deltaX is signed,
                // so only rightward drags count. At density 2, dx 100 and dy 30 arm the refresh;
                // sliding back to dx 90 disarms it.
                shouldTriggerRefreshOnUp =
                    deltaX >= horizontalRefreshThresholdPx &&
                        deltaY <= horizontalRefreshMaxVerticalOffsetPx
            }
            MotionEvent.ACTION_UP -> {
                if (refreshGestureEligible && shouldTriggerRefreshOnUp) {
                    listener.onRefresh()
                }
                resetHorizontalRefreshState()
            }
            MotionEvent.ACTION_CANCEL -> {
                resetHorizontalRefreshState()
            }
        }
    }

    // 列表无法再向起始方向滚动，且第一项完整可见时视为处于起始边缘
    private fun isAtStartEdge(): Boolean {
        if (canScrollHorizontally(-1)) return false
        // Other layout managers count as at the edge once horizontal scrolling toward the start is
        // impossible.
        val manager = layoutManager as? LinearLayoutManager ?: return true
        val firstVisiblePosition = manager.findFirstVisibleItemPosition()
        val firstChild = getChildAt(0)
        // On an empty list findFirstVisibleItemPosition returns NO_POSITION, so this returns
        // false.
        return firstVisiblePosition == 0 && (firstChild?.left ?: 0) >= 0
    }

    private fun resetHorizontalRefreshState() {
        refreshGestureEligible = false
        shouldTriggerRefreshOnUp = false
    }
}
