/*
 * Enlarges a dialog's view tree by a fixed 1.47 on tablets, taken to be screens whose smallest
 * width is at least 600dp, and leaves phones unchanged. scaleViewTree walks the tree depth first,
 * and scaleView passes each fixed size, margin, padding, minimum size and text size through
 * scalePx. The scaledViews weak map marks each view once, so later calls on the same views do not
 * multiply again; nothing here undoes or resets the scaling.
 */
package com.syralix.larkc1.c6201.util

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.util.WeakHashMap
import kotlin.math.roundToInt

/**
 * 专业弹窗平板适配工具
 * 只在平板设备（smallestScreenWidthDp >= 600）上缩放，不影响手机
 */
object ProfessionalDialogPadScaler {
    
    /**
     * 平板设备的最小宽度dp阈值
     */
    private const val PAD_SMALLEST_WIDTH_DP = 600
    
    /**
     * 平板缩放比例（1.47倍）
     */
    private const val PAD_SCALE = 1.47f
    
    /**
     * 检查是否是平板设备
     */
    fun isPad(context: Context): Boolean {
        // smallestScreenWidthDp is the smaller side of the screen, so rotating the device does not
        // change the result: 600 counts as a pad, 599 does not.
        return context.resources.configuration.smallestScreenWidthDp >= PAD_SMALLEST_WIDTH_DP
    }
    
    /**
     * 根据屏幕类型自动放大dp值（平板1.47倍，其他不变）
     */
    fun scaleDp(context: Context, valueDp: Float): Int {
        val scale = if (isPad(context)) PAD_SCALE else 1f
        // Example: 10dp on a pad with density 2 gives 10 × 1.47 × 2 = 29.4, rounded to 29px; on a
        // phone it gives 20px.
        val scaled = valueDp * scale * context.resources.displayMetrics.density
        return scaled.roundToInt()
    }
    
    /**
     * 根据屏幕类型自动放大像素值（平板1.47倍，其他不变）
     */
    fun scalePx(context: Context, valuePx: Int): Int {
        if (valuePx == 0) return 0
        if (!isPad(context)) return valuePx
        val scaled = valuePx * PAD_SCALE
        return scaled.roundToInt()
    }
    
    /**
     * 自适应缩放视图层次结构（平板1.47倍，其他不变）
     * 仅对指定的根视图及其子视图生效
     */
    fun scaleViewTree(root: View) {
        val context = root.context
        if (!isPad(context)) return // 非平板不缩放
        
        scaleView(root)
        if (root is ViewGroup) {
            for (i in 0 until root.childCount) {
                scaleViewTree(root.getChildAt(i))
            }
        }
    }
    
    /**
     * 存储已缩放的视图，避免重复缩放
     */
    private val scaledViews = WeakHashMap<View, Boolean>()
    
    /**
     * 处理单个视图的缩放（平板1.47倍）
     */
    private fun scaleView(view: View) {
        // Without this check a second scaleViewTree call would compound the factor: a 100px width
        // would become 147px and then 216px.
        if (scaledViews.containsKey(view)) return // 已缩放过，跳过
        scaledViews[view] = true
        
        // 1. 处理布局参数（仅处理固定尺寸）
        val layoutParams = view.layoutParams
        if (layoutParams != null) {
            // 宽度：如果是固定值则放大
            if (layoutParams.width > 0) {
                layoutParams.width = scalePx(view.context, layoutParams.width)
            }
            // 高度：如果是固定值则放大
            if (layoutParams.height > 0) {
                layoutParams.height = scalePx(view.context, layoutParams.height)
            }
            
            // 处理边距
            if (layoutParams is ViewGroup.MarginLayoutParams) {
                // Only the four absolute margins are rewritten; start and end margins are not read
                // here.
                layoutParams.leftMargin = scalePx(view.context, layoutParams.leftMargin)
                layoutParams.topMargin = scalePx(view.context, layoutParams.topMargin)
                layoutParams.rightMargin = scalePx(view.context, layoutParams.rightMargin)
                layoutParams.bottomMargin = scalePx(view.context, layoutParams.bottomMargin)
            }
            
            // 应用新的布局参数
            view.layoutParams = layoutParams
        }
        
        // 2. 处理padding
        view.setPadding(
            scalePx(view.context, view.paddingLeft),
            scalePx(view.context, view.paddingTop),
            scalePx(view.context, view.paddingRight),
            scalePx(view.context, view.paddingBottom)
        )
        
        // 3. 处理最小尺寸
        if (view.minimumWidth > 0) {
            view.minimumWidth = scalePx(view.context, view.minimumWidth)
        }
        if (view.minimumHeight > 0) {
            view.minimumHeight = scalePx(view.context, view.minimumHeight)
        }
        
        // 4. 特殊处理TextView - 放大字体（平板1.47倍）
        if (view is TextView) {
            val originalSize = view.textSize
            // The text size is rounded to whole pixels before scaling: 14.7px becomes 15, then 15
            // × 1.47 = 22.05, which is set as 22px.
            val newSize = scalePx(view.context, originalSize.roundToInt())
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, newSize.toFloat())
        }
    }
}
