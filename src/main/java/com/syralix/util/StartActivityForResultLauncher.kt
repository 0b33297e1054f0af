/*
 * Declares a single launch() contract that takes no arguments and returns nothing.
 */
package com.syralix.util

interface StartActivityForResultLauncher {
    fun launch()
}
