package com.syralix.account.data

/**
 * Runs [block] when the value is true, and hands the value on.
 */
internal inline fun Boolean.then(block: () -> Unit): Boolean {
    if (this) block()
    return this
}

/**
 * Runs [block] when the value is false, and hands the value on.
 */
internal inline fun Boolean.otherwise(block: () -> Unit): Boolean {
    if (!this) block()
    return this
}
