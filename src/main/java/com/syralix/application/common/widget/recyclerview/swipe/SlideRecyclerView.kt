/*
 * Adds swipe-to-reveal menus to a RecyclerView whose rows are ViewGroups, with the menu as the
 * second child. onInterceptTouchEvent records the touched row on ACTION_DOWN and claims the
 * gesture once horizontal speed or distance wins. onTouchEvent then scrolls that row with the
 * finger, clamped to the menu width, and on ACTION_UP starts a Scroller animation that opens or
 * closes it. computeScroll applies each animation frame and re-derives the open state when the
 * animation ends. mFlingView, mMenuViewWidth and mPosition are shared across these calls, and the
 * layout manager must be a LinearLayoutManager because every lookup casts to it.
 */
package com.syralix.application.common.widget.recyclerview.swipe

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.Scroller
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

class SlideRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle) {
    companion object {
        private const val TAG = "SlideRecyclerView"
        /**
         * Returned by pointToPosition when no visible child contains the point, and used to reset
         * mPosition after ACTION_UP.
         */
        private val INVALID_POSITION = -1
        /**
         * Marks a row with fewer than two children, meaning it has no menu, so move and up
         * handling skip scrolling.
         */
        private val INVALID_CHILD_WIDTH = -1
        /**
         * Speed in pixels per second, compared with VelocityTracker results computed in units of
         * 1000.
         */
        private const val SNAP_VELOCITY = 400
        private const val ANIMATION_DURATION = 250
    }

    /** 是否支持滑动  */
    private var isSupportSlide: Boolean = true

    /** 上一次手指的X坐标  */
    private var mLastX: Float = 0f

    /** 首次down时，手指距离屏幕左边的距离  */
    private var mFirstX: Float = 0F
    private var mFirstY: Float = 0F

    /** 是否处于滑动状态  */
    private var mIsSlide: Boolean = false

    /** 手指滑动的最小距离  */
    private val mTouchSlop: Int

    /** 当前手指触摸的位置  */
    private var mPosition: Int = 0

    /** 菜单View的宽度  */
    private var mMenuViewWidth: Int = 0

    /** 当前手指触摸的子View  */
    private var mFlingView: ViewGroup? = null
    private val mScroller: Scroller
    /**
     * Reused hit rectangle for pointToPosition, created on first use.
     */
    private var mTouchFrame: Rect? = null
    private var xVelocityValue: Float = 0f

    /** Velocity  */
    private var mVelocityTracker: VelocityTracker? = null
    /**
     * Set on release, by initiativeScroll and by closeMenu, and corrected in computeScroll once an
     * animation ends.
     */
    var isShowSlideView = false
    private var slideStateListener: OnSlideStateListener? = null

    init {
        val configuration = ViewConfiguration.get(context)
        mTouchSlop = configuration.scaledTouchSlop
        mScroller = Scroller(context)
    }

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        if (isSupportSlide) {
            val x = e.x.toInt()
            val y = e.y.toInt()
            obtainVelocity(e)
            when (e.action) {
                MotionEvent.ACTION_DOWN -> {
                    // A new touch stops a running open or close animation, so the row is grabbed
                    // where it currently is.
                    if (!mScroller.isFinished) {
                        // 中断正在进行的滚动动画
                        mScroller.abortAnimation()
                    }
                    mFirstX = x.toFloat()
                    mLastX = mFirstX
                    mFirstY = y.toFloat()
                    // Adapter position under the finger, turned back into a child index by
                    // subtracting the first visible position.
                    mPosition = pointToPosition(x, y)
                    if (mPosition != INVALID_POSITION) {
                        val oldView = mFlingView
                        val layoutManager = layoutManager as LinearLayoutManager
                        mFlingView = getChildAt(
                            mPosition - layoutManager.findFirstVisibleItemPosition()
                        ) as ViewGroup?

                        if (oldView != null && oldView !== mFlingView
                            && oldView.scrollX != 0
                        ) {
                            //如果手指点击的是另外一个View，立即恢复之前View到初始状态
                            oldView.scrollTo(0, 0)
                        }
                        // The second child counts as the menu, so its width is the maximum scroll;
                        // a 160px menu lets the row scroll between 0 and 160.
                        if (mFlingView!!.childCount >= 2) {
                            mMenuViewWidth = mFlingView!!.getChildAt(1).width
                        } else {
                            mMenuViewWidth = INVALID_CHILD_WIDTH
                        }
                    }
                    // Each gesture starts unclaimed, and only ACTION_MOVE can claim it.
                    mIsSlide = false
                }

                MotionEvent.ACTION_MOVE -> {
                    mVelocityTracker!!.computeCurrentVelocity(1000)
                    xVelocityValue = mVelocityTracker!!.xVelocity
                    // A fast fling that is more horizontal than vertical is claimed at once,
                    // before the distance check.
                    if (abs((xVelocityValue).toDouble()) > SNAP_VELOCITY && abs((xVelocityValue).toDouble()) > abs(
                            mVelocityTracker!!.yVelocity.toDouble()
                        )
                    ) {
                        mIsSlide = true
                        return true
                    }
                    // Distance is measured from the down point, so slow drags accumulate; with a
                    // touch slop of 16, a 9px horizontal and 3px vertical move claims the gesture,
                    // since 9 >= 8 and 9 > 3.
                    val dx = x - mFirstX
                    val dy = y - mFirstY
                    // 如果移动差值大于mTouchSlop的一半，进入滑动状态
                    if (abs(dx.toDouble()) >= mTouchSlop / 2 && abs(dx.toDouble()) > abs(dy.toDouble())) {
                        mIsSlide = true
                        return true
                    }
                }

                // Once a gesture is claimed, later events go to onTouchEvent, which releases the
                // tracker there.
                MotionEvent.ACTION_UP -> releaseVelocity()
            }
        }
        // Unclaimed events fall through to RecyclerView's own interception, which handles normal
        // list scrolling.
        return super.onInterceptTouchEvent(e)
    }

    /**
     * While a slide is claimed on a valid row, moves and releases are consumed here; otherwise any
     * open row snaps shut and RecyclerView handles the event.
     */
    override fun onTouchEvent(e: MotionEvent): Boolean {
        if (isSupportSlide) {
            if (mIsSlide && mPosition != INVALID_POSITION) {
                val x = e.x
                obtainVelocity(e)
                when (e.action) {
                    MotionEvent.ACTION_MOVE -> {
                        if (mMenuViewWidth != INVALID_CHILD_WIDTH && mFlingView != null) {
                            // dx is positive when the finger moves left, which raises scrollX and
                            // pulls the row content left.
                            val dx = mLastX - x
                            val `val` = mFlingView!!.scrollX + dx
                            // Clamps to 0..menu width; with width 160, scrollX 150 and a 20px left
                            // move give 170, stored as 160.
                            val newScroll =
                                max(0.0, min(`val`.toInt().toDouble(), mMenuViewWidth.toDouble()))
                                    .toInt()
                            mFlingView!!.scrollTo(newScroll, 0)
                            // mLastX starts at the down X, so the first handled move includes all
                            // movement since the down.
                            mLastX = x
                        }
                    }

                    MotionEvent.ACTION_UP -> {
                        if (mMenuViewWidth != INVALID_CHILD_WIDTH && mFlingView != null) {
                            val scrollX = mFlingView!!.scrollX

                            // 超过菜单宽度的40%或者快速左滑，设置为打开状态
                            val isOpen: Boolean
                            mVelocityTracker!!.computeCurrentVelocity(1000)
                            val xVelocity = mVelocityTracker!!.xVelocity
                            // A left fling opens and a right fling closes, whatever the distance;
                            // otherwise the 40% rule decides, so width 160 with a slow release at
                            // scrollX 70 opens, because 70 > 64.
                            isOpen = xVelocity < -SNAP_VELOCITY ||
                                    (!(xVelocity > SNAP_VELOCITY) && scrollX > mMenuViewWidth * 0.4f)
                            // Scrolling by -delta ends at 0 or at the menu width; opening from
                            // scrollX 70 with width 160 gives delta -90 and animates to 160.
                            val delta = scrollX - (if (isOpen) mMenuViewWidth else 0)
                            val previousShowSlideView = isShowSlideView
                            isShowSlideView = isOpen
                            mScroller.startScroll(scrollX, 0, -delta, 0, ANIMATION_DURATION);
                            invalidate();
                            if (previousShowSlideView != isOpen && slideStateListener != null) {
                                slideStateListener!!.onSlideStateChanged(isOpen)
                            }
                        }
                        // With mPosition invalid, further events skip the slide branch until a new
                        // down finds a row.
                        mMenuViewWidth = INVALID_CHILD_WIDTH
                        mIsSlide = false
                        mPosition = INVALID_POSITION
                        releaseVelocity()
                    }
                }
                return true
            }
            // Reached for taps and vertical scrolls, and closes the open row at once without
            // notifying the listener.
            closeMenu()
            releaseVelocity()
        }
        return super.onTouchEvent(e)
    }

    /**
     * Recycles the tracker and nulls it, so obtainVelocity starts a fresh one on the next gesture.
     */
    private fun releaseVelocity() {
        if (mVelocityTracker != null) {
            mVelocityTracker?.clear()
            mVelocityTracker?.recycle()
            mVelocityTracker = null
        }
    }

    private fun obtainVelocity(event: MotionEvent) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain()
        }
        mVelocityTracker!!.addMovement(event)
    }

    /**
     * Scans children from last to first and returns firstVisiblePosition plus the index of the
     * first visible child whose hit rect contains the point, or INVALID_POSITION.
     */
    fun pointToPosition(x: Int, y: Int): Int {
        val layoutManager: LinearLayoutManager = layoutManager as LinearLayoutManager
        val firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()
        var frame = mTouchFrame
        if (frame == null) {
            mTouchFrame = Rect()
            frame = mTouchFrame
        }
        val count = childCount
        for (i in count - 1 downTo 0) {
            val child = getChildAt(i)
            if (child.visibility == View.VISIBLE) {
                child.getHitRect(frame)
                if (frame!!.contains(x, y)) {
                    return firstVisiblePosition + i
                }
            }
        }
        return INVALID_POSITION
    }

    /**
     * While the Scroller runs, this moves the row and requests another frame; after it ends,
     * isShowSlideView follows whether scrollX reached 90% of the menu width, and the listener
     * hears of any change.
     */
    override fun computeScroll() {
        if (isSupportSlide) {
            if (mScroller != null && mScroller.computeScrollOffset()) {
                if (mFlingView != null) {
                    mFlingView!!.scrollTo(mScroller.currX, mScroller.currY)
                }
                invalidate()
            } else {
                if (mFlingView != null && mMenuViewWidth != INVALID_CHILD_WIDTH) {
                    val value = mFlingView!!.scrollX
                    // With width 160, the row counts as open only at scrollX 144 or more.
                    val isOpen: Boolean = value >= mMenuViewWidth * 0.9f
                    if (isShowSlideView != isOpen) {
                        isShowSlideView = isOpen
                        if (slideStateListener != null) {
                            slideStateListener!!.onSlideStateChanged(isOpen)
                        }
                    }
                }
            }
        }
    }

    /**
     * Opens the menu of the row at an adapter position when none is shown; if one is shown, or
     * sliding is off, it closes the current row instead.
     */
    fun initiativeScroll(position: Int) {
        if (isSupportSlide && !isShowSlideView) {
            mPosition = position
            val layoutManager = layoutManager as LinearLayoutManager
            mFlingView = getChildAt(
                mPosition - layoutManager.findFirstVisibleItemPosition()
            ) as ViewGroup?
            // 获取Menu的宽度
            if (mFlingView != null && mFlingView!!.childCount >= 2) {
                mMenuViewWidth = mFlingView!!.getChildAt(1).width
            } else {
                mMenuViewWidth = INVALID_CHILD_WIDTH
            }
            if (mMenuViewWidth != INVALID_CHILD_WIDTH) {
                // 处理显示
                isShowSlideView = true
                val scrollX = mFlingView!!.scrollX
                // Animates from the current scroll to the full menu width, with computeScroll
                // applying each step.
                mScroller.startScroll(scrollX, 0, mMenuViewWidth - scrollX, 0, ANIMATION_DURATION);
                invalidate();
            }
        } else {
            closeMenu()
        }
    }

    /**
     * Snaps the last touched row back without animation and without calling the listener.
     */
    fun closeMenu() {
        isShowSlideView = false
        if (mFlingView != null && mFlingView!!.scrollX != 0) {
            mFlingView!!.scrollTo(0, 0)
        }
    }

    /**
     * When false, touch slide handling and computeScroll updates are bypassed.
     */
    fun setSupportSlide(isSupport: Boolean) {
        isSupportSlide = isSupport
    }

    fun setOnSlideStateListener(listener: OnSlideStateListener) {
        slideStateListener = listener
    }

    interface OnSlideStateListener {
        /**
         * 左滑状态改变
         * @param isSlideOut 是否已经滑出
         */
        fun onSlideStateChanged(isSlideOut: Boolean)
    }
}
