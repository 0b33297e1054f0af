/*
 * Visits every descendant depth-first, calling action on each child before its own children; a
 * childless group calls nothing.
 */
@file:JvmName("ViewGroupExtKt")

package com.syralix.application.common.extension

import android.view.View
import android.view.ViewGroup

fun ViewGroup.forEachChild(action: (View) -> Unit) {
    if (childCount == 0) return
    repeat(childCount) {
        val child = getChildAt(it)
        action(child)
        if (child is ViewGroup && child.childCount != 0) {
            child.forEachChild(action)
        }
    }
}
