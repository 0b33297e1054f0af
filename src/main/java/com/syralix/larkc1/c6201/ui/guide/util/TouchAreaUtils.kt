package com.syralix.larkc1.c6201.ui.guide.util

import android.graphics.Rect
import android.view.TouchDelegate
import android.view.View
import android.view.ViewGroup

/**
 * 扩大点击区域工具类
 */
object TouchAreaUtils {

    /**
     * 为给定的 View 增大点击区域
     *
     * @param view 需要增大点击区域的 View
     * @param expandSize 扩展的尺寸（单位：像素，向四个方向扩展）
     */
    fun expandTouchArea(view: View, expandSize: Int) {
        // Same margin on all four sides; e.g. 10 turns a 40x40 view into a 60x60 touch area.
        expandTouchArea(view, expandSize, expandSize, expandSize, expandSize)
    }

    /**
     * 为给定的 View 增大点击区域
     *
     * @param view 需要增大点击区域的 View
     * @param expandLeft 向左扩展的尺寸（单位：像素）
     * @param expandTop 向上扩展的尺寸（单位：像素）
     * @param expandRight 向右扩展的尺寸（单位：像素）
     * @param expandBottom 向下扩展的尺寸（单位：像素）
     */
    fun expandTouchArea(
        view: View,
        expandLeft: Int,
        expandTop: Int,
        expandRight: Int,
        expandBottom: Int
    ) {
        // Posted so the hit rect is read after layout; before layout getHitRect would give an
        // empty rect at the origin.
        view.post {
            // A view with no ViewGroup parent has nowhere to hold a TouchDelegate, so nothing
            // happens.
            val parent = view.parent as? ViewGroup ?: return@post
            val rect = Rect()
            // The hit rect is in the parent's coordinates, which is what TouchDelegate expects.
            view.getHitRect(rect)

            // 增大点击区域
            rect.left -= expandLeft
            rect.top -= expandTop
            rect.right += expandRight
            rect.bottom += expandBottom

            // 设置 TouchDelegate
            parent.touchDelegate = TouchDelegate(rect, view)
        }
    }

    /**
     * 为多个 View 统一增大点击区域（基于父容器的坐标系）
     *
     * @param parent 父容器
     * @param views 需要增大点击区域的 View 数组
     * @param expandSize 扩展的尺寸（单位：像素，向四个方向扩展），默认20dp
     */
    fun expandTouchArea(
        parent: ViewGroup,
        views: Array<View>,
        expandSize: Int = 20.dpToPx(parent.context)
    ) {
        // Posted on the parent so every child has been laid out before its hit rect is read.
        parent.post {
            val touchAreas = hashMapOf<View, Rect>()

            // 收集所有 View 的点击区域
            views.forEach { view ->
                val rect = Rect()
                view.getHitRect(rect)

                // 增大点击区域
                rect.left -= expandSize
                rect.top -= expandSize
                rect.right += expandSize
                rect.bottom += expandSize

                // Keyed by view, so a view listed twice keeps only its last rect.
                touchAreas[view] = rect
            }

            // 创建一个自定义的 TouchDelegate，支持多个区域
            // 注意：由于 TouchDelegate 只能设置一个，我们需要使用 MultiTouchDelegate
            val multiTouchDelegate = MultiTouchDelegate(touchAreas)
            // This replaces any TouchDelegate already set on the parent, including one set by the
            // single-view overload.
            parent.touchDelegate = multiTouchDelegate
        }
    }
}
