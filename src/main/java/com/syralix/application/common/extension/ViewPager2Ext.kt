/*
 * Keeps a ViewPager2's height equal to the measured height of its current page's Fragment view.
 * Each overload narrows the input, from list to the Fragment at currentItem to its view, which is
 * then measured at the pager's width with unbounded height and copied into the pager's
 * layoutParams. setAutoWrapFragmentHeight runs that on every global layout and page selection, and
 * its handle removes both callbacks once.
 */
package com.syralix.application.common.extension

import android.view.View
import android.view.ViewTreeObserver
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2

/**
 * ViewPager2 宿主里 Fragment 内容变更或页切换后，按当前选中项更新 [ViewPager2] 高度。
 */
object ViewPager2Ext {

    /**
     * A null list, a currentItem past its end, or a Fragment with no view all end as a no-op in
     * the view overload.
     */
    fun ViewPager2.updatePagerHeightForChild(fragmentList: List<Fragment>?) {
        updatePagerHeightForChild(fragmentList?.getOrNull(currentItem))
    }

    fun ViewPager2.updatePagerHeightForChild(fragment: Fragment?) {
        updatePagerHeightForChild(fragment?.view)
    }

    /**
     * Work is posted to the child view's queue; retryCount counts re-posts made while the pager
     * still reports no width.
     */
    fun ViewPager2.updatePagerHeightForChild(view: View?, retryCount: Int = 0) {
        if (view == null) return

        view.post {
            var width = when {
                measuredWidth > 0 -> measuredWidth
                else -> this.width
            }
            // 宽度尚未就绪时最多重试 3 次，之后退回到父布局宽度
            if (width <= 0 && retryCount < 3) {
                post { updatePagerHeightForChild(view, retryCount + 1) }
                return@post
            }
            if (width <= 0) {
                val pw = parent as? View
                width = pw?.width ?: 0
            }
            if (width <= 0) return@post

            val wSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
            // Exact width with unbounded height makes the child report its full content height at
            // the pager's width.
            val hSpec = View.MeasureSpec.makeMeasureSpec(
                0,
                View.MeasureSpec.UNSPECIFIED
            )
            view.measure(wSpec, hSpec)
            // Assigning layoutParams requests a layout, which fires the global layout listener
            // again; the equality check stops that cycle once heights match.
            if (layoutParams.height != view.measuredHeight) {
                layoutParams = layoutParams.apply {
                    height = view.measuredHeight
                }
            }
        }
    }

    /**
     * 注册布局与页面变化回调，自动同步各 Fragment 高度。调用方需在不用时 [AutoWrapFragmentHeightHandle.release]。
     */
    fun ViewPager2.setAutoWrapFragmentHeight(
        fragmentList: List<Fragment>,
    ): AutoWrapFragmentHeightHandle {
        val onGlobalLayout = ViewTreeObserver.OnGlobalLayoutListener {
            updatePagerHeightForChild(fragmentList)
        }
        viewTreeObserver.addOnGlobalLayoutListener(onGlobalLayout)
        val pageChanged = object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                this@setAutoWrapFragmentHeight.updatePagerHeightForChild(fragmentList)
            }
        }
        registerOnPageChangeCallback(pageChanged)
        return AutoWrapFragmentHeightHandle(this, onGlobalLayout, pageChanged)
    }

    /** 与 [setAutoWrapFragmentHeight] 配套，不用时调用 [release] 注销回调。 */
    class AutoWrapFragmentHeightHandle(
        private val viewPager: ViewPager2,
        private val globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener,
        private val pageChangeCallback: ViewPager2.OnPageChangeCallback,
    ) {
        /**
         * Makes release idempotent: a second call returns without touching the observer.
         */
        private var released = false

        fun release() {
            if (released) return
            released = true
            val vto = viewPager.viewTreeObserver
            // Removing a listener from a ViewTreeObserver that is no longer alive throws, so that
            // removal is skipped.
            if (vto.isAlive) {
                vto.removeOnGlobalLayoutListener(globalLayoutListener)
            }
            viewPager.unregisterOnPageChangeCallback(pageChangeCallback)
        }
    }
}
