/*
 * Builds, entirely in code, a vertical LinearLayout with an ImageView stacked above a centered
 * TextView, and swaps the icon and text color between a normal pair and a selected pair. The init
 * block runs after the field initializers, so the default resources, colors, text, size and margin
 * are already set when the children are created and added in icon-then-text order. Each setter
 * stores its value in a field and then pushes it to the child views. Setters that touch icons,
 * colors or the selection flag go through updateViewState, so the shown pair keeps matching
 * isViewSelected.
 */
package com.syralix.larkc1.c6303.ui.equipment.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.syralix.blemic.R

/**
 * 上方为图片,下方为文字,  整体居中.
 *
 * 封装了按钮的icon切换： 正常的icon  以及 被选中的icon. 以及对应的文字颜色切换.
 *
 * 可以使用代码直接设置.
 */

class SelectableIconTextLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Kept apart from View.isSelected; it can be read from outside but changes only through
     * setSelectedState.
     */
    var isViewSelected = false
        private set

    /**
     * 最上方的icon.
     *
     */
    private val iconIv = ImageView(context)

    /**
     * 下方的text TextView.
     *
     */
    private val textTv = TextView(context)

    /**
     * 正常状态下的资源icon.
     *
     */
    private var normalIconRes = R.drawable.ic_mono

    /**
     * 选中状态下的icon.
     *
     */
    private var selectedIconRes = R.drawable.ic_mono_selected

    /**
     * These are ARGB strings: the normal color has alpha 0x99 while the selected color is fully
     * opaque, so unselected text shows dimmer.
     */
    private var normalTextColor = Color.parseColor("#99FFFFFF")
    private var selectedTextColor = Color.parseColor("#FFFFFFFF")

    /**
     * 显示的文字内容,当前的是 "弱"
     *
     */
    private var textContent = "弱"

    /**
     * text 字体大小. sp.
     *
     */
    private var textSize = 14f

    /**
     * 上下间隔距离, px
     */
    private var iconTextMargin = dp2px(8)

    init {
        initSelfAttrs() // 初始化自身的配置.
        initIconImageView() // 初始化icon的ImageView
        initTextView() // 初始化text的TextView

        // Applies the normal icon and color at once, since isViewSelected starts false and nothing
        // else sets the image before a setter is called.
        updateViewState()
    }

    /**
     * 设置本身的属性信息, 垂直布局,  居中模式, 默认的布局属性.
     *
     */
    private fun initSelfAttrs() {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        layoutParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * 初始化上方的 ImageView.
     *
     */
    private fun initIconImageView() {
        val params = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        iconIv.layoutParams = params
        addView(iconIv)
    }

    /**
     * 初始化文字的部分 TextView.
     *
     */
    private fun initTextView() {
        val params = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // The gap is a top margin on the text, not a bottom margin on the icon; setIconTextMargin
        // relies on this when it edits these same params.
        params.topMargin = iconTextMargin
        textTv.layoutParams = params
        textTv.text = textContent
        textTv.textSize = textSize
        textTv.gravity = Gravity.CENTER
        addView(textTv)
    }

    /**
     * 更新view的状态.
     * 根据当前是否选中的状态, 设置图片,  以及文字的颜色.
     */
    private fun updateViewState() {
        iconIv.setImageResource(if (isViewSelected) selectedIconRes else normalIconRes)
        textTv.setTextColor(if (isViewSelected) selectedTextColor  else normalTextColor )
    }

    /**
     * Converts dp to px, rounded to nearest: at density 2.75, 8 dp gives 8 * 2.75 + 0.5 = 22.5,
     * truncated to 22.
     */
    private fun dp2px(dp: Int): Int {
        val scale = context.resources.displayMetrics.density
        return (dp * scale + 0.5f).toInt()
    }

    /**
     * 设置 选中状态, true则使用选中的图标和文字颜色; 设置为false,则使用普通的样式.
     *
     * @param selected 选中状态的开关
     */
    fun setSelectedState(selected: Boolean) {
        this.isViewSelected = selected
        updateViewState()
    }

    /**
     * 设置文字内容.
     *
     * @param text 文字内容
     */
    fun setTextContent(text: String) {
        this.textContent = text
        textTv.text = text
    }

    /**
     * 配置两套ICON 样式.
     *
     * @param normalRes icon的普通样式,  默认的样式.
     * @param selectedRes 当前选中的图标样式.
     */
    fun setIconRes(normalRes: Int, selectedRes: Int) {
        this.normalIconRes = normalRes
        this.selectedIconRes = selectedRes
        updateViewState()
    }

    /**
     * 配置文字的颜色.
     *
     * @param normalColor 普通的颜色( 非选中状态)
     * @param selectedColor 选中状态下的配置.
     */
    fun setTextColor(normalColor: Int, selectedColor: Int) {
        this.normalTextColor = normalColor
        this.selectedTextColor = selectedColor
        updateViewState()
    }

    /**
     * 设置文字的大小. sp
     *
     * @param sp 文字的sp大小.
     */
    fun setTextSize(sp: Float) {
        this.textSize = sp
        // TextView.setTextSize(Float) reads the value as sp. Neither this setter nor
        // setTextContent depends on selection, so both skip updateViewState.
        textTv.textSize = sp
    }

    /**
     * 设置ICON和文字中间的间隔距离.
     *
     * @param dp 间隔距离.  单位为 dp.
     */
    fun setIconTextMargin(dp: Int) {
        this.iconTextMargin = dp2px(dp)
        (textTv.layoutParams as LayoutParams).topMargin = iconTextMargin
        textTv.requestLayout()
    }
}
