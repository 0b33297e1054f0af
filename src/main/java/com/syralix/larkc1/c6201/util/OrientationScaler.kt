/*
 * Scales a view tree, and single dp or pixel values, up by 1.2 in landscape and back to the
 * portrait size otherwise. The value helpers multiply by getScale on each call and keep no state.
 * scaleViewTree walks the tree depth first and hands each view to scaleView, which resizes the
 * view by the ratio between the target scale and the scale last applied to it. Two weak maps and a
 * per-view tag hold the shared bookkeeping: the orientation each view was processed in, the scale
 * in effect, and a marker that stops a repeat pass in the same orientation.
 */
package com.syralix.larkc1.c6201.util

import android.content.Context
import android.content.res.Configuration
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.util.WeakHashMap
import kotlin.math.roundToInt

/**
 * 纵向/横向屏幕自适应缩放工具类
 * 当设备以横屏显示时，自动放大界面元素（尤其是文字）
 */
object OrientationScaler {
    /**
     * 方向敏感的缩放系数 (可根据需要调整）
     */
    private const val PORTRAIT_SCALE = 1.0f  // 竖屏不缩放
    /**
     * Used as a target rather than a direct multiplier: scaleView divides it by the scale already
     * applied, so repeated landscape passes do not compound.
     */
    private const val LANDSCAPE_SCALE = 1.2f // 横屏放大1.2倍

    private const val TAG = "OrientationScaler"

    // 存储已缩放的视图，避免重复缩放
    private val scaledViews = WeakHashMap<View, Int>() // 存储视图和它缩放时的方向

    // 存储每个视图当前已应用的缩放系数
    private val appliedScales = WeakHashMap<View, Float>()

    /**
     * 检查是否处于横屏模式
     */
    @JvmStatic
    fun isLandscape(context: Context): Boolean {
        return context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
    }

    /**
     * 检查是否处于竖屏模式
     */
    @JvmStatic
    fun isPortrait(context: Context): Boolean {
        // An undefined orientation makes both isLandscape and isPortrait return false.
        return context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
    }

    /**
     * 获取当前尺寸缩放系数
     */
    @JvmStatic
    fun getScale(context: Context): Float {
        return if (isLandscape(context)) LANDSCAPE_SCALE else PORTRAIT_SCALE
    }

    /**
     * 根据屏幕方向自动放大dp - 横屏自动放大
     */
    @JvmStatic
    fun scaleDp(context: Context, valueDp: Float): Int {
        // Example: 10dp in landscape on a density-2 screen gives 10 × 1.2 × 2 = 24px; in portrait
        // it gives 20px.
        val scaled = (valueDp * getScale(context) * context.resources.displayMetrics.density)
        return scaled.roundToInt()
    }

    /**
     * 根据屏幕方向自动放大dp - 返回浮点
     */
    @JvmStatic
    fun scaleDpF(context: Context, valueDp: Float): Float {
        return valueDp * getScale(context) * context.resources.displayMetrics.density
    }

    /**
     * 根据屏幕方向自动放大像素 - 横屏自动放大
     */
    @JvmStatic
    fun scalePx(context: Context, valuePx: Int): Int {
        if (valuePx == 0) return 0
        val scaled = valuePx * getScale(context)
        return scaled.roundToInt()
    }

    /**
     * 根据屏幕方向自动放大像素 - 返回浮点
     */
    @JvmStatic
    fun scalePxF(context: Context, valuePx: Float): Float {
        if (valuePx == 0f) return 0f
        return valuePx * getScale(context)
    }

    /**
     * 根据屏幕方向获取不同值
     */
    @JvmStatic
    fun <T> byOrientation(context: Context, portraitValue: T, landscapeValue: T): T {
        return if (isLandscape(context)) landscapeValue else portraitValue
    }

    /**
     * 自适应缩放视图层次结构
     * @param root 根视图
     * @param force 是否强制重新缩放（即使已经缩放过）
     */
    @JvmStatic
    @JvmOverloads
    fun scaleViewTree(root: View, force: Boolean = false) {
        // force only skips this root-map check; scaleView still returns early for a view whose tag
        // already holds the current orientation, so forcing a rescale in the same orientation
        // needs resetScaledView first.
        val currentOrientation = root.resources.configuration.orientation
        val scaledOrientation = scaledViews[root]

        // 检查是否需要重新缩放：如果强制重新缩放，或者根视图当前方向不同于缩放时的方向
        if (force || scaledOrientation == null || scaledOrientation != currentOrientation) {
            // 记录根视图已缩放
            scaledViews[root] = currentOrientation

            // 处理根视图
            scaleView(root)

            // 递归处理子视图
            if (root is ViewGroup) {
                // Each child is checked against its own scaledViews entry, so a subtree already
                // processed in this orientation is skipped unless force is set.
                for (i in 0 until root.childCount) {
                    val child = root.getChildAt(i)
                    scaleViewTree(child, force)
                }
            }
        }
    }

    /**
     * 处理单个视图的缩放
     * @param view 目标视图
     */
    private fun scaleView(view: View) {
        val context = view.context
        val currentOrientation = view.resources.configuration.orientation
        val tagKey = "orientation_scaled".hashCode()

        // 检查视图的tag是否已存储当前方向
        if (view.getTag(tagKey) == currentOrientation) {
            return
        }

        // 标记该视图已为当前方向缩放
        view.setTag(tagKey, currentOrientation)

        // 相对于已应用的缩放系数计算本次系数
        val targetScale = getScale(context)
        // The factor is relative to the previous pass: the first landscape pass gives 1.2 / 1.0 =
        // 1.2, and going back to portrait gives 1.0 / 1.2 ≈ 0.833, so a 120px width returns to
        // 100px. resetScaledView leaves appliedScales alone, so a new pass in the same orientation
        // gets a factor of 1.0.
        val factor = targetScale / (appliedScales[view] ?: PORTRAIT_SCALE)
        appliedScales[view] = targetScale

        // 1. 处理布局参数（仅处理固定尺寸）
        val layoutParams = view.layoutParams
        if (layoutParams != null) {
            // 宽度：如果是固定值则放大
            if (layoutParams.width > 0) {
                // Only positive sizes are scaled; MATCH_PARENT and WRAP_CONTENT are negative
                // constants and stay unchanged.
                layoutParams.width = scaleBy(layoutParams.width, factor)
            }
            // 高度：如果是固定值则放大
            if (layoutParams.height > 0) {
                layoutParams.height = scaleBy(layoutParams.height, factor)
            }

            // 处理边距
            if (layoutParams is ViewGroup.MarginLayoutParams) {
                // Start and end are read before left and right change, because without an explicit
                // value they resolve from left or right, and a later read would scale the same
                // margin twice.
                val originalStart = layoutParams.marginStart
                val originalEnd = layoutParams.marginEnd
                layoutParams.leftMargin = scaleBy(layoutParams.leftMargin, factor)
                layoutParams.topMargin = scaleBy(layoutParams.topMargin, factor)
                layoutParams.rightMargin = scaleBy(layoutParams.rightMargin, factor)
                layoutParams.bottomMargin = scaleBy(layoutParams.bottomMargin, factor)
                layoutParams.marginStart = scaleBy(originalStart, factor)
                layoutParams.marginEnd = scaleBy(originalEnd, factor)
            }

            // 应用新的布局参数
            view.layoutParams = layoutParams
        }

        // 2. 处理padding
        view.setPadding(
            scaleBy(view.paddingLeft, factor),
            scaleBy(view.paddingTop, factor),
            scaleBy(view.paddingRight, factor),
            scaleBy(view.paddingBottom, factor)
        )

        // 3. 处理最小尺寸
        if (view.minimumWidth > 0) {
            view.minimumWidth = scaleBy(view.minimumWidth, factor)
        }
        if (view.minimumHeight > 0) {
            view.minimumHeight = scaleBy(view.minimumHeight, factor)
        }

        // 4. 特殊处理TextView - 放大字体
        if (view is TextView) {
            val originalSize = view.textSize
            val newSize = originalSize * factor
            // textSize is in pixels, so the new size is set with COMPLEX_UNIT_PX to avoid a second
            // density conversion; a 20px font becomes 24px on the first landscape pass.
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, newSize)
        }
    }

    private fun scaleBy(valuePx: Int, factor: Float): Int {
        if (valuePx == 0) return 0
        return (valuePx * factor).roundToInt()
    }

    /**
     * 重置视图及其子视图的缩放标记
     * 在需要强制重新缩放时调用
     */
    @JvmStatic
    fun resetScaledView(view: View) {
        // Clears both the root map entry and the per-view tag down the tree, so the next
        // scaleViewTree call processes every view again.
        scaledViews.remove(view)
        // 清除view上的标记，允许重新缩放
        view.setTag("orientation_scaled".hashCode(), null)
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                resetScaledView(view.getChildAt(i))
            }
        }
    }

    /**
     * 清除所有缩放标记
     */
    @JvmStatic
    fun clearAll() {
        // Only the root map is emptied; view tags and appliedScales remain, so scaleView still
        // skips any view whose tag matches the current orientation.
        scaledViews.clear()
    }
}
