/*
 * Routes touches in a parent view to whichever delegated child rectangle the finger landed in, so
 * several enlarged hit areas can share one TouchDelegate. The view chosen on ACTION_DOWN is kept
 * in targetView and receives the rest of the gesture until UP or CANCEL.
 */
package com.syralix.larkc1.c6201.ui.guide.util

import android.graphics.Rect
import android.view.MotionEvent
import android.view.TouchDelegate
import android.view.View
import android.view.ViewConfiguration

/**
 * 自定义 TouchDelegate：在给定的多个目标视图区域内都生效的触摸委托。
 * 思路：在 onTouchEvent 中根据触点位置判断命中哪个委托区域，然后把事件坐标转换到该视图的中心，并分发给它。
 */
internal class MultiTouchDelegate(
    // key 是要被触发的视图，value 是该视图在其父容器坐标系中的显示区域 Rect
    private val delegateMap: Map<View, Rect>
) : TouchDelegate(Rect(), null) {

    private var targetView: View? = null

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val x = event.x.toInt()
        val y = event.y.toInt()

        // 后续事件交给按下时命中的视图，直到手势结束
        if (event.actionMasked != MotionEvent.ACTION_DOWN) {
            val target = targetView ?: return false
            // Clearing here still lets the ending event go out, because the local target keeps the
            // reference.
            if (event.actionMasked == MotionEvent.ACTION_UP || event.actionMasked == MotionEvent.ACTION_CANCEL) {
                targetView = null
            }
            if (delegateMap[target]?.contains(x, y) == true) {
                event.setLocation(target.width / 2F, target.height / 2F)
            } else {
                val slop = ViewConfiguration.get(target.context).scaledTouchSlop
                // Moving the point two slops off the view's top-left corner, for example to (-16,
                // -16) with a slop of 8, puts it outside the view's tolerance, so the view drops
                // its pressed state instead of clicking.
                event.setLocation(-(slop * 2F), -(slop * 2F))
            }
            return target.dispatchTouchEvent(event)
        }
        // Clears any target left over from a gesture that ended without UP or CANCEL.
        targetView = null

        // 遍历所有委托区域，找到第一个包含触点的区域
        for ((view, rect) in delegateMap) {
            if (rect.contains(x, y)) {
                // 将事件坐标设置为目标视图中心，便于其内部判定命中
                event.setLocation(view.width / 2F, view.height / 2F)
                targetView = view
                return view.dispatchTouchEvent(event)
            }
        }
        // 未命中任何委托区域：返回 false，交给默认处理
        return false
    }
}
