/*
 * Moves a checkbox's button drawable down so it centres on the first text line. Top gravity places
 * it at the view's top, and realignment wraps the stored raw drawable in an InsetDrawable with a
 * top inset after each measure and each drawable change.
 */
package com.syralix.account.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.InsetDrawable
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.R
import androidx.appcompat.widget.AppCompatCheckBox

/**
 * 复选框固定在首行（垂直居中于首行）的 [AppCompatCheckBox]。
 *
 * 框高小于首行高度，默认会被居中到整段文字高度的中间，视觉上靠后。
 * 本类把 buttonDrawable 用 [InsetDrawable] 下移一段距离，使框中心对齐第一行文字。
 */
class FirstLineCheckBox @JvmOverloads constructor(
    context: Context,
    set: AttributeSet? = null,
    defStyleAttr: Int = R.attr.checkboxStyle
) : AppCompatCheckBox(context, set, defStyleAttr) {

    /** 上一次传入的原始 drawable，作为重新包装的基底（避免对包裹后 drawable 二次包装）*/
    private var rawButtonDrawable: Drawable? = null

    /** 当前已应用的 inset，用于避免重复设置 */
    private var appliedInset = Int.MIN_VALUE

    init {
        // 横向保持原始对齐（e.g. end），纵向顶到首行
        gravity = (gravity and Gravity.HORIZONTAL_GRAVITY_MASK) or Gravity.TOP
    }

    override fun setButtonDrawable(drawable: Drawable?) {
        rawButtonDrawable = drawable
        // Resets the sentinel so the next realign always wraps the new drawable.
        appliedInset = Int.MIN_VALUE
        super.setButtonDrawable(drawable)
        realignButtonToFirstLine()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The text layout exists only after measuring, so alignment first becomes possible here
        // and is redone whenever the line breaks change.
        realignButtonToFirstLine()
    }

    private fun realignButtonToFirstLine() {
        val raw = rawButtonDrawable ?: return
        val layout = layout ?: return
        val buttonHeight = raw.intrinsicHeight
        if (buttonHeight <= 0) return

        // 首行高度：多行时取第二行的 top，单行时取整个 layout 高度
        val firstLineHeight = if (layout.lineCount > 1) {
            layout.getLineTop(1)
        } else {
            layout.height
        }

        // 框高小于首行高度，下移 inset 即可让框中心对齐首行中心
        val inset = (firstLineHeight - buttonHeight) / 2
        if (inset < 0 || inset == appliedInset) return

        appliedInset = inset
        // Calls super directly so that rawButtonDrawable keeps the unwrapped drawable.
        super.setButtonDrawable(InsetDrawable(raw, 0, inset, 0, 0))
    }
}
