/*
 * Draws a horizontal volume control of segmentCount segments and fills the first currentVolume of
 * them with selectedColor. The two end segments have rounded outer corners, and the first one also
 * carries a speaker icon. onMeasure resolves the width and then stores an evenly divided
 * segmentWidth, which both onDraw and the touch mapping use. Touch maps the x position to a volume
 * of 1..segmentCount and redraws at once while dragging. The listener is called only on ACTION_UP
 * and only when the final volume differs from the one at ACTION_DOWN, while ACTION_CANCEL restores
 * that starting value.
 */
package com.syralix.larkc1.c6303.ui.canto.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import com.syralix.larkc1.c6303.R
import kotlin.math.max

class VolumeSegmentBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    // 可设置属性
    private var segmentCount: Int = 6  // 默认6格，可通过方法从外部设置
    /**
     * Number of leading segments drawn in selectedColor; the setters keep it within
     * 0..segmentCount.
     */
    private var currentVolume: Int = 3  // 默认音量为3
    private var segmentWidth: Int = dp2px(24f)          // 每节长度（横向），初始值为24dp，后续可根据控件宽度重新计算
    private val segmentHeight: Int = dp2px(48f)
    /**
     * This is rounded, so at density 2 it is 0px (0.4+0.5 truncates to 0) and at density 3 it is
     * 1px.
     */
    private val segmentSpacing: Int = dp2px(0.2f)          // 节点间距：0.2dp
    private val cornerRadius: Int = dp2px(12f)          // 圆角半径：12dp
    // 节点颜色配置（默认值）
    var selectedColor = Color.WHITE     // 已选中节点颜色
    /**
     * In this ARGB string the leading byte is alpha, which gives a nearly transparent white.
     */
    var unselectedColor =  Color.parseColor("#0dffffff")     // 未选中节点颜色
    var canClickable = true
    private var onVolumeChangeListener: OnVolumeChangeListener? = null  // 音量改变监听器

    var speakerIcon: Drawable? = ContextCompat.getDrawable(context, R.mipmap.ic_volume_level)
    private val iconSize: Int = dp2px(20f)          // 图标尺寸：20dp
    private val iconMarginLeft: Int = dp2px(16f)        // 图标左边距：16dp

    // 记录触摸开始时的音量，用于判断是否真的改变了
    private var touchStartVolume: Int = 0
    // 标记是否正在触摸调节
    private var isTrackingTouch: Boolean = false
    // 最后一次计算的有效音量
    private var lastTouchVolume: Int? = null
    // 绘制相关
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
    }
    private val iconRect = Rect()
    private val path = Path()
    private val rectF = RectF()

    // 音量调节回调接口
    interface OnVolumeChangeListener {
        fun onVolumeChanged(volume: Int)
    }


    private fun calculateDesiredWidth(): Int {
        // 总宽度 = 每段宽度*段数 + 间距*(段数-1)
        return segmentWidth * segmentCount + segmentSpacing * (segmentCount - 1)
    }

    private fun calculateDesiredHeight(): Int {
        return max(segmentHeight, iconSize)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // 计算期望的宽高（基于内容）
        val desiredWidth = calculateDesiredWidth()
        val desiredHeight = calculateDesiredHeight()
        val finalWidth = resolveSize(desiredWidth, widthMeasureSpec)
        val finalHeight = resolveSize(desiredHeight, heightMeasureSpec)
        setMeasuredDimension(finalWidth, finalHeight)

// 重点：根据最终测量的宽度动态计算每段宽度
        if (segmentCount > 0) {
            // 总间距 = (段数-1) * 段间距
            val totalSpacing = (segmentCount - 1) * segmentSpacing
            // 剩余空间分配 = 总宽度 - 总间距
            val remainingWidth = finalWidth - totalSpacing
            // 每段宽度 = 剩余空间 / 段数（取整，避免超出总宽度）
            segmentWidth = (remainingWidth / segmentCount).coerceAtLeast(dp2px(1f))
        }

        Log.d("VolumeSegmentBar", "onMeasure执行：finalWidth=$finalWidth, segmentWidth=$segmentWidth")
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // 1. 计算控件上下居中的Y坐标：控件中心Y - 节点高度/2
        val top = (height / 2f - segmentHeight / 2f).toInt()          // 节点顶部Y坐标（上下居中）
        val bottom = top + segmentHeight                          // 节点底部Y坐标
        // 2. 计算节点的X坐标
        for (i in 0 until segmentCount) {
            // 横向布局：每个节点的左边界 = 前面所有节点的宽度 + 间距
            val left = i * (segmentWidth + segmentSpacing)
            val right = left + segmentWidth
            // 3. 设置颜色
            val alpha = if (i < currentVolume) selectedColor else unselectedColor
            paint.color = alpha
            // 4. 绘制节点（带圆角）
            path.reset()
            rectF.set(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat())
            // Index 0 is matched first, so with a single segment it gets only the left rounded
            // corners plus the icon. The icon is drawn after the fill so it sits on top of it.
            when (i) {
                0 -> {
                    // 第0段：仅左侧圆角（右侧平切）
                    drawFirstSegment(canvas)
                    // 绘制喇叭图标
                    drawSpeakerIconInFirstSegment(top, bottom, canvas)
                }

                segmentCount - 1 -> {
                    // 最后一段：仅右侧圆角（左侧平切）
                    drawLastSegment(canvas)
                }

                else -> {
                    // 中间段：普通矩形
                    drawMiddleSegment(canvas)
                }
            }
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Returning false here, including for ACTION_DOWN, means the view does not receive the
        // rest of the gesture.
        if (!canClickable) return false // 如果控件不可点击，直接返回false
        val touchX = event.x
        val touchY = event.y
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // 记录触摸开始时的音量
                touchStartVolume = currentVolume
                isTrackingTouch = true  // 标记开始触摸
                lastTouchVolume = null  // 重置最后记录的音量
                // 通知父控件不要拦截触摸事件
                parent?.requestDisallowInterceptTouchEvent(true)
                updateVolumeByTouch(touchX, touchY)
            }

            MotionEvent.ACTION_MOVE -> {
                // 只有在明确的触摸跟踪状态下才处理移动
                if (isTrackingTouch) {
                    // During a drag the volume changes only on screen; the listener hears nothing
                    // until ACTION_UP.
                    updateVolumeByTouch(touchX, touchY)
                }
            }

            MotionEvent.ACTION_UP -> {
                // 如果没有跟踪触摸状态，不处理up事件
                if (!isTrackingTouch) {
                    return true
                }
                // 在抬起时重新计算最终音量，确保准确性
                val finalVolume = updateVolumeByTouch(touchX, touchY) ?: lastTouchVolume ?: currentVolume
                // 检查音量是否真的改变了
                val volumeChanged = finalVolume != touchStartVolume
                // 重置状态
                isTrackingTouch = false
                lastTouchVolume = null
                // 恢复父控件的触摸拦截
                parent?.requestDisallowInterceptTouchEvent(false)
                // 在抬起时，如果音量有变化才回调
                if (volumeChanged) {
                    onVolumeChangeListener?.onVolumeChanged(finalVolume)
                }
            }

            MotionEvent.ACTION_CANCEL -> {
                // 如果正在跟踪触摸，恢复到触摸开始时的音量
                if (isTrackingTouch) {
                    // 恢复到触摸开始时的音量
                    setCurrentVolume(touchStartVolume)
                }
                // 重置状态
                isTrackingTouch = false
                lastTouchVolume = null
                // 恢复父控件的触摸拦截
                parent?.requestDisallowInterceptTouchEvent(false)
            }
        }
        return true
    }
    // 在触摸事件中更新音量
    private fun updateVolumeByTouch(touchX: Float, touchY: Float): Int? {
        // 先计算音量，确保只在有效触摸区域才更新
        val volume = calculateVolumeByTouch(touchX, touchY)
        if (volume != null) {
            lastTouchVolume = volume
            setCurrentVolume(volume)
        }
        return volume
    }
    // 计算触摸位置对应的音量值，返回null表示触摸无效
    private fun calculateVolumeByTouch(touchX: Float, touchY: Float): Int? {
        // 检查Y坐标是否在节点高度范围内
        val top = (height / 2f - segmentHeight / 2f)
        val bottom = top + segmentHeight
        // The band is inclusive at both ends and matches the vertical extent drawn by onDraw; x is
        // clamped below rather than rejected.
        if (touchY < top || touchY > bottom) {
            return null  // 触摸Y坐标超出范围，忽略
        }
        // 计算每个节点的总宽度（包括间距）
        val totalSegmentWidth = segmentWidth + segmentSpacing
        // 触摸所在节点的索引，音量 = 索引 + 1（范围1到segmentCount）
        val calculatedVolume = (touchX / totalSegmentWidth).toInt()
        // Truncating and then clamping gives 1..segmentCount, never 0. With a 100px step, x=250
        // gives index 2 and volume 3, x=-10 gives volume 1, and x beyond the last segment gives
        // segmentCount.
        return calculatedVolume.coerceIn(0, segmentCount - 1) + 1
    }

    // 绘制第一段：左侧上下圆角，右侧平切
    private fun drawFirstSegment(canvas: Canvas) {
        // The outline runs across the top, down the flat right edge and back along the bottom,
        // then makes two quarter arcs inside 2*cornerRadius squares for the left corners. arcTo
        // with forceMoveTo false links each arc to the previous point with a line.
        path.moveTo(rectF.left + cornerRadius, rectF.top)  // 上边界起点
        path.lineTo(rectF.right, rectF.top)                // 上边界
        path.lineTo(rectF.right, rectF.bottom)    //底垂直向下
        path.lineTo(rectF.left + cornerRadius, rectF.bottom)  // 下边界
        // 左下角圆角
        path.arcTo(
            rectF.left,
            rectF.bottom - cornerRadius * 2,
            rectF.left + cornerRadius * 2,
            rectF.bottom,
            90f, 90f, false
        )
        path.lineTo(rectF.left, rectF.top + cornerRadius)
        // 左上角圆角
        path.arcTo(
            rectF.left,
            rectF.top,
            rectF.left + cornerRadius * 2,
            rectF.top + cornerRadius * 2,
            180f, 90f, false
        )
        path.close()
        canvas.drawPath(path, paint)
    }
    // 仅在第一段绘制喇叭图标
    private fun drawSpeakerIconInFirstSegment(top: Int, bottom: Int, canvas: Canvas) {
        val icon = speakerIcon ?: return
        // 图标位置：第一段左边界 + 左边距，垂直居中（第一段上下居中）
        val iconLeft = rectF.left.toInt() + iconMarginLeft
        // Example at density 3: the band is 144px tall and the icon 60px, so the icon sits 42px
        // below top.
        val iconTop = top + (bottom - top - iconSize) / 2  // 垂直居中公式：(节点高度-图标高度)/2
        val iconRight = iconLeft + iconSize
        val iconBottom = iconTop + iconSize
        // 设置图标绘制区域
        iconRect.set(iconLeft, iconTop, iconRight, iconBottom)
        icon.bounds = iconRect
        // 绘制图标
        icon.draw(canvas)
    }
    // 绘制最后一段：右侧上下圆角，左侧平切
    private fun drawLastSegment(canvas: Canvas) {
        // This mirrors drawFirstSegment: arcs starting at 270° and 0° round the right corners,
        // while the left edge stays square.
        path.moveTo(rectF.left, rectF.top)  // 左上角起点
        path.lineTo(rectF.right - cornerRadius, rectF.top)  // 上边界
        // 右上角圆角
        path.arcTo(
            rectF.right - cornerRadius * 2,
            rectF.top,
            rectF.right,
            rectF.top + cornerRadius * 2,
            270f, 90f, false
        )
        path.lineTo(rectF.right, rectF.bottom - cornerRadius)
        // 右下角圆角
        path.arcTo(
            rectF.right - cornerRadius * 2,
            rectF.bottom - cornerRadius * 2,
            rectF.right,
            rectF.bottom,
            0f, 90f, false
        )
        path.lineTo(rectF.left, rectF.bottom)
        path.lineTo(rectF.left, rectF.top)
        path.close()
        canvas.drawPath(path, paint)
    }
    private fun drawMiddleSegment(canvas: Canvas) {
        canvas.drawRect(rectF, paint)
    }

    // 方法：设置当前音量
    fun setCurrentVolume(volume: Int) {
        // 限制音量范围：0到segmentCount
        currentVolume = volume.coerceIn(0, segmentCount)
        invalidate()
    }
    // 方法：设置音量段数
    fun setSegmentCount(count: Int) {
        segmentCount = count.coerceAtLeast(1) // 确保至少有1段
        // 重新调整当前音量
        currentVolume = currentVolume.coerceIn(0, segmentCount)
        // requestLayout makes onMeasure spread segmentWidth over the new count.
        requestLayout() // 段数变化需要重新测量
        invalidate()
    }
    // 设置音量改变监听器
    fun setOnVolumeChangeListener(listener: OnVolumeChangeListener?) {
        onVolumeChangeListener = listener
    }

    private fun dp2px(dp: Float): Int {
        val density = context.resources.displayMetrics.density
        // Adding 0.5 before truncating rounds positive values to the nearest pixel.
        return (dp * density + 0.5f).toInt()
    }

}
