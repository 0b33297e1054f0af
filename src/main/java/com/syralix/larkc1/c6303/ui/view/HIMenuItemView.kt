/*
 * Builds a menu row by inflating layout_common_item into this FrameLayout and filling it from XML
 * attributes: an optional leading icon, a background, name text, value text and a trailing next
 * arrow. The init block reads the HIMenuItemView styleable once. It sets the icon and arrow
 * visibility, then shifts the name and value margins to match which of the two are shown. After
 * construction, callers can change the value text, the click listener and an update badge that
 * always starts hidden.
 */
package com.syralix.larkc1.c6303.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.syralix.larkc1.c6303.R
import com.syralix.larkc1.c6303.databinding.LayoutCommonItemBinding
import com.syralix.util.LogUtil

class HIMenuItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {
  /**
   * Child views are kept from the binding so the public setters can reach them after init; each
   * setter reaches them through a null-safe call.
   */
  private var valueTextView: TextView? = null
  private var nextImageView: ImageView? = null
  private var menuIconView: ImageView? = null
  private var updateIconView: ImageView? = null

  companion object {
    private const val TAG = "CommonItemView"
  }

  init {
    val inflater = LayoutInflater.from(context)
    // The layout is inflated with attachToRoot set to false and then added explicitly, so the
    // child gets match-parent width and wrap-content height.
    val view = inflater.inflate(R.layout.layout_common_item, this, false)
    addView(view, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    val binding = LayoutCommonItemBinding.bind(view)
    valueTextView = binding.tvCommonItemMessage
    nextImageView = binding.ivSkipTo
    menuIconView = binding.icMenuSign
    updateIconView = binding.ivUpgradePoint

    val typedArray = context.obtainStyledAttributes(attrs, R.styleable.HIMenuItemView)
    val menuIcon = typedArray.getDrawable(R.styleable.HIMenuItemView_menuIcon)
    if (menuIcon != null) {
      menuIconView?.setImageDrawable(menuIcon)
    }
    val menuBackground = typedArray.getDrawable(R.styleable.HIMenuItemView_menuBackground)
    if (menuBackground != null) {
      binding.ctMenuItemChange.background = menuBackground
    } else {
      // Without a menuBackground attribute the row falls back to bg_common_item, so either branch
      // leaves it with a background.
      binding.ctMenuItemChange.setBackgroundResource(R.drawable.bg_common_item)
    }
    val name = typedArray.getString(R.styleable.HIMenuItemView_name)
    if (name != null) {
      binding.tvCommonItemName.text = name
    }
    val value = typedArray.getString(R.styleable.HIMenuItemView_value)
    if (value != null) {
      valueTextView?.text = value
    }
    // When the attributes are missing, the arrow defaults to shown and the icon (below) to hidden;
    // each flag also picks the margin applied by the matching change method.
    val showNext = typedArray.getBoolean(R.styleable.HIMenuItemView_show_next, true)
    nextImageView?.visibility = if (showNext) View.VISIBLE else View.GONE

    changeValuePosition(binding, showNext)

    val nextIcon = typedArray.getDrawable(R.styleable.HIMenuItemView_nextIcon)
    if (nextIcon != null) {
      nextImageView?.setImageDrawable(nextIcon)
    }
    val showIcon = typedArray.getBoolean(R.styleable.HIMenuItemView_show_icon, false)
    menuIconView?.visibility = if (showIcon) View.VISIBLE else View.GONE
    LogUtil.i(TAG) { "showIcon: $showIcon" }
    changeIconPosition(binding, showIcon)

    updateIconView?.visibility = View.GONE

    // The array is recycled only after every attribute read, because a recycled TypedArray must
    // not be read again.
    typedArray.recycle()
  }

  /**
   * The listener goes on the whole row, not only on the arrow image.
   */
  fun setOnClickNext(onClickNext: OnClickListener) {
    setOnClickListener(onClickNext)
  }

  fun setValue(value: String?) {
    LogUtil.i(TAG) { "setValue: value = $value" }
    valueTextView?.text = value
  }

  fun setUpdateIconVisible(showUpdateIcon: Boolean) {
    LogUtil.i(TAG) { "setUpdateIconVisible: show = $showUpdateIcon" }
    updateIconView?.visibility = if (showUpdateIcon) View.VISIBLE else View.GONE
  }

  /**
   * This also returns false when the badge view is null.
   */
  fun getUpdateIconVisible(): Boolean {
    return updateIconView?.visibility == View.VISIBLE
  }

  fun setUpdateIconResource(resId: Int) {
    updateIconView?.setImageResource(resId)
  }

  /**
   * Gives the name text the common_10dp start margin when the leading icon is visible and
   * common_16dp when it is hidden.
   */
  private fun changeIconPosition(
      binding: LayoutCommonItemBinding, showIcon: Boolean
  ) {
    val layoutParam = binding.tvCommonItemName.layoutParams as? MarginLayoutParams
    layoutParam?.setMarginStart(
        if (showIcon) resources.getDimensionPixelSize(com.syralix.larkc1.shared_resource.R.dimen.common_10dp)
        else resources.getDimensionPixelSize(com.syralix.larkc1.shared_resource.R.dimen.common_16dp)
    )
    binding.tvCommonItemName.setLayoutParams(layoutParam)
  }

  /**
   * Uses the same pattern for the value text's end margin: common_4dp beside a visible next arrow,
   * and common_16dp when the arrow is gone.
   */
  private fun changeValuePosition(
      binding: LayoutCommonItemBinding, showNext: Boolean
  ) {
    val layoutParam = binding.tvCommonItemMessage.layoutParams as? MarginLayoutParams
    layoutParam?.setMarginEnd(
        if (showNext) resources.getDimensionPixelSize(com.syralix.larkc1.shared_resource.R.dimen.common_4dp)
        else resources.getDimensionPixelSize(com.syralix.larkc1.shared_resource.R.dimen.common_16dp)
    )
    binding.tvCommonItemMessage.layoutParams = layoutParam
  }
}
