package com.syralix.application.common.widget.recyclerview.swipe

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout

/**
 * One side's menu of a row: a row of buttons made from the menu's items.
 */
class SwipeMenuView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
    }

    /** Builds the buttons; a tap reports the item's index. */
    fun createMenu(menu: SwipeMenu, onItemClick: (Int) -> Unit) {
        removeAllViews()
        menu.menuItems.forEachIndexed { index, item ->
            val button = ImageView(context).apply {
                background = item.background
                setImageDrawable(item.image)
                scaleType = ImageView.ScaleType.CENTER
                setOnClickListener { onItemClick(index) }
            }
            addView(button, LayoutParams(item.width, item.height))
        }
    }
}
