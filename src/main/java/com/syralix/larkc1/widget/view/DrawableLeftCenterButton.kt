/*
 * A button that draws its left compound drawable (or its right one, if there is no left) together
 * with its text, centred in the button. On every draw it sets right padding equal to the leftover
 * width, which pushes the content to the start. It then shifts the canvas right by half that width
 * before the normal drawing runs.
 */
package com.syralix.larkc1.widget.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet

import androidx.annotation.ColorRes
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat

/**
 * A null context throws here because of the !! operator.
 */
class DrawableLeftCenterButton(context: Context?,attr: AttributeSet?): AppCompatButton(context!!,attr) {

    @SuppressLint("CanvasSize")
    override fun onDraw(canvas: Canvas){
        super.onDraw(getTopCanvas(canvas))
    }
    @SuppressLint("CanvasSize")
    private fun getTopCanvas(canvas: Canvas): Canvas{
        val drawables = compoundDrawables
        //获取左侧Drawable或右侧Drawable------------------------------1.获取前后左右的drawables
        val centerDrawable = drawables[0] ?: drawables[2]
        val centerDrawableWidth = centerDrawable?.intrinsicWidth ?: 0
        val textWidth = paint.measureText(text.toString())
        val compoundDrawablePadding = compoundDrawablePadding
        //2.计算内容总宽度：文字 + drawable + drawablePadding
        val centerContentWidth = textWidth + centerDrawableWidth + compoundDrawablePadding
        //3. 设置内边距：右侧留出剩余宽度
        setPadding(0, 0, (width - centerContentWidth).toInt(), 0)
        //4. 设置画布偏移：居中的左侧偏移
        val dx = (width - centerContentWidth) / 2.0f
        // The translation is applied to the canvas that super then draws on, so the whole
        // padded-left content shifts right.
        canvas.translate(dx, 0f)
    return canvas
    }

    fun setTextColorRes(@ColorRes id: Int) {
        // Resolves a colour resource id rather than taking a colour value.
        setTextColor(ContextCompat.getColor(context, id))
    }

    fun setDrawableLeft(res:Int) {
        // Uses the drawable's intrinsic bounds and clears any top, right and bottom drawables.
        setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, res), null, null, null)
    }
}
