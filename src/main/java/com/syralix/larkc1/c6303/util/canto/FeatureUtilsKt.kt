/*
 * Pre-sizes a mutable list only when it is an ArrayList; other list types are left untouched.
 */
@file:JvmName("FeatureUtilsKt")

package com.syralix.larkc1.c6303.util.canto

fun <T> MutableList<T>.reserveCapacity(capacity: Int) {
    if (this is java.util.ArrayList) this.ensureCapacity(capacity)
}
