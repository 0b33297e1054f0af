/*
 * A radio button that centres its start compound drawable and its text as one group by setting
 * equal left and right padding after every layout. On press it stops the parent from intercepting
 * the gesture. Its click only ever checks the button and never unchecks it.
 */
package com.syralix.larkc1.widget.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.appcompat.widget.AppCompatRadioButton

class CenterRadioButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatRadioButton(context, attrs, defStyleAttr) {

    init {
        // 确保可以点击
        isClickable = true
        isFocusable = true
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // Padding is computed after super so that width is final; the setPadding call may trigger
        // another layout, which recomputes the same value.
        super.onLayout(changed, left, top, right, bottom)
        // 在布局完成后设置padding实现文字和图标居中
        centerDrawableAndText()
    }

    /**
     * 通过设置左右相等的 padding，使左侧 Drawable 和文字整体居中
     */
    private fun centerDrawableAndText() {
        // 获取 compound drawables
        val compoundDrawables = compoundDrawables
        // 获取左侧的 drawable
        val startDrawable = compoundDrawables.getOrNull(0)

        // Without a start drawable the existing padding is left unchanged.
        if (startDrawable != null) {
            // 获取文本宽度
            val textWidth = paint.measureText(text.toString())
            // 获取 drawable 宽度
            val drawableWidth = startDrawable.intrinsicWidth
            // 获取 drawable padding
            val drawablePadding = compoundDrawablePadding

            // Drawable 和 Text 的总宽度（包括 padding）
            val totalContentWidth = drawableWidth + drawablePadding + textWidth
            // 可用宽度
            val availableWidth = width

            // 计算需要设置的左右 padding，使内容居中
            val horizontalPadding = (availableWidth - totalContentWidth).toInt() / 2

            // 设置 padding 来实现居中效果
            setPadding(horizontalPadding, paddingTop, horizontalPadding, paddingBottom)
        }
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                // 确保触摸事件不会被父视图拦截
                parent.requestDisallowInterceptTouchEvent(true)
            }
        }
        return super.onTouchEvent(event)
    }

    override fun performClick(): Boolean {
        super.performClick()
        // 确保点击时选中状态能正确更新
        if (!isChecked) {
            toggle()
        }
        return true
    }
}
