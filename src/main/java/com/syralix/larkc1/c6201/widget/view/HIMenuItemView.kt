/*
 * A FrameLayout that inflates the common item layout and reads the HIMenuItemView XML attributes
 * once in init. Those attributes set the icon, background, name, value and next arrow. The name
 * and value margins are adjusted to match which side icons are visible. The update badge always
 * starts hidden. After construction, the public methods change only the value text, the update
 * badge and the click listener.
 */
package com.syralix.larkc1.c6201.widget.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.syralix.larkc1.c6201.R
import com.syralix.larkc1.c6201.databinding.LayoutCommonItemBinding
import com.syralix.util.LogUtil

class HIMenuItemView @JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0, defStyleRes: Int = 0) : FrameLayout(context, attrs, defStyle, defStyleRes) {

    companion object {
        private const val TAG = "CommonItemView"
    }

    // Assigned in init from the binding, so the setters work as soon as construction returns.
    private lateinit var valueTextView: TextView
    private lateinit var nextImageView: ImageView
    private lateinit var menuIconView: ImageView
    private lateinit var updateIconView: ImageView

    init {
        // Inflated without attaching, then added with explicit MATCH_PARENT width and WRAP_CONTENT
        // height.
        val view = LayoutInflater.from(context).inflate(R.layout.layout_common_item, this, false)
        addView(view, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        LayoutCommonItemBinding.bind(view).apply {
            valueTextView = tvCommonItemMessage
            nextImageView = ivSkipTo
            menuIconView = icMenuSign
            updateIconView = ivUpgradePoint

            // Every attribute read happens before the recycle call at the end of this block.
            val typeArray = context.obtainStyledAttributes(attrs, R.styleable.HIMenuItemView)

            // 设置menu icon
            val menuIcon = typeArray.getDrawable(R.styleable.HIMenuItemView_menuIcon)
            menuIcon?.let {
                menuIconView.setImageDrawable(it)
            }

            // 设置menu 背景
            val menuBackground = typeArray.getDrawable(R.styleable.HIMenuItemView_menuBackground)
            menuBackground?.let {
                ctMenuItemChange.background = it
            } ?: run {
                ctMenuItemChange.setBackgroundResource(R.drawable.bg_common_item)
            }

            // 设置名称
            typeArray.getString(R.styleable.HIMenuItemView_name)?.let {
                tvCommonItemName.text = it
            }

            // 设置值
            val value = typeArray.getString(R.styleable.HIMenuItemView_value)
            value?.let {
                valueTextView.text = it
            }

            // 是否显示下一步图标
            val showNext = typeArray.getBoolean(R.styleable.HIMenuItemView_show_next, true)
            nextImageView.visibility = if (showNext) View.VISIBLE else View.GONE
            // With the arrow shown, the value's end margin is common_4dp; with it hidden,
            // common_16dp, so the text still keeps space from the edge.
            changeValuePosition(this, showNext)

            // next icon
            val nextIcon = typeArray.getDrawable(R.styleable.HIMenuItemView_nextIcon)
            nextIcon?.let {
                nextImageView.setImageDrawable(it)
            }

            // 显示ICON
            val showIcon = typeArray.getBoolean(R.styleable.HIMenuItemView_show_icon, false)
            menuIconView.visibility = if (showIcon) View.VISIBLE else View.GONE
            LogUtil.i(TAG) { """showIcon: $showIcon""" }
            // With the icon shown, the name's start margin is common_10dp; with it hidden,
            // common_16dp.
            changeIconPosition(this, showIcon)

            // update icon 默认隐藏
            updateIconView.visibility = GONE

            typeArray.recycle()
        }
    }

    /**
     * 设置下一步的点击事件
     */
    fun setOnClickNext(onClickNext: OnClickListener) {
        // The listener is set on the whole item view, not on the arrow image.
        this.setOnClickListener(onClickNext)
    }

    /**
     * 设置值
     */
    fun setValue(value: String?) {
        LogUtil.i(TAG) { "setValue: value = $value" }
        // A null value clears the text.
        valueTextView.text = value
    }

    /**
     * 设置更新标识显示状态
     *
     * @param show true: 显示, false: 隐藏
     */
    fun setUpdateIconVisible(show: Boolean) {
        LogUtil.i(TAG) { "setUpdateIconVisible: show = $show" }
        // Hiding uses GONE, so the badge takes no space.
        updateIconView.visibility = if (show) VISIBLE else GONE
    }

    /**
     * 获取更新标识显示状态
     */
    fun getUpdateIconVisible(): Boolean {
        // Only VISIBLE counts as shown.
        return updateIconView.visibility == VISIBLE
    }

    /**
     * 设置更新标识图标
     */
    fun setUpdateIconResource(@DrawableRes resId: Int) {
        // Changes the drawable only; visibility stays under setUpdateIconVisible.
        updateIconView.setImageResource(resId)
    }

    // 根据icon动态调整位置
    private fun changeIconPosition(binding: LayoutCommonItemBinding, isShow: Boolean) {
        val layoutParams = binding.tvCommonItemName.layoutParams
        // If the params are not margin params, no margin is changed.
        val layoutParam: MarginLayoutParams? = if (layoutParams is MarginLayoutParams) {
            layoutParams
        } else {
            null
        }
        if (layoutParam != null) {
            if (isShow) {
                layoutParam.marginStart = resources.getDimensionPixelSize(com.syralix.larkc1.shared_resource.R.dimen.common_10dp)
            } else {
                layoutParam.marginStart = resources.getDimensionPixelSize(com.syralix.larkc1.shared_resource.R.dimen.common_16dp)
            }
        }
        // Assigning the params back makes the view lay out again with the new margin.
        binding.tvCommonItemName.layoutParams = layoutParam
    }

    // 根据skipTo动态调整位置
    private fun changeValuePosition(binding: LayoutCommonItemBinding, isShow: Boolean) {
        val layoutParams = binding.tvCommonItemMessage.layoutParams
        val layoutParam: MarginLayoutParams? = if (layoutParams is MarginLayoutParams) {
            layoutParams
        } else {
            null
        }
        if (layoutParam != null) {
            if (isShow) {
                layoutParam.marginEnd = resources.getDimensionPixelSize(com.syralix.larkc1.shared_resource.R.dimen.common_4dp)
            } else {
                layoutParam.marginEnd = resources.getDimensionPixelSize(com.syralix.larkc1.shared_resource.R.dimen.common_16dp)
            }
        }
        // Assigning the params back applies the changed end margin.
        binding.tvCommonItemMessage.layoutParams = layoutParam
    }
}
