/*
 * Converts dp and sp values to pixels as Float through TypedValue.applyDimension with the
 * context's display metrics. The Int overloads only widen the value first. Results are not
 * rounded, so 1.5 dp at density 2.0 gives 3.0 px.
 */
package com.syralix.sound.ui_component.util

import android.content.Context
import android.util.TypedValue

fun Context.dp(value: Float): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics)

fun Context.sp(value: Float): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, resources.displayMetrics)

fun Context.dp(value: Int): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), resources.displayMetrics)

fun Context.sp(value: Int): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value.toFloat(), resources.displayMetrics)

/**
 * These top-level functions give Java callers distinct names and delegate to the Context
 * extensions.
 */
@JvmName("dpOf")
fun dp(context: Context, value: Float): Float = context.dp(value)

@JvmName("dpOfInt")
fun dp(context: Context, value: Int): Float = context.dp(value)

@JvmName("spOf")
fun sp(context: Context, value: Float): Float = context.sp(value)

@JvmName("spOfInt")
fun sp(context: Context, value: Int): Float = context.sp(value)
