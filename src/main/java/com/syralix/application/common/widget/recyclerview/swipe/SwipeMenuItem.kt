package com.syralix.application.common.widget.recyclerview.swipe

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

/**
 * One button of a swipe menu: background, icon and size (px, or a ViewGroup.LayoutParams constant).
 */
class SwipeMenuItem(private val context: Context) {
    var background: Drawable? = null
        private set
    var image: Drawable? = null
        private set
    var width: Int = ViewGroup.LayoutParams.WRAP_CONTENT
        private set
    var height: Int = ViewGroup.LayoutParams.MATCH_PARENT
        private set

    fun setBackground(@DrawableRes resId: Int): SwipeMenuItem = apply {
        background = ContextCompat.getDrawable(context, resId)
    }

    fun setImage(@DrawableRes resId: Int): SwipeMenuItem = apply {
        image = ContextCompat.getDrawable(context, resId)
    }

    fun setWidth(width: Int): SwipeMenuItem = apply { this.width = width }

    fun setHeight(height: Int): SwipeMenuItem = apply { this.height = height }
}
