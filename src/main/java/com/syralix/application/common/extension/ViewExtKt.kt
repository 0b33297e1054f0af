/*
 * Adds View helpers that set a pixel height and enlarge the touch target through the parent's
 * TouchDelegate.
 */
@file:JvmName("ViewExtKt")

package com.syralix.application.common.extension

import android.graphics.Rect
import android.view.TouchDelegate
import android.view.View

fun View.setHeightPx(height: Int) = apply {
    layoutParams?.let {
        it.height = height
        layoutParams = it
    }
}


/**
 * 通过父布局的 [TouchDelegate] 将点击区域向四周扩大 [extraDp]。
 */
fun View.expandTouchArea(extraDp: Int = 12) {
    // Nested posts let the view, then its parent, finish layout before getHitRect; 12dp at density
    // 3 widens each side by 36px.
    post {
        val parent = parent as? View ?: return@post
        parent.post {
            val rect = Rect()
            getHitRect(rect)
            val extraPx = (extraDp * resources.displayMetrics.density).toInt()
            rect.inset(-extraPx, -extraPx)
            parent.touchDelegate = TouchDelegate(rect, this)
        }
    }
}
